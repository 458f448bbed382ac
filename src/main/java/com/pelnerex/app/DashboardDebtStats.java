package com.pelnerex.app;

/**
 * Totals over all debts for the dashboard, as {@link PelneRexDatabaseHelper#getDashboardDebtStats}
 * sums them. Original and paid include completed debts; remaining counts only open ones.
 */
public class DashboardDebtStats {

    private final double original;
    private final double paid;
    private final double remaining;

    public DashboardDebtStats(double original, double paid, double remaining) {
        this.original = original;
        this.paid = paid;
        this.remaining = remaining;
    }

    public double getOriginal() {
        return original;
    }

    public double getPaid() {
        return paid;
    }

    public double getRemaining() {
        return remaining;
    }
}
