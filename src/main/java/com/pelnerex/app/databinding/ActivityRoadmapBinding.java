/*
 * Binds the views of the activity_roadmap layout to typed final fields: three strategy cards named
 * snowball, avalanche and smart, with their buttons, lock icons, badges and status texts, plus a
 * toolbar. inflate turns R.layout.activity_roadmap into a tree and passes its root to bind. bind
 * finds each required view below the root in a fixed order and builds the instance through the
 * private constructor only when all of them are found. The first view that cannot be found makes
 * bind throw with its resource name instead of returning.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * The three cards are not symmetrical. Snowball has only a card and an open button, while
 * avalanche and smart each also have a locked badge, a lock icon, an unlock button, a btnSnippePay
 * button and a status text. badgeRecommended is the only badge without a card name.
 */
public final class ActivityRoadmapBinding implements ViewBinding {
  /**
   * The root is kept private and is returned by getRoot. It is the view passed to bind, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView badgeLockedAvalanche;

  @NonNull
  public final TextView badgeLockedSmart;

  @NonNull
  public final TextView badgeRecommended;

  @NonNull
  public final MaterialButton btnOpenAvalanche;

  @NonNull
  public final MaterialButton btnOpenSmart;

  @NonNull
  public final MaterialButton btnOpenSnowball;

  @NonNull
  public final MaterialButton btnSnippePayAvalanche;

  @NonNull
  public final MaterialButton btnSnippePaySmart;

  @NonNull
  public final MaterialButton btnUnlockAvalanche;

  @NonNull
  public final MaterialButton btnUnlockSmart;

  @NonNull
  public final MaterialCardView cardAvalanche;

  @NonNull
  public final MaterialCardView cardSmart;

  @NonNull
  public final MaterialCardView cardSnowball;

  @NonNull
  public final ImageView iconLockAvalanche;

  @NonNull
  public final ImageView iconLockSmart;

  @NonNull
  public final TextView textAvalancheStatus;

  @NonNull
  public final TextView textSmartStatus;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The constructor is called only from bind, once all eighteen child views have been found. Five
   * TextViews, seven MaterialButtons, three cards and two ImageViews share types, so swapped
   * arguments in the call would still compile and would store the wrong view in a field.
   */
  private ActivityRoadmapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView badgeLockedAvalanche, @NonNull TextView badgeLockedSmart,
      @NonNull TextView badgeRecommended, @NonNull MaterialButton btnOpenAvalanche,
      @NonNull MaterialButton btnOpenSmart, @NonNull MaterialButton btnOpenSnowball,
      @NonNull MaterialButton btnSnippePayAvalanche, @NonNull MaterialButton btnSnippePaySmart,
      @NonNull MaterialButton btnUnlockAvalanche, @NonNull MaterialButton btnUnlockSmart,
      @NonNull MaterialCardView cardAvalanche, @NonNull MaterialCardView cardSmart,
      @NonNull MaterialCardView cardSnowball, @NonNull ImageView iconLockAvalanche,
      @NonNull ImageView iconLockSmart, @NonNull TextView textAvalancheStatus,
      @NonNull TextView textSmartStatus, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.badgeLockedAvalanche = badgeLockedAvalanche;
    this.badgeLockedSmart = badgeLockedSmart;
    this.badgeRecommended = badgeRecommended;
    this.btnOpenAvalanche = btnOpenAvalanche;
    this.btnOpenSmart = btnOpenSmart;
    this.btnOpenSnowball = btnOpenSnowball;
    this.btnSnippePayAvalanche = btnSnippePayAvalanche;
    this.btnSnippePaySmart = btnSnippePaySmart;
    this.btnUnlockAvalanche = btnUnlockAvalanche;
    this.btnUnlockSmart = btnUnlockSmart;
    this.cardAvalanche = cardAvalanche;
    this.cardSmart = cardSmart;
    this.cardSnowball = cardSnowball;
    this.iconLockAvalanche = iconLockAvalanche;
    this.iconLockSmart = iconLockSmart;
    this.textAvalancheStatus = textAvalancheStatus;
    this.textSmartStatus = textSmartStatus;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoadmapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and bind is called on it directly.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the layout's own root, which bind
    // needs. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_roadmap, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoadmapBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // If rootView is not a ViewGroup, findChildViewById returns null for every id. This first
      // lookup then fails, and the message names badgeLockedAvalanche.
      id = R.id.badgeLockedAvalanche;
      TextView badgeLockedAvalanche = ViewBindings.findChildViewById(rootView, id);
      if (badgeLockedAvalanche == null) {
        break missingId;
      }

      id = R.id.badgeLockedSmart;
      TextView badgeLockedSmart = ViewBindings.findChildViewById(rootView, id);
      if (badgeLockedSmart == null) {
        break missingId;
      }

      id = R.id.badgeRecommended;
      TextView badgeRecommended = ViewBindings.findChildViewById(rootView, id);
      if (badgeRecommended == null) {
        break missingId;
      }

      id = R.id.btnOpenAvalanche;
      MaterialButton btnOpenAvalanche = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenAvalanche == null) {
        break missingId;
      }

      id = R.id.btnOpenSmart;
      MaterialButton btnOpenSmart = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSmart == null) {
        break missingId;
      }

      id = R.id.btnOpenSnowball;
      MaterialButton btnOpenSnowball = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSnowball == null) {
        break missingId;
      }

      id = R.id.btnSnippePayAvalanche;
      MaterialButton btnSnippePayAvalanche = ViewBindings.findChildViewById(rootView, id);
      if (btnSnippePayAvalanche == null) {
        break missingId;
      }

      id = R.id.btnSnippePaySmart;
      MaterialButton btnSnippePaySmart = ViewBindings.findChildViewById(rootView, id);
      if (btnSnippePaySmart == null) {
        break missingId;
      }

      id = R.id.btnUnlockAvalanche;
      MaterialButton btnUnlockAvalanche = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockAvalanche == null) {
        break missingId;
      }

      id = R.id.btnUnlockSmart;
      MaterialButton btnUnlockSmart = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockSmart == null) {
        break missingId;
      }

      id = R.id.cardAvalanche;
      MaterialCardView cardAvalanche = ViewBindings.findChildViewById(rootView, id);
      if (cardAvalanche == null) {
        break missingId;
      }

      id = R.id.cardSmart;
      MaterialCardView cardSmart = ViewBindings.findChildViewById(rootView, id);
      if (cardSmart == null) {
        break missingId;
      }

      id = R.id.cardSnowball;
      MaterialCardView cardSnowball = ViewBindings.findChildViewById(rootView, id);
      if (cardSnowball == null) {
        break missingId;
      }

      // The lock icons are assigned as ImageView. A view with this id of another class fails with
      // ClassCastException rather than the missing-view message.
      id = R.id.iconLockAvalanche;
      ImageView iconLockAvalanche = ViewBindings.findChildViewById(rootView, id);
      if (iconLockAvalanche == null) {
        break missingId;
      }

      id = R.id.iconLockSmart;
      ImageView iconLockSmart = ViewBindings.findChildViewById(rootView, id);
      if (iconLockSmart == null) {
        break missingId;
      }

      id = R.id.textAvalancheStatus;
      TextView textAvalancheStatus = ViewBindings.findChildViewById(rootView, id);
      if (textAvalancheStatus == null) {
        break missingId;
      }

      id = R.id.textSmartStatus;
      TextView textSmartStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSmartStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The instance is built only after the last lookup, toolbar, succeeds. Even at this point,
      // the cast of rootView to CoordinatorLayout can still throw ClassCastException.
      return new ActivityRoadmapBinding((CoordinatorLayout) rootView, badgeLockedAvalanche,
          badgeLockedSmart, badgeRecommended, btnOpenAvalanche, btnOpenSmart, btnOpenSnowball,
          btnSnippePayAvalanche, btnSnippePaySmart, btnUnlockAvalanche, btnUnlockSmart,
          cardAvalanche, cardSmart, cardSnowball, iconLockAvalanche, iconLockSmart,
          textAvalancheStatus, textSmartStatus, toolbar);
    }
    // Only a break out of the labeled block reaches this line, with id left at the missing view's
    // id. A successful bind always returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
