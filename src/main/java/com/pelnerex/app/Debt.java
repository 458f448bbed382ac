/*
 * Holds one debt record and converts it between a database cursor row and ContentValues for
 * writing. fromCursor reads the required columns strictly and fills the optional ones (original
 * amount, total paid, remaining balance, paid flag, status, completion time) with derived
 * defaults. toContentValues writes every column back, storing the remaining balance under both
 * "amount" and "remaining_balance". The amount and remainingBalance fields are kept equal: the
 * loader copies one into the other, and both balance setters write both. monthlyInterestFraction
 * turns the stored percentage into a per-month fraction that DebtCalculator uses to rank and score
 * debts.
 */
package com.pelnerex.app;

import android.content.ContentValues;
import android.database.Cursor;

public class Debt {
    public static final String INTEREST_MONTHLY = "MONTHLY";
    public static final String INTEREST_YEARLY = "YEARLY";

    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_OVERDUE = "overdue";

    /**
     * Row id from the "id" column; toContentValues does not write it.
     */
    private long id;
    private String name;

    /** Mirror of {@link #remainingBalance}. */
    private double amount;
    /**
     * Starting balance, and the base for the progress percentage computed from totalPaid.
     */
    private double originalAmount;
    private double totalPaid;
    private double remainingBalance;

    private double interestRate;
    private String interestType;
    private double minimumPayment;

    /**
     * Epoch milliseconds; UI code turns it into a day count or a short date.
     */
    private long dueDateMillis;
    private String notes;
    /**
     * Defaults to construction time for new debts; fromCursor overwrites it with the stored value.
     */
    private long createdAtMillis = System.currentTimeMillis();

    private boolean paidOff;
    /** active / completed / overdue. */
    private String status = STATUS_ACTIVE;
    /**
     * 0 means no completion time is recorded, and the row UI then shows the paid total without a
     * date.
     */
    private long completedAtMillis = 0L;

    /**
     * Columns read with getColumnIndexOrThrow must exist or this throws IllegalArgumentException.
     * Columns read with getColumnIndex may be absent (index -1) or NULL, and then fall back to
     * values derived from "amount".
     */
    public static Debt fromCursor(Cursor c) {
        Debt d = new Debt();
        d.id = c.getLong(c.getColumnIndexOrThrow("id"));
        d.name = c.getString(c.getColumnIndexOrThrow("name"));
        d.amount = c.getDouble(c.getColumnIndexOrThrow("amount"));
        int iOrig = c.getColumnIndex("original_amount");
        if (iOrig >= 0 && !c.isNull(iOrig)) d.originalAmount = c.getDouble(iOrig);
        else d.originalAmount = d.amount;
        int iTp = c.getColumnIndex("total_paid");
        if (iTp >= 0 && !c.isNull(iTp)) d.totalPaid = c.getDouble(iTp);
        else d.totalPaid = 0d;
        int iRem = c.getColumnIndex("remaining_balance");
        if (iRem >= 0 && !c.isNull(iRem)) d.remainingBalance = c.getDouble(iRem);
        else d.remainingBalance = d.amount;
        // Once remaining_balance is known, amount is forced to match it, so the stored "amount"
        // column matters only when remaining_balance is absent or NULL.
        d.amount = d.remainingBalance;

        d.interestRate = c.getDouble(c.getColumnIndexOrThrow("interest_rate"));
        d.interestType = c.getString(c.getColumnIndexOrThrow("interest_type"));
        d.minimumPayment = c.getDouble(c.getColumnIndexOrThrow("minimum_payment"));
        d.dueDateMillis = c.getLong(c.getColumnIndexOrThrow("due_date"));
        d.notes = c.getString(c.getColumnIndexOrThrow("notes"));
        d.createdAtMillis = c.getLong(c.getColumnIndexOrThrow("created_at"));

        int iPaid = c.getColumnIndex("paid_off");
        // paidOff stays false when the column is absent or NULL.
        if (iPaid >= 0 && !c.isNull(iPaid)) d.paidOff = c.getInt(iPaid) == 1;

        int iSt = c.getColumnIndex("status");
        if (iSt >= 0 && !c.isNull(iSt)) d.status = c.getString(iSt);
        else d.status = d.paidOff || d.remainingBalance < 1.0 ? STATUS_COMPLETED : STATUS_ACTIVE;

        int iComp = c.getColumnIndex("completed_at");
        if (iComp >= 0 && !c.isNull(iComp)) d.completedAtMillis = c.getLong(iComp);
        else d.completedAtMillis = 0L;

        return d;
    }

    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put("name", name);
        // "amount" receives remainingBalance, not the amount field, so both columns always hold
        // the same value after a write.
        v.put("amount", remainingBalance);
        v.put("original_amount", originalAmount);
        v.put("total_paid", totalPaid);
        v.put("remaining_balance", remainingBalance);
        v.put("interest_rate", interestRate);
        v.put("interest_type", interestType);
        v.put("minimum_payment", minimumPayment);
        v.put("due_date", dueDateMillis);
        // Null notes and status are replaced so the stored row never holds NULL for them.
        v.put("notes", notes == null ? "" : notes);
        v.put("created_at", createdAtMillis);
        v.put("paid_off", paidOff ? 1 : 0);
        v.put("status", status == null ? STATUS_ACTIVE : status);
        v.put("completed_at", completedAtMillis);
        return v;
    }

    /** Monthly rate as a decimal fraction (e.g. 0.15 = 15%). */
    public double monthlyInterestFraction() {
        // Any type other than YEARLY, including null, is treated as monthly. For example, 18
        // yearly gives 0.18 / 12 = 0.015, while 2 monthly gives 0.02.
        if (INTEREST_YEARLY.equalsIgnoreCase(interestType)) {
            return (interestRate / 100.0) / 12.0;
        }
        return interestRate / 100.0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns remainingBalance rather than the amount field; the two are kept equal anyway.
     */
    public double getAmount() {
        return remainingBalance;
    }

    /**
     * Writes both balance fields so the amount/remainingBalance mirror never diverges.
     */
    public void setAmount(double amount) {
        this.remainingBalance = amount;
        this.amount = amount;
    }

    public double getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public double getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(double totalPaid) {
        this.totalPaid = totalPaid;
    }

    public double getRemainingBalance() {
        return remainingBalance;
    }

    /**
     * Same dual write as setAmount; the two setters are interchangeable.
     */
    public void setRemainingBalance(double remainingBalance) {
        this.remainingBalance = remainingBalance;
        this.amount = remainingBalance;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public String getInterestType() {
        return interestType;
    }

    public void setInterestType(String interestType) {
        this.interestType = interestType;
    }

    public double getMinimumPayment() {
        return minimumPayment;
    }

    public void setMinimumPayment(double minimumPayment) {
        this.minimumPayment = minimumPayment;
    }

    public long getDueDateMillis() {
        return dueDateMillis;
    }

    public void setDueDateMillis(long dueDateMillis) {
        this.dueDateMillis = dueDateMillis;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getCreatedAtMillis() {
        return createdAtMillis;
    }

    public void setCreatedAtMillis(long createdAtMillis) {
        this.createdAtMillis = createdAtMillis;
    }

    public boolean isPaidOff() {
        return paidOff;
    }

    /**
     * Does not touch status or completedAtMillis; callers set those separately.
     */
    public void setPaidOff(boolean paidOff) {
        this.paidOff = paidOff;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCompletedAtMillis() {
        return completedAtMillis;
    }

    public void setCompletedAtMillis(long completedAtMillis) {
        this.completedAtMillis = completedAtMillis;
    }
}
