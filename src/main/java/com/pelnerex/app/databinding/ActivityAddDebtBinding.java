/*
 * Links the views of the add-debt screen layout to typed fields. inflate builds the view tree from
 * activity_add_debt, optionally attaches it to a parent, and passes the root to bind. bind looks
 * up each required child by ID, in field order, and builds the holder only when every view is
 * present. A missing view ends bind with a NullPointerException naming the first absent ID, so
 * callers get either a fully populated binding or an exception, never a partial one.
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
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAddDebtBinding implements ViewBinding {
  /**
   * The layout's root is kept private and returned by getRoot. bind casts the passed root to
   * CoordinatorLayout, so any other root type fails with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public view field is final and set once in the constructor, so the references stay fixed
   * for the binding's lifetime. All of them are marked non-null because bind refuses to build a
   * binding when any view is absent.
   */
  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialButton btnToggleMonthly;

  @NonNull
  public final MaterialButton btnToggleYearly;

  /**
   * These are the text inputs for amount, due date, interest, minimum, name and notes. This class
   * only exposes them; reading or checking their content is left to callers.
   */
  @NonNull
  public final TextInputEditText inputAmount;

  @NonNull
  public final TextInputEditText inputDueDate;

  @NonNull
  public final TextInputEditText inputInterest;

  @NonNull
  public final TextInputEditText inputMinimum;

  @NonNull
  public final TextInputEditText inputName;

  @NonNull
  public final TextInputEditText inputNotes;

  @NonNull
  public final TextView textAddDebtHelper;

  @NonNull
  public final TextInputLayout tilAmount;

  @NonNull
  public final TextInputLayout tilDebtName;

  @NonNull
  public final TextInputLayout tilDueDate;

  @NonNull
  public final TextInputLayout tilInterest;

  @NonNull
  public final TextInputLayout tilMinimum;

  @NonNull
  public final TextInputLayout tilNotes;

  @NonNull
  public final MaterialButtonToggleGroup toggleInterestType;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind, which passes in every view
   * already checked for null. The argument order must match the order used in bind's final call.
   */
  private ActivityAddDebtBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton btnSave,
      @NonNull MaterialButton btnToggleMonthly, @NonNull MaterialButton btnToggleYearly,
      @NonNull TextInputEditText inputAmount, @NonNull TextInputEditText inputDueDate,
      @NonNull TextInputEditText inputInterest, @NonNull TextInputEditText inputMinimum,
      @NonNull TextInputEditText inputName, @NonNull TextInputEditText inputNotes,
      @NonNull TextView textAddDebtHelper, @NonNull TextInputLayout tilAmount,
      @NonNull TextInputLayout tilDebtName, @NonNull TextInputLayout tilDueDate,
      @NonNull TextInputLayout tilInterest, @NonNull TextInputLayout tilMinimum,
      @NonNull TextInputLayout tilNotes, @NonNull MaterialButtonToggleGroup toggleInterestType,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnToggleMonthly = btnToggleMonthly;
    this.btnToggleYearly = btnToggleYearly;
    this.inputAmount = inputAmount;
    this.inputDueDate = inputDueDate;
    this.inputInterest = inputInterest;
    this.inputMinimum = inputMinimum;
    this.inputName = inputName;
    this.inputNotes = inputNotes;
    this.textAddDebtHelper = textAddDebtHelper;
    this.tilAmount = tilAmount;
    this.tilDebtName = tilDebtName;
    this.tilDueDate = tilDueDate;
    this.tilInterest = tilInterest;
    this.tilMinimum = tilMinimum;
    this.tilNotes = tilNotes;
    this.toggleInterestType = toggleInterestType;
    this.toolbar = toolbar;
  }

  /**
   * Meets the ViewBinding contract with the more specific CoordinatorLayout type, so callers get
   * that type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDebtBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a standalone tree with no parent and no attachment, so layout params on the root
    // element are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDebtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false and attached by hand afterwards, so
    // bind receives the layout root itself. When attachToParent is true, parent must not be null,
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_add_debt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDebtBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after an early exit from the block the code
    // below knows which view was missing.
    int id;
    // In this labeled block, each failed lookup breaks out to the error path below, while success
    // returns from inside. Reaching the lines after the block therefore always means a view was
    // missing.
    missingId: {
      // Lookups run in field order and stop at the first missing view; if both tilAmount and
      // toolbar were absent, the error names only tilAmount.
      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnToggleMonthly;
      MaterialButton btnToggleMonthly = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleMonthly == null) {
        break missingId;
      }

      id = R.id.btnToggleYearly;
      MaterialButton btnToggleYearly = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleYearly == null) {
        break missingId;
      }

      id = R.id.inputAmount;
      TextInputEditText inputAmount = ViewBindings.findChildViewById(rootView, id);
      if (inputAmount == null) {
        break missingId;
      }

      id = R.id.inputDueDate;
      TextInputEditText inputDueDate = ViewBindings.findChildViewById(rootView, id);
      if (inputDueDate == null) {
        break missingId;
      }

      id = R.id.inputInterest;
      TextInputEditText inputInterest = ViewBindings.findChildViewById(rootView, id);
      if (inputInterest == null) {
        break missingId;
      }

      id = R.id.inputMinimum;
      TextInputEditText inputMinimum = ViewBindings.findChildViewById(rootView, id);
      if (inputMinimum == null) {
        break missingId;
      }

      id = R.id.inputName;
      TextInputEditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.inputNotes;
      TextInputEditText inputNotes = ViewBindings.findChildViewById(rootView, id);
      if (inputNotes == null) {
        break missingId;
      }

      id = R.id.textAddDebtHelper;
      TextView textAddDebtHelper = ViewBindings.findChildViewById(rootView, id);
      if (textAddDebtHelper == null) {
        break missingId;
      }

      id = R.id.tilAmount;
      TextInputLayout tilAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilAmount == null) {
        break missingId;
      }

      id = R.id.tilDebtName;
      TextInputLayout tilDebtName = ViewBindings.findChildViewById(rootView, id);
      if (tilDebtName == null) {
        break missingId;
      }

      id = R.id.tilDueDate;
      TextInputLayout tilDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDueDate == null) {
        break missingId;
      }

      id = R.id.tilInterest;
      TextInputLayout tilInterest = ViewBindings.findChildViewById(rootView, id);
      if (tilInterest == null) {
        break missingId;
      }

      id = R.id.tilMinimum;
      TextInputLayout tilMinimum = ViewBindings.findChildViewById(rootView, id);
      if (tilMinimum == null) {
        break missingId;
      }

      id = R.id.tilNotes;
      TextInputLayout tilNotes = ViewBindings.findChildViewById(rootView, id);
      if (tilNotes == null) {
        break missingId;
      }

      id = R.id.toggleInterestType;
      MaterialButtonToggleGroup toggleInterestType = ViewBindings.findChildViewById(rootView, id);
      if (toggleInterestType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAddDebtBinding((CoordinatorLayout) rootView, btnSave, btnToggleMonthly,
          btnToggleYearly, inputAmount, inputDueDate, inputInterest, inputMinimum, inputName,
          inputNotes, textAddDebtHelper, tilAmount, tilDebtName, tilDueDate, tilInterest,
          tilMinimum, tilNotes, toggleInterestType, toolbar);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and it
    // throws Resources.NotFoundException if the ID has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
