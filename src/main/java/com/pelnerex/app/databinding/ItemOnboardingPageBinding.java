/*
 * Binds the onboarding page layout, a FrameLayout with an illustration ImageView plus title and
 * description text views. inflate loads the layout without letting the inflater attach it, adds it
 * to the parent if asked, then calls bind. bind searches for the three children by id in a fixed
 * order. It returns the binding only if all of them exist; otherwise it throws
 * NullPointerException carrying the resource name of the first one not found.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;

public final class ItemOnboardingPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageOnboardingIllustration;

  @NonNull
  public final TextView textOnboardingDescription;

  @NonNull
  public final TextView textOnboardingTitle;

  private ItemOnboardingPageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageOnboardingIllustration,
      @NonNull TextView textOnboardingDescription, @NonNull TextView textOnboardingTitle) {
    this.rootView = rootView;
    this.imageOnboardingIllustration = imageOnboardingIllustration;
    this.textOnboardingDescription = textOnboardingDescription;
    this.textOnboardingTitle = textOnboardingTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, there are no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply layout params while attachToParent alone
    // controls attachment. A true flag with a null parent fails with NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_onboarding_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingPageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.imageOnboardingIllustration;
      ImageView imageOnboardingIllustration = ViewBindings.findChildViewById(rootView, id);
      if (imageOnboardingIllustration == null) {
        break missingId;
      }

      id = R.id.textOnboardingDescription;
      TextView textOnboardingDescription = ViewBindings.findChildViewById(rootView, id);
      if (textOnboardingDescription == null) {
        break missingId;
      }

      id = R.id.textOnboardingTitle;
      TextView textOnboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (textOnboardingTitle == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout root is another type.
      return new ItemOnboardingPageBinding((FrameLayout) rootView, imageOnboardingIllustration,
          textOnboardingDescription, textOnboardingTitle);
    }
    // getResourceName gives the package-qualified form package:id/name for the first view not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
