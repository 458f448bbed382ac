package com.pelnerex.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Previews and suggestions for {@link RepaymentSettingsActivity}. Uses
 * {@link DebtCalculator#generateMonthlyRoadmap}; a non-positive budget is replaced by a
 * horizon-implied principal when there is remaining debt.
 */
public final class RepaymentSettingsEstimator {

    private RepaymentSettingsEstimator() {}

    /**
     * Never returns null. Skips null entries, paid-off debts and amounts of 0.5 or less.
     */
    public static List<Debt> activeDebts(List<Debt> all) {
        List<Debt> out = new ArrayList<>();
        if (all == null) {
            return out;
        }
        for (Debt d : all) {
            if (d == null) {
                continue;
            }
            if (!DebtUiHelper.isPaidOff(d) && d.getAmount() > 0.5) {
                out.add(d);
            }
        }
        return out;
    }

    public static double totalRemaining(List<Debt> active) {
        return DebtCalculator.calculateTotalDebt(active);
    }

    /** Rough principal per month to amortize {@code totalRemaining} in {@code months} full-length slices. */
    public static double impliedMonthlyPrincipal(double totalRemaining, int months) {
        // Returns 0 when there is nothing to spread or the horizon is invalid.
        if (months < 1 || totalRemaining <= 0) {
            return 0;
        }
        // Rounds up so that months times the result covers the total, e.g. 1000 over 3 months
        // gives 334.
        return Math.ceil(totalRemaining / months);
    }

    public static RoadmapResult.Strategy strategyFromUi(
            boolean smartEnabled, String roadmapWhenSmartOff) {
        if (smartEnabled) {
            return RoadmapResult.Strategy.SMART;
        }
        // Case-insensitive. Any other value, including null, maps to snowball.
        if ("avalanche".equalsIgnoreCase(roadmapWhenSmartOff)) {
            return RoadmapResult.Strategy.AVALANCHE;
        }
        return RoadmapResult.Strategy.SNOWBALL;
    }

    /**
     * Runs the roadmap preview. When {@code monthlyBudget <= 0} but {@code horizonMonths >= 1}
     * and there is remaining balance, uses a horizon-implied principal size.
     */
    public static RoadmapResult preview(
            List<Debt> allDebts, double monthlyBudget, int horizonMonths, RoadmapResult.Strategy strategy) {
        List<Debt> active = activeDebts(allDebts);
        double total = RepaymentSettingsEstimator.totalRemaining(active);
        double budget = monthlyBudget;
        // The horizon-implied amount is used only when there is remaining active debt to divide.
        if (budget <= 0 && horizonMonths >= 1 && total > 0) {
            budget = impliedMonthlyPrincipal(total, horizonMonths);
        }
        // The roadmap receives the full list, while the substitute budget is computed from active
        // debts only.
        return DebtCalculator.generateMonthlyRoadmap(allDebts, budget, strategy);
    }
}
