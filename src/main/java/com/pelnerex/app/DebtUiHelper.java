package com.pelnerex.app;

import java.util.concurrent.TimeUnit;

/** Shared logic for displaying debt priority, paid state, and interest risk. */
public final class DebtUiHelper {

    private DebtUiHelper() {
    }

    public static boolean isPaidOff(Debt d) {
        // Null counts as paid, so callers skip it. Otherwise any one of the paid flag, completed
        // status, or a balance under 1 marks the debt paid.
        if (d == null) return true;
        if (d.isPaidOff()) return true;
        if (Debt.STATUS_COMPLETED.equalsIgnoreCase(d.getStatus())) return true;
        return d.getRemainingBalance() < 1;
    }

    public enum Priority {
        HIGH, MEDIUM, LOW
    }

    /**
     * High: due within 30 days OR remaining balance of at least 5,000,000.
     * Medium: due within 90 days.
     * Low: otherwise, or paid off.
     */
    public static Priority priority(Debt d) {
        if (d == null || isPaidOff(d)) {
            return Priority.LOW;
        }
        double bal = d.getRemainingBalance();
        // toDays truncates, and a past due date gives negative days, so overdue debts rank HIGH.
        long days = TimeUnit.MILLISECONDS.toDays(
                d.getDueDateMillis() - System.currentTimeMillis());
        if (days <= 30 || bal >= 5_000_000) {
            return Priority.HIGH;
        }
        if (days <= 90) {
            return Priority.MEDIUM;
        }
        return Priority.LOW;
    }

    public static boolean isHighInterest(Debt d) {
        if (d == null || isPaidOff(d)) return false;
        if (Debt.INTEREST_YEARLY.equalsIgnoreCase(d.getInterestType())) {
            return d.getInterestRate() >= 15;
        }
        // Monthly rates are annualised by ×12 without compounding, e.g. 1.25 monthly gives 15,
        // which is high.
        return d.getInterestRate() * 12 >= 15;
    }

}
