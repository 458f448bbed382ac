package com.pelnerex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.util.Locale;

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

    /**
     * Puts the stored language into the default locale and into the configuration of the given
     * context's resources and the application's, so strings read afterwards come from values-sw
     * or values. Call before inflating; after a switch, recreate the activity.
     */
    public static void applyStoredLanguage(@NonNull Context context) {
        Locale locale = new Locale(getLanguageTag(context));
        Locale.setDefault(locale);
        updateLocale(context.getResources(), locale);
        updateLocale(context.getApplicationContext().getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void updateLocale(@NonNull Resources res, @NonNull Locale locale) {
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static SharedPreferences prefs(@NonNull Context context) {
        // Going through the application context means every caller uses the same preference file.
        return context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
