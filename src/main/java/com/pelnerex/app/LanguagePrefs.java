package com.pelnerex.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Stores the chosen app language tag in shared preferences.
 */
public final class LanguagePrefs {

    public static final String SW = "sw";
    public static final String EN = "en";

    private static final String PREF = "pelnerex_locale";
    private static final String KEY_TAG = "language_tag";

    private LanguagePrefs() {
    }

    @NonNull
    public static String getLanguageTag(@NonNull Context context) {
        // Returns SW when no tag has been stored yet.
        return prefs(context).getString(KEY_TAG, SW);
    }

    public static void setLanguageTag(@NonNull Context context, @NonNull String tag) {
        // apply() writes in the background. A read in the same process sees the new tag
        // immediately.
        prefs(context).edit().putString(KEY_TAG, tag).apply();
    }

    public static boolean isSwahili(@NonNull Context context) {
        return SW.equals(getLanguageTag(context));
    }

    private static SharedPreferences prefs(@NonNull Context context) {
        // Going through the application context means every caller uses the same preference file.
        return context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
