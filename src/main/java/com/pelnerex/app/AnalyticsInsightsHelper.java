/*
 * Static helpers that turn a debt list into the Analytics screen's numbers and sentences. Two of
 * them compute figures from the debts themselves, a paid sum and a progress percent. The budget
 * insight reruns DebtCalculator's roadmap with larger budgets and compares month counts. The
 * next-action line picks the smallest active balance. The loops here skip null list entries.
 */
package com.pelnerex.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Data-driven copy and metrics for the Analytics screen. */
public final class AnalyticsInsightsHelper {

    private AnalyticsInsightsHelper() {
    }

    /**
     * Sums getTotalPaid over every non-null debt, paid-off ones included; a null list gives 0.
     */
    public static double sumTotalPaidAll(@Nullable List<Debt> debts) {
        if (debts == null) {
            return 0;
        }
        double s = 0;
        for (Debt d : debts) {
            if (d != null) {
                s += d.getTotalPaid();
            }
        }
        return s;
    }

    /**
     * Share of original obligations already paid, over debts not yet settled.
     */
    public static int overallProgressPercent(@Nullable List<Debt> debts) {
        if (debts == null || debts.isEmpty()) {
            return 0;
        }
        double orig = 0;
        double paid = 0;
        for (Debt d : debts) {
            if (d == null) {
                continue;
            }
            // Settled debts drop out of both sums, so the percent covers only debts that are still
            // open.
            if (DebtUiHelper.isPaidOff(d)) {
                continue;
            }
            double o = d.getOriginalAmount();
            // When no positive original amount is stored, it is rebuilt as the current amount plus
            // the amount paid: 60000 owed and 40000 paid give 100000.
            if (o <= 0) {
                o = d.getAmount() + d.getTotalPaid();
            }
            orig += Math.max(0, o);
            paid += Math.max(0, d.getTotalPaid());
        }
        if (orig <= 0) {
            return 0;
        }
        // For example, 40000 paid over 100000 rounds to 40; the clamp keeps the ring value within
        // 0 to 100.
        int p = (int) Math.round(100.0 * paid / orig);
        return Math.max(0, Math.min(100, p));
    }

    /**
     * Tries a few monthly budget increases and reports the first one that shortens the roadmap.
     * Returns a targeted sentence or a generic encouragement when none helps.
     */
    @Nullable
    public static String buildBudgetBumpInsight(Context context,
            List<Debt> debts,
            double monthlyBudget,
            @NonNull RoadmapResult.Strategy strategy) {
        if (monthlyBudget <= 0 || debts.isEmpty()) {
            return null;
        }
        RoadmapResult base = DebtCalculator.generateMonthlyRoadmap(debts, monthlyBudget, strategy);
        // The roadmap length in months is the number of month plans; an empty plan list gives
        // null.
        int m0 = base.getMonthPlans().size();
        if (m0 <= 0) {
            return null;
        }
        // Increases are tried from smallest to largest, so the reported bump is the first that
        // cuts at least one month, and a bumped roadmap with zero months does not count. For
        // example, 17 months at base, no gain with 2000 more and 15 months with 5000 more reports
        // 5000 and 2 months.
        double[] bumps = {2000, 5000, 10000, 20000};
        for (double bump : bumps) {
            RoadmapResult bumped = DebtCalculator.generateMonthlyRoadmap(debts, monthlyBudget + bump, strategy);
            int m1 = bumped.getMonthPlans().size();
            if (m1 > 0 && m1 < m0) {
                int saved = m0 - m1;
                return context.getString(R.string.analytics_insight_bump_fmt,
                        UiFormat.formatTzs(bump), saved);
            }
        }
        return context.getString(R.string.analytics_insight_keep_going);
    }

    /** Suggests a payment toward the smallest active balance. */
    @Nullable
    public static String buildNextActionLine(Context context, List<Debt> debts) {
        List<Debt> active = new ArrayList<>();
        for (Debt d : debts) {
            // Active means not paid off and more than 0.5 owed, so tiny leftover balances are
            // ignored.
            if (d != null && !DebtUiHelper.isPaidOff(d) && d.getAmount() > 0.5) {
                active.add(d);
            }
        }
        if (active.isEmpty()) {
            return null;
        }
        active.sort(Comparator.comparingDouble(Debt::getAmount));
        Debt smallest = active.get(0);
        // Suggests the minimum payment, capped at the balance; with no positive minimum it falls
        // back to at most 1. The amount is rounded up, so 1234.2 becomes 1235.
        double pay = Math.min(smallest.getMinimumPayment(), smallest.getAmount());
        if (pay <= 0) {
            pay = Math.min(smallest.getAmount(), 1);
        }
        return context.getString(R.string.analytics_next_action_fmt,
                UiFormat.formatTzs(Math.ceil(pay)),
                smallest.getName());
    }
}
