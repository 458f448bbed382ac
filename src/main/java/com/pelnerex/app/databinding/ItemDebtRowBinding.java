/*
 * Binds the debt row layout, a LinearLayout holding a circular progress indicator and four text
 * views, to typed fields. Both inflate overloads load the layout and pass the root to bind. bind
 * looks up every child by id and builds the object only when all five are found; otherwise it
 * throws with the resource name of the missing id. Callers then read the public fields to fill the
 * row and use getRoot to place it.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Every field is final and set only by the private constructor, so an instance can only come from
 * inflate or bind.
 */
public final class ItemDebtRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularProgressIndicator circularProgress;

  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView textInfoLine;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textPriorityLabel;

  private ItemDebtRowBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressIndicator circularProgress, @NonNull TextView textAmount,
      @NonNull TextView textInfoLine, @NonNull TextView textName,
      @NonNull TextView textPriorityLabel) {
    this.rootView = rootView;
    this.circularProgress = circularProgress;
    this.textAmount = textAmount;
    this.textInfoLine = textInfoLine;
    this.textName = textName;
    this.textPriorityLabel = textPriorityLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDebtRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDebtRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The parent only supplies layout params here,
    // and attaching happens on the next lines. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_debt_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDebtRowBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.circularProgress;
      CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.textAmount;
      TextView textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.id.textInfoLine;
      TextView textInfoLine = ViewBindings.findChildViewById(rootView, id);
      if (textInfoLine == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textPriorityLabel;
      TextView textPriorityLabel = ViewBindings.findChildViewById(rootView, id);
      if (textPriorityLabel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemDebtRowBinding((LinearLayout) rootView, circularProgress, textAmount,
          textInfoLine, textName, textPriorityLabel);
    }
    // id still holds the last value assigned before the break, so the message names the first
    // missing view in lookup order. For example, when textAmount is absent, R.id.textAmount is
    // reported and the three views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
