/*
 * Stores the first-run flag in the app's private preferences; it reads true until
 * markOnboardingComplete writes false.
 */
package com.pelnerex.app;

import android.content.Context;
import android.content.SharedPreferences;

/** First-run onboarding flag (isFirstTime). */
public final class OnboardingPrefs {

    public static final String KEY_IS_FIRST_TIME = "isFirstTime";

    private static final String PREFS_NAME = "pelnerex_app_prefs";

    private OnboardingPrefs() {}

    public static boolean isFirstTime(Context context) {
        return prefs(context).getBoolean(KEY_IS_FIRST_TIME, true);
    }

    public static void markOnboardingComplete(Context context) {
        prefs(context).edit().putBoolean(KEY_IS_FIRST_TIME, false).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // The application context keeps the store from holding on to an activity.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
