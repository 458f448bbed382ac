/*
 * Lets the user pick a repayment horizon (a 3, 6, 12 or 24 month card, or a custom count), a
 * monthly budget and whether the Smart Plan is on, then stores all three in AppSettings. onCreate
 * loads the saved settings into the widgets before it attaches any listeners, so filling them in
 * fires no callbacks. The shared state is the card choice, the cached debt list and the active
 * debt total. refreshDebtTotals fills the cache and total, and applyMonthSelectionUi and
 * refreshPreview then read them, so it must run before either. Card taps, switch flips and text
 * edits re-run the preview, and save validates the input, writes the settings and closes the
 * screen.
 */
package com.pelnerex.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;

import com.pelnerex.app.databinding.ActivityRepaymentSettingsBinding;
import com.google.android.material.card.MaterialCardView;

import java.util.List;
import java.util.Locale;

/**
 * UI for {@link AppSettings#getRepaymentMonths()}, {@link AppSettings#getMonthlyBudget()},
 * and Smart Plan vs manual snowball / avalanche ({@link AppSettings#getPreferredRoadmap()}).
 */
public class RepaymentSettingsActivity extends AppCompatActivity {

    /**
     * Sentinel for the custom card, chosen because the preset cards use their own month counts (3,
     * 6, 12, 24) as selection values.
     */
    private static final int SEL_CUSTOM = 0;

    private ActivityRepaymentSettingsBinding binding;
    private PelneRexDatabaseHelper db;

    /**
     * Holds either a preset month count or SEL_CUSTOM, never the custom number itself, which stays
     * in the text field.
     */
    private int monthSelection = 12;
    /**
     * Roadmap that strategyFromUi uses and save writes whenever the Smart Plan switch is off.
     */
    private String roadmapWhenSmartOff = "snowball";

    /**
     * Reloaded only by refreshDebtTotals; refreshPreview reads this cache without querying the
     * database.
     */
    private List<Debt> debtCache;
    private double totalActiveDebt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRepaymentSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        db = new PelneRexDatabaseHelper(this);

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(v ->
                getOnBackPressedDispatcher().onBackPressed());

        AppSettings s = db.getSettings();
        String pref = s.getPreferredRoadmap();
        // Matched case-insensitively; when the saved roadmap is smart, the manual fallback starts
        // as snowball.
        if ("smart".equalsIgnoreCase(pref)) {
            binding.switchSmartPlan.setChecked(true);
            roadmapWhenSmartOff = "snowball";
        } else {
            binding.switchSmartPlan.setChecked(false);
            // A non-empty value is kept as saved, e.g. "avalanche"; strategyFromUi maps any string
            // other than avalanche to SNOWBALL for the preview, but save writes it back unchanged.
            roadmapWhenSmartOff = (pref == null || pref.isEmpty()) ? "snowball" : pref;
        }
        // A budget of zero or less shows an empty field; Locale.US keeps a dot separator, so 1500
        // becomes "1500.00".
        binding.inputBudget.setText(s.getMonthlyBudget() > 0
                ? String.format(Locale.US, "%.2f", s.getMonthlyBudget())
                : "");
        // Any saved count other than the four presets, including zero or a negative value, opens
        // the custom field with that number filled in.
        int savedMonths = s.getRepaymentMonths();
        if (savedMonths == 3) {
            monthSelection = 3;
        } else if (savedMonths == 6) {
            monthSelection = 6;
        } else if (savedMonths == 12) {
            monthSelection = 12;
        } else if (savedMonths == 24) {
            monthSelection = 24;
        } else {
            monthSelection = SEL_CUSTOM;
            binding.layoutCustomMonths.setVisibility(View.VISIBLE);
            binding.inputCustomMonths.setText(String.valueOf(savedMonths));
        }

        // Must run first because the estimate lines built in applyMonthSelectionUi divide
        // totalActiveDebt by each month count.
        refreshDebtTotals();
        applyMonthSelectionUi(false);

        wireMonthCards();

        // Attached after the widgets are filled so loading does not trigger refreshPreview;
        // onResume, which follows onCreate, draws the first preview.
        binding.switchSmartPlan.setOnCheckedChangeListener((v, c) -> refreshPreview());
        binding.inputBudget.addTextChangedListener(new SimpleWatcher(this::refreshPreview));
        // Custom edits only matter while the custom card is selected; each keystroke then
        // re-queries the debts and redraws the estimates and preview.
        binding.inputCustomMonths.addTextChangedListener(new SimpleWatcher(() -> {
            if (monthSelection == SEL_CUSTOM) {
                refreshDebtTotals();
                applyMonthSelectionUi(false);
                refreshPreview();
            }
        }));

        binding.btnSave.setOnClickListener(v -> save());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads debts so changes made on other screens while this one was paused show up in the
        // totals and preview.
        refreshDebtTotals();
        applyMonthSelectionUi(false);
        refreshPreview();
    }

    private void wireMonthCards() {
        binding.cardMonth3.setOnClickListener(v -> selectMonths(3));
        binding.cardMonth6.setOnClickListener(v -> selectMonths(6));
        binding.cardMonth12.setOnClickListener(v -> selectMonths(12));
        binding.cardMonth24.setOnClickListener(v -> selectMonths(24));
        binding.cardMonthCustom.setOnClickListener(v -> selectMonths(SEL_CUSTOM));
    }

    /**
     * Tapping the card already selected only pulses it, skipping the redraw and preview.
     */
    private void selectMonths(int months) {
        if (monthSelection == months) {
            pulse(cardForSelection(months));
            return;
        }
        monthSelection = months;
        applyMonthSelectionUi(true);
        refreshPreview();
    }

    /**
     * Any value that is not a preset, including SEL_CUSTOM, maps to the custom card.
     */
    private MaterialCardView cardForSelection(int m) {
        if (m == 3) return binding.cardMonth3;
        if (m == 6) return binding.cardMonth6;
        if (m == 12) return binding.cardMonth12;
        if (m == 24) return binding.cardMonth24;
        return binding.cardMonthCustom;
    }

    private void applyMonthSelectionUi(boolean animate) {
        // Started before the visibility change so the custom field's appearance or removal
        // animates; only selectMonths passes true.
        if (animate) {
            TransitionManager.beginDelayedTransition(binding.repaymentContent);
        }
        binding.layoutCustomMonths.setVisibility(
                monthSelection == SEL_CUSTOM ? View.VISIBLE : View.GONE);

        styleCard(binding.cardMonth3, binding.textMonth3Duration, binding.textMonth3Monthly,
                monthSelection == 3);
        styleCard(binding.cardMonth6, binding.textMonth6Duration, binding.textMonth6Monthly,
                monthSelection == 6);
        styleCard(binding.cardMonth12, binding.textMonth12Duration, binding.textMonth12Monthly,
                monthSelection == 12);
        styleCard(binding.cardMonth24, binding.textMonth24Duration, binding.textMonth24Monthly,
                monthSelection == 24);
        styleCard(binding.cardMonthCustom, binding.textMonthCustomDuration, binding.textMonthCustomMonthly,
                monthSelection == SEL_CUSTOM);

        // The badge sits on the 12-month card, so it swaps to its on-dark drawable and text color
        // while that card has the selected background.
        styleRecommendedBadge(monthSelection == 12);

        binding.textMonth3Duration.setText(getString(R.string.repayment_months_fmt, 3));
        binding.textMonth6Duration.setText(getString(R.string.repayment_months_fmt, 6));
        binding.textMonth12Duration.setText(getString(R.string.repayment_months_fmt, 12));
        binding.textMonth24Duration.setText(getString(R.string.repayment_months_fmt, 24));

        binding.textMonth3Monthly.setText(monthlyEstLine(3));
        binding.textMonth6Monthly.setText(monthlyEstLine(6));
        binding.textMonth12Monthly.setText(monthlyEstLine(12));
        binding.textMonth24Monthly.setText(monthlyEstLine(24));

        // The custom line shows an estimate only when the custom card is selected and the field
        // parses to at least 1; otherwise it shows a dash.
        int customM = readCustomMonthsSafe();
        if (monthSelection == SEL_CUSTOM && customM >= 1) {
            binding.textMonthCustomMonthly.setText(monthlyEstLine(customM));
        } else {
            binding.textMonthCustomMonthly.setText(
                    getString(R.string.repayment_monthly_est_fmt, "—"));
        }

        if (animate) {
            pulse(cardForSelection(monthSelection));
        }
    }

    private void pulse(View v) {
        // Cancelling and resetting the scale first keeps repeated taps from compounding; the card
        // shrinks to 0.97 over 90 ms, then returns over 120 ms.
        v.animate().cancel();
        v.setScaleX(1f);
        v.setScaleY(1f);
        v.animate()
                .scaleX(0.97f)
                .scaleY(0.97f)
                .setDuration(90)
                .withEndAction(() -> v.animate().scaleX(1f).scaleY(1f).setDuration(120).start())
                .start();
    }

    private String monthlyEstLine(int months) {
        // Rounded up by the estimator: a 1000 total over 3 months gives ceil(333.33) = 334.
        double est = RepaymentSettingsEstimator.impliedMonthlyPrincipal(
                totalActiveDebt, months);
        return getString(R.string.repayment_monthly_est_fmt, UiFormat.formatTzs(est));
    }

    private void styleRecommendedBadge(boolean card12Selected) {
        TextView b = binding.textRecommendedBadge;
        if (card12Selected) {
            b.setBackgroundResource(R.drawable.bg_repayment_badge_on_dark);
            b.setTextColor(ContextCompat.getColor(this, R.color.text_on_dark_primary));
        } else {
            b.setBackgroundResource(R.drawable.bg_repayment_badge);
            b.setTextColor(ContextCompat.getColor(this, R.color.badge_recommended_text));
        }
    }

    private void styleCard(MaterialCardView card, TextView title, TextView subtitle, boolean selected) {
        int bg = ContextCompat.getColor(this, selected ? R.color.form_save_green
                : R.color.pill_method_unselected_bg);
        card.setCardBackgroundColor(bg);
        int titleC = ContextCompat.getColor(this, selected ? R.color.text_on_dark_primary
                : R.color.text_title);
        int subC = ContextCompat.getColor(this, selected ? R.color.text_on_header_muted
                : R.color.text_subtitle);
        title.setTextColor(titleC);
        subtitle.setTextColor(subC);
        // The unselected border is 1 dp converted to pixels, e.g. 2 px at density 2.0; selected
        // cards get width 0, so only unselected cards need a stroke color.
        float stroke = selected ? 0f : 1f;
        card.setStrokeWidth((int) (stroke * getResources().getDisplayMetrics().density));
        if (!selected) {
            card.setStrokeColor(ContextCompat.getColor(this, R.color.divider_light));
        }
    }

    private void refreshDebtTotals() {
        debtCache = db.getAllDebts();
        totalActiveDebt = RepaymentSettingsEstimator.totalRemaining(
                RepaymentSettingsEstimator.activeDebts(debtCache));
        // Both lines are built even for an empty total, where the estimator returns 0, but the
        // empty message replaces them.
        String sug6 = getString(R.string.repayment_suggestion_line, 6,
                UiFormat.formatTzs(RepaymentSettingsEstimator.impliedMonthlyPrincipal(totalActiveDebt, 6)));
        String sug12 = getString(R.string.repayment_suggestion_line, 12,
                UiFormat.formatTzs(RepaymentSettingsEstimator.impliedMonthlyPrincipal(totalActiveDebt, 12)));
        if (totalActiveDebt <= 0) {
            binding.textSmartSuggestion.setText(R.string.repayment_suggestion_empty);
        } else {
            binding.textSmartSuggestion.setText(sug6 + "\n" + sug12);
        }
    }

    /**
     * Returns -1 for empty or non-integer text; a parsed negative passes through, so callers check
     * for at least 1.
     */
    private int readCustomMonthsSafe() {
        String cm = safe(binding.inputCustomMonths.getText());
        if (TextUtils.isEmpty(cm)) {
            return -1;
        }
        try {
            return Integer.parseInt(cm.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private int monthsForPreview() {
        if (monthSelection == SEL_CUSTOM) {
            int c = readCustomMonthsSafe();
            // An unusable custom entry falls back to 12 months for the preview only; save rejects
            // it instead.
            return c >= 1 ? c : 12;
        }
        return monthSelection;
    }

    private void refreshPreview() {
        List<Debt> active = RepaymentSettingsEstimator.activeDebts(debtCache);
        if (active.isEmpty()) {
            binding.textPreviewCompletion.setText(R.string.repayment_preview_no_debts);
            binding.textPreviewInterest.setText("");
            binding.textPreviewPlan.setText("");
            return;
        }

        // A zero or negative typed budget is replaced inside preview by the horizon-implied
        // monthly principal.
        double budgetInput = parseDouble(safe(binding.inputBudget.getText()));
        int horizon = monthsForPreview();
        RoadmapResult.Strategy st = RepaymentSettingsEstimator.strategyFromUi(
                binding.switchSmartPlan.isChecked(),
                roadmapWhenSmartOff);

        RoadmapResult r = RepaymentSettingsEstimator.preview(debtCache, budgetInput, horizon, st);
        int completion = DebtCalculator.estimateCompletionTime(r);
        // A completion of zero or less is treated as no usable roadmap, so only the plan label is
        // shown.
        if (completion <= 0) {
            binding.textPreviewCompletion.setText(R.string.repayment_preview_need_input);
            binding.textPreviewInterest.setText("");
            binding.textPreviewPlan.setText(planLabel(st));
            return;
        }

        binding.textPreviewCompletion.setText(getString(R.string.repayment_preview_completion,
                completion));
        binding.textPreviewInterest.setText(getString(R.string.repayment_preview_interest,
                UiFormat.formatTzs(r.getEstimatedInterestPaid())));
        binding.textPreviewPlan.setText(getString(R.string.repayment_preview_plan, planLabel(st)));

        // The budget warning goes on a new line under the completion text rather than in its own
        // view.
        if (r.isBudgetTooLow()) {
            binding.textPreviewCompletion.setText(
                    binding.textPreviewCompletion.getText() + "\n"
                            + getString(R.string.repayment_preview_budget_tight));
        }
    }

    /**
     * Any strategy other than AVALANCHE or SMART is labelled snowball.
     */
    private String planLabel(RoadmapResult.Strategy st) {
        if (st == RoadmapResult.Strategy.AVALANCHE) {
            return getString(R.string.repayment_plan_avalanche);
        }
        if (st == RoadmapResult.Strategy.SMART) {
            return getString(R.string.repayment_plan_smart);
        }
        return getString(R.string.repayment_plan_snowball);
    }

    private void save() {
        // Hidden first so an earlier error clears; each failed check below shows its message and
        // returns without saving.
        binding.textError.setVisibility(View.GONE);

        int months;
        if (monthSelection == SEL_CUSTOM) {
            String cm = safe(binding.inputCustomMonths.getText());
            if (TextUtils.isEmpty(cm)) {
                showError(getString(R.string.error_months_invalid));
                return;
            }
            try {
                months = Integer.parseInt(cm.trim());
            } catch (NumberFormatException e) {
                showError(getString(R.string.error_months_invalid));
                return;
            }
        } else {
            months = monthSelection;
        }

        // Rejects custom entries such as "0" or "-5" that parse but cannot be a horizon.
        if (months < 1) {
            showError(getString(R.string.error_months_invalid));
            return;
        }

        double budget = parseDouble(safe(binding.inputBudget.getText()));
        // The NaN check catches empty or unparseable text, since NaN <= 0 is false.
        if (budget <= 0 || Double.isNaN(budget)) {
            showError(getString(R.string.error_budget_invalid));
            return;
        }

        // Re-read so the other stored settings keep their values; only months, budget and roadmap
        // are overwritten.
        AppSettings s = db.getSettings();
        s.setRepaymentMonths(months);
        s.setMonthlyBudget(budget);
        if (binding.switchSmartPlan.isChecked()) {
            s.setPreferredRoadmap("smart");
        } else {
            s.setPreferredRoadmap(roadmapWhenSmartOff != null
                    ? roadmapWhenSmartOff : "snowball");
        }
        db.saveSettings(s);
        // Closing right after saving returns the user to the previous screen.
        finish();
    }

    private void showError(String m) {
        binding.textError.setText(m);
        binding.textError.setVisibility(View.VISIBLE);
    }

    private static String safe(CharSequence cs) {
        // Trims, so callers' TextUtils.isEmpty checks also reject whitespace-only input.
        return cs == null ? "" : cs.toString().trim();
    }

    private static double parseDouble(String s) {
        try {
            // Commas become dots, so "1500,50" parses as 1500.5; any failure, including empty
            // text, yields NaN.
            return Double.parseDouble(s.replace(",", "."));
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /**
     * Runs its callback after every edit; the other two TextWatcher hooks do nothing.
     */
    private static final class SimpleWatcher implements TextWatcher {
        private final Runnable r;

        SimpleWatcher(Runnable r) {
            this.r = r;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            r.run();
        }
    }
}
