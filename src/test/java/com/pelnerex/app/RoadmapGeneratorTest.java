/*
 * Plain JVM tests of RoadmapGenerator.generateMonthlyRoadmap: the debt order for each strategy,
 * the month-by-month interest and payment simulation, and the budget-too-low flag. Debts are built
 * in memory with monthly interest and passed straight in, with no Android runtime involved.
 * Expected figures are worked by hand from the inputs, such as the two-month payoff traced in the
 * interest test.
 */
package com.pelnerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RoadmapGeneratorTest {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * The balance is used as both the original and the remaining amount. The rate is a monthly
     * percentage.
     */
    private static Debt debt(String name, double balance, double monthlyRatePct, double minimum, long dueMillis) {
        Debt d = new Debt();
        d.setName(name);
        d.setOriginalAmount(balance);
        d.setRemainingBalance(balance);
        d.setInterestRate(monthlyRatePct);
        d.setInterestType(Debt.INTEREST_MONTHLY);
        d.setMinimumPayment(minimum);
        d.setDueDateMillis(dueMillis);
        return d;
    }

    private static RoadmapResult run(List<Debt> debts, double budget, RoadmapResult.Strategy s) {
        return RoadmapGenerator.generateMonthlyRoadmap(debts, budget, s);
    }

    @Test
    public void eachStrategyOrdersTheDebtsItsOwnWay() {
        long now = System.currentTimeMillis();
        // A has the smallest balance, B the highest rate, and C is due now with no interest.
        // Snowball orders by balance; Avalanche orders by rate, A's 1% before C's 0%. Smart puts
        // the debt due now first, then goes by rate.
        List<Debt> debts = Arrays.asList(
                debt("A", 100_000, 1, 0, now + 365 * DAY),
                debt("B", 500_000, 5, 0, now + 365 * DAY),
                debt("C", 300_000, 0, 0, now));
        assertEquals(Arrays.asList("A", "C", "B"),
                run(debts, 50_000, RoadmapResult.Strategy.SNOWBALL).getPaymentOrder());
        assertEquals(Arrays.asList("B", "A", "C"),
                run(debts, 50_000, RoadmapResult.Strategy.AVALANCHE).getPaymentOrder());
        assertEquals(Arrays.asList("C", "B", "A"),
                run(debts, 50_000, RoadmapResult.Strategy.SMART).getPaymentOrder());
    }

    @Test
    public void interestIsAddedEachMonthAndCountedUntilTheTotalReachesZero() {
        RoadmapResult r = run(Collections.singletonList(debt("Loan", 1000, 10, 0, 0)), 600,
                RoadmapResult.Strategy.SNOWBALL);
        // 1000 + 100 interest - 600 = 500; then 500 + 50 - 550 = 0.
        assertEquals(1000, r.getTotalDebtStart(), 1e-9);
        assertEquals(2, r.getRemainingTotalByMonth().size());
        assertEquals(500, r.getRemainingTotalByMonth().get(0), 1e-9);
        assertEquals(0, r.getRemainingTotalByMonth().get(1), 1e-9);
        assertEquals(150, r.getEstimatedInterestPaid(), 1e-9);
        assertEquals(2, r.getMonthPlans().size());
        assertEquals(2, r.getMonthPlans().get(1).getMonthNumber());
        // Month two pays 550, the balance plus that month's interest, not the full 600 budget.
        assertEquals(Collections.singletonList("Loan: TZS 550"), r.getMonthPlans().get(1).getLines());
        assertFalse(r.isBudgetTooLow());
    }

    @Test
    public void minimumsComeFirstThenTheExtraGoesToTheFirstDebtAndRollsOver() {
        List<Debt> debts = Arrays.asList(debt("Big", 5000, 0, 200, 0), debt("Small", 1000, 0, 100, 0));
        // Budget 500 covers the 300 of minimums. Snowball gives the 200 extra to Small, the
        // smaller balance: 100 + 200 = 300. Big gets only its 200 minimum, and the focused debt is
        // listed first.
        RoadmapResult.MonthPlan first = run(debts, 500, RoadmapResult.Strategy.SNOWBALL).getMonthPlans().get(0);
        assertEquals(1, first.getMonthNumber());
        assertEquals(Arrays.asList("Small: TZS 300", "Big: TZS 200"), first.getLines());

        // Small is cleared with 1000, and the 300 left of the extra moves on to Big.
        RoadmapResult r = run(debts, 1500, RoadmapResult.Strategy.SNOWBALL);
        assertEquals(Arrays.asList("Small: TZS 1,000", "Big: TZS 500"), r.getMonthPlans().get(0).getLines());
        // 6,000 at the start less the whole 1,500 paid leaves 4,500.
        assertEquals(4500, r.getRemainingTotalByMonth().get(0), 1e-9);
    }

    @Test
    public void paidDebtsAreLeftOutAndTheCallersDebtsAreNotChanged() {
        Debt paid = debt("Paid", 800, 0, 0, 0);
        paid.setStatus(Debt.STATUS_COMPLETED);
        Debt open = debt("Open", 1000, 0, 0, 0);
        RoadmapResult r = run(Arrays.asList(paid, open), 400, RoadmapResult.Strategy.SNOWBALL);
        assertEquals(Collections.singletonList("Open"), r.getPaymentOrder());
        assertEquals(1000, r.getTotalDebtStart(), 1e-9);
        // 1,000 at 400 a month takes 400, 400 and 200: three months. The caller's object still
        // shows 1,000 afterwards.
        assertEquals(3, r.getMonthPlans().size());
        assertEquals(1000, open.getRemainingBalance(), 1e-9);
    }

    @Test
    public void noMonthsWithoutAPositiveBudgetOrAnOpenDebt() {
        List<Debt> debts = Collections.singletonList(debt("Loan", 1000, 0, 0, 0));
        // A zero budget, a NaN budget and an empty debt list each yield no months.
        assertTrue(run(debts, 0, RoadmapResult.Strategy.SNOWBALL).getMonthPlans().isEmpty());
        assertTrue(run(debts, Double.NaN, RoadmapResult.Strategy.SNOWBALL).getRemainingTotalByMonth().isEmpty());
        assertTrue(run(Collections.<Debt>emptyList(), 500, RoadmapResult.Strategy.SNOWBALL).getMonthPlans().isEmpty());
    }

    @Test
    public void budgetTooLowBelowMinimumsAndWhenItNeverShrinksTheTotal() {
        // Minimums of 600 against a 400 budget set the flag, yet the plan still runs: 1,200 at 400
        // a month takes three months.
        RoadmapResult belowMinimums = run(Arrays.asList(debt("A", 600, 0, 300, 0), debt("B", 600, 0, 300, 0)),
                400, RoadmapResult.Strategy.SNOWBALL);
        assertTrue(belowMinimums.isBudgetTooLow());
        assertEquals(3, belowMinimums.getMonthPlans().size());

        // 10% of 10,000 is 1,000 interest a month, more than the budget: the plan stops at the bound.
        RoadmapResult growing = run(Collections.singletonList(debt("Loan", 10_000, 10, 0, 0)), 500,
                RoadmapResult.Strategy.SNOWBALL);
        assertTrue(growing.isBudgetTooLow());
        assertEquals(RoadmapGenerator.MAX_MONTHS, growing.getMonthPlans().size());
        // The last month's total is above the starting 10,000, so the debt only grew.
        assertTrue(growing.getRemainingTotalByMonth().get(RoadmapGenerator.MAX_MONTHS - 1) > 10_000);
    }
}
