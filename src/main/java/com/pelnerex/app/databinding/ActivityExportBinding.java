/*
 * Collects the fourteen child views of the activity_export layout behind one object rooted at a
 * CoordinatorLayout: three MaterialCardViews, four LinearLayouts, two MaterialButtons, four
 * TextViews and a MaterialToolbar. inflate turns the layout into views and bind resolves each
 * required ID in turn. bind either returns a fully populated binding or throws, so no field of a
 * built binding is null. The fields are public and final, so holders of the binding read the views
 * directly but cannot replace them.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityExportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView badgeSmartRecommended;

  @NonNull
  public final MaterialButton btnImage;

  @NonNull
  public final MaterialButton btnPdf;

  @NonNull
  public final MaterialCardView cardExportAvalanche;

  @NonNull
  public final MaterialCardView cardExportSmart;

  @NonNull
  public final MaterialCardView cardExportSnowball;

  @NonNull
  public final LinearLayout contentAvalanche;

  @NonNull
  public final LinearLayout contentSmart;

  /**
   * Typed as LinearLayout, so the view with this ID must be a LinearLayout or a subclass of it, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout overlayAvalancheLocked;

  @NonNull
  public final LinearLayout overlaySmartLocked;

  @NonNull
  public final TextView textAvalanchePrice;

  @NonNull
  public final TextView textPath;

  @NonNull
  public final TextView textSmartPrice;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Takes arguments in the same order bind finds them. Several parameters share a type (four
   * TextViews, four LinearLayouts, three cards), so swapping two of the same type still compiles
   * but wires the wrong view to a field.
   */
  private ActivityExportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView badgeSmartRecommended, @NonNull MaterialButton btnImage,
      @NonNull MaterialButton btnPdf, @NonNull MaterialCardView cardExportAvalanche,
      @NonNull MaterialCardView cardExportSmart, @NonNull MaterialCardView cardExportSnowball,
      @NonNull LinearLayout contentAvalanche, @NonNull LinearLayout contentSmart,
      @NonNull LinearLayout overlayAvalancheLocked, @NonNull LinearLayout overlaySmartLocked,
      @NonNull TextView textAvalanchePrice, @NonNull TextView textPath,
      @NonNull TextView textSmartPrice, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.badgeSmartRecommended = badgeSmartRecommended;
    this.btnImage = btnImage;
    this.btnPdf = btnPdf;
    this.cardExportAvalanche = cardExportAvalanche;
    this.cardExportSmart = cardExportSmart;
    this.cardExportSnowball = cardExportSnowball;
    this.contentAvalanche = contentAvalanche;
    this.contentSmart = contentSmart;
    this.overlayAvalancheLocked = overlayAvalancheLocked;
    this.overlaySmartLocked = overlaySmartLocked;
    this.textAvalanchePrice = textAvalanchePrice;
    this.textPath = textPath;
    this.textSmartPrice = textSmartPrice;
    this.toolbar = toolbar;
  }

  /**
   * Declares CoordinatorLayout rather than View as its return type, which the ViewBinding
   * interface allows as a covariant return.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout parameters here; the tree is not attached
    // until the step below.
    View root = inflater.inflate(R.layout.activity_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, provided its root is a CoordinatorLayout; the lookups
   * only search existing views and create nothing.
   */
  @NonNull
  public static ActivityExportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which ID the error names. If both btnPdf and toolbar were absent, the
    // break at btnPdf fires first and toolbar is never looked up.
    missingId: {
      id = R.id.badgeSmartRecommended;
      TextView badgeSmartRecommended = ViewBindings.findChildViewById(rootView, id);
      if (badgeSmartRecommended == null) {
        break missingId;
      }

      id = R.id.btnImage;
      MaterialButton btnImage = ViewBindings.findChildViewById(rootView, id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.btnPdf;
      MaterialButton btnPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnPdf == null) {
        break missingId;
      }

      id = R.id.cardExportAvalanche;
      MaterialCardView cardExportAvalanche = ViewBindings.findChildViewById(rootView, id);
      if (cardExportAvalanche == null) {
        break missingId;
      }

      id = R.id.cardExportSmart;
      MaterialCardView cardExportSmart = ViewBindings.findChildViewById(rootView, id);
      if (cardExportSmart == null) {
        break missingId;
      }

      id = R.id.cardExportSnowball;
      MaterialCardView cardExportSnowball = ViewBindings.findChildViewById(rootView, id);
      if (cardExportSnowball == null) {
        break missingId;
      }

      id = R.id.contentAvalanche;
      // The result of findChildViewById is cast to LinearLayout at this assignment, so a view with
      // this ID but of another type throws ClassCastException instead of being treated as missing.
      LinearLayout contentAvalanche = ViewBindings.findChildViewById(rootView, id);
      if (contentAvalanche == null) {
        break missingId;
      }

      id = R.id.contentSmart;
      LinearLayout contentSmart = ViewBindings.findChildViewById(rootView, id);
      if (contentSmart == null) {
        break missingId;
      }

      id = R.id.overlayAvalancheLocked;
      LinearLayout overlayAvalancheLocked = ViewBindings.findChildViewById(rootView, id);
      if (overlayAvalancheLocked == null) {
        break missingId;
      }

      id = R.id.overlaySmartLocked;
      LinearLayout overlaySmartLocked = ViewBindings.findChildViewById(rootView, id);
      if (overlaySmartLocked == null) {
        break missingId;
      }

      id = R.id.textAvalanchePrice;
      TextView textAvalanchePrice = ViewBindings.findChildViewById(rootView, id);
      if (textAvalanchePrice == null) {
        break missingId;
      }

      id = R.id.textPath;
      TextView textPath = ViewBindings.findChildViewById(rootView, id);
      if (textPath == null) {
        break missingId;
      }

      id = R.id.textSmartPrice;
      TextView textSmartPrice = ViewBindings.findChildViewById(rootView, id);
      if (textSmartPrice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only with all fourteen locals non-null. The root cast is the last check and throws
      // ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityExportBinding((CoordinatorLayout) rootView, badgeSmartRecommended,
          btnImage, btnPdf, cardExportAvalanche, cardExportSmart, cardExportSnowball,
          contentAvalanche, contentSmart, overlayAvalancheLocked, overlaySmartLocked,
          textAvalanchePrice, textPath, textSmartPrice, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "com.pelnerex.app:id/btnPdf", which pins
    // down the view ID the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
