/*
 * Binds the inner header layout, a LinearLayout with action and back AppCompatImageButtons and
 * subtitle and title text views. Both inflate overloads load the layout and end in bind, which
 * resolves the four children by id in a fixed order. It builds the binding only when every lookup
 * succeeds; otherwise it throws NullPointerException with the resource name of the first missing
 * id.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;

public final class WidgetInnerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton headerAction;

  @NonNull
  public final AppCompatImageButton headerBack;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  private WidgetInnerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton headerAction, @NonNull AppCompatImageButton headerBack,
      @NonNull TextView headerSubtitle, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerAction = headerAction;
    this.headerBack = headerBack;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetInnerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the header gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetInnerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept away from the inflater so the parent only supplies layout params. A
    // true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.widget_inner_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetInnerHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookup order is headerAction, headerBack, headerSubtitle, headerTitle. If headerBack and
    // headerTitle are both missing, only headerBack is reported.
    missingId: {
      id = R.id.headerAction;
      AppCompatImageButton headerAction = ViewBindings.findChildViewById(rootView, id);
      if (headerAction == null) {
        break missingId;
      }

      id = R.id.headerBack;
      AppCompatImageButton headerBack = ViewBindings.findChildViewById(rootView, id);
      if (headerBack == null) {
        break missingId;
      }

      id = R.id.headerSubtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the header root is another view type.
      return new WidgetInnerHeaderBinding((LinearLayout) rootView, headerAction, headerBack,
          headerSubtitle, headerTitle);
    }
    // getResourceName turns the saved id into the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
