/*
 * Keeps reminder bookkeeping in one private SharedPreferences file: the last app open, last
 * motivation and payment times, a snooze deadline, the last active-debt count, day and month keys
 * that stop repeat notices, a per-day smart-insight counter and an income-message week number.
 * Writes go through apply(), so later reads in the same process see them at once while the disk
 * write happens in the background. Callers read a value, decide whether to notify, then write it
 * back. The smart-insight check and record methods share the day and counter keys and are meant to
 * be used as a pair.
 */
package com.pelnerex.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Lightweight preference keys for reminder scheduling. */
public final class ReminderPrefs {

    private static final String PREF = "pelnerex_reminder_prefs";
    private static final String KEY_LAST_OPEN_MS = "last_app_open_ms";
    private static final String KEY_LAST_DEBT_COUNT = "last_debt_count_for_congrats";
    private static final String KEY_LAST_MONTHLY_KEY = "last_monthly_notif_yyyymm";
    private static final String KEY_LAST_MOTIVATION_MS = "last_motivation_ms";
    private static final String KEY_SNOOZE_UNTIL_MS = "snooze_until_ms";
    private static final String KEY_LAST_ROADMAP_DAY = "last_roadmap_yyyymmdd";
    private static final String KEY_LAST_PAYMENT_ANY_MS = "last_payment_any_ms";
    private static final String KEY_SMART_NOTIF_DAY = "smart_notif_yyyymmdd";
    private static final String KEY_SMART_NOTIF_COUNT = "smart_notif_count_day";
    private static final String KEY_LAST_INCOME_WEEK = "smart_income_iso_week";

    private ReminderPrefs() {
    }

    public static void touchAppOpen(Context c) {
        prefs(c).edit().putLong(KEY_LAST_OPEN_MS, System.currentTimeMillis()).apply();
    }

    public static long getLastAppOpenMillis(Context c) {
        // A missing value defaults to now, so daysSinceOpen reports 0 until touchAppOpen has
        // stored a real time.
        return prefs(c).getLong(KEY_LAST_OPEN_MS, System.currentTimeMillis());
    }

    public static int daysSinceOpen(Context c) {
        long now = System.currentTimeMillis();
        long diff = now - getLastAppOpenMillis(c);
        // toDays truncates: a 47-hour gap gives 1. A stored time later than now, for example after
        // a clock change, gives zero or a negative count.
        return (int) TimeUnit.MILLISECONDS.toDays(diff);
    }

    public static String getLastMonthlyNotifKey(Context c) {
        // The empty default means no month has been recorded, so any formatted month key compares
        // unequal and the monthly notice is allowed.
        return prefs(c).getString(KEY_LAST_MONTHLY_KEY, "");
    }

    public static void setLastMonthlyNotifKey(Context c, String yyyymm) {
        prefs(c).edit().putString(KEY_LAST_MONTHLY_KEY, yyyymm).apply();
    }

    public static long getLastMotivationMillis(Context c) {
        // 0 means no motivation message has been recorded.
        return prefs(c).getLong(KEY_LAST_MOTIVATION_MS, 0L);
    }

    public static void setLastMotivationMillis(Context c, long ms) {
        prefs(c).edit().putLong(KEY_LAST_MOTIVATION_MS, ms).apply();
    }

    public static long getSnoozeUntilMillis(Context c) {
        return prefs(c).getLong(KEY_SNOOZE_UNTIL_MS, 0L);
    }

    public static void setSnoozeHours(Context c, int hours) {
        // Stores an absolute deadline rather than the hour count. For example, hours = 3 at 14:00
        // stores 17:00, and hours = 0 expires at once.
        long until = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(hours);
        prefs(c).edit().putLong(KEY_SNOOZE_UNTIL_MS, until).apply();
    }

    public static void clearSnooze(Context c) {
        // 0 is earlier than any current time, so onAlarmFired treats this as not snoozed.
        prefs(c).edit().putLong(KEY_SNOOZE_UNTIL_MS, 0L).apply();
    }

    public static int getLastDebtCount(Context c) {
        // -1 means no count has been stored yet, which lets maybeCongratsDebtPaid skip the
        // comparison on its first run.
        return prefs(c).getInt(KEY_LAST_DEBT_COUNT, -1);
    }

    public static void setLastDebtCount(Context c, int count) {
        prefs(c).edit().putInt(KEY_LAST_DEBT_COUNT, count).apply();
    }

    public static String getLastRoadmapDayKey(Context c) {
        return prefs(c).getString(KEY_LAST_ROADMAP_DAY, "");
    }

    public static void setLastRoadmapDayKey(Context c, String yyyymmdd) {
        prefs(c).edit().putString(KEY_LAST_ROADMAP_DAY, yyyymmdd).apply();
    }

    /** Records the time of the last payment action. */
    public static void touchLastPaymentAny(Context c) {
        prefs(c).edit().putLong(KEY_LAST_PAYMENT_ANY_MS, System.currentTimeMillis()).apply();
    }

    public static long getLastPaymentAnyMillis(Context c) {
        long v = prefs(c).getLong(KEY_LAST_PAYMENT_ANY_MS, 0L);
        // On the first read the current time is saved as a starting point, so the gap since the
        // last payment is counted from this query rather than from the epoch.
        if (v <= 0L) {
            v = System.currentTimeMillis();
            prefs(c).edit().putLong(KEY_LAST_PAYMENT_ANY_MS, v).apply();
        }
        return v;
    }

    /**
     * True if we should send another smart insight today (max 2 per day).
     */
    public static boolean hasSmartInsightSlot(Context c) {
        // The date uses the default time zone, and Locale.US keeps the digits ASCII so the key
        // compares equal between calls.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = df.format(new Date());
        SharedPreferences p = prefs(c);
        String day = p.getString(KEY_SMART_NOTIF_DAY, "");
        int n = p.getInt(KEY_SMART_NOTIF_COUNT, 0);
        // A stored day other than today means the counter belongs to an earlier day, so a slot is
        // free whatever n holds.
        if (!today.equals(day)) {
            return true;
        }
        // At most two insights per day: a counter of 2 for today returns false.
        return n < 2;
    }

    public static void recordSmartInsightSent(Context c) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = df.format(new Date());
        SharedPreferences p = prefs(c);
        String day = p.getString(KEY_SMART_NOTIF_DAY, "");
        int n = p.getInt(KEY_SMART_NOTIF_COUNT, 0);
        // The counter restarts on a new day. Day and count are written in one edit so they never
        // describe different days.
        if (!today.equals(day)) {
            n = 0;
        }
        p.edit()
                .putString(KEY_SMART_NOTIF_DAY, today)
                .putInt(KEY_SMART_NOTIF_COUNT, n + 1)
                .apply();
    }

    public static int getLastIncomeMessageIsoWeek(Context c) {
        // -1 means no week has been recorded.
        return prefs(c).getInt(KEY_LAST_INCOME_WEEK, -1);
    }

    public static void setLastIncomeMessageIsoWeek(Context c, int isoWeek) {
        prefs(c).edit().putInt(KEY_LAST_INCOME_WEEK, isoWeek).apply();
    }

    private static SharedPreferences prefs(Context c) {
        // Going through the application context reaches the same preference file whatever Context
        // the caller passes.
        return c.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
