/*
 * Stores a display name and phone number in a private SharedPreferences file reached through the
 * application context. Setters trim their input and store null as an empty string, while getters
 * trim again and default to empty. Writes use apply, so they are saved to disk in the background
 * while reads in the same process see them at once.
 */
package com.pelnerex.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Language-agnostic user display name / phone (no translated labels).
 */
public final class UserDisplayPrefs {

    private static final String PREF = "pelnerex_user_display";

    private static final String KEY_NAME = "display_name";

    private static final String KEY_PHONE = "phone";

    private UserDisplayPrefs() {
    }

    public static String getDisplayName(Context context) {
        return prefs(context).getString(KEY_NAME, "").trim();
    }

    public static void setDisplayName(Context context, String name) {
        prefs(context).edit().putString(KEY_NAME, name == null ? "" : name.trim()).apply();
    }

    public static String getPhone(Context context) {
        return prefs(context).getString(KEY_PHONE, "").trim();
    }

    public static void setPhone(Context context, String phone) {
        prefs(context).edit().putString(KEY_PHONE, phone == null ? "" : phone.trim()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
