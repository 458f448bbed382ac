/*
 * Gives typed access to the views of the activity_debt_details layout: a CoordinatorLayout root
 * and thirteen child views. inflate builds the view tree from the layout and hands it to bind.
 * bind looks each child up by ID in a fixed order, then either returns a binding whose final
 * fields hold those views or throws when one is absent. getRoot returns the same root that was
 * passed to bind.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ActivityDebtDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the exact View given to bind, after the
   * cast to CoordinatorLayout there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnAddPayment;

  @NonNull
  public final ProgressBar progressDebt;

  @NonNull
  public final RecyclerView recyclerPayments;

  @NonNull
  public final TextView textDebtStatus;

  @NonNull
  public final TextView textDebtTitle;

  @NonNull
  public final TextView textDue;

  @NonNull
  public final TextView textInterest;

  @NonNull
  public final TextView textOriginal;

  @NonNull
  public final TextView textPaid;

  @NonNull
  public final TextView textPaymentsEmpty;

  @NonNull
  public final TextView textProgressPercent;

  @NonNull
  public final TextView textRemaining;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so a binding can only come from bind, directly or via inflate. It stores the views
   * without checking them again, which is why bind must reject every null before calling it.
   */
  private ActivityDebtDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnAddPayment, @NonNull ProgressBar progressDebt,
      @NonNull RecyclerView recyclerPayments, @NonNull TextView textDebtStatus,
      @NonNull TextView textDebtTitle, @NonNull TextView textDue, @NonNull TextView textInterest,
      @NonNull TextView textOriginal, @NonNull TextView textPaid,
      @NonNull TextView textPaymentsEmpty, @NonNull TextView textProgressPercent,
      @NonNull TextView textRemaining, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnAddPayment = btnAddPayment;
    this.progressDebt = progressDebt;
    this.recyclerPayments = recyclerPayments;
    this.textDebtStatus = textDebtStatus;
    this.textDebtTitle = textDebtTitle;
    this.textDue = textDue;
    this.textInterest = textInterest;
    this.textOriginal = textOriginal;
    this.textPaid = textPaid;
    this.textPaymentsEmpty = textPaymentsEmpty;
    this.textProgressPercent = textProgressPercent;
    this.textRemaining = textRemaining;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the root's layout parameters are not resolved against
   * any parent.
   */
  @NonNull
  public static ActivityDebtDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebtDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. LayoutInflater
    // would otherwise return the parent instead of the layout's own root, and bind needs the root;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_debt_details, parent, false);
    // When attachToParent is true the parent must be non-null, or parent.addView throws
    // NullPointerException. The view is added before bind runs, so if bind throws, the view stays
    // in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any built view tree that holds the thirteen IDs below and whose root is a
   * CoordinatorLayout; any other root type makes the final cast throw ClassCastException.
   */
  @NonNull
  public static ActivityDebtDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before looking it up, so after a break leaves the block, id
    // still names the view that was not found. Because checks run in this order, only the first
    // absent view is reported when several are missing.
    missingId: {
      id = R.id.btnAddPayment;
      // findChildViewById is generic, so its result is cast to MaterialButton at this assignment.
      // A view with this ID but of another type throws ClassCastException here instead of being
      // reported as missing.
      MaterialButton btnAddPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPayment == null) {
        break missingId;
      }

      id = R.id.progressDebt;
      ProgressBar progressDebt = ViewBindings.findChildViewById(rootView, id);
      if (progressDebt == null) {
        break missingId;
      }

      id = R.id.recyclerPayments;
      RecyclerView recyclerPayments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPayments == null) {
        break missingId;
      }

      id = R.id.textDebtStatus;
      TextView textDebtStatus = ViewBindings.findChildViewById(rootView, id);
      if (textDebtStatus == null) {
        break missingId;
      }

      id = R.id.textDebtTitle;
      TextView textDebtTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDebtTitle == null) {
        break missingId;
      }

      id = R.id.textDue;
      TextView textDue = ViewBindings.findChildViewById(rootView, id);
      if (textDue == null) {
        break missingId;
      }

      id = R.id.textInterest;
      TextView textInterest = ViewBindings.findChildViewById(rootView, id);
      if (textInterest == null) {
        break missingId;
      }

      id = R.id.textOriginal;
      TextView textOriginal = ViewBindings.findChildViewById(rootView, id);
      if (textOriginal == null) {
        break missingId;
      }

      id = R.id.textPaid;
      TextView textPaid = ViewBindings.findChildViewById(rootView, id);
      if (textPaid == null) {
        break missingId;
      }

      id = R.id.textPaymentsEmpty;
      TextView textPaymentsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentsEmpty == null) {
        break missingId;
      }

      id = R.id.textProgressPercent;
      TextView textProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (textProgressPercent == null) {
        break missingId;
      }

      id = R.id.textRemaining;
      TextView textRemaining = ViewBindings.findChildViewById(rootView, id);
      if (textRemaining == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null, which is what the fields'
      // @NonNull marks rely on.
      return new ActivityDebtDetailsBinding((CoordinatorLayout) rootView, btnAddPayment,
          progressDebt, recyclerPayments, textDebtStatus, textDebtTitle, textDue, textInterest,
          textOriginal, textPaid, textPaymentsEmpty, textProgressPercent, textRemaining, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so the message names the missing view, e.g.
    // "com.pelnerex.app:id/textDue" if that TextView were removed from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
