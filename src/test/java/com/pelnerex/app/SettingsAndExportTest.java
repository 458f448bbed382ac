/*
 * These Robolectric tests drive three screens: the repayment settings screen, the analytics tab of
 * the main screen and the export screen. Each test seeds debts or settings through a real database
 * helper and the helpers shared from DebtScreensTest. It then checks the texts that views show and
 * the settings stored afterwards. The export screen is paused and resumed so it picks up data
 * written after it was built.
 */
package com.pelnerex.app;

import static com.pelnerex.app.DebtScreensTest.debt;
import static com.pelnerex.app.DebtScreensTest.idle;
import static com.pelnerex.app.DebtScreensTest.text;
import static com.pelnerex.app.DebtScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

/** Repayment settings, the analytics tab and the export screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndExportTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own helper, which tearDown
     * closes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PelneRexDatabaseHelper db = new PelneRexDatabaseHelper(app);

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void repaymentPreviewFollowsTheInputsAndSaveStoresThem() {
        debt(db, "Loan", 100000, 0, 10000, 60);
        RepaymentSettingsActivity a = Robolectric.buildActivity(RepaymentSettingsActivity.class).setup().get();
        // The expected 33,334 is 100,000 spread over 3 months, 33,333.3, rounded up.
        assertEquals(a.getString(R.string.repayment_monthly_est_fmt, "33,334"), text(a.findViewById(R.id.textMonth3Monthly)));
        type(a.findViewById(R.id.inputBudget), "50000");
        // A budget of 50,000 against 100,000 gives a completion of 2 months.
        assertEquals(a.getString(R.string.repayment_preview_completion, 2), text(a.findViewById(R.id.textPreviewCompletion)));
        // Snowball is the plan shown until the smart switch is checked.
        assertEquals(a.getString(R.string.repayment_preview_plan, a.getString(R.string.repayment_plan_snowball)),
                text(a.findViewById(R.id.textPreviewPlan)));
        ((CompoundButton) a.findViewById(R.id.switchSmartPlan)).setChecked(true);
        assertEquals(a.getString(R.string.repayment_preview_plan, a.getString(R.string.repayment_plan_smart)),
                text(a.findViewById(R.id.textPreviewPlan)));

        // Choosing the custom card makes the custom months field the one that save reads.
        a.findViewById(R.id.cardMonthCustom).performClick();
        type(a.findViewById(R.id.inputCustomMonths), "18");
        // Saving finishes the screen and stores the months, the budget and the roadmap, with smart
        // stored as the string "smart".
        a.findViewById(R.id.btnSave).performClick();
        assertTrue(a.isFinishing());
        AppSettings s = db.getSettings();
        assertEquals(18, s.getRepaymentMonths());
        assertEquals(50000, s.getMonthlyBudget(), 0.001);
        assertEquals("smart", s.getPreferredRoadmap());
    }

    @Test
    public void repaymentSaveRefusesInvalidCustomMonthsOrBudget() {
        // No debts are seeded here, because validation alone is under test.
        RepaymentSettingsActivity a = Robolectric.buildActivity(RepaymentSettingsActivity.class).setup().get();
        a.findViewById(R.id.cardMonthCustom).performClick();
        // The zero months error must show even though the budget is valid.
        type(a.findViewById(R.id.inputCustomMonths), "0");
        type(a.findViewById(R.id.inputBudget), "50000");
        a.findViewById(R.id.btnSave).performClick();
        assertEquals(a.getString(R.string.error_months_invalid), text(a.findViewById(R.id.textError)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textError).getVisibility());
        // The months are made valid again so that only the bad budget can cause the second error.
        type(a.findViewById(R.id.inputCustomMonths), "6");
        type(a.findViewById(R.id.inputBudget), "abc");
        a.findViewById(R.id.btnSave).performClick();
        assertEquals(a.getString(R.string.error_budget_invalid), text(a.findViewById(R.id.textError)));
        assertFalse(a.isFinishing());
        // The stored values are still 12 months and a budget of 0, so neither failed save wrote
        // anything.
        assertEquals(12, db.getSettings().getRepaymentMonths());
        assertEquals(0, db.getSettings().getMonthlyBudget(), 0);
    }

    @Test
    public void analyticsFiguresComeFromTheDebts() {
        // The figures below follow from these seeds: 150,000 in all, 30,000 paid, 120,000 left,
        // and 30,000 out of 150,000 is 20 percent.
        long rent = debt(db, "Rent", 100000, 0, 10000, 200);
        DebtScreensTest.pay(db, rent, 30000, DebtPaymentMethod.CASH);
        debt(db, "Fees", 50000, 0, 5000, 200);
        MainActivity m = DebtScreensTest.mainOnDebts();
        ((BottomNavigationView) m.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_analytics);
        // This runs pending main looper work so the analytics tab has drawn its texts before they
        // are read.
        idle();
        // No budget set: the minimums (15,000 a month) clear 120,000 in 8 months.
        assertEquals(m.getString(R.string.analytics_reduced_highlight_fmt, "30,000"),
                text(m.findViewById(R.id.textProgressHighlight)));
        assertEquals(m.getString(R.string.analytics_progress_ring_fmt, 20), text(m.findViewById(R.id.textProgressPercent)));
        assertEquals("120,000", text(m.findViewById(R.id.textStatRemainingValue)));
        assertEquals("120,000", text(m.findViewById(R.id.textStatPaidValue)));
        // The finish date is the current month plus 8, written as month name and year in the
        // default locale.
        Calendar finish = Calendar.getInstance();
        finish.add(Calendar.MONTH, 8);
        assertEquals(String.format(Locale.getDefault(), "%1$tB %1$tY", finish), text(m.findViewById(R.id.textStatFinishValue)));
        // The figures fit the insight: at 20,000 a month instead of 15,000, the 120,000 takes 6
        // months, 2 fewer.
        assertEquals(m.getString(R.string.analytics_insight_bump_fmt, "5,000", 2), text(m.findViewById(R.id.textInsightBody)));
        // Fees, the smaller balance, is the next target under snowball, at its 5,000 minimum.
        assertEquals(m.getString(R.string.analytics_next_action_fmt, "5,000", "Fees"),
                text(m.findViewById(R.id.textNextActionBody)));
        // Snowball is expected because no preferred roadmap has been saved.
        assertEquals(m.getString(R.string.analytics_chart_card_subtitle_fmt, m.getString(R.string.repayment_plan_snowball)),
                text(m.findViewById(R.id.textChartSubtitle)));
    }

    @Test
    public void exportRefusesLockedStrategiesAndEnablesSnowball() {
        // The screen is built before any debt exists, so export starts disabled.
        ActivityController<ExportRoadmapActivity> c = Robolectric.buildActivity(ExportRoadmapActivity.class).setup();
        ExportRoadmapActivity a = c.get();
        assertFalse(a.findViewById(R.id.btnPdf).isEnabled());
        debt(db, "Loan", 100000, 0, 10000, 60);
        // The pause and resume make the screen reload and see the new debt.
        c.pause().resume();
        assertTrue(a.findViewById(R.id.btnPdf).isEnabled());
        assertTrue(a.findViewById(R.id.btnImage).isEnabled());
        MaterialCardView snowball = a.findViewById(R.id.cardExportSnowball);
        MaterialCardView avalanche = a.findViewById(R.id.cardExportAvalanche);
        assertEquals(View.VISIBLE, a.findViewById(R.id.overlayAvalancheLocked).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.overlaySmartLocked).getVisibility());
        // Each locked card gives exactly one toast and does not take the selection.
        for (int card : new int[]{R.id.cardExportAvalanche, R.id.cardExportSmart}) {
            int toasts = ShadowToast.shownToastCount();
            a.findViewById(card).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(a.getString(R.string.export_toast_unlock_required), ShadowToast.getTextOfLatestToast());
        }
        // Stroke width marks the selected card, and snowball is selected by default.
        assertTrue(snowball.getStrokeWidth() > 0);
        assertEquals(0, avalanche.getStrokeWidth());

        AppSettings s = db.getSettings();
        s.setAvalancheUnlocked(true);
        db.saveSettings(s);
        // The resume reloads the settings, which hides the avalanche lock and lets the card take
        // the selection.
        c.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.overlayAvalancheLocked).getVisibility());
        avalanche.performClick();
        assertTrue(avalanche.getStrokeWidth() > 0);
        assertEquals(0, snowball.getStrokeWidth());
    }
}
