package com.pelnerex.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the backend settings and blocks the app with a dialog during maintenance or when this
 * version is below the required one. An unreachable backend blocks nothing.
 */
public final class RemoteAppUpdateGate {

    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "pelnerex-update-gate");
        t.setDaemon(true);
        return t;
    });

    /** The gate shown for each activity (main thread only), so checks never stack dialogs. */
    private static final Map<Activity, Shown> SHOWN = new WeakHashMap<>();

    private static final class Shown {
        final WeakReference<AlertDialog> dialog;
        final int titleRes;

        Shown(AlertDialog dialog, int titleRes) {
            this.dialog = new WeakReference<>(dialog);
            this.titleRes = titleRes;
        }
    }

    private RemoteAppUpdateGate() {
    }

    public static void checkFromActivity(@NonNull Activity activity) {
        String baseUrl = PelneRexBackendClient.normalizeBaseUrl(BuildConfig.BACKEND_BASE_URL);
        if (baseUrl.isEmpty()) {
            return;
        }
        WeakReference<Activity> ref = new WeakReference<>(activity);
        EXECUTOR.execute(() -> {
            JSONObject settings;
            try {
                settings = PelneRexBackendClient.getSettingsJson(baseUrl, BuildConfig.BACKEND_API_KEY);
            } catch (Exception e) {
                return;
            }
            Activity a = ref.get();
            if (settings == null || a == null) {
                return;
            }
            a.runOnUiThread(() -> apply(a, settings));
        });
    }

    private static void apply(@NonNull Activity a, @NonNull JSONObject s) {
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        boolean maintenance = s.optBoolean("maintenance_mode", false);
        boolean outdated = BuildConfig.VERSION_CODE < s.optInt("min_version_code", 0);
        int titleRes = maintenance ? R.string.remote_policy_maintenance_title
                : outdated ? R.string.remote_policy_update_title : 0;
        Shown shown = SHOWN.remove(a);
        AlertDialog old = shown != null ? shown.dialog.get() : null;
        if (old != null && old.isShowing()) {
            // The same gate is already up: leave it. A lifted or changed gate goes away.
            if (shown.titleRes == titleRes) {
                SHOWN.put(a, shown);
                return;
            }
            old.dismiss();
        }
        if (titleRes == 0) {
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(a)
                .setTitle(titleRes)
                .setCancelable(false)
                .setNegativeButton(R.string.remote_policy_exit_app, null);
        String supportPhone = s.optString("support_phone", "").trim();
        String updateUrl = s.optString("update_url", "").trim();
        if (maintenance) {
            String msg = s.optString("maintenance_message", "").trim();
            b.setMessage(msg.isEmpty() ? a.getString(R.string.remote_policy_maintenance_body) : msg);
            if (!supportPhone.isEmpty()) {
                b.setPositiveButton(R.string.remote_policy_call_support, null);
            }
        } else {
            b.setMessage(R.string.remote_policy_update_body);
            b.setPositiveButton(R.string.remote_policy_download_update, null);
        }
        AlertDialog d = b.create();
        d.setCanceledOnTouchOutside(false);
        d.show();
        SHOWN.put(a, new Shown(d, titleRes));
        // Listeners set after show() keep the dialog up when a button is pressed.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> a.finishAffinity());
        Button positive = d.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setOnClickListener(v -> open(a, maintenance
                    ? new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + supportPhone))
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl.isEmpty()
                    ? "market://details?id=" + a.getPackageName() : updateUrl))));
        }
    }

    private static void open(@NonNull Activity a, @NonNull Intent intent) {
        try {
            a.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No dialer or browser on the device: the dialog stays.
        }
    }
}
