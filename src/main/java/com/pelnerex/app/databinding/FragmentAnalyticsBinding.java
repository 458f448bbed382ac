/*
 * Binds the fragment_analytics layout, whose root is a LinearLayout, to twenty-one typed fields.
 * They cover a NestedScrollView, three MaterialCardViews, four LinearLayouts, an MPAndroidChart
 * LineChart, a CircularProgressIndicator, ten TextViews and one nested binding for an included
 * header. Inflation and binding share one path: inflate produces the root and hands it to bind.
 * bind resolves every ID and either returns a complete instance or throws. The header differs from
 * the other fields: bind first finds it as a plain View, then passes that view to
 * WidgetInnerHeaderBinding.bind and stores the resulting binding instead of the view.
 */
package com.pelnerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnerex.app.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAnalyticsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView analyticsScroll;

  @NonNull
  public final MaterialCardView cardInsight;

  @NonNull
  public final MaterialCardView cardNextAction;

  @NonNull
  public final MaterialCardView cardProgressRing;

  /**
   * The three cardStat fields and rowStatCards are typed as LinearLayout, not MaterialCardView.
   * Card-only methods such as setCardElevation are not available on them without changing the
   * layout and these types together.
   */
  @NonNull
  public final LinearLayout cardStatFinish;

  @NonNull
  public final LinearLayout cardStatPaid;

  @NonNull
  public final LinearLayout cardStatRemaining;

  /**
   * Typed as MPAndroidChart's LineChart, so callers fill it through that library's data classes
   * rather than by adding child views.
   */
  @NonNull
  public final LineChart chartDebtReduction;

  /**
   * Holds the nested binding object rather than the included View, so the header's own child views
   * are reached through this field.
   */
  @NonNull
  public final WidgetInnerHeaderBinding innerHeader;

  /**
   * A CircularProgressIndicator takes an int progress against its max, which is 100 unless
   * changed, so a whole percentage such as 42 can be set directly.
   */
  @NonNull
  public final CircularProgressIndicator progressOverallRing;

  @NonNull
  public final LinearLayout rowStatCards;

  @NonNull
  public final TextView textChartSubtitle;

  @NonNull
  public final TextView textChartTitle;

  @NonNull
  public final TextView textInsightBody;

  @NonNull
  public final TextView textMotivation;

  @NonNull
  public final TextView textNextActionBody;

  @NonNull
  public final TextView textProgressHighlight;

  @NonNull
  public final TextView textProgressPercent;

  @NonNull
  public final TextView textStatFinishValue;

  @NonNull
  public final TextView textStatPaidValue;

  @NonNull
  public final TextView textStatRemainingValue;

  /**
   * Private, so instances only come from bind after every one of the twenty-one lookups has
   * succeeded.
   */
  private FragmentAnalyticsBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView analyticsScroll, @NonNull MaterialCardView cardInsight,
      @NonNull MaterialCardView cardNextAction, @NonNull MaterialCardView cardProgressRing,
      @NonNull LinearLayout cardStatFinish, @NonNull LinearLayout cardStatPaid,
      @NonNull LinearLayout cardStatRemaining, @NonNull LineChart chartDebtReduction,
      @NonNull WidgetInnerHeaderBinding innerHeader,
      @NonNull CircularProgressIndicator progressOverallRing, @NonNull LinearLayout rowStatCards,
      @NonNull TextView textChartSubtitle, @NonNull TextView textChartTitle,
      @NonNull TextView textInsightBody, @NonNull TextView textMotivation,
      @NonNull TextView textNextActionBody, @NonNull TextView textProgressHighlight,
      @NonNull TextView textProgressPercent, @NonNull TextView textStatFinishValue,
      @NonNull TextView textStatPaidValue, @NonNull TextView textStatRemainingValue) {
    this.rootView = rootView;
    this.analyticsScroll = analyticsScroll;
    this.cardInsight = cardInsight;
    this.cardNextAction = cardNextAction;
    this.cardProgressRing = cardProgressRing;
    this.cardStatFinish = cardStatFinish;
    this.cardStatPaid = cardStatPaid;
    this.cardStatRemaining = cardStatRemaining;
    this.chartDebtReduction = chartDebtReduction;
    this.innerHeader = innerHeader;
    this.progressOverallRing = progressOverallRing;
    this.rowStatCards = rowStatCards;
    this.textChartSubtitle = textChartSubtitle;
    this.textChartTitle = textChartTitle;
    this.textInsightBody = textInsightBody;
    this.textMotivation = textMotivation;
    this.textNextActionBody = textNextActionBody;
    this.textProgressHighlight = textProgressHighlight;
    this.textProgressPercent = textProgressPercent;
    this.textStatFinishValue = textStatFinishValue;
    this.textStatPaidValue = textStatPaidValue;
    this.textStatRemainingValue = textStatRemainingValue;
  }

  /**
   * Narrowed to LinearLayout so the root can be used as one without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes are ignored until the view is added to a
   * container.
   */
  @NonNull
  public static FragmentAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout root instead of the
    // parent, and bind needs that root. The root is then attached by hand when asked.
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_analytics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalyticsBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out so its ID can be reported.
    int id;
    // Checks run in field order, and id is set before each lookup. If analyticsScroll is found but
    // cardInsight is missing, id is R.id.cardInsight at the break; every later view, including the
    // header and chart, goes unchecked.
    missingId: {
      id = R.id.analyticsScroll;
      NestedScrollView analyticsScroll = ViewBindings.findChildViewById(rootView, id);
      if (analyticsScroll == null) {
        break missingId;
      }

      id = R.id.cardInsight;
      MaterialCardView cardInsight = ViewBindings.findChildViewById(rootView, id);
      if (cardInsight == null) {
        break missingId;
      }

      id = R.id.cardNextAction;
      MaterialCardView cardNextAction = ViewBindings.findChildViewById(rootView, id);
      if (cardNextAction == null) {
        break missingId;
      }

      id = R.id.cardProgressRing;
      MaterialCardView cardProgressRing = ViewBindings.findChildViewById(rootView, id);
      if (cardProgressRing == null) {
        break missingId;
      }

      id = R.id.cardStatFinish;
      LinearLayout cardStatFinish = ViewBindings.findChildViewById(rootView, id);
      if (cardStatFinish == null) {
        break missingId;
      }

      id = R.id.cardStatPaid;
      LinearLayout cardStatPaid = ViewBindings.findChildViewById(rootView, id);
      if (cardStatPaid == null) {
        break missingId;
      }

      id = R.id.cardStatRemaining;
      LinearLayout cardStatRemaining = ViewBindings.findChildViewById(rootView, id);
      if (cardStatRemaining == null) {
        break missingId;
      }

      id = R.id.chartDebtReduction;
      LineChart chartDebtReduction = ViewBindings.findChildViewById(rootView, id);
      if (chartDebtReduction == null) {
        break missingId;
      }

      id = R.id.innerHeader;
      // The include is first found by its own ID, so a missing header breaks out with
      // R.id.innerHeader like any other view. Only a found header is passed on to
      // WidgetInnerHeaderBinding.bind.
      View innerHeader = ViewBindings.findChildViewById(rootView, id);
      if (innerHeader == null) {
        break missingId;
      }
      WidgetInnerHeaderBinding binding_innerHeader = WidgetInnerHeaderBinding.bind(innerHeader);

      id = R.id.progressOverallRing;
      CircularProgressIndicator progressOverallRing = ViewBindings.findChildViewById(rootView, id);
      if (progressOverallRing == null) {
        break missingId;
      }

      id = R.id.rowStatCards;
      LinearLayout rowStatCards = ViewBindings.findChildViewById(rootView, id);
      if (rowStatCards == null) {
        break missingId;
      }

      id = R.id.textChartSubtitle;
      TextView textChartSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textChartSubtitle == null) {
        break missingId;
      }

      id = R.id.textChartTitle;
      TextView textChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (textChartTitle == null) {
        break missingId;
      }

      id = R.id.textInsightBody;
      TextView textInsightBody = ViewBindings.findChildViewById(rootView, id);
      if (textInsightBody == null) {
        break missingId;
      }

      id = R.id.textMotivation;
      TextView textMotivation = ViewBindings.findChildViewById(rootView, id);
      if (textMotivation == null) {
        break missingId;
      }

      id = R.id.textNextActionBody;
      TextView textNextActionBody = ViewBindings.findChildViewById(rootView, id);
      if (textNextActionBody == null) {
        break missingId;
      }

      id = R.id.textProgressHighlight;
      TextView textProgressHighlight = ViewBindings.findChildViewById(rootView, id);
      if (textProgressHighlight == null) {
        break missingId;
      }

      id = R.id.textProgressPercent;
      TextView textProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (textProgressPercent == null) {
        break missingId;
      }

      id = R.id.textStatFinishValue;
      TextView textStatFinishValue = ViewBindings.findChildViewById(rootView, id);
      if (textStatFinishValue == null) {
        break missingId;
      }

      id = R.id.textStatPaidValue;
      TextView textStatPaidValue = ViewBindings.findChildViewById(rootView, id);
      if (textStatPaidValue == null) {
        break missingId;
      }

      id = R.id.textStatRemainingValue;
      TextView textStatRemainingValue = ViewBindings.findChildViewById(rootView, id);
      if (textStatRemainingValue == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly. Several neighbours share a type, such
      // as the three cardStat LinearLayouts or the ten TextViews, so swapping two of them would
      // still compile but wire the wrong views. The cast requires a LinearLayout root.
      return new FragmentAnalyticsBinding((LinearLayout) rootView, analyticsScroll, cardInsight,
          cardNextAction, cardProgressRing, cardStatFinish, cardStatPaid, cardStatRemaining,
          chartDebtReduction, binding_innerHeader, progressOverallRing, rowStatCards,
          textChartSubtitle, textChartTitle, textInsightBody, textMotivation, textNextActionBody,
          textProgressHighlight, textProgressPercent, textStatFinishValue, textStatPaidValue,
          textStatRemainingValue);
    }
    // Turns the numeric ID into a readable name such as com.pelnerex.app:id/chartDebtReduction and
    // throws, so a layout that lacks any required view fails at bind time instead of later at
    // first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
