/*
 * Checks ReminderScheduler's timing rules, the branches of one fired reminder run and
 * SmartNotificationPlanner's helper rules under Robolectric. Tests save reminder settings and
 * debts through the database helper and call nextTickMillis, scheduleAll, onAlarmFired or the
 * planner directly. They then inspect the shadow AlarmManager and NotificationManager, reading
 * notifications by id. Expected instants come from at and dayOfMonth, which build local-time
 * millis from the current date, so each assertion is computed for the day the test runs. Some
 * tests edit the reminder SharedPreferences file directly to set or clear the timestamps and
 * counters the planner reads.
 */
package com.pelnerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Reminder timing, the branches of a fired reminder alarm and the smart insight rules. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Ids under which the roadmap reminder and the congratulations notice are expected to be
     * posted.
     */
    private static final int ID_ROADMAP = 93002;
    private static final int ID_CONGRATS = 93004;

    private Application app;
    private PelneRexDatabaseHelper db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new PelneRexDatabaseHelper(app);
    }

    @Test
    public void dailyTickIsTheNextSlotOfTheTime() {
        // The monthly day is kept away from today and tomorrow so a fall-through would show.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The day is 20 when today is the 14th or earlier and 5 otherwise. On the 10th it is 20,
        // on the 25th it is 5. Because 00:00 today has always passed, the expected tick is
        // tomorrow at midnight.
        AppSettings s = settings(ReminderScheduler.FREQ_DAILY, today <= 14 ? 20 : 5, "00:00");
        assertEquals(at(1, 0, 0), ReminderScheduler.nextTickMillis(s));
    }

    @Test
    public void reminderTimeFallsBackTo0900AndKeepsAParsedHour() {
        // An unparseable time falls back to 09:00, "14:xx" keeps hour 14 with minute 0, and a
        // leading space is tolerated. Only hour and minute are compared, because the slot may fall
        // today or tomorrow.
        AppSettings s = settings(ReminderScheduler.FREQ_DAILY, 1, "soon");
        assertHourMinute(9, 0, ReminderScheduler.nextTickMillis(s));
        s.setReminderTime("14:xx");
        assertHourMinute(14, 0, ReminderScheduler.nextTickMillis(s));
        s.setReminderTime(" 7:05");
        assertHourMinute(7, 5, ReminderScheduler.nextTickMillis(s));
    }

    @Test
    public void monthlyTickClampsTheDayTo1To28AndMovesToNextMonthOncePassed() {
        AppSettings s = settings(ReminderScheduler.FREQ_MONTHLY, 0, "00:00");
        // Day 0 is raised to 1. The 1st of this month at 00:00 has always passed, so the tick is
        // the 1st of next month.
        assertEquals(dayOfMonth(1, 1), ReminderScheduler.nextTickMillis(s));

        s.setReminderDay(31);
        boolean passed = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) >= 28;
        // Day 31 is lowered to 28. On the 28th or later this month's slot has passed, so it moves
        // to next month; on the 12th it is the 28th of this month.
        assertEquals(dayOfMonth(passed ? 1 : 0, 28), ReminderScheduler.nextTickMillis(s));
    }

    @Test
    public void customTickUsesAFutureTimeElseTheMonthlySlot() {
        AppSettings s = settings(ReminderScheduler.FREQ_CUSTOM, 0, "00:00");
        long future = System.currentTimeMillis() + 3 * 60 * 60 * 1000L;
        s.setCustomReminderMillis(future);
        // A custom time three hours ahead is used as it is.
        assertEquals(future, ReminderScheduler.nextTickMillis(s));

        // A custom time an hour in the past drops back to the monthly slot. With day 0 raised to
        // 1, that slot is the 1st of next month.
        s.setCustomReminderMillis(System.currentTimeMillis() - 60 * 60 * 1000L);
        assertEquals(dayOfMonth(1, 1), ReminderScheduler.nextTickMillis(s));
    }

    @Test
    public void noReminderDayArmsNoTickAndDropsTheOldOne() {
        AppSettings s = settings(ReminderScheduler.FREQ_MONTHLY, 5, "09:00");
        ReminderScheduler.scheduleAll(app);
        assertEquals(1, alarmCount());
        // Under monthly frequency, day 0 arms nothing when scheduleAll runs again, and that run
        // also removes the alarm armed before.
        s.setReminderDay(0);
        db.saveSettings(s);
        ReminderScheduler.scheduleAll(app);
        assertEquals(0, alarmCount());
    }

    @Test
    public void activeSnoozeSilencesTheTickAndAPassedOneIsCleared() {
        settings(ReminderScheduler.FREQ_DAILY, 1, "09:00");
        saveScope(ReminderScheduler.SCOPE_DUE_DATES, 0);
        long id = debt("Simu", 50000, 10000, 1);
        // A snooze two hours ahead makes the fired run post nothing and arm nothing, while the
        // snooze end stays stored.
        ReminderPrefs.setSnoozeHours(app, 2);
        ReminderScheduler.onAlarmFired(app);
        assertEquals(0, notifications().getAllNotifications().size());
        assertEquals(0, alarmCount());
        assertTrue(ReminderPrefs.getSnoozeUntilMillis(app) > System.currentTimeMillis());

        // A negative hour count puts the snooze end in the past. The next run clears it to 0,
        // posts the due notice and arms one tick.
        ReminderPrefs.setSnoozeHours(app, -1);
        ReminderScheduler.onAlarmFired(app);
        assertEquals(0L, ReminderPrefs.getSnoozeUntilMillis(app));
        assertNotNull(dueNotification(id));
        assertEquals(1, alarmCount());
    }

    @Test
    public void dueDateAlertGoesToTheNearestEligibleDebtAndSuppressesTheRest() {
        settings(ReminderScheduler.FREQ_DAILY, 1, "09:00");
        // Due-date scope with three days' notice.
        saveScope(ReminderScheduler.SCOPE_DUE_DATES, 3);
        long inThree = debt("Kodi", 300000, 30000, 3);
        long inFive = debt("Ada", 200000, 20000, 5);
        ReminderScheduler.onAlarmFired(app);
        // Three days ahead matches the configured notice; five days matches nothing.
        assertEquals(1, notifications().getAllNotifications().size());
        assertEquals(app.getString(R.string.notif_body_due_soon, "Kodi"), text(dueNotification(inThree)));
        assertNull(dueNotification(inFive));

        cancelAll();
        // This debt is due today but already paid, so it must be skipped. The debt due tomorrow
        // then becomes the nearest one and the only notice.
        long paidToday = debt("Imelipwa", 10000, 1000, 0);
        db.markDebtFullyPaidFromNotification(paidToday);
        long tomorrow = debt("Simu", 120000, 20000, 1);
        ReminderScheduler.onAlarmFired(app);
        assertEquals(1, notifications().getAllNotifications().size());
        Notification n = dueNotification(tomorrow);
        assertEquals(app.getString(R.string.smart_title_urgency), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The body is expected to name the open minimums summed: Kodi 30,000 + Ada 20,000 + Simu
        // 20,000 = 70,000. The paid debt's 1,000 is left out.
        assertEquals(SmartNotificationPlanner.formatUrgencyBody(app, db.getDebt(tomorrow), 30000 + 20000 + 20000),
                text(n));
    }

    @Test
    public void generalScopeSendsOneRoadmapReminderADayWithTheOpenMinimums() {
        settings(ReminderScheduler.FREQ_DAILY, 1, "09:00");
        // The scope stays as a fresh database holds it. Open minimums are Simu 20,000 + Kodi
        // 30,000 = 50,000, and the paid debt's 7,000 is excluded.
        debt("Simu", 120000, 20000, 1);
        db.markDebtFullyPaidFromNotification(debt("Imelipwa", 10000, 7000, 9));
        debt("Kodi", 300000, 30000, 9);
        ReminderScheduler.onAlarmFired(app);
        for (Notification n : notifications().getAllNotifications()) {
            // In this scope no notification may go to the payments channel.
            assertFalse(NotificationHelper.CHANNEL_PAYMENTS.equals(n.getChannelId()));
        }
        assertEquals(app.getString(R.string.notif_body_monthly_pay, UiFormat.formatTzs(50000)),
                text(notifications().getNotification(ID_ROADMAP)));

        cancelAll();
        // A second run on the same day must not post the roadmap reminder again.
        ReminderScheduler.onAlarmFired(app);
        assertNull(notifications().getNotification(ID_ROADMAP));
    }

    @Test
    public void monthlyRoadmapReminderOnlyOnTheReminderDayOncePerMonth() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The reminder day is set to a day other than today (2 on the 1st, else 1), so the first
        // run falls outside it.
        AppSettings s = settings(ReminderScheduler.FREQ_MONTHLY, today == 1 ? 2 : 1, "09:00");
        debt("Kodi", 300000, 30000, 9);
        ReminderScheduler.onAlarmFired(app);
        assertNull(notifications().getNotification(ID_ROADMAP));

        s.setReminderDay(today);
        db.saveSettings(s);
        ReminderScheduler.onAlarmFired(app);
        // With the reminder day moved to today, the same run posts the roadmap reminder.
        assertNotNull(notifications().getNotification(ID_ROADMAP));
        cancelAll();
        // Only the month's key may hold the second one back.
        ReminderPrefs.setLastRoadmapDayKey(app, "");
        ReminderScheduler.onAlarmFired(app);
        assertNull(notifications().getNotification(ID_ROADMAP));
    }

    @Test
    public void congratsFollowAPaidDebtButNotTheFirstCount() {
        long a = debt("Kodi", 300000, 30000, 9);
        debt("Ada", 200000, 20000, 9);
        ReminderScheduler.onAlarmFired(app);
        // The first run is expected to post no congratulations, although open debts exist.
        assertNull(notifications().getNotification(ID_CONGRATS));

        db.markDebtFullyPaidFromNotification(a);
        // After a debt is paid, the next run posts the congratulations. A further run with no new
        // payment posts none.
        ReminderScheduler.onAlarmFired(app);
        assertEquals(app.getString(R.string.notif_body_congrats_paid), text(notifications().getNotification(ID_CONGRATS)));
        cancelAll();
        ReminderScheduler.onAlarmFired(app);
        assertNull(notifications().getNotification(ID_CONGRATS));
    }

    @Test
    public void daysUntilDueCountsCalendarDaysAndTheWindowIsMorningAndEvening() {
        long now = at(0, 12, 0);
        // Days are counted by calendar date, not 24-hour spans. From noon, 23:59 today is 0, one
        // minute past midnight tomorrow is 1, and 23:00 yesterday is -1.
        assertEquals(0, SmartNotificationPlanner.daysUntilDue(at(0, 23, 59), now));
        assertEquals(1, SmartNotificationPlanner.daysUntilDue(at(1, 0, 1), now));
        assertEquals(-1, SmartNotificationPlanner.daysUntilDue(at(-1, 23, 0), now));

        for (int h = 0; h < 24; h++) {
            // Each hour is tested at its 59th minute. Hours 7 to 9 and 19 to 21 count as inside,
            // so 09:59 is in the window and 10:59 is not.
            boolean expected = (h >= 7 && h <= 9) || (h >= 19 && h <= 21);
            assertEquals("hour " + h, expected, SmartNotificationPlanner.inGoodTimeWindow(at(0, h, 59)));
        }
    }

    @Test
    public void focusDebtIsTheLargestOpenBalanceWithTiesKeepingTheFirst() {
        Debt paid = debtObject(900000);
        paid.setPaidOff(true);
        Debt first = debtObject(400000);
        Debt tie = debtObject(400000);
        // The paid 900,000 debt is skipped and the null entry is passed over. Of the two 400,000
        // debts, the earlier in the list wins.
        assertSame(first, SmartNotificationPlanner.pickFocusDebt(
                Arrays.asList(paid, debtObject(100000), null, first, tie)));
        // A balance of 0.5 is expected not to count as open, so with only that and a paid debt
        // there is no focus debt.
        assertNull(SmartNotificationPlanner.pickFocusDebt(Arrays.asList(paid, debtObject(0.5))));
    }

    @Test
    public void smartInsightOnlyInItsWindowsAndAtMostTwiceADay() {
        AppSettings s = settings(ReminderScheduler.FREQ_MONTHLY, 1, "09:00");
        debt("Kodi", 300000, 30000, 9);
        // 10:00 lies outside both windows, so nothing is sent.
        SmartNotificationPlanner.maybeSendSmartInsight(app, db, s, at(0, 10, 0));
        assertEquals(0, notifications().getAllNotifications().size());
        SmartNotificationPlanner.maybeSendSmartInsight(app, db, s, at(0, 8, 0));
        SmartNotificationPlanner.maybeSendSmartInsight(app, db, s, at(0, 20, 0));
        cancelAll();
        // 08:00 and 20:00 used the day's two insights, so 21:00 sends nothing, even inside a
        // window and after the earlier notices are cleared.
        SmartNotificationPlanner.maybeSendSmartInsight(app, db, s, at(0, 21, 0));
        assertEquals(0, notifications().getAllNotifications().size());
    }

    @Test
    public void smartInsightCategoryFollowsPaymentAndOpenGaps() {
        AppSettings s = settings(ReminderScheduler.FREQ_MONTHLY, 1, "09:00");
        debt("Kodi", 300000, 30000, 9);
        // Nothing stored yet: no payment gap, three days away from the app is still progress.
        setAgo("last_app_open_ms", 3);
        assertEquals(R.string.smart_title_progress, insightTitle(s));
        // With five days away from the app the title is income. Asked again with the same gap, it
        // comes back as progress.
        setAgo("last_app_open_ms", 5);
        assertEquals(R.string.smart_title_income, insightTitle(s));
        assertEquals(R.string.smart_title_progress, insightTitle(s));
        // A payment gap of just over four days gives the action title, while the app gap is still
        // five days.
        setAgo("last_payment_any_ms", 4);
        assertEquals(R.string.smart_title_action, insightTitle(s));
    }

    /** Sends one insight at 08:00 with a fresh daily slot and returns its title's resource. */
    private int insightTitle(AppSettings s) {
        cancelAll();
        // Removing the day's counter lets every call send, despite the twice-a-day cap.
        prefs().edit().remove("smart_notif_count_day").apply();
        SmartNotificationPlanner.maybeSendSmartInsight(app, db, s, at(0, 8, 0));
        List<Notification> all = notifications().getAllNotifications();
        assertEquals(1, all.size());
        String title = all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // Maps the posted title back to one of the four known resources. Any other title fails,
        // with the title as the message.
        for (int res : new int[]{R.string.smart_title_progress, R.string.smart_title_income,
                R.string.smart_title_action, R.string.smart_title_discipline}) {
            if (app.getString(res).equals(title)) {
                return res;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Saves frequency, day and time and returns the same object, so tests can change it and save
     * again.
     */
    private AppSettings settings(String freq, int day, String time) {
        AppSettings s = db.getSettings();
        s.setReminderFrequency(freq);
        s.setReminderDay(day);
        s.setReminderTime(time);
        db.saveSettings(s);
        return s;
    }

    private void saveScope(int scope, int beforeDays) {
        AppSettings s = db.getSettings();
        s.setReminderScope(scope);
        s.setReminderBeforeDays(beforeDays);
        db.saveSettings(s);
    }

    private long debt(String name, double balance, double minimum, int dueInDays) {
        Debt d = new Debt();
        d.setName(name);
        d.setRemainingBalance(balance);
        d.setMinimumPayment(minimum);
        d.setInterestType(Debt.INTEREST_MONTHLY);
        // Due at noon, dueInDays calendar days from today, so the day count matches dueInDays
        // wherever the run falls in the day.
        d.setDueDateMillis(at(dueInDays, 12, 0));
        return db.insertDebt(d);
    }

    private static Debt debtObject(double balance) {
        Debt d = new Debt();
        d.setRemainingBalance(balance);
        return d;
    }

    /**
     * Uses the same id rule as the due notices: 94000 plus the debt id modulo 5000.
     */
    private Notification dueNotification(long debtId) {
        return notifications().getNotification(94000 + (int) (debtId % 5000L));
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private void setAgo(String key, int days) {
        // An extra minute is subtracted, so the stored moment lies just beyond the whole number of
        // days. For example, 3 gives three days and sixty seconds ago.
        prefs().edit().putLong(key, System.currentTimeMillis() - days * DAY - 60000L).apply();
    }

    private android.content.SharedPreferences prefs() {
        // The file is opened by name, so tests can set or remove the keys the planner reads.
        return app.getSharedPreferences("pelnerex_reminder_prefs", Context.MODE_PRIVATE);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void cancelAll() {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private int alarmCount() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    /** Today plus addDays at h:m:00.000, local time. */
    private static long at(int addDays, int h, int m) {
        Calendar c = Calendar.getInstance();
        // Days are added before the time is set, so month ends roll over. The last day of a month
        // plus one gives the 1st of the next.
        c.add(Calendar.DAY_OF_MONTH, addDays);
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The given day of this month plus addMonths, at 00:00. */
    private static long dayOfMonth(int addMonths, int day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at(0, 0, 0));
        // Starting from the 1st keeps the month arithmetic clear of end-of-month clamping before
        // the wanted day is set.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, addMonths);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTimeInMillis();
    }

    /**
     * Compares only hour and minute, so the check holds whether the tick falls today or tomorrow.
     */
    private static void assertHourMinute(int h, int m, long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        assertEquals(h, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(m, c.get(Calendar.MINUTE));
    }
}
