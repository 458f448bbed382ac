/*
 * Holds direct references to the dashboard layout's required views, so screen code can use them
 * without looking each one up again. Callers use one of the inflate overloads, which inflate the
 * layout and pass its root to bind, or they call bind on a root they inflated themselves. bind
 * finds each required child in turn. It then either builds the instance through the private
 * constructor or throws, naming the first id it could not find. The fields never change after
 * construction, and getRoot returns the NestedScrollView that bind was given.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, because the constructor is private; every field is set once and
 * points into the same view tree that getRoot returns.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires; it is the
   * view that was passed to bind, cast to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout btnNotifications;

  @NonNull
  public final MaterialButton btnServerNewsLink;

  @NonNull
  public final MaterialCardView cardApiBackendStatus;

  @NonNull
  public final MaterialCardView cardEmptyDebts;

  @NonNull
  public final MaterialCardView cardRoadmapCta;

  @NonNull
  public final MaterialCardView cardServerNews;

  @NonNull
  public final BarChart chartMonthlyPaid;

  @NonNull
  public final ProgressBar progressOverall;

  @NonNull
  public final RecyclerView recyclerRecentDebts;

  @NonNull
  public final TextView textApiStatusDetail;

  @NonNull
  public final TextView textApiStatusTitle;

  @NonNull
  public final TextView textChartTitle;

  @NonNull
  public final TextView textGreeting;

  @NonNull
  public final TextView textMonthlyPlanCard;

  @NonNull
  public final TextView textMotivation;

  @NonNull
  public final TextView textProgressCelebration;

  @NonNull
  public final TextView textServerNewsBody;

  @NonNull
  public final TextView textServerNewsTitle;

  @NonNull
  public final TextView textStatMonthlyTarget;

  @NonNull
  public final TextView textStatReduced;

  @NonNull
  public final TextView textStatRemaining;

  @NonNull
  public final TextView textStatTotal;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTotalDebtCard;

  /**
   * Only bind calls this, after every lookup has found its view, so no argument arrives null;
   * parameters follow the field order one for one.
   */
  private FragmentDashboardBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout btnNotifications, @NonNull MaterialButton btnServerNewsLink,
      @NonNull MaterialCardView cardApiBackendStatus, @NonNull MaterialCardView cardEmptyDebts,
      @NonNull MaterialCardView cardRoadmapCta, @NonNull MaterialCardView cardServerNews,
      @NonNull BarChart chartMonthlyPaid, @NonNull ProgressBar progressOverall,
      @NonNull RecyclerView recyclerRecentDebts, @NonNull TextView textApiStatusDetail,
      @NonNull TextView textApiStatusTitle, @NonNull TextView textChartTitle,
      @NonNull TextView textGreeting, @NonNull TextView textMonthlyPlanCard,
      @NonNull TextView textMotivation, @NonNull TextView textProgressCelebration,
      @NonNull TextView textServerNewsBody, @NonNull TextView textServerNewsTitle,
      @NonNull TextView textStatMonthlyTarget, @NonNull TextView textStatReduced,
      @NonNull TextView textStatRemaining, @NonNull TextView textStatTotal,
      @NonNull TextView textSubtitle, @NonNull TextView textTotalDebtCard) {
    this.rootView = rootView;
    this.btnNotifications = btnNotifications;
    this.btnServerNewsLink = btnServerNewsLink;
    this.cardApiBackendStatus = cardApiBackendStatus;
    this.cardEmptyDebts = cardEmptyDebts;
    this.cardRoadmapCta = cardRoadmapCta;
    this.cardServerNews = cardServerNews;
    this.chartMonthlyPaid = chartMonthlyPaid;
    this.progressOverall = progressOverall;
    this.recyclerRecentDebts = recyclerRecentDebts;
    this.textApiStatusDetail = textApiStatusDetail;
    this.textApiStatusTitle = textApiStatusTitle;
    this.textChartTitle = textChartTitle;
    this.textGreeting = textGreeting;
    this.textMonthlyPlanCard = textMonthlyPlanCard;
    this.textMotivation = textMotivation;
    this.textProgressCelebration = textProgressCelebration;
    this.textServerNewsBody = textServerNewsBody;
    this.textServerNewsTitle = textServerNewsTitle;
    this.textStatMonthlyTarget = textStatMonthlyTarget;
    this.textStatReduced = textStatReduced;
    this.textStatRemaining = textStatRemaining;
    this.textStatTotal = textStatTotal;
    this.textSubtitle = textSubtitle;
    this.textTotalDebtCard = textTotalDebtCard;
  }

  /**
   * Declares the concrete NestedScrollView return type instead of View, so callers get the root's
   * real type without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until a caller
   * adds it somewhere.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root's layout params are generated for that
   * container; attaching is handled separately below.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root instead of
    // parent, and that root is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a required view is missing the exception is
    // thrown while the root is already attached to parent.
    return bind(root);
  }

  /**
   * Accepts any root inflated from this layout, whether or not it came through inflate. The
   * lookups run in alphabetical id order and stop at the first miss. For example, if textGreeting
   * and textSubtitle were both absent, id would hold R.id.textGreeting when the break fires, and
   * only that name would reach the message.
   */
  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    // The labeled block lets a failed lookup jump past the return to the throw below; code after
    // the block runs only on failure, when id holds the id that was not found.
    missingId: {
      id = R.id.btnNotifications;
      // The declared type of the local decides what the found view is cast to, so a view of a
      // different class under this id fails with ClassCastException, not with the missing-view
      // message.
      FrameLayout btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btnServerNewsLink;
      MaterialButton btnServerNewsLink = ViewBindings.findChildViewById(rootView, id);
      if (btnServerNewsLink == null) {
        break missingId;
      }

      id = R.id.cardApiBackendStatus;
      MaterialCardView cardApiBackendStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardApiBackendStatus == null) {
        break missingId;
      }

      id = R.id.cardEmptyDebts;
      MaterialCardView cardEmptyDebts = ViewBindings.findChildViewById(rootView, id);
      if (cardEmptyDebts == null) {
        break missingId;
      }

      id = R.id.cardRoadmapCta;
      MaterialCardView cardRoadmapCta = ViewBindings.findChildViewById(rootView, id);
      if (cardRoadmapCta == null) {
        break missingId;
      }

      id = R.id.cardServerNews;
      MaterialCardView cardServerNews = ViewBindings.findChildViewById(rootView, id);
      if (cardServerNews == null) {
        break missingId;
      }

      id = R.id.chartMonthlyPaid;
      BarChart chartMonthlyPaid = ViewBindings.findChildViewById(rootView, id);
      if (chartMonthlyPaid == null) {
        break missingId;
      }

      id = R.id.progressOverall;
      ProgressBar progressOverall = ViewBindings.findChildViewById(rootView, id);
      if (progressOverall == null) {
        break missingId;
      }

      id = R.id.recyclerRecentDebts;
      RecyclerView recyclerRecentDebts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecentDebts == null) {
        break missingId;
      }

      id = R.id.textApiStatusDetail;
      TextView textApiStatusDetail = ViewBindings.findChildViewById(rootView, id);
      if (textApiStatusDetail == null) {
        break missingId;
      }

      id = R.id.textApiStatusTitle;
      TextView textApiStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (textApiStatusTitle == null) {
        break missingId;
      }

      id = R.id.textChartTitle;
      TextView textChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (textChartTitle == null) {
        break missingId;
      }

      id = R.id.textGreeting;
      TextView textGreeting = ViewBindings.findChildViewById(rootView, id);
      if (textGreeting == null) {
        break missingId;
      }

      id = R.id.textMonthlyPlanCard;
      TextView textMonthlyPlanCard = ViewBindings.findChildViewById(rootView, id);
      if (textMonthlyPlanCard == null) {
        break missingId;
      }

      id = R.id.textMotivation;
      TextView textMotivation = ViewBindings.findChildViewById(rootView, id);
      if (textMotivation == null) {
        break missingId;
      }

      id = R.id.textProgressCelebration;
      TextView textProgressCelebration = ViewBindings.findChildViewById(rootView, id);
      if (textProgressCelebration == null) {
        break missingId;
      }

      id = R.id.textServerNewsBody;
      TextView textServerNewsBody = ViewBindings.findChildViewById(rootView, id);
      if (textServerNewsBody == null) {
        break missingId;
      }

      id = R.id.textServerNewsTitle;
      TextView textServerNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textServerNewsTitle == null) {
        break missingId;
      }

      id = R.id.textStatMonthlyTarget;
      TextView textStatMonthlyTarget = ViewBindings.findChildViewById(rootView, id);
      if (textStatMonthlyTarget == null) {
        break missingId;
      }

      id = R.id.textStatReduced;
      TextView textStatReduced = ViewBindings.findChildViewById(rootView, id);
      if (textStatReduced == null) {
        break missingId;
      }

      id = R.id.textStatRemaining;
      TextView textStatRemaining = ViewBindings.findChildViewById(rootView, id);
      if (textStatRemaining == null) {
        break missingId;
      }

      id = R.id.textStatTotal;
      TextView textStatTotal = ViewBindings.findChildViewById(rootView, id);
      if (textStatTotal == null) {
        break missingId;
      }

      id = R.id.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.textTotalDebtCard;
      TextView textTotalDebtCard = ViewBindings.findChildViewById(rootView, id);
      if (textTotalDebtCard == null) {
        break missingId;
      }

      // This cast assumes rootView is this layout's root; a root of any other class throws
      // ClassCastException here, after all the child lookups have succeeded.
      return new FragmentDashboardBinding((NestedScrollView) rootView, btnNotifications,
          btnServerNewsLink, cardApiBackendStatus, cardEmptyDebts, cardRoadmapCta, cardServerNews,
          chartMonthlyPaid, progressOverall, recyclerRecentDebts, textApiStatusDetail,
          textApiStatusTitle, textChartTitle, textGreeting, textMonthlyPlanCard, textMotivation,
          textProgressCelebration, textServerNewsBody, textServerNewsTitle, textStatMonthlyTarget,
          textStatReduced, textStatRemaining, textStatTotal, textSubtitle, textTotalDebtCard);
    }
    // Turns the numeric id left by the failed lookup back into its resource name, so the message
    // shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in package:type/entry form, for example
    // "com.pelnerex.app:id/textGreeting".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
