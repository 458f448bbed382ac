/*
 * Lets the user pick a repayment strategy (snowball, avalanche or smart) on three cards and export
 * the roadmap for it as a PDF or an image. Avalanche and smart are gated by unlock flags that are
 * read fresh from the database settings on every check, while snowball is always allowed.
 * refreshAccessUi runs on create and on every resume, so changes to the unlock flags show up when
 * the user returns to this screen. Export builds a RoadmapResult from all stored debts and a
 * monthly budget, passes it to PdfExportHelper, and shows the saved file's path.
 */
package com.pelnerex.app;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pelnerex.app.databinding.ActivityExportBinding;
import com.google.android.material.card.MaterialCardView;

import java.io.File;
import java.util.List;

public class ExportRoadmapActivity extends AppCompatActivity {

    private ActivityExportBinding binding;
    private PelneRexDatabaseHelper db;
    /**
     * Changes only through selectStrategy after an unlock check, or when refreshAccessUi resets it
     * to snowball because the current choice is locked.
     */
    private RoadmapResult.Strategy selectedStrategy = RoadmapResult.Strategy.SNOWBALL;
    private ColorStateList strokeColorSelected;
    private ColorStateList strokeColorNone;
    private int strokeWidthPx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityExportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        db = new PelneRexDatabaseHelper(this);

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        // Converts 2dp to pixels with the screen density, and the int cast truncates: a density of
        // 2.75 gives 5.5, stored as 5.
        strokeWidthPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int greenStroke = ContextCompat.getColor(this, R.color.roadmap_button_green);
        strokeColorSelected = ColorStateList.valueOf(greenStroke);
        // An unselected card gets stroke width 0 together with this transparent color, so no
        // border shows at all.
        strokeColorNone = ColorStateList.valueOf(Color.TRANSPARENT);

        binding.cardExportSnowball.setOnClickListener(v -> selectStrategy(RoadmapResult.Strategy.SNOWBALL));
        binding.cardExportAvalanche.setOnClickListener(v -> onAvalancheCardClick());
        binding.cardExportSmart.setOnClickListener(v -> onSmartCardClick());
        // The overlays cover locked cards and catch their taps, because refreshAccessUi also makes
        // the locked card itself non-clickable.
        binding.overlayAvalancheLocked.setOnClickListener(v ->
                Toast.makeText(this, R.string.export_toast_unlock_required, Toast.LENGTH_SHORT).show());
        binding.overlaySmartLocked.setOnClickListener(v ->
                Toast.makeText(this, R.string.export_toast_unlock_required, Toast.LENGTH_SHORT).show());

        binding.btnPdf.setOnClickListener(v -> exportPdf());
        binding.btnImage.setOnClickListener(v -> exportImage());

        selectedStrategy = RoadmapResult.Strategy.SNOWBALL;
        // Besides the lock visuals, this sets the selection strokes and the export buttons'
        // enabled state, so no separate initial call is needed.
        refreshAccessUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAccessUi();
    }

    /**
     * On a locked avalanche strategy this shows the toast and leaves the current selection
     * unchanged.
     */
    private void onAvalancheCardClick() {
        AppSettings s = db.getSettings();
        if (!s.isAvalancheUnlocked()) {
            Toast.makeText(this, R.string.export_toast_unlock_required, Toast.LENGTH_SHORT).show();
            return;
        }
        selectStrategy(RoadmapResult.Strategy.AVALANCHE);
    }

    private void onSmartCardClick() {
        AppSettings s = db.getSettings();
        if (!s.isSmartMethodUnlocked()) {
            Toast.makeText(this, R.string.export_toast_unlock_required, Toast.LENGTH_SHORT).show();
            return;
        }
        selectStrategy(RoadmapResult.Strategy.SMART);
    }

    /**
     * A locked strategy is rejected with a toast and the previous selection stays; otherwise the
     * strokes and the buttons are refreshed to match the new choice.
     */
    private void selectStrategy(RoadmapResult.Strategy strategy) {
        if (!isStrategyUnlocked(strategy)) {
            Toast.makeText(this, R.string.export_toast_unlock_required, Toast.LENGTH_SHORT).show();
            return;
        }
        selectedStrategy = strategy;
        updateSelectionStroke();
        updateExportButtonsEnabled();
    }

    /**
     * Any strategy other than snowball or avalanche is decided by the smart flag.
     */
    private boolean isStrategyUnlocked(RoadmapResult.Strategy s) {
        if (s == RoadmapResult.Strategy.SNOWBALL) {
            return true;
        }
        AppSettings settings = db.getSettings();
        if (s == RoadmapResult.Strategy.AVALANCHE) {
            return settings.isAvalancheUnlocked();
        }
        return settings.isSmartMethodUnlocked();
    }

    private void refreshAccessUi() {
        AppSettings s = db.getSettings();
        boolean av = s.isAvalancheUnlocked();
        boolean sm = s.isSmartMethodUnlocked();

        // A locked card shows its overlay, is drawn at half opacity and ignores clicks; an
        // unlocked card hides the overlay and is fully opaque.
        binding.overlayAvalancheLocked.setVisibility(av ? View.GONE : View.VISIBLE);
        binding.cardExportAvalanche.setAlpha(av ? 1f : 0.5f);
        binding.cardExportAvalanche.setClickable(av);

        binding.overlaySmartLocked.setVisibility(sm ? View.GONE : View.VISIBLE);
        binding.cardExportSmart.setAlpha(sm ? 1f : 0.5f);
        binding.cardExportSmart.setClickable(sm);

        // Only the unlocked smart card gets its own background color and the recommended badge.
        int smartBg = ContextCompat.getColor(this, sm
                ? R.color.smart_plan_card_bg
                : R.color.deni_card);
        binding.cardExportSmart.setCardBackgroundColor(smartBg);

        binding.badgeSmartRecommended.setVisibility(sm ? View.VISIBLE : View.GONE);

        // If the chosen strategy became locked since it was selected, fall back to snowball so an
        // export never uses a locked strategy.
        if (!isStrategyUnlocked(selectedStrategy)) {
            selectedStrategy = RoadmapResult.Strategy.SNOWBALL;
        }
        updateSelectionStroke();
        updateExportButtonsEnabled();
    }

    private void updateSelectionStroke() {
        applyStroke(binding.cardExportSnowball, selectedStrategy == RoadmapResult.Strategy.SNOWBALL);
        applyStroke(binding.cardExportAvalanche, selectedStrategy == RoadmapResult.Strategy.AVALANCHE);
        applyStroke(binding.cardExportSmart, selectedStrategy == RoadmapResult.Strategy.SMART);
    }

    private void applyStroke(MaterialCardView card, boolean selected) {
        card.setStrokeWidth(selected ? strokeWidthPx : 0);
        card.setStrokeColor(selected ? strokeColorSelected : strokeColorNone);
    }

    /**
     * Both buttons are enabled only when at least one debt is stored and the selected strategy is
     * unlocked; the debt list is queried again on each call.
     */
    private void updateExportButtonsEnabled() {
        List<Debt> debts = db.getAllDebts();
        boolean hasDebts = debts != null && !debts.isEmpty();
        boolean strategyOk = isStrategyUnlocked(selectedStrategy);
        boolean enabled = hasDebts && strategyOk;
        binding.btnPdf.setEnabled(enabled);
        binding.btnImage.setEnabled(enabled);
    }

    /**
     * Checks the lock and the debts again at export time and returns null after a toast if either
     * fails; both callers stop on null.
     */
    private RoadmapResult buildResultForSelection() {
        if (!isStrategyUnlocked(selectedStrategy)) {
            Toast.makeText(this, R.string.export_toast_unlock_required, Toast.LENGTH_SHORT).show();
            return null;
        }
        List<Debt> debts = db.getAllDebts();
        if (debts == null || debts.isEmpty()) {
            Toast.makeText(this, R.string.error_no_debts_export, Toast.LENGTH_SHORT).show();
            return null;
        }
        AppSettings settings = db.getSettings();
        double monthlyBudget = monthlyBudgetOrMinimums(settings, debts);
        // The calculator receives the full debt list, the resolved budget and the current
        // strategy.
        return DebtCalculator.generateMonthlyRoadmap(debts, monthlyBudget, selectedStrategy);
    }

    /** The roadmap budget for these debts; RoadmapDetailActivity uses it too. */
    static double monthlyBudgetOrMinimums(AppSettings settings, List<Debt> debts) {
        double monthlyBudget = settings.getMonthlyBudget();
        // A budget of zero or less falls back to the sum of the minimum payments. For example,
        // minimums 50 and 30 give 80.
        if (monthlyBudget <= 0) {
            double sum = 0;
            for (Debt d : debts) {
                sum += d.getMinimumPayment();
            }
            monthlyBudget = sum;
        }
        return monthlyBudget;
    }

    /**
     * Clicks are ignored while the button is disabled; on success the file's absolute path is
     * shown in textPath, and any exception's message is shown as a long toast.
     */
    private void exportPdf() {
        if (!binding.btnPdf.isEnabled()) {
            return;
        }
        RoadmapResult result = buildResultForSelection();
        if (result == null) {
            return;
        }
        String name = strategyKey(selectedStrategy);
        try {
            File saved = PdfExportHelper.exportRoadmapPdf(this, result, name);
            binding.textPath.setText(saved.getAbsolutePath());
            Toast.makeText(this, R.string.toast_pdf_generated_success, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Works like exportPdf but writes an image through exportRoadmapImage and shows the image
     * success toast.
     */
    private void exportImage() {
        if (!binding.btnImage.isEnabled()) {
            return;
        }
        RoadmapResult result = buildResultForSelection();
        if (result == null) {
            return;
        }
        String name = strategyKey(selectedStrategy);
        try {
            File saved = PdfExportHelper.exportRoadmapImage(this, result, name);
            binding.textPath.setText(saved.getAbsolutePath());
            Toast.makeText(this, R.string.toast_png_generated_success, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This lowercase key is passed to the export helper as the name; any strategy other than
     * avalanche or smart maps to snowball.
     */
    private String strategyKey(RoadmapResult.Strategy s) {
        if (s == RoadmapResult.Strategy.AVALANCHE) {
            return "avalanche";
        }
        if (s == RoadmapResult.Strategy.SMART) {
            return "smart";
        }
        return "snowball";
    }
}
