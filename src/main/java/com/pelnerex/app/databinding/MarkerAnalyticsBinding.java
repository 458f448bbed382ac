/*
 * Binds the analytics marker layout, a LinearLayout holding a title text view and a value text
 * view. inflate loads it and hands the root to bind. bind finds both views by id and returns the
 * binding, or throws NullPointerException naming the first one missing.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;

public final class MarkerAnalyticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView markerTitle;

  @NonNull
  public final TextView markerValue;

  private MarkerAnalyticsBinding(@NonNull LinearLayout rootView, @NonNull TextView markerTitle,
      @NonNull TextView markerValue) {
    this.rootView = rootView;
    this.markerTitle = markerTitle;
    this.markerValue = markerValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the marker view gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. Attaching happens below only when requested, and it
    // throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.marker_analytics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerAnalyticsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.markerTitle;
      TextView markerTitle = ViewBindings.findChildViewById(rootView, id);
      if (markerTitle == null) {
        break missingId;
      }

      id = R.id.markerValue;
      TextView markerValue = ViewBindings.findChildViewById(rootView, id);
      if (markerValue == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout root is of another type.
      return new MarkerAnalyticsBinding((LinearLayout) rootView, markerTitle, markerValue);
    }
    // When markerTitle is missing, its name is reported and markerValue is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
