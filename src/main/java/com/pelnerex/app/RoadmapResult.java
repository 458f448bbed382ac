/*
 * Holds the outcome of a debt repayment plan for one strategy: the payment order, per-month plan
 * lines, the remaining total after each month, the starting total, estimated interest, a
 * motivation message and a flag for an insufficient budget. Each list is created empty and
 * returned live by its getter, so results are filled by mutating those lists in place. Only the
 * strategy is fixed at construction; the other values stay zero, null or false until their setters
 * run.
 */
package com.pelnerex.app;

import java.util.ArrayList;
import java.util.List;

public class RoadmapResult {

    public enum Strategy { SNOWBALL, AVALANCHE, SMART }

    /**
     * The month number is fixed at construction, while the line list starts empty and is filled
     * through the live reference that getLines returns.
     */
    public static class MonthPlan {
        private final int monthNumber;
        private final List<String> lines = new ArrayList<>();

        public MonthPlan(int monthNumber) {
            this.monthNumber = monthNumber;
        }

        public int getMonthNumber() {
            return monthNumber;
        }

        public List<String> getLines() {
            return lines;
        }
    }

    private final Strategy strategy;
    private final List<String> paymentOrder = new ArrayList<>();
    private final List<MonthPlan> monthPlans = new ArrayList<>();
    private final List<Double> remainingTotalByMonth = new ArrayList<>();
    private double totalDebtStart;
    private double estimatedInterestPaid;
    private String motivationMessage;
    private boolean budgetTooLow;

    public RoadmapResult(Strategy strategy) {
        this.strategy = strategy;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public List<String> getPaymentOrder() {
        return paymentOrder;
    }

    public List<MonthPlan> getMonthPlans() {
        return monthPlans;
    }

    public List<Double> getRemainingTotalByMonth() {
        return remainingTotalByMonth;
    }

    /**
     * Package-private, so only classes in this package append totals; entries keep call order,
     * with index 0 for the first month reported.
     */
    void addRemainingTotalAfterMonth(double totalRemaining) {
        remainingTotalByMonth.add(totalRemaining);
    }

    public double getTotalDebtStart() {
        return totalDebtStart;
    }

    public void setTotalDebtStart(double totalDebtStart) {
        this.totalDebtStart = totalDebtStart;
    }

    public double getEstimatedInterestPaid() {
        return estimatedInterestPaid;
    }

    public void setEstimatedInterestPaid(double estimatedInterestPaid) {
        this.estimatedInterestPaid = estimatedInterestPaid;
    }

    public String getMotivationMessage() {
        return motivationMessage;
    }

    public void setMotivationMessage(String motivationMessage) {
        this.motivationMessage = motivationMessage;
    }

    public boolean isBudgetTooLow() {
        return budgetTooLow;
    }

    public void setBudgetTooLow(boolean budgetTooLow) {
        this.budgetTooLow = budgetTooLow;
    }
}
