/*
 * Drives reminder notifications through AlarmManager. scheduleAll works out the next tick from the
 * stored AppSettings and arms one exact wake-up broadcast to ReminderReceiver. When a tick fires,
 * onAlarmFired sends at most one due-date notice; if none was sent it may send a roadmap reminder
 * and a smart insight. It then checks whether a debt was paid off and calls scheduleAll, so each
 * tick arms the next one. Snooze stores a deadline in ReminderPrefs, cancels the main alarm and
 * arms a second alarm under its own request code. Ticks that arrive before that deadline return
 * without notifying.
 */
package com.pelnerex.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the next reminder tick and due-date-before-expiry checks.
 */
public final class ReminderScheduler {

    /**
     * Both pending intents carry this action, and only their request codes tell them apart.
     */
    public static final String ACTION_REMINDER_TICK = "com.pelnerex.app.ACTION_REMINDER_TICK";

    /**
     * Extras do not count when PendingIntents are matched, so these distinct codes are what keep
     * the main and snooze alarms separate, letting one be cancelled without the other.
     */
    private static final int REQ_MAIN_TICK = 7101;
    private static final int REQ_SNOOZE_WAKE = 7102;

    public static final String FREQ_DAILY = "DAILY";
    public static final String FREQ_WEEKLY = "WEEKLY";
    public static final String FREQ_MONTHLY = "MONTHLY";
    public static final String FREQ_CUSTOM = "CUSTOM";

    public static final int SCOPE_GENERAL = 0;
    public static final int SCOPE_DUE_DATES = 1;

    private ReminderScheduler() {
    }

    /** Recompute next tick from settings and register/cancel exact alarm. */
    public static void scheduleAll(Context context) {
        // Cancelling first means that turning notifications off or clearing the reminder day
        // leaves no stale alarm armed.
        cancelMainAlarm(context);
        if (!AppNotificationPrefs.isEnabled(context)) {
            return;
        }
        PelneRexDatabaseHelper db = new PelneRexDatabaseHelper(context.getApplicationContext());
        AppSettings s = db.getSettings();
        // A reminder day below 1 counts as reminders being off, so the main alarm stays cancelled.
        if (s.getReminderDay() < 1) {
            return;
        }
        long at = nextTickMillis(s);
        armExact(context, at, mainPendingIntent(context));
    }

    public static void cancelAll(Context context) {
        cancelMainAlarm(context);
        cancelSnoozeAlarm(context);
    }

    private static void cancelMainAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(mainPendingIntent(context));
        }
    }

    private static void cancelSnoozeAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(snoozePendingIntent(context));
        }
    }

    /** Snooze: wake after hours then fire one notification path. */
    public static void scheduleSnooze(Context context, int hours) {
        ReminderPrefs.setSnoozeHours(context, hours);
        // Drops the regular tick while snoozed. The regular tick is armed again the next time
        // scheduleAll runs, normally when an alarm fires and reaches it in onAlarmFired.
        cancelMainAlarm(context);
        // This time is taken just after setSnoozeHours stored its deadline, so the wake is never
        // earlier than that deadline and the snooze check in onAlarmFired lets the tick through.
        long at = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(hours);
        armExact(context, at, snoozePendingIntent(context));
    }

    static PendingIntent mainPendingIntent(Context context) {
        Intent i = new Intent(context, ReminderReceiver.class);
        i.setAction(ACTION_REMINDER_TICK);
        // The same request code and intent are used on every call, so each call yields the same
        // PendingIntent and cancel() matches the one that was armed.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, REQ_MAIN_TICK, i, flags);
    }

    private static PendingIntent snoozePendingIntent(Context context) {
        Intent i = new Intent(context, ReminderReceiver.class);
        i.setAction(ACTION_REMINDER_TICK);
        i.putExtra("extra_from_snooze", true);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, REQ_SNOOZE_WAKE, i, flags);
    }

    private static void armExact(Context context, long triggerAtMillis, PendingIntent pi) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        // RTC_WAKEUP uses wall-clock time and wakes the device. The allow-while-idle variant lets
        // the alarm fire during idle mode.
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
    }

    public static long nextTickMillis(AppSettings s) {
        String freq = s.getReminderFrequency();
        // The day is clamped to 1..28 so it exists in every month: a setting of 31 becomes 28.
        int day = Math.max(1, Math.min(28, s.getReminderDay()));
        int h = 9;
        int mi = 0;
        String t = s.getReminderTime();
        // Expects "HH:mm" and falls back to 09:00. A partial parse keeps whatever succeeded:
        // "18:xx" gives 18:00, and "7:" splits into one part and gives 7:00.
        if (t != null && t.contains(":")) {
            String[] parts = t.split(":");
            try {
                h = Integer.parseInt(parts[0].trim());
                mi = Integer.parseInt(parts[1].trim());
            } catch (Exception ignored) {
            }
        }

        // The calendar starts at today's date with the configured time of day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, mi);

        if (FREQ_DAILY.equals(freq)) {
            // 09:00 requested at 10:15 moves to tomorrow at 09:00. Exactly now also counts as
            // passed, which keeps the alarm from firing again at once.
            if (c.getTimeInMillis() <= System.currentTimeMillis()) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            return c.getTimeInMillis();
        }
        if (FREQ_WEEKLY.equals(freq)) {
            if (c.getTimeInMillis() <= System.currentTimeMillis()) {
                // The weekly slot is today's weekday at the configured time, or one week later if
                // that has passed. It does not use the reminder day.
                c.add(Calendar.WEEK_OF_YEAR, 1);
            }
            return c.getTimeInMillis();
        }
        if (FREQ_CUSTOM.equals(freq)) {
            // A custom time is used only while it lies in the future; otherwise the code falls
            // through to the monthly slot.
            if (s.getCustomReminderMillis() > System.currentTimeMillis()) {
                return s.getCustomReminderMillis();
            }
            /* Fall back to monthly slot */
        }
        /* MONTHLY or custom passed */
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Day 15 checked on the 20th is already past, so the tick moves to next month's 15th. The
        // clamp is applied again after the month is added.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.MONTH, 1);
            c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return c.getTimeInMillis();
    }

    /** Called from receiver — show contextual notifications then reschedule. */
    public static void onAlarmFired(Context context) {
        Context ctx = context.getApplicationContext();
        if (!AppNotificationPrefs.isEnabled(ctx)) {
            return;
        }
        long now = System.currentTimeMillis();
        // Returning here skips the scheduleAll call at the end, so this call re-arms no main tick.
        if (now < ReminderPrefs.getSnoozeUntilMillis(ctx)) {
            /* Snooze active — do not notify; snooze wake alarm will fire later */
            return;
        }
        // Once the deadline has passed it is reset to 0, so later ticks skip the comparison.
        ReminderPrefs.clearSnooze(ctx);

        PelneRexDatabaseHelper db = new PelneRexDatabaseHelper(ctx);
        AppSettings s = db.getSettings();
        List<Debt> debts = db.getAllDebts();

        boolean urgentSent = false;
        // Only one due-date notification is sent per tick: the eligible debt with the fewest days
        // until due. A debt is eligible when it is due within one day or already overdue, or when
        // it is exactly the configured number of days before its due date.
        if (s.getReminderScope() == SCOPE_DUE_DATES) {
            int before = s.getReminderBeforeDays();
            double monthlyHint = monthlyPaymentHint(debts, s);
            Debt bestDue = null;
            int bestDaysUntil = Integer.MAX_VALUE;
            for (Debt d : debts) {
                // Paid-off debts and debts with no positive amount can never be chosen.
                if (d.isPaidOff() || d.getAmount() <= 0) {
                    continue;
                }
                int daysUntil = SmartNotificationPlanner.daysUntilDue(d.getDueDateMillis(), now);
                boolean urgentTier = daysUntil <= 1;
                boolean legacyDay = isDueFireDay(d.getDueDateMillis(), before, now);
                if (!urgentTier && !legacyDay) {
                    continue;
                }
                // The strict comparison keeps the first debt in list order when two debts have the
                // same days until due.
                if (daysUntil < bestDaysUntil) {
                    bestDaysUntil = daysUntil;
                    bestDue = d;
                }
            }
            if (bestDue != null) {
                String body;
                // Debts due within a day get the urgency text with the monthly hint; debts matched
                // only by the before-days rule get the plain due-soon text.
                if (bestDaysUntil <= 1) {
                    body = SmartNotificationPlanner.formatUrgencyBody(ctx, bestDue, monthlyHint);
                } else {
                    body = ctx.getString(R.string.notif_body_due_soon, bestDue.getName());
                }
                NotificationHelper.showDueDebtNotification(ctx,
                        bestDue.getId(),
                        ctx.getString(R.string.smart_title_urgency),
                        body);
                // This flag suppresses the roadmap reminder and the smart insight for this tick,
                // so a due-date notice is never joined by either one.
                urgentSent = true;
            }
        }

        if (!urgentSent && shouldSendRoadmapTick(ctx, s)) {
            NotificationHelper.showRoadmapReminder(ctx,
                    ctx.getString(R.string.notif_title_roadmap_reminder),
                    ctx.getString(R.string.notif_body_monthly_pay,
                            UiFormat.formatTzs(monthlyPaymentHint(debts, s))));
            markRoadmapTickSent(ctx, s);
        }

        if (!urgentSent) {
            SmartNotificationPlanner.maybeSendSmartInsight(ctx, db, s, now);
        }

        // The paid-off check and the rescheduling run on every tick that gets past the snooze
        // check, whatever was sent.
        maybeCongratsDebtPaid(ctx, debts);
        scheduleAll(ctx);
    }

    private static void maybeCongratsDebtPaid(Context ctx, List<Debt> debts) {
        // A debt counts as active under the same rule the due-date loop uses: not paid off and
        // with a positive amount.
        int active = 0;
        for (Debt d : debts) {
            if (!d.isPaidOff() && d.getAmount() > 0) {
                active++;
            }
        }
        int prev = ReminderPrefs.getLastDebtCount(ctx);
        // A count of 3 last time and 2 now triggers congratulations. A first run (-1) or a rising
        // count stays silent, and the new count is always stored.
        if (prev >= 0 && active < prev) {
            NotificationHelper.showCongrats(ctx,
                    ctx.getString(R.string.notif_title_congrats),
                    ctx.getString(R.string.notif_body_congrats_paid));
        }
        ReminderPrefs.setLastDebtCount(ctx, active);
    }

    private static double monthlyPaymentHint(List<Debt> debts, AppSettings s) {
        double budget = s.getMonthlyBudget();
        // A positive budget wins. Otherwise the minimum payments of all debts not paid off are
        // summed, and the result is clamped so it is never negative.
        if (budget <= 0) {
            for (Debt d : debts) {
                if (!d.isPaidOff()) {
                    budget += d.getMinimumPayment();
                }
            }
        }
        return Math.max(0, budget);
    }

    private static boolean shouldSendRoadmapTick(Context ctx, AppSettings s) {
        String freq = s.getReminderFrequency();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayKey = df.format(new Date());
        // Daily, weekly and custom frequencies all use the day key, so the roadmap reminder goes
        // out at most once per calendar day for them.
        if (FREQ_DAILY.equals(freq)) {
            return !todayKey.equals(ReminderPrefs.getLastRoadmapDayKey(ctx));
        }
        if (FREQ_WEEKLY.equals(freq)) {
            return !todayKey.equals(ReminderPrefs.getLastRoadmapDayKey(ctx));
        }
        if (FREQ_MONTHLY.equals(freq)) {
            Calendar cal = Calendar.getInstance();
            // Monthly sends only on the reminder day, clamped to 1..28 as nextTickMillis schedules
            // it, and at most once per calendar month.
            if (cal.get(Calendar.DAY_OF_MONTH) != Math.max(1, Math.min(28, s.getReminderDay()))) {
                return false;
            }
            SimpleDateFormat mf = new SimpleDateFormat("yyyy-MM", Locale.US);
            String mk = mf.format(new Date());
            return !mk.equals(ReminderPrefs.getLastMonthlyNotifKey(ctx));
        }
        if (FREQ_CUSTOM.equals(freq)) {
            return !todayKey.equals(ReminderPrefs.getLastRoadmapDayKey(ctx));
        }
        // An unknown frequency never sends a roadmap reminder.
        return false;
    }

    private static void markRoadmapTickSent(Context ctx, AppSettings s) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The day key is always written; the month key is written only for the monthly frequency,
        // which is the only branch that reads it.
        ReminderPrefs.setLastRoadmapDayKey(ctx, df.format(new Date()));
        if (FREQ_MONTHLY.equals(s.getReminderFrequency())) {
            SimpleDateFormat mf = new SimpleDateFormat("yyyy-MM", Locale.US);
            ReminderPrefs.setLastMonthlyNotifKey(ctx, mf.format(new Date()));
        }
    }

    /**
     * Moves the due date back by beforeDays and compares calendar days in the default time zone. A
     * debt due on the 10th with 3 days' notice matches on the 7th; beforeDays = 0 matches on the
     * due day itself.
     */
    private static boolean isDueFireDay(long dueMillis, int beforeDays, long now) {
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(dueMillis);
        d.add(Calendar.DAY_OF_MONTH, -beforeDays);
        truncateToDay(d);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        truncateToDay(today);
        return d.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && d.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    private static void truncateToDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
