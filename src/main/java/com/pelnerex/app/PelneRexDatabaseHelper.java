/*
 * Stores debts, their payments and one settings row in SQLite, and keeps each debt's totals and
 * status consistent with its payments. Every payment write (add, update, delete) ends in
 * recalculateDebtBalances, which sums the stored payments, subtracts them from the original amount
 * and sets the debt to completed, active or overdue. Overdue is judged by calendar day:
 * applyDueStatus does it in memory before single-debt writes and reads, and syncOverdueFlags
 * writes it into rows before getAllDebts lists them. Settings are always read and written as the
 * row with id 1, which onCreate inserts and saveSettings only updates.
 */
package com.pelnerex.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PelneRexDatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "pelnerex.db";
    /** Version 4 adds the preferred roadmap setting. */
    public static final int DB_VERSION = 4;

    /**
     * Application context, not the caller's, used for ReminderPrefs after payment changes.
     */
    private final Context appContext;

    public static final String TABLE_DEBTS = "debts";
    public static final String TABLE_DEBT_PAYMENTS = "debt_payments";
    public static final String TABLE_SETTINGS = "settings";

    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_AMOUNT = "amount";
    public static final String COL_ORIGINAL_AMOUNT = "original_amount";
    public static final String COL_TOTAL_PAID = "total_paid";
    public static final String COL_REMAINING_BALANCE = "remaining_balance";
    public static final String COL_STATUS = "status";
    public static final String COL_COMPLETED_AT = "completed_at";
    public static final String COL_INTEREST_RATE = "interest_rate";
    public static final String COL_INTEREST_TYPE = "interest_type";
    public static final String COL_MINIMUM_PAYMENT = "minimum_payment";
    public static final String COL_DUE_DATE = "due_date";
    public static final String COL_NOTES = "notes";
    public static final String COL_CREATED_AT = "created_at";
    public static final String COL_PAID_OFF = "paid_off";

    public static final String PAY_COL_ID = "id";
    public static final String PAY_COL_DEBT_ID = "debt_id";
    public static final String PAY_COL_AMOUNT_PAID = "amount_paid";
    public static final String PAY_COL_PAYMENT_DATE = "payment_date";
    public static final String PAY_COL_PAYMENT_METHOD = "payment_method";
    public static final String PAY_COL_NOTES = "notes";
    public static final String PAY_COL_CREATED_AT = "created_at";

    public static final String COL_REPAYMENT_MONTHS = "repayment_months";
    public static final String COL_MONTHLY_BUDGET = "monthly_budget";
    public static final String COL_REMINDER_DAY = "reminder_day";
    public static final String COL_REMINDER_TIME = "reminder_time";
    public static final String COL_AVALANCHE_UNLOCKED = "avalanche_unlocked";
    public static final String COL_SMART_UNLOCKED = "smart_method_unlocked";
    public static final String COL_REMINDER_FREQUENCY = "reminder_frequency";
    public static final String COL_REMINDER_BEFORE_DAYS = "reminder_before_days";
    public static final String COL_REMINDER_SCOPE = "reminder_scope";
    public static final String COL_CUSTOM_REMINDER_MS = "custom_reminder_ms";
    public static final String COL_PREFERRED_ROADMAP = "preferred_roadmap";

    /**
     * Balances at or below this count as paid off: original 100 with 99.6 paid leaves 0.4, so the
     * debt completes.
     */
    private static final double BAL_EPS = 0.5;

    /**
     * amount and remaining_balance are written together with the same value by insertDebt and
     * recalculateDebtBalances; due_date, created_at and completed_at hold epoch millis, and
     * completed_at 0 means not completed.
     */
    private static final String SQL_CREATE_DEBTS = "CREATE TABLE " + TABLE_DEBTS + " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_NAME + " TEXT NOT NULL, "
            + COL_AMOUNT + " REAL NOT NULL, "
            + COL_ORIGINAL_AMOUNT + " REAL NOT NULL, "
            + COL_TOTAL_PAID + " REAL NOT NULL DEFAULT 0, "
            + COL_REMAINING_BALANCE + " REAL NOT NULL, "
            + COL_INTEREST_RATE + " REAL NOT NULL, "
            + COL_INTEREST_TYPE + " TEXT NOT NULL, "
            + COL_MINIMUM_PAYMENT + " REAL NOT NULL, "
            + COL_DUE_DATE + " INTEGER NOT NULL, "
            + COL_NOTES + " TEXT, "
            + COL_CREATED_AT + " INTEGER NOT NULL, "
            + COL_PAID_OFF + " INTEGER NOT NULL DEFAULT 0, "
            + COL_STATUS + " TEXT NOT NULL DEFAULT 'active', "
            + COL_COMPLETED_AT + " INTEGER NOT NULL DEFAULT 0"
            + ");";

    /**
     * There is no foreign key to debts, so deleteDebt removes a debt's payments itself.
     * payment_date is text sorted as text, which gives date order for the yyyy-MM-dd form written
     * in markDebtFullyPaidFromNotification; created_at holds millis as a string.
     */
    private static final String SQL_CREATE_DEBT_PAYMENTS = "CREATE TABLE " + TABLE_DEBT_PAYMENTS + " ("
            + PAY_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PAY_COL_DEBT_ID + " INTEGER NOT NULL, "
            + PAY_COL_AMOUNT_PAID + " REAL NOT NULL, "
            + PAY_COL_PAYMENT_DATE + " TEXT NOT NULL, "
            + PAY_COL_PAYMENT_METHOD + " TEXT NOT NULL, "
            + PAY_COL_NOTES + " TEXT, "
            + PAY_COL_CREATED_AT + " TEXT NOT NULL"
            + ");";

    /**
     * CHECK (id = 1) allows at most one row, and every read and write addresses that id.
     */
    private static final String SQL_CREATE_SETTINGS = "CREATE TABLE " + TABLE_SETTINGS + " ("
            + "id INTEGER PRIMARY KEY CHECK (id = 1), "
            + COL_REPAYMENT_MONTHS + " INTEGER NOT NULL DEFAULT 12, "
            + COL_MONTHLY_BUDGET + " REAL NOT NULL DEFAULT 0, "
            + COL_REMINDER_DAY + " INTEGER NOT NULL DEFAULT 1, "
            + COL_REMINDER_TIME + " TEXT NOT NULL DEFAULT '09:00', "
            + COL_AVALANCHE_UNLOCKED + " INTEGER NOT NULL DEFAULT 0, "
            + COL_SMART_UNLOCKED + " INTEGER NOT NULL DEFAULT 0, "
            + COL_REMINDER_FREQUENCY + " TEXT NOT NULL DEFAULT 'MONTHLY', "
            + COL_REMINDER_BEFORE_DAYS + " INTEGER NOT NULL DEFAULT 0, "
            + COL_REMINDER_SCOPE + " INTEGER NOT NULL DEFAULT 0, "
            + COL_CUSTOM_REMINDER_MS + " INTEGER NOT NULL DEFAULT 0, "
            + COL_PREFERRED_ROADMAP + " TEXT NOT NULL DEFAULT 'snowball'"
            + ");";

    public PelneRexDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        appContext = context.getApplicationContext();
    }

    /**
     * A fresh install gets the full current schema here and onUpgrade does not run. The settings
     * row must be inserted now because saveSettings only updates and would change nothing without
     * it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_DEBTS);
        db.execSQL(SQL_CREATE_DEBT_PAYMENTS);
        db.execSQL(SQL_CREATE_SETTINGS);
        ContentValues cv = new ContentValues();
        cv.put("id", 1);
        cv.put(COL_REPAYMENT_MONTHS, 12);
        cv.put(COL_MONTHLY_BUDGET, 0);
        cv.put(COL_REMINDER_DAY, 1);
        cv.put(COL_REMINDER_TIME, "09:00");
        cv.put(COL_AVALANCHE_UNLOCKED, 0);
        cv.put(COL_SMART_UNLOCKED, 0);
        cv.put(COL_REMINDER_FREQUENCY, ReminderScheduler.FREQ_MONTHLY);
        cv.put(COL_REMINDER_BEFORE_DAYS, 0);
        cv.put(COL_REMINDER_SCOPE, ReminderScheduler.SCOPE_GENERAL);
        cv.put(COL_CUSTOM_REMINDER_MS, 0L);
        cv.put(COL_PREFERRED_ROADMAP, "snowball");
        db.insert(TABLE_SETTINGS, null, cv);
    }

    /**
     * Steps are cumulative and run in version order, so a version 1 database passes through all
     * three blocks and ends with the same columns as onCreate builds.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + TABLE_SETTINGS + " ADD COLUMN " + COL_REMINDER_FREQUENCY +
                    " TEXT DEFAULT 'MONTHLY'");
            db.execSQL("ALTER TABLE " + TABLE_SETTINGS + " ADD COLUMN " + COL_REMINDER_BEFORE_DAYS +
                    " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_SETTINGS + " ADD COLUMN " + COL_REMINDER_SCOPE +
                    " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_SETTINGS + " ADD COLUMN " + COL_CUSTOM_REMINDER_MS +
                    " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_DEBTS + " ADD COLUMN " + COL_PAID_OFF +
                    " INTEGER DEFAULT 0");
        }
        if (oldVersion < 3) {
            migrateToVersion3(db);
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE " + TABLE_SETTINGS + " ADD COLUMN " + COL_PREFERRED_ROADMAP +
                    " TEXT DEFAULT 'snowball'");
        }
    }

    /**
     * Adds the balance columns, backfills them from the old amount and paid_off values, then
     * creates the payments table. The three updates must run in this order because the last one
     * selects only rows the second left active. Paid-off rows with no amount get original and paid
     * set to the larger of minimum_payment and 1, e.g. 40 gives 40 and 0.5 gives 1, so they keep a
     * positive original amount.
     */
    private static void migrateToVersion3(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_DEBTS + " ADD COLUMN " + COL_ORIGINAL_AMOUNT + " REAL DEFAULT 0");
        db.execSQL("ALTER TABLE " + TABLE_DEBTS + " ADD COLUMN " + COL_TOTAL_PAID + " REAL DEFAULT 0");
        db.execSQL("ALTER TABLE " + TABLE_DEBTS + " ADD COLUMN " + COL_REMAINING_BALANCE + " REAL DEFAULT 0");
        db.execSQL("ALTER TABLE " + TABLE_DEBTS + " ADD COLUMN " + COL_STATUS + " TEXT DEFAULT 'active'");
        db.execSQL("ALTER TABLE " + TABLE_DEBTS + " ADD COLUMN " + COL_COMPLETED_AT + " INTEGER DEFAULT 0");
        // Open debts, including any row whose paid_off is NULL, keep their whole amount as both
        // original and remaining, with nothing paid.
        db.execSQL(
                "UPDATE " + TABLE_DEBTS + " SET "
                        + COL_ORIGINAL_AMOUNT + " = " + COL_AMOUNT + ", "
                        + COL_REMAINING_BALANCE + " = " + COL_AMOUNT + ", "
                        + COL_TOTAL_PAID + " = 0, "
                        + COL_STATUS + " = 'active', "
                        + COL_COMPLETED_AT + " = 0"
                        + " WHERE " + COL_PAID_OFF + " = 0 OR " + COL_PAID_OFF + " IS NULL");
        // Paid-off debts move their amount into total_paid: paid_off 1 with amount 250 becomes
        // original 250, paid 250, remaining 0, amount 0, with completed_at copied from created_at.
        db.execSQL(
                "UPDATE " + TABLE_DEBTS + " SET "
                        + COL_ORIGINAL_AMOUNT + " = " + COL_AMOUNT + ", "
                        + COL_REMAINING_BALANCE + " = 0, "
                        + COL_TOTAL_PAID + " = " + COL_AMOUNT + ", "
                        + COL_AMOUNT + " = 0, "
                        + COL_STATUS + " = 'completed', "
                        + COL_COMPLETED_AT + " = " + COL_CREATED_AT
                        + " WHERE " + COL_PAID_OFF + " = 1 AND " + COL_AMOUNT + " >= 0.01");
        // The update above marks its rows completed, so only rows still active are taken.
        db.execSQL(
                "UPDATE " + TABLE_DEBTS + " SET "
                        + COL_ORIGINAL_AMOUNT + " = CASE WHEN " + COL_MINIMUM_PAYMENT + " > 1 THEN " + COL_MINIMUM_PAYMENT + " ELSE 1 END, "
                        + COL_REMAINING_BALANCE + " = 0, "
                        + COL_TOTAL_PAID + " = CASE WHEN " + COL_MINIMUM_PAYMENT + " > 1 THEN " + COL_MINIMUM_PAYMENT + " ELSE 1 END, "
                        + COL_AMOUNT + " = 0, "
                        + COL_STATUS + " = 'completed', "
                        + COL_COMPLETED_AT + " = " + COL_CREATED_AT
                        + " WHERE " + COL_PAID_OFF + " = 1 AND " + COL_STATUS + " = 'active' AND ("
                        + COL_AMOUNT + " < 0.01 OR " + COL_AMOUNT + " IS NULL)");
        // Existing databases get the payments table only here; fresh ones get it in onCreate.
        db.execSQL(SQL_CREATE_DEBT_PAYMENTS);
    }

    /**
     * The passed debt is changed in place. Its remaining balance is taken as the principal, the
     * original amount falls back to it only when not set above 0, and all paid fields are reset. A
     * due date before today makes the new debt overdue at once. Returns the new row id, or -1 if
     * the insert fails, in which case the debt's id is left as it was.
     */
    public long insertDebt(Debt debt) {
        double principal = debt.getRemainingBalance();
        if (debt.getOriginalAmount() <= 0) {
            debt.setOriginalAmount(principal);
        }
        debt.setTotalPaid(0);
        debt.setRemainingBalance(principal);
        debt.setAmount(principal);
        debt.setStatus(Debt.STATUS_ACTIVE);
        debt.setPaidOff(false);
        debt.setCompletedAtMillis(0);
        applyDueStatus(debt);
        SQLiteDatabase db = getWritableDatabase();
        long id = db.insert(TABLE_DEBTS, null, debt.toContentValues());
        if (id > 0) {
            debt.setId(id);
        }
        return id;
    }

    /**
     * Recomputes overdue/active before writing; a completed status passes through unchanged.
     * Returns the number of rows updated.
     */
    public int updateDebt(Debt debt) {
        applyDueStatus(debt);
        SQLiteDatabase db = getWritableDatabase();
        return db.update(TABLE_DEBTS, debt.toContentValues(), COL_ID + "=?",
                new String[]{String.valueOf(debt.getId())});
    }

    /**
     * Deletes the debt's payments first, then the debt; the return value counts only debt rows.
     */
    public int deleteDebt(long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_DEBT_PAYMENTS, PAY_COL_DEBT_ID + "=?", new String[]{String.valueOf(id)});
        return db.delete(TABLE_DEBTS, COL_ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Writes overdue flags into the rows first so the list reflects today's date; newest-created
     * debts come first.
     */
    public List<Debt> getAllDebts() {
        syncOverdueFlags(getWritableDatabase());
        List<Debt> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor c = db.query(TABLE_DEBTS, null, null, null, null, null, COL_CREATED_AT + " DESC")) {
            while (c.moveToNext()) {
                list.add(Debt.fromCursor(c));
            }
        }
        return list;
    }

    /**
     * The due status is set on the returned object only, not saved. Returns null when no row has
     * the id.
     */
    public Debt getDebt(long id) {
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor c = db.query(TABLE_DEBTS, null, COL_ID + "=?", new String[]{String.valueOf(id)},
                null, null, null)) {
            if (c.moveToFirst()) {
                Debt d = Debt.fromCursor(c);
                applyDueStatus(d);
                return d;
            }
        }
        return null;
    }

    /**
     * IFNULL turns the NULL that SUM gives over no rows into 0.
     */
    public double getTotalPaidFromPayments(long debtId) {
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor c = db.rawQuery(
                "SELECT IFNULL(SUM(" + PAY_COL_AMOUNT_PAID + "),0) FROM " + TABLE_DEBT_PAYMENTS +
                        " WHERE " + PAY_COL_DEBT_ID + "=?",
                new String[]{String.valueOf(debtId)})) {
            if (c.moveToFirst()) {
                return c.getDouble(0);
            }
        }
        return 0;
    }

    /**
     * Latest payment date first; payments on the same date are ordered by higher id, that is the
     * later insert.
     */
    public List<DebtPayment> getPaymentsByDebtId(long debtId) {
        List<DebtPayment> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor c = db.query(TABLE_DEBT_PAYMENTS, null, PAY_COL_DEBT_ID + "=?",
                new String[]{String.valueOf(debtId)}, null, null, PAY_COL_PAYMENT_DATE + " DESC, " + PAY_COL_ID + " DESC")) {
            while (c.moveToNext()) {
                list.add(DebtPayment.fromCursor(c));
            }
        }
        return list;
    }

    /**
     * A blank created_at is filled with the current epoch millis as text. After the insert the
     * debt's totals and status are rebuilt from all its payments, and the last-payment time in
     * ReminderPrefs is refreshed.
     */
    public long addPayment(DebtPayment payment) {
        if (payment.getCreatedAt() == null || payment.getCreatedAt().isEmpty()) {
            payment.setCreatedAt(String.valueOf(System.currentTimeMillis()));
        }
        SQLiteDatabase db = getWritableDatabase();
        long id = db.insert(TABLE_DEBT_PAYMENTS, null, payment.toContentValues());
        if (id > 0) {
            payment.setId(id);
        }
        recalculateDebtBalances(payment.getDebtId());
        ReminderPrefs.touchLastPaymentAny(appContext);
        return id;
    }

    /**
     * Recalculates the debt named in the payment object, and only when a row was changed.
     */
    public int updatePayment(DebtPayment payment) {
        SQLiteDatabase db = getWritableDatabase();
        int n = db.update(TABLE_DEBT_PAYMENTS, payment.toContentValues(), PAY_COL_ID + "=?",
                new String[]{String.valueOf(payment.getId())});
        if (n > 0) {
            recalculateDebtBalances(payment.getDebtId());
            ReminderPrefs.touchLastPaymentAny(appContext);
        }
        return n;
    }

    public DebtPayment getPayment(long paymentId) {
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor c = db.query(TABLE_DEBT_PAYMENTS, null, PAY_COL_ID + "=?",
                new String[]{String.valueOf(paymentId)}, null, null, null)) {
            if (c.moveToFirst()) {
                return DebtPayment.fromCursor(c);
            }
        }
        return null;
    }

    /**
     * The debt id is read before the delete because the row is gone afterwards; unlike add and
     * update, this does not touch ReminderPrefs.
     */
    public int deletePayment(long paymentId) {
        SQLiteDatabase db = getWritableDatabase();
        long debtId = -1;
        try (Cursor c = db.query(TABLE_DEBT_PAYMENTS, new String[]{PAY_COL_DEBT_ID}, PAY_COL_ID + "=?",
                new String[]{String.valueOf(paymentId)}, null, null, null)) {
            if (c.moveToFirst()) {
                debtId = c.getLong(0);
            }
        }
        int n = db.delete(TABLE_DEBT_PAYMENTS, PAY_COL_ID + "=?", new String[]{String.valueOf(paymentId)});
        if (n > 0 && debtId > 0) {
            recalculateDebtBalances(debtId);
        }
        return n;
    }

    /**
     * Derives totals from the stored payments alone, so repeated calls give the same result.
     * Example: original 1000 with payments 300 and 200 gives paid 500, remaining 500, status
     * active or overdue; payments summing 999.7 give remaining 0.3, which is within BAL_EPS, so
     * the debt completes. Overpayment is clamped to remaining 0.
     */
    public void recalculateDebtBalances(long debtId) {
        Debt d = getDebt(debtId);
        if (d == null) {
            return;
        }
        boolean wasCompleted = Debt.STATUS_COMPLETED.equalsIgnoreCase(d.getStatus());
        double sumPaid = getTotalPaidFromPayments(debtId);
        d.setTotalPaid(sumPaid);
        double rem = d.getOriginalAmount() - sumPaid;
        if (rem < 0) {
            rem = 0;
        }
        d.setRemainingBalance(rem);
        d.setAmount(rem);
        long now = System.currentTimeMillis();
        if (rem <= BAL_EPS) {
            d.setStatus(Debt.STATUS_COMPLETED);
            d.setPaidOff(true);
            // Keeps the first completion time when a completed debt is recalculated again, and
            // stamps now when it newly completes or has no time stored.
            if (!wasCompleted || d.getCompletedAtMillis() <= 0) {
                d.setCompletedAtMillis(now);
            }
        } else {
            d.setPaidOff(false);
            d.setCompletedAtMillis(0);
            // applyDueStatus leaves completed debts alone, so a reopened debt drops that status first.
            d.setStatus(Debt.STATUS_ACTIVE);
            applyDueStatus(d);
        }
        updateDebt(d);
    }

    /**
     * Marks a debt fully paid by adding one payment for its remaining balance.
     */
    public void markDebtFullyPaidFromNotification(long debtId) {
        Debt d = getDebt(debtId);
        if (d == null || DebtUiHelper.isPaidOff(d)) {
            return;
        }
        // A debt already within BAL_EPS of zero gets no payment.
        double rem = d.getRemainingBalance();
        if (rem <= BAL_EPS) {
            return;
        }
        DebtPayment p = new DebtPayment();
        p.setDebtId(debtId);
        p.setAmountPaid(rem);
        Calendar cal = Calendar.getInstance();
        // Today's local date as yyyy-MM-dd; Calendar.MONTH counts from 0, hence the +1, and
        // Locale.US keeps the digits ASCII.
        p.setPaymentDate(String.format(Locale.US, "%04d-%02d-%02d",
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)));
        p.setPaymentMethod(DebtPaymentMethod.CASH);
        p.setNotes("");
        // The payment equals the remaining balance, so the recalculation inside addPayment brings
        // the balance to 0 and completes the debt.
        addPayment(p);
    }

    /**
     * Original and paid amounts are summed over every debt, remaining only over debts DebtUiHelper
     * does not count as paid off. Going through getAllDebts also writes overdue flags.
     */
    public DashboardDebtStats getDashboardDebtStats() {
        double original = 0;
        double paid = 0;
        double remaining = 0;
        for (Debt d : getAllDebts()) {
            original += d.getOriginalAmount();
            paid += d.getTotalPaid();
            if (!DebtUiHelper.isPaidOff(d)) {
                remaining += d.getRemainingBalance();
            }
        }
        return new DashboardDebtStats(original, paid, remaining);
    }

    /**
     * Completed debts are left unchanged. Otherwise the due date and today are cut to local
     * midnight and compared: a debt due yesterday with 10 remaining becomes overdue, one due today
     * at 23:00 stays active, and one within BAL_EPS of zero stays active even past its due date.
     */
    private static void applyDueStatus(Debt d) {
        if (Debt.STATUS_COMPLETED.equalsIgnoreCase(d.getStatus())) {
            return;
        }
        long now = System.currentTimeMillis();
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(d.getDueDateMillis());
        truncateToDayStart(due);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        truncateToDayStart(today);
        if (d.getRemainingBalance() > BAL_EPS && due.before(today)) {
            d.setStatus(Debt.STATUS_OVERDUE);
        } else {
            d.setStatus(Debt.STATUS_ACTIVE);
        }
    }

    /**
     * Keeps the date and zeroes the time of day in the Calendar's own time zone.
     */
    private static void truncateToDayStart(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Only ever sets rows to overdue; it never resets an overdue row to active, which happens
     * through applyDueStatus when the debt is next written. Completed rows and rows within BAL_EPS
     * of zero are skipped.
     */
    private void syncOverdueFlags(SQLiteDatabase db) {
        long now = System.currentTimeMillis();
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        truncateToDayStart(today);
        long startToday = today.getTimeInMillis();
        try (Cursor c = db.query(TABLE_DEBTS, new String[]{COL_ID, COL_DUE_DATE, COL_REMAINING_BALANCE, COL_STATUS},
                null, null, null, null, null)) {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                long due = c.getLong(1);
                double rem = c.getDouble(2);
                String st = c.getString(3);
                if (Debt.STATUS_COMPLETED.equalsIgnoreCase(st) || rem <= BAL_EPS) {
                    continue;
                }
                if (due < startToday && rem > BAL_EPS) {
                    ContentValues cv = new ContentValues();
                    cv.put(COL_STATUS, Debt.STATUS_OVERDUE);
                    db.update(TABLE_DEBTS, cv, COL_ID + "=?", new String[]{String.valueOf(id)});
                }
            }
        }
    }

    /**
     * Returns AppSettings defaults when row 1 is missing. The original columns are read with
     * getColumnIndexOrThrow; columns added by upgrades use getColumnIndex and are skipped when
     * absent, or NULL for the text ones, leaving the AppSettings values. A blank reminder time
     * reads as 09:00, and flags are true only when stored as 1.
     */
    public AppSettings getSettings() {
        AppSettings s = new AppSettings();
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor c = db.query(TABLE_SETTINGS, null, "id=?", new String[]{"1"}, null, null, null)) {
            if (c.moveToFirst()) {
                s.setRepaymentMonths(c.getInt(c.getColumnIndexOrThrow(COL_REPAYMENT_MONTHS)));
                s.setMonthlyBudget(c.getDouble(c.getColumnIndexOrThrow(COL_MONTHLY_BUDGET)));
                s.setReminderDay(c.getInt(c.getColumnIndexOrThrow(COL_REMINDER_DAY)));
                String rt = c.getString(c.getColumnIndexOrThrow(COL_REMINDER_TIME));
                s.setReminderTime(rt != null && !rt.trim().isEmpty() ? rt : "09:00");
                s.setAvalancheUnlocked(c.getInt(c.getColumnIndexOrThrow(COL_AVALANCHE_UNLOCKED)) == 1);
                s.setSmartMethodUnlocked(c.getInt(c.getColumnIndexOrThrow(COL_SMART_UNLOCKED)) == 1);
                int iFreq = c.getColumnIndex(COL_REMINDER_FREQUENCY);
                if (iFreq >= 0 && !c.isNull(iFreq)) {
                    s.setReminderFrequency(c.getString(iFreq));
                }
                int iBefore = c.getColumnIndex(COL_REMINDER_BEFORE_DAYS);
                if (iBefore >= 0) {
                    s.setReminderBeforeDays(c.getInt(iBefore));
                }
                int iScope = c.getColumnIndex(COL_REMINDER_SCOPE);
                if (iScope >= 0) {
                    s.setReminderScope(c.getInt(iScope));
                }
                int iCust = c.getColumnIndex(COL_CUSTOM_REMINDER_MS);
                if (iCust >= 0) {
                    s.setCustomReminderMillis(c.getLong(iCust));
                }
                int iRoad = c.getColumnIndex(COL_PREFERRED_ROADMAP);
                if (iRoad >= 0 && !c.isNull(iRoad)) {
                    s.setPreferredRoadmap(c.getString(iRoad));
                }
            }
        }
        return s;
    }

    /**
     * Writes every column of row 1; if that row is missing nothing is stored and no error is
     * raised.
     */
    public void saveSettings(AppSettings s) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_REPAYMENT_MONTHS, s.getRepaymentMonths());
        cv.put(COL_MONTHLY_BUDGET, s.getMonthlyBudget());
        cv.put(COL_REMINDER_DAY, s.getReminderDay());
        cv.put(COL_REMINDER_TIME, s.getReminderTime());
        cv.put(COL_AVALANCHE_UNLOCKED, s.isAvalancheUnlocked() ? 1 : 0);
        cv.put(COL_SMART_UNLOCKED, s.isSmartMethodUnlocked() ? 1 : 0);
        cv.put(COL_REMINDER_FREQUENCY, s.getReminderFrequency());
        cv.put(COL_REMINDER_BEFORE_DAYS, s.getReminderBeforeDays());
        cv.put(COL_REMINDER_SCOPE, s.getReminderScope());
        cv.put(COL_CUSTOM_REMINDER_MS, s.getCustomReminderMillis());
        cv.put(COL_PREFERRED_ROADMAP, s.getPreferredRoadmap());
        db.update(TABLE_SETTINGS, cv, "id=?", new String[]{"1"});
    }
}
