/*
 * Shows the analytics screen: a header, a progress ring, a projected debt-reduction line chart,
 * and stat, insight and next-action texts. onViewCreated sets up the header and chart styling
 * once. onResume reloads all debts and settings every time the screen resumes and fills every
 * view, so data saved elsewhere appears on return. The monthly amount fed to the roadmap is the
 * budget from settings if it is positive, otherwise the sum of minimum payments. With no debts or
 * no positive monthly amount, the chart is cleared and fallback texts appear; otherwise a
 * DebtCalculator roadmap supplies the chart points, the finish month and the paid figure.
 */
package com.pelnerex.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelnerex.app.databinding.FragmentAnalyticsBinding;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AnalyticsFragment extends Fragment {

    /**
     * Valid only between onCreateView and onDestroyView, where it is set to null.
     */
    private FragmentAnalyticsBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = FragmentAnalyticsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.innerHeader.headerTitle.setText(R.string.analytics_title);
        binding.innerHeader.headerSubtitle.setText(R.string.header_analytics_subtitle);
        binding.innerHeader.headerAction.setImageResource(R.drawable.ic_filter);
        binding.innerHeader.headerAction.setContentDescription(getString(R.string.header_action_filter));
        // In-app back: return to dashboard.
        binding.innerHeader.headerBack.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).navigateHomeFromInnerHeader();
            }
        });
        // The filter action only shows a toast.
        binding.innerHeader.headerAction.setOnClickListener(v -> Toast
                .makeText(requireContext(), R.string.header_filter_toast, Toast.LENGTH_SHORT)
                .show());

        ChartUiHelper.styleAnalyticsLineChart(binding.chartDebtReduction);
        // X values are month indexes, with 0 standing for the starting total; AnalyticsMarkerView
        // turns them into start and month labels.
        binding.chartDebtReduction.getXAxis().setValueFormatter(ChartUiHelper.monthLabelFormatter());
        binding.chartDebtReduction.setMarker(new AnalyticsMarkerView(requireContext(), binding.chartDebtReduction));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is read here rather than in onViewCreated so the screen refreshes every time it
        // resumes.
        PelneRexDatabaseHelper db = new PelneRexDatabaseHelper(requireContext());
        List<Debt> debts = db.getAllDebts();
        AppSettings settings = db.getSettings();

        // Null entries are skipped; for example, minimums of 20000 and 15000 give 35000, which is
        // used when the budget is 0 or less.
        double minSum = 0;
        for (Debt d : debts) {
            if (d == null) {
                continue;
            }
            minSum += d.getMinimumPayment();
        }
        double monthly = settings.getMonthlyBudget() > 0 ? settings.getMonthlyBudget() : minSum;

        double totalRemaining = DebtCalculator.calculateTotalDebt(debts);
        // The subtitle names the same strategy that the roadmap below uses.
        RoadmapResult.Strategy chartStrategy = RoadmapDetailActivity.strategyForDisplay(settings);
        binding.textChartSubtitle.setText(getString(R.string.analytics_chart_card_subtitle_fmt,
                getString(RoadmapDetailActivity.planLabelRes(chartStrategy))));

        // Recorded payments across all debts, rounded to a whole amount for display.
        double totalPaidRecorded = AnalyticsInsightsHelper.sumTotalPaidAll(debts);
        binding.textProgressHighlight.setText(
                getString(R.string.analytics_reduced_highlight_fmt, UiFormat.formatTzs(Math.round(totalPaidRecorded))));
        int progressPct = AnalyticsInsightsHelper.overallProgressPercent(debts);
        binding.progressOverallRing.setProgress(progressPct);
        binding.textProgressPercent.setText(getString(R.string.analytics_progress_ring_fmt, progressPct));

        // With no debts or no positive monthly amount, no roadmap is built and the paid stat shows
        // 0, while the highlight above still shows recorded payments.
        if (debts.isEmpty() || monthly <= 0) {
            binding.chartDebtReduction.clear();
            binding.chartDebtReduction.invalidate();
            binding.textStatPaidValue.setText(UiFormat.formatTzs(0.0));
            binding.textStatRemainingValue.setText(UiFormat.formatTzs(Math.round(totalRemaining)));
            binding.textStatFinishValue.setText(R.string.analytics_stat_finish_na);
            binding.textInsightBody.setText(getString(R.string.analytics_insight_keep_going));
            binding.textNextActionBody.setText(R.string.analytics_next_action_placeholder);
            binding.textMotivation.setText(R.string.analytics_motivation_body);
            return;
        }

        RoadmapResult r = DebtCalculator.generateMonthlyRoadmap(debts, monthly, chartStrategy);
        double start = r.getTotalDebtStart();
        List<Double> rem = r.getRemainingTotalByMonth();

        List<Entry> entries = new ArrayList<>();
        // Point 0 is the starting total and point i+1 is the remaining total after month i+1; for
        // example, a start of 100000 with remaining [70000, 35000, 0] gives four points at x 0 to
        // 3.
        entries.add(new Entry(0f, (float) start));
        for (int i = 0; i < rem.size(); i++) {
            entries.add(new Entry(i + 1f, rem.get(i).floatValue()));
        }

        // A single point, meaning an empty roadmap, cannot form a line, so the chart is cleared
        // instead.
        if (entries.size() < 2) {
            binding.chartDebtReduction.clear();
            binding.chartDebtReduction.invalidate();
        } else {
            LineDataSet set = new LineDataSet(entries, "");
            set.setColor(Color.parseColor("#22C55E"));
            set.setLineWidth(3f);
            set.setDrawCircles(true);
            set.setCircleColor(Color.parseColor("#F59E0B"));
            set.setCircleRadius(5f);
            set.setDrawValues(false);
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setDrawFilled(true);
            set.setFillColor(Color.parseColor("#3322C55E"));

            LineData data = new LineData(set);
            binding.chartDebtReduction.setData(data);
            binding.chartDebtReduction.invalidate();
            binding.chartDebtReduction.animateX(800);
        }

        // With no months, the current total is used as the final remaining amount.
        double lastRem = rem.isEmpty() ? totalRemaining : rem.get(rem.size() - 1);
        double paidSim = Math.max(0, start - lastRem);
        // The paid stat is the larger of recorded payments and the simulated reduction: 30000
        // recorded against a roadmap from 100000 down to 0 shows 100000.
        double paidShown = Math.max(totalPaidRecorded, paidSim);
        binding.textStatPaidValue.setText(UiFormat.formatTzs(Math.round(paidShown)));
        binding.textStatRemainingValue.setText(UiFormat.formatTzs(Math.round(totalRemaining)));

        // The count of roadmap months is added to today's date to label the finish as a month name
        // and year in the device locale.
        int months = rem.size();
        if (months <= 0) {
            binding.textStatFinishValue.setText(R.string.analytics_stat_finish_na);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, months);
            String label = String.format(
                    Locale.getDefault(),
                    "%1$tB %1$tY",
                    cal);
            binding.textStatFinishValue.setText(label);
        }

        // A null insight falls back to the generic encouragement; the helper returns null for an
        // empty list or a non-positive budget.
        String insight = AnalyticsInsightsHelper.buildBudgetBumpInsight(requireContext(), debts, monthly, chartStrategy);
        binding.textInsightBody.setText(insight != null ? insight : getString(R.string.analytics_insight_keep_going));

        // null means no active debt has more than 0.5 owed, so the placeholder is shown instead.
        String next = AnalyticsInsightsHelper.buildNextActionLine(requireContext(), debts);
        if (next != null) {
            binding.textNextActionBody.setText(next);
        } else {
            binding.textNextActionBody.setText(R.string.analytics_next_action_placeholder);
        }
        binding.textMotivation.setText(R.string.analytics_motivation_body);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment does not keep views after they are destroyed.
        binding = null;
    }

}
