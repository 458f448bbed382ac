package com.pelnerex.app;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One debt_payments row. The payment date is text in yyyy-MM-dd form, and the creation stamp is
 * epoch milliseconds stored as text.
 */
public class DebtPayment {

    private long id;
    private long debtId;
    private double amountPaid;
    private String paymentDate;
    /** One of the {@link DebtPaymentMethod} values. */
    private String paymentMethod = DebtPaymentMethod.CASH;
    private String notes;
    private String createdAt;

    public static DebtPayment fromCursor(Cursor c) {
        DebtPayment p = new DebtPayment();
        p.id = c.getLong(c.getColumnIndexOrThrow(PelneRexDatabaseHelper.PAY_COL_ID));
        p.debtId = c.getLong(c.getColumnIndexOrThrow(PelneRexDatabaseHelper.PAY_COL_DEBT_ID));
        p.amountPaid = c.getDouble(c.getColumnIndexOrThrow(PelneRexDatabaseHelper.PAY_COL_AMOUNT_PAID));
        p.paymentDate = c.getString(c.getColumnIndexOrThrow(PelneRexDatabaseHelper.PAY_COL_PAYMENT_DATE));
        p.paymentMethod = c.getString(c.getColumnIndexOrThrow(PelneRexDatabaseHelper.PAY_COL_PAYMENT_METHOD));
        p.notes = c.getString(c.getColumnIndexOrThrow(PelneRexDatabaseHelper.PAY_COL_NOTES));
        p.createdAt = c.getString(c.getColumnIndexOrThrow(PelneRexDatabaseHelper.PAY_COL_CREATED_AT));
        return p;
    }

    /**
     * The id is left out, so an insert gets a new one and an update keeps the row's own. Null
     * text is written as "" (method as CASH); the date, method and creation columns are NOT NULL.
     */
    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put(PelneRexDatabaseHelper.PAY_COL_DEBT_ID, debtId);
        v.put(PelneRexDatabaseHelper.PAY_COL_AMOUNT_PAID, amountPaid);
        v.put(PelneRexDatabaseHelper.PAY_COL_PAYMENT_DATE, paymentDate == null ? "" : paymentDate);
        v.put(PelneRexDatabaseHelper.PAY_COL_PAYMENT_METHOD,
                paymentMethod == null ? DebtPaymentMethod.CASH : paymentMethod);
        v.put(PelneRexDatabaseHelper.PAY_COL_NOTES, notes == null ? "" : notes);
        v.put(PelneRexDatabaseHelper.PAY_COL_CREATED_AT, createdAt == null ? "" : createdAt);
        return v;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDebtId() {
        return debtId;
    }

    public void setDebtId(long debtId) {
        this.debtId = debtId;
    }

    public double getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(double amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
