package com.pelnerex.app;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Central calculation engine for PelneRex debt analytics.
 *
 * <p>All monetary values are expected in the app's base currency (TZS).
 * Interest rates in {@link Debt} are stored as percentage points (e.g. 15 means 15%).
 */
public final class DebtCalculator {

    private DebtCalculator() {
    }

    /** Sum of current remaining balances (total debt outstanding). */
    public static double calculateTotalDebt(List<Debt> debts) {
        // A null list gives 0. Elements themselves must be non-null.
        if (debts == null) return 0;
        double t = 0;
        for (Debt d : debts) {
            t += d.getAmount();
        }
        return t;
    }

    /**
     * Debt Snowball: smallest balance first.
     *
     * @param debts list of debts (may be empty)
     */
    public static List<Debt> sortBySnowball(List<Debt> debts) {
        // Sorts a copy, so the caller's list order is unchanged. The input list must be non-null.
        List<Debt> copy = new ArrayList<>(debts);
        copy.sort(Comparator.comparingDouble(Debt::getAmount));
        return copy;
    }

    /**
     * Debt Avalanche: highest monthly interest rate first.
     *
     * @param debts list of debts
     */
    public static List<Debt> sortByAvalanche(List<Debt> debts) {
        List<Debt> copy = new ArrayList<>(debts);
        // Compares b to a, so the order is descending, with the highest monthly rate first.
        copy.sort((a, b) -> Double.compare(effectiveMonthlyRate(b), effectiveMonthlyRate(a)));
        return copy;
    }

    /**
     * Smart engine score: blends interest weight with smaller-balance weight and due-date urgency.
     * Higher score comes first.
     *
     * <pre>
     * score = 3 * monthlyRate + 2 * urgency + 0.4 * balanceWeight - 0.15 * minPressure
     * </pre>
     *
     * <p>Urgency increases as due dates approach.
     */
    public static List<Debt> sortBySmartScore(List<Debt> debts) {
        List<Debt> copy = new ArrayList<>(debts);
        copy.sort((a, b) -> Double.compare(smartScore(b), smartScore(a)));
        return copy;
    }

    /** Monthly interest rate in percentage points. */
    private static double effectiveMonthlyRate(Debt d) {
        return d.monthlyInterestFraction() * 100.0;
    }

    /**
     * Example: 24% YEARLY, due in 10 days, balance 499,999, minimum 50,000. Rate 2, urgency 3,
     * balanceWeight 1.0, minPressure 0.1, so the score is 6 + 6 + 0.4 - 0.015 = 12.385.
     */
    private static double smartScore(Debt d) {
        long now = System.currentTimeMillis();
        long due = d.getDueDateMillis();
        long days = TimeUnit.MILLISECONDS.toDays(due - now);
        // Due today or in the past clamps to 1 day, so urgency peaks at 30.
        double daysPos = Math.max(1.0, days);
        double urgency = 30.0 / daysPos; // closer due date => higher urgency
        double rate = d.monthlyInterestFraction() * 100.0;
        double balanceWeight = 500_000.0 / (d.getAmount() + 1.0); // small balance => higher weight
        double minPressure = d.getMinimumPayment() / (d.getAmount() + 1.0);
        return 3.0 * rate + 2.0 * urgency + 0.4 * balanceWeight - 0.15 * minPressure;
    }

    /** Percentage of original amount already paid (0–100). */
    public static int calculateProgressPercentage(Debt d) {
        if (d == null) return 0;
        // Paid debts always show 100, whatever the stored totals.
        if (DebtUiHelper.isPaidOff(d)) return 100;
        double orig = d.getOriginalAmount();
        if (orig <= 0) return 0;
        // E.g. 250,000 paid of 1,000,000 gives 25. Overpayment is clamped to 100.
        int p = (int) Math.round((d.getTotalPaid() * 100.0) / orig);
        return Math.max(0, Math.min(100, p));
    }

    /** Number of months in the roadmap, or 0 if there is none. */
    public static int estimateCompletionTime(RoadmapResult result) {
        if (result == null || result.getMonthPlans().isEmpty()) return 0;
        return result.getMonthPlans().size();
    }

    /**
     * Generates a monthly repayment roadmap (see {@link RoadmapGenerator}).
     *
     * @param monthlyBudget amount allocated to debt repayment each month
     * @param strategy      ordering strategy for the roadmap
     */
    public static RoadmapResult generateMonthlyRoadmap(List<Debt> debts, double monthlyBudget, RoadmapResult.Strategy strategy) {
        return RoadmapGenerator.generateMonthlyRoadmap(debts, monthlyBudget, strategy);
    }
}
