package com.pelnerex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the reminder alarms armed by {@link ReminderScheduler} (the regular tick and the snooze
 * wake, both {@link ReminderScheduler#ACTION_REMINDER_TICK}) and alarms still carrying
 * {@link NotificationHelper#ACTION_REMINDER_LEGACY}.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ReminderScheduler.ACTION_REMINDER_TICK.equals(action)
                || NotificationHelper.ACTION_REMINDER_LEGACY.equals(action)) {
            // Notifications are built from the application's resources, in the chosen language.
            LanguagePrefs.applyStoredLanguage(context);
            ReminderScheduler.onAlarmFired(context);
        }
    }
}
