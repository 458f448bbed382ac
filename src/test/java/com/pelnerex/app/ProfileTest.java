/*
 * Drives the profile tab and the reminder settings screen under Robolectric and checks what they
 * store, schedule and post. Each test builds activities with Robolectric.buildActivity and acts on
 * their views through view bindings. It then reads the results back through the database helper,
 * the preference helpers, the shadow AlarmManager and the shadow NotificationManager. openProfile
 * replaces the shared main controller, so later calls to main.get() reach the newest MainActivity,
 * including the one a language switch recreates. Expected strings come from str, which resolves a
 * resource under an explicit locale. Posted work such as fragment switches, recreation and
 * broadcast receivers only runs after idle drains the main looper.
 */
package com.pelnerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnerex.app.databinding.ActivityReminderSettingsBinding;
import com.pelnerex.app.databinding.FragmentProfileBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

/** Profile tab, language switch, reminder settings, the reminder alarm and notification actions. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Application app;
    private PelneRexDatabaseHelper db;
    /**
     * Controller of the most recent MainActivity. openProfile overwrites it, and the language test
     * reads it after the switch to reach the recreated instance.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new PelneRexDatabaseHelper(app);
        // Runs before any activity is built, so every MainActivity in these tests starts with
        // onboarding already marked complete.
        OnboardingPrefs.markOnboardingComplete(app);
    }

    @Test
    public void profileSavesNameAndPhoneAndShowsThemAgain() {
        FragmentProfileBinding p = profile(openProfile());
        // The name carries leading and trailing spaces; the read-back below expects them trimmed,
        // while the phone keeps its inner spaces.
        p.inputName.setText("  Asha ");
        p.inputPhone.setText("0712 345 678");
        p.btnSaveProfile.performClick();
        // The toast is matched against the Swahili text, the language these tests expect to be in
        // effect before any switch.
        assertEquals(str(LanguagePrefs.SW, R.string.profile_saved_toast), ShadowToast.getTextOfLatestToast());

        // A brand-new MainActivity and fragment are built, so the values must come back from
        // storage rather than from the old views.
        FragmentProfileBinding again = profile(openProfile());
        assertEquals("Asha", again.inputName.getText().toString());
        assertEquals("0712 345 678", again.inputPhone.getText().toString());
    }

    @Test
    public void languageSwitchChangesShownStringsHereAndInLaterScreens() {
        int title = R.string.header_profile_title;
        // The two locales must hold different titles, or the later comparisons could pass without
        // any switch taking effect.
        assertNotEquals(str(LanguagePrefs.SW, title), str(LanguagePrefs.EN, title));
        MainActivity a = openProfile();
        assertEquals(str(LanguagePrefs.SW, title), profile(a).innerHeader.headerTitle.getText().toString());

        profile(a).btnLangEn.performClick();
        // The switch recreates the activity through the looper. Once it is drained, the controller
        // hands back a different instance whose header is in English.
        idle();
        assertNotEquals(a, main.get());
        assertEquals(LanguagePrefs.EN, LanguagePrefs.getLanguageTag(app));
        assertEquals(str(LanguagePrefs.EN, title), profile(main.get()).innerHeader.headerTitle.getText().toString());
        // A screen opened after the switch also comes up in English, so the choice reaches
        // activities other than the one that made it.
        assertEquals(str(LanguagePrefs.EN, R.string.title_reminder_settings), reminderTitle(
                Robolectric.buildActivity(ReminderSettingsActivity.class).setup()));

        profile(main.get()).btnLangSw.performClick();
        idle();
        assertEquals(str(LanguagePrefs.SW, title), profile(main.get()).innerHeader.headerTitle.getText().toString());
        ActivityController<ReminderSettingsActivity> later =
                Robolectric.buildActivity(ReminderSettingsActivity.class).setup();
        assertEquals(str(LanguagePrefs.SW, R.string.title_reminder_settings), reminderTitle(later));
        // A configuration change (here rotation) resets the resources; the recreated screen keeps
        // the chosen language.
        RuntimeEnvironment.setQualifiers("+land");
        // Recreating under the new landscape qualifier rebuilds the activity from reset resources,
        // which the assertion below checks against Swahili.
        later.recreate();
        assertEquals(str(LanguagePrefs.SW, R.string.title_reminder_settings), reminderTitle(later));
    }

    @Test
    public void notificationsSwitchArmsAndCancelsTheReminderAlarm() {
        // Notifications start off, so the first click turns them on.
        AppNotificationPrefs.setEnabled(app, false);
        FragmentProfileBinding p = profile(openProfile());
        assertFalse(p.switchNotifications.isChecked());

        p.switchNotifications.performClick();
        assertTrue(AppNotificationPrefs.isEnabled(app));
        // Turning the switch on stores the flag and arms an alarm. Its PendingIntent must carry
        // ReminderScheduler's tick action, which ties the alarm to the reminder scheduler.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(ReminderScheduler.ACTION_REMINDER_TICK,
                shadowOf(alarm.operation).getSavedIntent().getAction());

        p.switchNotifications.performClick();
        assertFalse(AppNotificationPrefs.isEnabled(app));
        // Turning the switch off must leave no alarm scheduled at all, not merely a different one.
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void reminderSettingsAreSavedArmedAndReadBack() {
        ActivityController<ReminderSettingsActivity> c =
                Robolectric.buildActivity(ReminderSettingsActivity.class).setup();
        ActivityReminderSettingsBinding b = reminderBinding(c.get());
        // The screen is set to weekly frequency, due-date scope, three days' notice, day 5 and the
        // unpadded time 8:30.
        b.chipWeekly.performClick();
        b.chipScopeDue.performClick();
        b.chipBefore3.performClick();
        b.inputDay.setText("5");
        b.inputTime.setText("8:30");
        b.btnSave.performClick();

        // A valid save closes the screen.
        assertTrue(c.get().isFinishing());
        assertEquals(c.get().getString(R.string.toast_reminder_saved), ShadowToast.getTextOfLatestToast());
        AppSettings s = db.getSettings();
        assertEquals(ReminderScheduler.FREQ_WEEKLY, s.getReminderFrequency());
        // The time is stored zero-padded.
        assertEquals("08:30", s.getReminderTime());
        assertEquals(5, s.getReminderDay());
        assertEquals(3, s.getReminderBeforeDays());
        assertEquals(ReminderScheduler.SCOPE_DUE_DATES, s.getReminderScope());

        // The expected trigger is today at 08:30 local time, or the same time a week later once
        // that moment has passed. For example, a run at 10:00 expects the tick seven days from
        // today at 08:30. The saved day 5 plays no part in this weekly expectation.
        Calendar slot = Calendar.getInstance();
        slot.set(Calendar.HOUR_OF_DAY, 8);
        slot.set(Calendar.MINUTE, 30);
        slot.set(Calendar.SECOND, 0);
        slot.set(Calendar.MILLISECOND, 0);
        if (slot.getTimeInMillis() <= System.currentTimeMillis()) {
            slot.add(Calendar.WEEK_OF_YEAR, 1);
        }
        assertEquals(slot.getTimeInMillis(), alarms().peekNextScheduledAlarm().triggerAtTime);

        // A fresh screen must show the saved choices, with the time in its padded form.
        ActivityReminderSettingsBinding again = reminderBinding(
                Robolectric.buildActivity(ReminderSettingsActivity.class).setup().get());
        assertTrue(again.chipWeekly.isChecked());
        assertTrue(again.chipScopeDue.isChecked());
        assertTrue(again.chipBefore3.isChecked());
        assertEquals("5", again.inputDay.getText().toString());
        assertEquals("08:30", again.inputTime.getText().toString());
    }

    @Test
    public void reminderSettingsRejectBadDayTimeAndCustomWithoutDate() {
        ActivityController<ReminderSettingsActivity> c =
                Robolectric.buildActivity(ReminderSettingsActivity.class).setup();
        ActivityReminderSettingsBinding b = reminderBinding(c.get());

        // Each bad value is corrected before the next one is tried, so every failure comes from a
        // single field: day 29 is out of range, 24:00 is not a valid time, and the custom chip
        // requires a date.
        b.inputDay.setText("29");
        assertSaveFails(c.get(), b, R.string.error_day_range);
        b.inputDay.setText("28");
        b.inputTime.setText("24:00");
        assertSaveFails(c.get(), b, R.string.error_invalid_time);
        b.inputTime.setText("23:59");
        b.chipCustom.performClick();
        assertSaveFails(c.get(), b, R.string.error_custom_date_required);

        // No failed save reached the database, so frequency and time still hold the values a fresh
        // database starts with.
        assertEquals(ReminderScheduler.FREQ_MONTHLY, db.getSettings().getReminderFrequency());
        assertEquals("09:00", db.getSettings().getReminderTime());
    }

    @Test
    public void firedAlarmPostsDueReminderAndArmsNextTick() {
        long debtId = debtDueTomorrow();
        // A due-tomorrow debt under due-date scope gets the urgency title in the default Swahili.
        Notification n = fireReminderAlarm(debtId);
        assertEquals(str(LanguagePrefs.SW, R.string.smart_title_urgency),
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        ShadowAlarmManager.ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        assertNotNull(next);
        // Handling the fired alarm must arm the next tick at a future moment.
        assertTrue(next.triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void notificationActionsMarkDebtPaidAndSnooze() throws Exception {
        long debtId = debtDueTomorrow();
        Notification n = fireReminderAlarm(debtId);
        // A later notice for another debt and a roadmap reminder leave this one and its debt alone.
        long other = debtDueTomorrow();
        NotificationHelper.showDueDebtNotification(app, other, "Kodi", "Kesho");
        NotificationHelper.showPreview(app);
        // Three notifications now exist: the fired due notice, the second debt's notice and the
        // preview.
        assertEquals(3, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // Action index 1 is expected to mark the debt paid and index 2 to snooze. Sending the
        // PendingIntent and then draining the looper runs the receiver.
        n.actions[1].actionIntent.send();
        idle();
        assertFalse(db.getDebt(other).isPaidOff());
        Debt d = db.getDebt(debtId);
        assertTrue(d.isPaidOff());
        // The remaining balance must reach zero, allowing half a unit of rounding.
        assertEquals(0, d.getRemainingBalance(), 0.5);
        assertEquals(str(LanguagePrefs.SW, R.string.toast_marked_paid), ShadowToast.getTextOfLatestToast());

        n.actions[2].actionIntent.send();
        idle();
        // Snooze stores a future end time and arms a wake alarm flagged as coming from snooze. The
        // count of one shows that no earlier tick is left beside it.
        assertTrue(ReminderPrefs.getSnoozeUntilMillis(app) > System.currentTimeMillis());
        ShadowAlarmManager.ScheduledAlarm wake = alarms().peekNextScheduledAlarm();
        assertTrue(shadowOf(wake.operation).getSavedIntent().getBooleanExtra("extra_from_snooze", false));
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    /**
     * Clicks save after the caller has set the fields. It then checks that the error view is
     * visible with the given message and that the screen stays open.
     */
    private void assertSaveFails(ReminderSettingsActivity a, ActivityReminderSettingsBinding b, int error) {
        b.btnSave.performClick();
        assertEquals(View.VISIBLE, b.textError.getVisibility());
        assertEquals(a.getString(error), b.textError.getText().toString());
        assertFalse(a.isFinishing());
    }

    /** A debt due tomorrow, with reminders scoped to due dates. */
    private long debtDueTomorrow() {
        AppSettings s = db.getSettings();
        // The scope is saved before the debt is inserted, so the next reminder run treats due
        // dates as its subject.
        s.setReminderScope(ReminderScheduler.SCOPE_DUE_DATES);
        db.saveSettings(s);
        Debt d = new Debt();
        d.setName("Mkopo wa simu");
        d.setRemainingBalance(120000);
        d.setMinimumPayment(20000);
        d.setInterestType(Debt.INTEREST_MONTHLY);
        // 24 hours from now, which falls on tomorrow's calendar date at the current clock time.
        d.setDueDateMillis(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
        return db.insertDebt(d);
    }

    /** Arms the tick as the app does, delivers it and returns the due-date notification. */
    private Notification fireReminderAlarm(long debtId) {
        ReminderScheduler.scheduleAll(app);
        ShadowAlarmManager am = alarms();
        // Firing the shadow alarm delivers its PendingIntent, and idle then lets the receiver run
        // before notifications are read.
        am.fireAlarm(am.peekNextScheduledAlarm());
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Due notices are looked up by 94000 plus the debt id modulo 5000. For example, debt id 3
        // gives 94003 and id 5003 also gives 94003.
        Notification n = shadowOf(nm).getNotification(94000 + (int) (debtId % 5000L));
        assertNotNull(n);
        return n;
    }

    private MainActivity openProfile() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_profile);
        idle();
        return main.get();
    }

    /**
     * Binds to the view of whatever fragment sits in the container. requireView throws if that
     * fragment has no view yet, so callers idle first.
     */
    private static FragmentProfileBinding profile(MainActivity a) {
        return FragmentProfileBinding.bind(
                a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView());
    }

    private static ActivityReminderSettingsBinding reminderBinding(ReminderSettingsActivity a) {
        // The first child of the content root is the inflated layout the binding wraps.
        return ActivityReminderSettingsBinding.bind(
                ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static String reminderTitle(ActivityController<ReminderSettingsActivity> c) {
        return reminderBinding(c.get()).toolbar.getTitle().toString();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The string as the given language's resources hold it. */
    private String str(String tag, int res) {
        // Copies the current configuration and changes only its locale. The string therefore comes
        // from that language's resources whatever language the app has set, and the app's own
        // configuration stays untouched.
        Configuration c = new Configuration(app.getResources().getConfiguration());
        c.setLocale(new Locale(tag));
        return app.createConfigurationContext(c).getString(res);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
