package com.pelnerex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Stores the chosen app language tag in shared preferences.
 */
public final class LanguagePrefs {

    public static final String SW = "sw";
    public static final String EN = "en";

    private static final String PREF = "pelnerex_locale";
    private static final String KEY_TAG = "language_tag";

    /** The application whose activities get the language as they are created. */
    private static Application watchedApp;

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
     * or values. Call before inflating; after a switch, recreate the activity. Every activity
     * created later in the process (another screen, or one rebuilt after a configuration change,
     * which resets its resources) gets it too, before it inflates its views.
     */
    public static void applyStoredLanguage(@NonNull Context context) {
        Locale locale = new Locale(getLanguageTag(context));
        Locale.setDefault(locale);
        updateLocale(context.getResources(), locale);
        updateLocale(context.getApplicationContext().getResources(), locale);
        Context app = context.getApplicationContext();
        if (app instanceof Application && app != watchedApp) {
            watchedApp = (Application) app;
            watchedApp.registerActivityLifecycleCallbacks(new ActivityCreatedCallback());
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateLocale(@NonNull Resources res, @NonNull Locale locale) {
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** Runs from each activity's super.onCreate, so before its content view is inflated. */
    private static final class ActivityCreatedCallback implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            applyStoredLanguage(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }

    private static SharedPreferences prefs(@NonNull Context context) {
        // Going through the application context means every caller uses the same preference file.
        return context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
