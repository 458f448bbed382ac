package com.pelnerex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnerex.app.databinding.ActivityRoadmapBinding;
import com.pelnerex.app.snippe.SnippeApiResult;
import com.pelnerex.app.snippe.SnippeClient;
import com.pelnerex.app.snippe.SnippePaymentJson;
import com.pelnerex.app.snippe.SnippePending;

import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The three payoff methods. Snowball is always open; Avalanche and Smart stay locked until a Snippe
 * card checkout for them is reported completed, which is the only path that sets their unlock
 * flags.
 */
public class RoadmapActivity extends AppCompatActivity {

    static final String UNLOCK_AVALANCHE = "avalanche";
    static final String UNLOCK_SMART = "smart";

    /** Snippe API key; an empty key means checkout is not configured. */
    static String snippeApiKey = BuildConfig.SNIPPE_API_KEY;

    private ActivityRoadmapBinding binding;
    private PelneRexDatabaseHelper db;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** True while a create or status call runs, so taps and resumes do not start a second one. */
    boolean callInFlight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRoadmapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        db = new PelneRexDatabaseHelper(this);

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        binding.btnOpenSnowball.setOnClickListener(v ->
                startActivity(SnowballMethodActivity.createIntent(this)));
        binding.btnOpenAvalanche.setOnClickListener(v -> openMethod(UNLOCK_AVALANCHE));
        binding.btnOpenSmart.setOnClickListener(v -> openMethod(UNLOCK_SMART));
        binding.btnUnlockAvalanche.setOnClickListener(v -> startCheckout(UNLOCK_AVALANCHE));
        binding.btnSnippePayAvalanche.setOnClickListener(v -> startCheckout(UNLOCK_AVALANCHE));
        binding.btnUnlockSmart.setOnClickListener(v -> startCheckout(UNLOCK_SMART));
        binding.btnSnippePaySmart.setOnClickListener(v -> startCheckout(UNLOCK_SMART));
        binding.btnUnlockAvalanche.setText(getString(R.string.roadmap_unlock_price_fmt,
                UiFormat.formatTzs(priceTzs(UNLOCK_AVALANCHE))));
        binding.btnUnlockSmart.setText(getString(R.string.roadmap_unlock_price_fmt,
                UiFormat.formatTzs(priceTzs(UNLOCK_SMART))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLockUi();
        // Back from the browser checkout: ask Snippe how the pending payment ended.
        checkPendingPayment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    private void refreshLockUi() {
        AppSettings s = db.getSettings();
        applyLock(s.isAvalancheUnlocked(), binding.badgeLockedAvalanche, binding.iconLockAvalanche,
                binding.btnOpenAvalanche, binding.btnUnlockAvalanche, binding.btnSnippePayAvalanche);
        binding.textAvalancheStatus.setText(s.isAvalancheUnlocked()
                ? R.string.method_avalanche_desc : R.string.method_avalanche_locked);
        applyLock(s.isSmartMethodUnlocked(), binding.badgeLockedSmart, binding.iconLockSmart,
                binding.btnOpenSmart, binding.btnUnlockSmart, binding.btnSnippePaySmart);
        binding.textSmartStatus.setText(s.isSmartMethodUnlocked()
                ? R.string.method_smart_desc : R.string.method_smart_locked);
    }

    private static void applyLock(boolean unlocked, View badge, View icon, View open, View unlock, View pay) {
        badge.setVisibility(unlocked ? View.GONE : View.VISIBLE);
        icon.setVisibility(unlocked ? View.GONE : View.VISIBLE);
        open.setVisibility(unlocked ? View.VISIBLE : View.GONE);
        unlock.setVisibility(unlocked ? View.GONE : View.VISIBLE);
        pay.setVisibility(unlocked ? View.GONE : View.VISIBLE);
    }

    private boolean isUnlocked(String method) {
        AppSettings s = db.getSettings();
        return UNLOCK_AVALANCHE.equals(method) ? s.isAvalancheUnlocked() : s.isSmartMethodUnlocked();
    }

    private void openMethod(String method) {
        if (!isUnlocked(method)) {
            Toast.makeText(this, R.string.error_method_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, RoadmapDetailActivity.class)
                .putExtra(RoadmapDetailActivity.EXTRA_STRATEGY, method));
    }

    /**
     * Whole TZS taken from the price the screen shows (export_price_avalanche / export_price_smart),
     * so the amount charged is the amount shown.
     */
    private int priceTzs(String method) {
        String shown = getString(UNLOCK_AVALANCHE.equals(method)
                ? R.string.export_price_avalanche : R.string.export_price_smart);
        return Integer.parseInt(shown.replaceAll("[^0-9]", ""));
    }

    /** Digits only, with a local leading 0 replaced by the 255 country code (0712... -> 255712...). */
    private static String phoneDigits255(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        if (digits.startsWith("0")) {
            digits = "255" + digits.substring(1);
        }
        return digits;
    }

    private void startCheckout(String method) {
        if (callInFlight || isUnlocked(method)) {
            return;
        }
        if (snippeApiKey == null || snippeApiKey.trim().isEmpty()) {
            Toast.makeText(this, R.string.snippe_configure_key, Toast.LENGTH_LONG).show();
            return;
        }
        String phone = phoneDigits255(UserDisplayPrefs.getPhone(this));
        if (phone.isEmpty()) {
            Toast.makeText(this, R.string.profile_phone_hint, Toast.LENGTH_LONG).show();
            return;
        }
        String name = UserDisplayPrefs.getDisplayName(this);
        int space = name.indexOf(' ');
        String firstName = space > 0 ? name.substring(0, space) : name;
        String lastName = space > 0 ? name.substring(space + 1).trim() : "";
        JSONObject body;
        try {
            body = SnippePaymentJson.cardUnlockPayment(priceTzs(method), phone, firstName, lastName,
                    "", null, null, method);
        } catch (Exception e) {
            Toast.makeText(this, R.string.snippe_error_generic, Toast.LENGTH_LONG).show();
            return;
        }
        callInFlight = true;
        SnippeClient client = new SnippeClient(snippeApiKey);
        String idempotencyKey = UUID.randomUUID().toString();
        executor.execute(() -> {
            SnippeApiResult result;
            try {
                result = client.createPayment(idempotencyKey, body);
            } catch (Exception e) {
                result = null;
            }
            SnippeApiResult r = result;
            runOnUiThread(() -> onPaymentCreated(method, r));
        });
    }

    private void onPaymentCreated(String method, SnippeApiResult r) {
        callInFlight = false;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (r == null || !r.httpOk || r.paymentReference == null || r.paymentUrl == null) {
            Toast.makeText(this, R.string.snippe_error_generic, Toast.LENGTH_LONG).show();
            return;
        }
        SnippePending.savePending(this, method, r.paymentReference);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(r.paymentUrl)));
        Toast.makeText(this, R.string.snippe_checkout_opened, Toast.LENGTH_LONG).show();
    }

    private void checkPendingPayment() {
        if (callInFlight || !SnippePending.hasPending(this)
                || snippeApiKey == null || snippeApiKey.trim().isEmpty()) {
            return;
        }
        String reference = SnippePending.getReference(this);
        callInFlight = true;
        SnippeClient client = new SnippeClient(snippeApiKey);
        executor.execute(() -> {
            SnippeApiResult result;
            try {
                result = client.getPayment(reference);
            } catch (Exception e) {
                result = null;
            }
            SnippeApiResult r = result;
            runOnUiThread(() -> onPaymentStatus(reference, r));
        });
    }

    /**
     * Only "completed" unlocks. "failed" drops the pending reference; anything else (pending, or a
     * call that did not get through) keeps it for the next resume.
     */
    private void onPaymentStatus(String reference, SnippeApiResult r) {
        callInFlight = false;
        if (isFinishing() || isDestroyed() || r == null || !r.httpOk
                || !reference.equals(SnippePending.getReference(this))) {
            return;
        }
        if ("completed".equalsIgnoreCase(r.paymentStatus)) {
            String type = SnippePending.getUnlockType(this);
            AppSettings s = db.getSettings();
            if (UNLOCK_AVALANCHE.equals(type)) {
                s.setAvalancheUnlocked(true);
            } else if (UNLOCK_SMART.equals(type)) {
                s.setSmartMethodUnlocked(true);
            }
            db.saveSettings(s);
            SnippePending.clear(this);
            Toast.makeText(this, R.string.snippe_unlocked, Toast.LENGTH_LONG).show();
            refreshLockUi();
        } else if ("failed".equalsIgnoreCase(r.paymentStatus)) {
            SnippePending.clear(this);
            Toast.makeText(this, R.string.snippe_error_generic, Toast.LENGTH_LONG).show();
        }
    }
}
