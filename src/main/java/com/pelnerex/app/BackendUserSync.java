package com.pelnerex.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Registers this device with the PelneRex backend and reports its activity, off the main thread.
 * The first sync and every forced one register; the others only update the activity. Errors are
 * swallowed, so the app works offline.
 */
public final class BackendUserSync {

    static final String PREF = "pelnerex_backend_sync";
    static final String KEY_DEVICE_ID = "device_id";
    static final String KEY_REGISTERED = "registered";
    static final String KEY_LAST_SYNC_MS = "last_sync_ms";

    /** A plain schedule runs at most once in this period. */
    static final long MIN_INTERVAL_MS = TimeUnit.MINUTES.toMillis(15);

    /** How long to wait for Firebase to hand out a token. */
    private static final long TOKEN_WAIT_SECONDS = 10;

    /** One worker thread, so a forced and a plain sync never overlap. */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "pelnerex-user-sync");
        t.setDaemon(true);
        return t;
    });

    private BackendUserSync() {
    }

    public static void schedule(@NonNull Context context) {
        enqueue(context, false);
    }

    /** Registers again whatever was sent before, e.g. after a new FCM token. */
    public static void scheduleForced(@NonNull Context context) {
        enqueue(context, true);
    }

    private static void enqueue(@NonNull Context context, boolean forced) {
        String baseUrl = PelneRexBackendClient.normalizeBaseUrl(BuildConfig.BACKEND_BASE_URL);
        // Nothing happens while no backend is configured.
        if (baseUrl.isEmpty()) {
            return;
        }
        Context app = context.getApplicationContext();
        EXECUTOR.execute(() -> run(app, baseUrl, forced));
    }

    private static void run(@NonNull Context app, @NonNull String baseUrl, boolean forced) {
        SharedPreferences p = app.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = p.getLong(KEY_LAST_SYNC_MS, 0L);
        if (!forced && now >= last && now - last < MIN_INTERVAL_MS) {
            return;
        }
        String key = BuildConfig.BACKEND_API_KEY;
        String deviceId = deviceId(p);
        try {
            boolean ok = false;
            if (!forced && p.getBoolean(KEY_REGISTERED, false)) {
                ok = PelneRexBackendClient.updateUserActivity(baseUrl, key, deviceId);
            }
            // A backend that no longer knows the device gets a fresh registration.
            if (!ok) {
                ok = PelneRexBackendClient.registerUser(baseUrl, key, deviceId,
                        UserDisplayPrefs.getDisplayName(app),
                        UserDisplayPrefs.getPhone(app),
                        null,
                        BuildConfig.VERSION_NAME,
                        fcmTokenOrNull());
            }
            if (ok) {
                p.edit().putBoolean(KEY_REGISTERED, true).putLong(KEY_LAST_SYNC_MS, now).apply();
            }
        } catch (Exception ignored) {
            // Offline or backend down: try again on a later schedule.
        }
    }

    @NonNull
    private static String deviceId(@NonNull SharedPreferences p) {
        String id = p.getString(KEY_DEVICE_ID, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            p.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** Null when Firebase is not set up (no FirebaseApp) or gives no token in time. */
    @Nullable
    private static String fcmTokenOrNull() {
        try {
            return Tasks.await(FirebaseMessaging.getInstance().getToken(), TOKEN_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }
}
