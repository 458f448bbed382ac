/*
 * Keeps at most one pending payment in private shared preferences. savePending writes a reference
 * and an unlock type together, overwriting any earlier pair. The getters return the stored values
 * or null, and clear removes both.
 */
package com.pelnerex.app.snippe;

import android.content.Context;
import android.content.SharedPreferences;

/** Persists the last pending Snippe payment reference and its unlock type. */
public final class SnippePending {
    private static final String PREF = "snippe_pending";
    private static final String K_REF = "payment_reference";
    private static final String K_TYPE = "unlock_type";

    private SnippePending() {}

    public static void savePending(Context ctx, String unlockType, String paymentReference) {
        // Uses the application context, so the store does not depend on the calling component;
        // apply writes in the background, yet reads in this process see the new values at once.
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
        sp.edit()
                .putString(K_TYPE, unlockType)
                .putString(K_REF, paymentReference)
                .apply();
    }

    public static String getReference(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(K_REF, null);
    }

    public static String getUnlockType(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(K_TYPE, null);
    }

    public static void clear(Context ctx) {
        ctx.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static boolean hasPending(Context ctx) {
        String r = getReference(ctx);
        // Only the reference is checked, so an empty one means nothing is pending even when a type
        // is stored.
        return r != null && !r.isEmpty();
    }
}
