/*
 * Binds the views of the activity_repayment_settings layout to typed final fields, so callers
 * reach each widget without doing their own lookups. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind can also be called on a tree inflated elsewhere. bind
 * finds every required view under the root in a fixed order and, only if all are present, passes
 * them to the private constructor, which stores each one once. A missing view stops the search and
 * throws with that view's resource name, so this code never returns a partly filled binding.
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
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every view field is public and final and is set only by the constructor, so once bind returns
 * the fields can be read directly and never change. The class registers no listeners and keeps no
 * state beyond these references.
 */
public final class ActivityRepaymentSettingsBinding implements ViewBinding {
  /**
   * Unlike the view fields, the root is private and reachable only through getRoot. It is the same
   * view that bind received, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * There are five option cards: one each for 3, 6, 12 and 24 months, and one for a custom length.
   * Each card has a matching Duration and Monthly TextView declared below, so renaming one in the
   * layout means changing the field, the constructor parameter and the lookup in bind together.
   */
  @NonNull
  public final MaterialCardView cardMonth12;

  @NonNull
  public final MaterialCardView cardMonth24;

  @NonNull
  public final MaterialCardView cardMonth3;

  @NonNull
  public final MaterialCardView cardMonth6;

  @NonNull
  public final MaterialCardView cardMonthCustom;

  /**
   * The two text inputs have their own ids and fields, apart from the TextInputLayouts tilBudget
   * and layoutCustomMonths. Code that sets text uses the edit text, and the layout is a separate
   * reference.
   */
  @NonNull
  public final TextInputEditText inputBudget;

  @NonNull
  public final TextInputEditText inputCustomMonths;

  @NonNull
  public final TextInputLayout layoutCustomMonths;

  @NonNull
  public final LinearLayout repaymentContent;

  @NonNull
  public final SwitchMaterial switchSmartPlan;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textMonth12Duration;

  @NonNull
  public final TextView textMonth12Monthly;

  @NonNull
  public final TextView textMonth24Duration;

  @NonNull
  public final TextView textMonth24Monthly;

  @NonNull
  public final TextView textMonth3Duration;

  @NonNull
  public final TextView textMonth3Monthly;

  @NonNull
  public final TextView textMonth6Duration;

  @NonNull
  public final TextView textMonth6Monthly;

  @NonNull
  public final TextView textMonthCustomDuration;

  @NonNull
  public final TextView textMonthCustomMonthly;

  @NonNull
  public final TextView textPreviewCompletion;

  @NonNull
  public final TextView textPreviewInterest;

  @NonNull
  public final TextView textPreviewPlan;

  @NonNull
  public final TextView textRecommendedBadge;

  @NonNull
  public final TextView textSmartSuggestion;

  @NonNull
  public final TextInputLayout tilBudget;

  /**
   * The toolbar is found by R.id.toolbar, the same id ActivityRoadmapBinding looks up. Each bind
   * searches only under the root it is given, so the shared id does not mix up the two screens'
   * toolbars.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that every instance is built by bind(), which has already found each argument. Many
   * parameters share a type, such as the sixteen TextViews, so an argument swapped in bind() would
   * still compile and wire the wrong view. The call must follow this order exactly.
   */
  private ActivityRepaymentSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull MaterialCardView cardMonth12,
      @NonNull MaterialCardView cardMonth24, @NonNull MaterialCardView cardMonth3,
      @NonNull MaterialCardView cardMonth6, @NonNull MaterialCardView cardMonthCustom,
      @NonNull TextInputEditText inputBudget, @NonNull TextInputEditText inputCustomMonths,
      @NonNull TextInputLayout layoutCustomMonths, @NonNull LinearLayout repaymentContent,
      @NonNull SwitchMaterial switchSmartPlan, @NonNull TextView textError,
      @NonNull TextView textMonth12Duration, @NonNull TextView textMonth12Monthly,
      @NonNull TextView textMonth24Duration, @NonNull TextView textMonth24Monthly,
      @NonNull TextView textMonth3Duration, @NonNull TextView textMonth3Monthly,
      @NonNull TextView textMonth6Duration, @NonNull TextView textMonth6Monthly,
      @NonNull TextView textMonthCustomDuration, @NonNull TextView textMonthCustomMonthly,
      @NonNull TextView textPreviewCompletion, @NonNull TextView textPreviewInterest,
      @NonNull TextView textPreviewPlan, @NonNull TextView textRecommendedBadge,
      @NonNull TextView textSmartSuggestion, @NonNull TextInputLayout tilBudget,
      @NonNull MaterialToolbar toolbar) {
    // There are no null checks here. The guarantee that every field is non-null comes from bind,
    // which calls this constructor only after each lookup has succeeded.
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.cardMonth12 = cardMonth12;
    this.cardMonth24 = cardMonth24;
    this.cardMonth3 = cardMonth3;
    this.cardMonth6 = cardMonth6;
    this.cardMonthCustom = cardMonthCustom;
    this.inputBudget = inputBudget;
    this.inputCustomMonths = inputCustomMonths;
    this.layoutCustomMonths = layoutCustomMonths;
    this.repaymentContent = repaymentContent;
    this.switchSmartPlan = switchSmartPlan;
    this.textError = textError;
    this.textMonth12Duration = textMonth12Duration;
    this.textMonth12Monthly = textMonth12Monthly;
    this.textMonth24Duration = textMonth24Duration;
    this.textMonth24Monthly = textMonth24Monthly;
    this.textMonth3Duration = textMonth3Duration;
    this.textMonth3Monthly = textMonth3Monthly;
    this.textMonth6Duration = textMonth6Duration;
    this.textMonth6Monthly = textMonth6Monthly;
    this.textMonthCustomDuration = textMonthCustomDuration;
    this.textMonthCustomMonthly = textMonthCustomMonthly;
    this.textPreviewCompletion = textPreviewCompletion;
    this.textPreviewInterest = textPreviewInterest;
    this.textPreviewPlan = textPreviewPlan;
    this.textRecommendedBadge = textRecommendedBadge;
    this.textSmartSuggestion = textSmartSuggestion;
    this.tilBudget = tilBudget;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the field holding the view that bind was given, the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static ActivityRepaymentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false. Without a parent, LayoutInflater has
    // nothing to build LayoutParams from, so the layout root's own layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepaymentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build LayoutParams for the root. Attaching
    // stays false here and is done in the next step instead, because inflate with attaching
    // returns the parent rather than the layout's own root, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_repayment_settings, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no check. The one-argument overload never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRepaymentSettingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnSave;
      // findChildViewById searches only the views below rootView, not rootView itself. If rootView
      // is not a ViewGroup, every lookup returns null, so this first check fails and the message
      // names btnSave.
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // For example, if btnSave is found but cardMonth12 is not, id stays at R.id.cardMonth12 and
      // the block is left before cardMonth24 is searched. The exception then names cardMonth12,
      // and none of the later views are looked up.
      id = R.id.cardMonth12;
      // The generic result is cast to the declared type at this assignment. A view with this id
      // but of another class throws ClassCastException here instead of producing the missing-view
      // message.
      MaterialCardView cardMonth12 = ViewBindings.findChildViewById(rootView, id);
      if (cardMonth12 == null) {
        break missingId;
      }

      id = R.id.cardMonth24;
      MaterialCardView cardMonth24 = ViewBindings.findChildViewById(rootView, id);
      if (cardMonth24 == null) {
        break missingId;
      }

      id = R.id.cardMonth3;
      MaterialCardView cardMonth3 = ViewBindings.findChildViewById(rootView, id);
      if (cardMonth3 == null) {
        break missingId;
      }

      id = R.id.cardMonth6;
      MaterialCardView cardMonth6 = ViewBindings.findChildViewById(rootView, id);
      if (cardMonth6 == null) {
        break missingId;
      }

      id = R.id.cardMonthCustom;
      MaterialCardView cardMonthCustom = ViewBindings.findChildViewById(rootView, id);
      if (cardMonthCustom == null) {
        break missingId;
      }

      id = R.id.inputBudget;
      TextInputEditText inputBudget = ViewBindings.findChildViewById(rootView, id);
      if (inputBudget == null) {
        break missingId;
      }

      id = R.id.inputCustomMonths;
      TextInputEditText inputCustomMonths = ViewBindings.findChildViewById(rootView, id);
      if (inputCustomMonths == null) {
        break missingId;
      }

      id = R.id.layoutCustomMonths;
      TextInputLayout layoutCustomMonths = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomMonths == null) {
        break missingId;
      }

      id = R.id.repaymentContent;
      LinearLayout repaymentContent = ViewBindings.findChildViewById(rootView, id);
      if (repaymentContent == null) {
        break missingId;
      }

      id = R.id.switchSmartPlan;
      SwitchMaterial switchSmartPlan = ViewBindings.findChildViewById(rootView, id);
      if (switchSmartPlan == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textMonth12Duration;
      TextView textMonth12Duration = ViewBindings.findChildViewById(rootView, id);
      if (textMonth12Duration == null) {
        break missingId;
      }

      id = R.id.textMonth12Monthly;
      TextView textMonth12Monthly = ViewBindings.findChildViewById(rootView, id);
      if (textMonth12Monthly == null) {
        break missingId;
      }

      id = R.id.textMonth24Duration;
      TextView textMonth24Duration = ViewBindings.findChildViewById(rootView, id);
      if (textMonth24Duration == null) {
        break missingId;
      }

      id = R.id.textMonth24Monthly;
      TextView textMonth24Monthly = ViewBindings.findChildViewById(rootView, id);
      if (textMonth24Monthly == null) {
        break missingId;
      }

      id = R.id.textMonth3Duration;
      TextView textMonth3Duration = ViewBindings.findChildViewById(rootView, id);
      if (textMonth3Duration == null) {
        break missingId;
      }

      id = R.id.textMonth3Monthly;
      TextView textMonth3Monthly = ViewBindings.findChildViewById(rootView, id);
      if (textMonth3Monthly == null) {
        break missingId;
      }

      id = R.id.textMonth6Duration;
      TextView textMonth6Duration = ViewBindings.findChildViewById(rootView, id);
      if (textMonth6Duration == null) {
        break missingId;
      }

      id = R.id.textMonth6Monthly;
      TextView textMonth6Monthly = ViewBindings.findChildViewById(rootView, id);
      if (textMonth6Monthly == null) {
        break missingId;
      }

      id = R.id.textMonthCustomDuration;
      TextView textMonthCustomDuration = ViewBindings.findChildViewById(rootView, id);
      if (textMonthCustomDuration == null) {
        break missingId;
      }

      id = R.id.textMonthCustomMonthly;
      TextView textMonthCustomMonthly = ViewBindings.findChildViewById(rootView, id);
      if (textMonthCustomMonthly == null) {
        break missingId;
      }

      id = R.id.textPreviewCompletion;
      TextView textPreviewCompletion = ViewBindings.findChildViewById(rootView, id);
      if (textPreviewCompletion == null) {
        break missingId;
      }

      id = R.id.textPreviewInterest;
      TextView textPreviewInterest = ViewBindings.findChildViewById(rootView, id);
      if (textPreviewInterest == null) {
        break missingId;
      }

      id = R.id.textPreviewPlan;
      TextView textPreviewPlan = ViewBindings.findChildViewById(rootView, id);
      if (textPreviewPlan == null) {
        break missingId;
      }

      id = R.id.textRecommendedBadge;
      TextView textRecommendedBadge = ViewBindings.findChildViewById(rootView, id);
      if (textRecommendedBadge == null) {
        break missingId;
      }

      id = R.id.textSmartSuggestion;
      TextView textSmartSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (textSmartSuggestion == null) {
        break missingId;
      }

      id = R.id.tilBudget;
      TextInputLayout tilBudget = ViewBindings.findChildViewById(rootView, id);
      if (tilBudget == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This point is reached only after all 29 child lookups succeed. The cast of rootView is not
      // checked against the layout, so a root that is not a CoordinatorLayout still fails here
      // with ClassCastException.
      return new ActivityRepaymentSettingsBinding((CoordinatorLayout) rootView, btnSave, cardMonth12,
          cardMonth24, cardMonth3, cardMonth6, cardMonthCustom, inputBudget, inputCustomMonths,
          layoutCustomMonths, repaymentContent, switchSmartPlan, textError, textMonth12Duration,
          textMonth12Monthly, textMonth24Duration, textMonth24Monthly, textMonth3Duration,
          textMonth3Monthly, textMonth6Duration, textMonth6Monthly, textMonthCustomDuration,
          textMonthCustomMonthly, textPreviewCompletion, textPreviewInterest, textPreviewPlan,
          textRecommendedBadge, textSmartSuggestion, tilBudget, toolbar);
    }
    // Only a break out of the labeled block reaches this line, so id holds the id of the first
    // view that was not found. getResourceName turns that int into a readable resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends in this one exception type. Callers that catch it get no binding
    // object, not even a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
