package com.pelnerex.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Month-by-month payoff simulation behind {@link DebtCalculator#generateMonthlyRoadmap}.
 *
 * <p>Each month: interest is added to every open balance, then each open debt gets its minimum
 * (at most its balance), then what is left of the budget goes to the open debts in strategy
 * order, the first one until it is cleared, then the next. The caller's debts are never changed.
 */
public final class RoadmapGenerator {

    /** 50 years; a budget that never clears the debts stops here. */
    static final int MAX_MONTHS = 600;

    /** A balance at or below half a unit counts as paid, as in PelneRexDatabaseHelper. */
    private static final double BAL_EPS = 0.5;

    private RoadmapGenerator() {
    }

    /**
     * Never returns null. Paid debts in the list are skipped. A budget that is not above 0 (NaN
     * included) or a list without open debts gives a result with no months.
     */
    public static RoadmapResult generateMonthlyRoadmap(List<Debt> debts, double monthlyBudget,
            RoadmapResult.Strategy strategy) {
        RoadmapResult result = new RoadmapResult(strategy);
        List<Debt> open = new ArrayList<>();
        for (Debt d : RepaymentSettingsEstimator.activeDebts(debts)) {
            open.add(copyOf(d));
        }
        List<Debt> ordered;
        if (strategy == RoadmapResult.Strategy.AVALANCHE) {
            ordered = DebtCalculator.sortByAvalanche(open);
        } else if (strategy == RoadmapResult.Strategy.SMART) {
            ordered = DebtCalculator.sortBySmartScore(open);
        } else {
            ordered = DebtCalculator.sortBySnowball(open);
        }
        for (Debt d : ordered) {
            result.getPaymentOrder().add(d.getName());
        }
        double total = DebtCalculator.calculateTotalDebt(ordered);
        result.setTotalDebtStart(total);

        // Written as !(x > 0) so that NaN is refused too.
        if (ordered.isEmpty() || !(monthlyBudget > 0)) {
            return result;
        }

        double minSum = 0;
        for (Debt d : ordered) {
            minSum += Math.max(0, d.getMinimumPayment());
        }
        boolean tooLow = monthlyBudget < minSum;
        double interestPaid = 0;
        int n = ordered.size();
        int month = 0;
        while (total > 0 && month < MAX_MONTHS) {
            month++;
            double totalBefore = total;
            for (Debt d : ordered) {
                double bal = d.getRemainingBalance();
                if (bal > 0) {
                    double interest = bal * d.monthlyInterestFraction();
                    interestPaid += interest;
                    d.setRemainingBalance(bal + interest);
                }
            }

            double left = monthlyBudget;
            double[] paid = new double[n];
            for (int i = 0; i < n && left > 0; i++) {
                double minimum = Math.max(0, ordered.get(i).getMinimumPayment());
                left -= pay(ordered.get(i), Math.min(left, minimum), paid, i);
            }
            for (int i = 0; i < n && left > 0; i++) {
                left -= pay(ordered.get(i), left, paid, i);
            }

            RoadmapResult.MonthPlan plan = new RoadmapResult.MonthPlan(month);
            total = 0;
            for (int i = 0; i < n; i++) {
                Debt d = ordered.get(i);
                if (paid[i] > 0) {
                    plan.getLines().add(d.getName() + ": TZS " + UiFormat.formatTzs(paid[i]));
                }
                if (d.getRemainingBalance() <= BAL_EPS) {
                    d.setRemainingBalance(0);
                }
                total += d.getRemainingBalance();
            }
            result.getMonthPlans().add(plan);
            result.addRemainingTotalAfterMonth(total);
            if (total >= totalBefore) {
                tooLow = true;
            }
        }
        result.setEstimatedInterestPaid(interestPaid);
        result.setBudgetTooLow(tooLow);
        return result;
    }

    /** Pays up to {@code amount} off the debt's balance, records it and returns what was paid. */
    private static double pay(Debt d, double amount, double[] paid, int i) {
        double p = Math.min(amount, d.getRemainingBalance());
        if (p <= 0) {
            return 0;
        }
        d.setRemainingBalance(d.getRemainingBalance() - p);
        paid[i] += p;
        return p;
    }

    private static Debt copyOf(Debt d) {
        Debt c = new Debt();
        c.setId(d.getId());
        c.setName(d.getName());
        c.setOriginalAmount(d.getOriginalAmount());
        c.setTotalPaid(d.getTotalPaid());
        c.setRemainingBalance(d.getRemainingBalance());
        c.setInterestRate(d.getInterestRate());
        c.setInterestType(d.getInterestType());
        c.setMinimumPayment(d.getMinimumPayment());
        c.setDueDateMillis(d.getDueDateMillis());
        c.setNotes(d.getNotes());
        c.setCreatedAtMillis(d.getCreatedAtMillis());
        c.setPaidOff(d.isPaidOff());
        c.setStatus(d.getStatus());
        c.setCompletedAtMillis(d.getCompletedAtMillis());
        return c;
    }
}
