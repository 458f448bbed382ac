package com.pelnerex.app;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's switch for all app notifications (reminders, payment and push messages). */
public final class AppNotificationPrefs {

    private static final String PREF = "pelnerex_notification_prefs";
    private static final String KEY_ENABLED = "notifications_enabled";

    private AppNotificationPrefs() {
    }

    /**
     * Defaults to true when never written, so notifications stay on until the user turns them off.
     */
    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        // apply() writes in the background; the in-memory value is updated at once.
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so any Context reaches the same private preferences file.
        return context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
