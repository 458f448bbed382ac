/*
 * Holds typed references to the views of the activity_roadmap_detail layout, whose root is a
 * CoordinatorLayout. Callers either inflate the layout with one of the two inflate methods or pass
 * an existing root to bind. Both paths end in bind, which looks up ten views by ID and builds the
 * object only when every one of them is present. Once built, every field is final and non-null, so
 * callers can use the views without further lookups or null checks.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ActivityRoadmapDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnDownloadPdf;

  @NonNull
  public final MaterialButton btnViewPdf;

  @NonNull
  public final TextView textBudgetWarning;

  @NonNull
  public final TextView textCompletion;

  @NonNull
  public final TextView textInterest;

  @NonNull
  public final TextView textMonthlyPlan;

  @NonNull
  public final TextView textMotivation;

  @NonNull
  public final TextView textOrder;

  @NonNull
  public final TextView textTotalDebt;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that bind is the only way to get an instance, and bind never passes a null
   * argument.
   */
  private ActivityRoadmapDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnDownloadPdf, @NonNull MaterialButton btnViewPdf,
      @NonNull TextView textBudgetWarning, @NonNull TextView textCompletion,
      @NonNull TextView textInterest, @NonNull TextView textMonthlyPlan,
      @NonNull TextView textMotivation, @NonNull TextView textOrder, @NonNull TextView textTotalDebt,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnDownloadPdf = btnDownloadPdf;
    this.btnViewPdf = btnViewPdf;
    this.textBudgetWarning = textBudgetWarning;
    this.textCompletion = textCompletion;
    this.textInterest = textInterest;
    this.textMonthlyPlan = textMonthlyPlan;
    this.textMotivation = textMotivation;
    this.textOrder = textOrder;
    this.textTotalDebt = textTotalDebt;
    this.toolbar = toolbar;
  }

  /**
   * The return type is narrowed from View to CoordinatorLayout, so callers can use the root's
   * coordinator features without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build layout params from, so the root's layout_
   * attributes are ignored until the view is added to a container.
   */
  @NonNull
  public static ActivityRoadmapDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadmapDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding by hand keeps the layout root as the
    // return value; with true, LayoutInflater would return the parent, and bind needs the root.
    // Passing parent still lets the root get layout params that match it. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_roadmap_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoadmapDetailBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out so its ID can be reported.
    int id;
    // id is reassigned before every lookup, so after a break it still holds the ID that failed.
    // The checks run in field order, so if btnViewPdf and toolbar were both absent, only
    // btnViewPdf would be named.
    missingId: {
      id = R.id.btnDownloadPdf;
      MaterialButton btnDownloadPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadPdf == null) {
        break missingId;
      }

      id = R.id.btnViewPdf;
      MaterialButton btnViewPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPdf == null) {
        break missingId;
      }

      id = R.id.textBudgetWarning;
      TextView textBudgetWarning = ViewBindings.findChildViewById(rootView, id);
      if (textBudgetWarning == null) {
        break missingId;
      }

      id = R.id.textCompletion;
      TextView textCompletion = ViewBindings.findChildViewById(rootView, id);
      if (textCompletion == null) {
        break missingId;
      }

      id = R.id.textInterest;
      TextView textInterest = ViewBindings.findChildViewById(rootView, id);
      if (textInterest == null) {
        break missingId;
      }

      id = R.id.textMonthlyPlan;
      TextView textMonthlyPlan = ViewBindings.findChildViewById(rootView, id);
      if (textMonthlyPlan == null) {
        break missingId;
      }

      id = R.id.textMotivation;
      TextView textMotivation = ViewBindings.findChildViewById(rootView, id);
      if (textMotivation == null) {
        break missingId;
      }

      id = R.id.textOrder;
      TextView textOrder = ViewBindings.findChildViewById(rootView, id);
      if (textOrder == null) {
        break missingId;
      }

      id = R.id.textTotalDebt;
      TextView textTotalDebt = ViewBindings.findChildViewById(rootView, id);
      if (textTotalDebt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root view to be a CoordinatorLayout; any other root type fails here
      // with ClassCastException, even after all ten lookups succeed.
      return new ActivityRoadmapDetailBinding((CoordinatorLayout) rootView, btnDownloadPdf,
          btnViewPdf, textBudgetWarning, textCompletion, textInterest, textMonthlyPlan,
          textMotivation, textOrder, textTotalDebt, toolbar);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, for example
    // com.pelnerex.app:id/textOrder, so the message names the view the way the layout does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
