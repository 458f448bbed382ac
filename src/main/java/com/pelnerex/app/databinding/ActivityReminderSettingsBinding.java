/*
 * Gives the reminder settings screen typed access to its controls under a CoordinatorLayout root:
 * four buttons, three chip groups and ten chips, two text inputs, a switch, three text views and a
 * toolbar. Instances come only from the static factories, because the constructor is private.
 * inflate creates the layout detached, adds it to a parent if asked, and then hands the root to
 * bind. bind must find all twenty-four views by id before it builds the binding. Otherwise it
 * throws, naming the first id it could not find.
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
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityReminderSettingsBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; it is not one of the ids bind looks up.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field is final and set once by the constructor, and only after bind has found
   * that view, so callers can use them without null checks.
   */
  @NonNull
  public final MaterialButton btnPickCustomDate;

  @NonNull
  public final MaterialButton btnPickTime;

  @NonNull
  public final MaterialButton btnPreview;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * Chips and their ChipGroup containers are separate fields; bind finds each chip by its own id
   * anywhere under the root, not through its group.
   */
  @NonNull
  public final Chip chipBefore0;

  @NonNull
  public final Chip chipBefore1;

  @NonNull
  public final Chip chipBefore3;

  @NonNull
  public final Chip chipBefore7;

  @NonNull
  public final Chip chipCustom;

  @NonNull
  public final Chip chipDaily;

  @NonNull
  public final ChipGroup chipGroupBeforeDue;

  @NonNull
  public final ChipGroup chipGroupFrequency;

  @NonNull
  public final ChipGroup chipGroupScope;

  @NonNull
  public final Chip chipMonthly;

  @NonNull
  public final Chip chipScopeDue;

  @NonNull
  public final Chip chipScopeGeneral;

  @NonNull
  public final Chip chipWeekly;

  /**
   * findChildViewById returns an unchecked generic type, so if a view with this id were not a
   * TextInputEditText, the assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final TextInputEditText inputDay;

  @NonNull
  public final TextInputEditText inputTime;

  @NonNull
  public final SwitchMaterial switchRemindersEnabled;

  @NonNull
  public final TextView textCustomDateSummary;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textPermissionHint;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Many parameters share a type, with ten Chip parameters among them, so this order must match
   * the argument list in bind exactly; a swap would still compile but would bind fields to the
   * wrong views.
   */
  private ActivityReminderSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnPickCustomDate, @NonNull MaterialButton btnPickTime,
      @NonNull MaterialButton btnPreview, @NonNull MaterialButton btnSave,
      @NonNull Chip chipBefore0, @NonNull Chip chipBefore1, @NonNull Chip chipBefore3,
      @NonNull Chip chipBefore7, @NonNull Chip chipCustom, @NonNull Chip chipDaily,
      @NonNull ChipGroup chipGroupBeforeDue, @NonNull ChipGroup chipGroupFrequency,
      @NonNull ChipGroup chipGroupScope, @NonNull Chip chipMonthly, @NonNull Chip chipScopeDue,
      @NonNull Chip chipScopeGeneral, @NonNull Chip chipWeekly, @NonNull TextInputEditText inputDay,
      @NonNull TextInputEditText inputTime, @NonNull SwitchMaterial switchRemindersEnabled,
      @NonNull TextView textCustomDateSummary, @NonNull TextView textError,
      @NonNull TextView textPermissionHint, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnPickCustomDate = btnPickCustomDate;
    this.btnPickTime = btnPickTime;
    this.btnPreview = btnPreview;
    this.btnSave = btnSave;
    this.chipBefore0 = chipBefore0;
    this.chipBefore1 = chipBefore1;
    this.chipBefore3 = chipBefore3;
    this.chipBefore7 = chipBefore7;
    this.chipCustom = chipCustom;
    this.chipDaily = chipDaily;
    this.chipGroupBeforeDue = chipGroupBeforeDue;
    this.chipGroupFrequency = chipGroupFrequency;
    this.chipGroupScope = chipGroupScope;
    this.chipMonthly = chipMonthly;
    this.chipScopeDue = chipScopeDue;
    this.chipScopeGeneral = chipScopeGeneral;
    this.chipWeekly = chipWeekly;
    this.inputDay = inputDay;
    this.inputTime = inputTime;
    this.switchRemindersEnabled = switchRemindersEnabled;
    this.textCustomDateSummary = textCustomDateSummary;
    this.textError = textError;
    this.textPermissionHint = textPermissionHint;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes get no parent to turn them into layout params;
   * callers that add the root to a container later should use the three-argument form.
   */
  @NonNull
  public static ActivityReminderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReminderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is always passed false so that the inflater only uses the parent to build layout
    // params; the attach step below is done by hand.
    View root = inflater.inflate(R.layout.activity_reminder_settings, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReminderSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the view it was looking
    // for, and only the return at the end of the block leaves with a binding.
    missingId: {
      // The lookup order, alphabetical by id name rather than by nesting, decides which id gets
      // reported; if btnSave and toolbar were both missing, the message would name btnSave.
      id = R.id.btnPickCustomDate;
      MaterialButton btnPickCustomDate = ViewBindings.findChildViewById(rootView, id);
      if (btnPickCustomDate == null) {
        break missingId;
      }

      id = R.id.btnPickTime;
      MaterialButton btnPickTime = ViewBindings.findChildViewById(rootView, id);
      if (btnPickTime == null) {
        break missingId;
      }

      id = R.id.btnPreview;
      MaterialButton btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.chipBefore0;
      Chip chipBefore0 = ViewBindings.findChildViewById(rootView, id);
      if (chipBefore0 == null) {
        break missingId;
      }

      id = R.id.chipBefore1;
      Chip chipBefore1 = ViewBindings.findChildViewById(rootView, id);
      if (chipBefore1 == null) {
        break missingId;
      }

      id = R.id.chipBefore3;
      Chip chipBefore3 = ViewBindings.findChildViewById(rootView, id);
      if (chipBefore3 == null) {
        break missingId;
      }

      id = R.id.chipBefore7;
      Chip chipBefore7 = ViewBindings.findChildViewById(rootView, id);
      if (chipBefore7 == null) {
        break missingId;
      }

      id = R.id.chipCustom;
      Chip chipCustom = ViewBindings.findChildViewById(rootView, id);
      if (chipCustom == null) {
        break missingId;
      }

      id = R.id.chipDaily;
      Chip chipDaily = ViewBindings.findChildViewById(rootView, id);
      if (chipDaily == null) {
        break missingId;
      }

      // A group is needed even after all its chips are found; a layout that keeps the chips but
      // renames the group still fails here.
      id = R.id.chipGroupBeforeDue;
      ChipGroup chipGroupBeforeDue = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupBeforeDue == null) {
        break missingId;
      }

      id = R.id.chipGroupFrequency;
      ChipGroup chipGroupFrequency = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFrequency == null) {
        break missingId;
      }

      id = R.id.chipGroupScope;
      ChipGroup chipGroupScope = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupScope == null) {
        break missingId;
      }

      id = R.id.chipMonthly;
      Chip chipMonthly = ViewBindings.findChildViewById(rootView, id);
      if (chipMonthly == null) {
        break missingId;
      }

      id = R.id.chipScopeDue;
      Chip chipScopeDue = ViewBindings.findChildViewById(rootView, id);
      if (chipScopeDue == null) {
        break missingId;
      }

      id = R.id.chipScopeGeneral;
      Chip chipScopeGeneral = ViewBindings.findChildViewById(rootView, id);
      if (chipScopeGeneral == null) {
        break missingId;
      }

      id = R.id.chipWeekly;
      Chip chipWeekly = ViewBindings.findChildViewById(rootView, id);
      if (chipWeekly == null) {
        break missingId;
      }

      id = R.id.inputDay;
      TextInputEditText inputDay = ViewBindings.findChildViewById(rootView, id);
      if (inputDay == null) {
        break missingId;
      }

      id = R.id.inputTime;
      TextInputEditText inputTime = ViewBindings.findChildViewById(rootView, id);
      if (inputTime == null) {
        break missingId;
      }

      // Declared as SwitchMaterial, so the view with this id must be that class or a subclass to
      // pass the cast.
      id = R.id.switchRemindersEnabled;
      SwitchMaterial switchRemindersEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchRemindersEnabled == null) {
        break missingId;
      }

      id = R.id.textCustomDateSummary;
      TextView textCustomDateSummary = ViewBindings.findChildViewById(rootView, id);
      if (textCustomDateSummary == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textPermissionHint;
      TextView textPermissionHint = ViewBindings.findChildViewById(rootView, id);
      if (textPermissionHint == null) {
        break missingId;
      }

      // Toolbar is the last lookup, so it is found only after the other twenty-three views
      // succeed.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a CoordinatorLayout; any other type throws
      // ClassCastException even when every child view was found.
      return new ActivityReminderSettingsBinding((CoordinatorLayout) rootView, btnPickCustomDate,
          btnPickTime, btnPreview, btnSave, chipBefore0, chipBefore1, chipBefore3, chipBefore7,
          chipCustom, chipDaily, chipGroupBeforeDue, chipGroupFrequency, chipGroupScope, chipMonthly,
          chipScopeDue, chipScopeGeneral, chipWeekly, inputDay, inputTime, switchRemindersEnabled,
          textCustomDateSummary, textError, textPermissionHint, toolbar);
    }
    // E.g. a missing chipDaily leaves id at R.id.chipDaily, so the message ends with
    // "com.pelnerex.app:id/chipDaily".
    String missingId = rootView.getResources().getResourceName(id);
    // inflate does not catch this, so a layout without a required view fails at inflate with this
    // NullPointerException, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
