/*
 * Exercises the roadmap list with its paid unlock of the locked strategies, the roadmap detail
 * screen, and the image and PDF exports under Robolectric. Unlock tests start MarkableSnippe on
 * the port of the app's configured base URL and point RoadmapActivity's static API key at it. They
 * then poll the activity's callInFlight flag while draining the main looper, because the call
 * finishes on the main thread. A payment's outcome is set per reference in the stub and is picked
 * up when the activity is paused and resumed. Detail and export tests store debts through the
 * database helper and compare the screens with DebtCalculator's own results.
 */
package com.pelnerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelnerex.app.snippe.SnippeEndpoints;
import com.pelnerex.app.snippe.SnippePending;
import com.pelnerex.stubs.SnippeStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RoadmapsTest {

    /**
     * The key the stub is built with and the one tests give RoadmapActivity, so both sides agree.
     */
    private static final String KEY = "test-snippe-key";
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /** The Snippe stand-in, plus what only a test may do: report a payment completed or failed. */
    static class MarkableSnippe extends SnippeStub {
        /**
         * Status to report for each payment reference. References without an entry fall back to
         * the parent's status.
         */
        final Map<String, String> outcome = new ConcurrentHashMap<>();

        MarkableSnippe() throws IOException {
            super(KEY);
            // Listens on the port taken from BASE_URL, so the app's requests reach this object.
            listen(URI.create(SnippeEndpoints.BASE_URL).getPort());
        }

        @Override
        protected String statusOf(String reference) {
            String s = outcome.get(reference);
            return s != null ? s : super.statusOf(reference);
        }
    }

    private Application app;
    private PelneRexDatabaseHelper db;
    private MarkableSnippe snippe;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new PelneRexDatabaseHelper(app);
    }

    @After
    public void tearDown() {
        // The API key is a static field that outlives the test, so it is put back to the build's
        // value. Stopping the stub frees its port for the next test.
        RoadmapActivity.snippeApiKey = BuildConfig.SNIPPE_API_KEY;
        if (snippe != null) {
            snippe.stop();
        }
    }

    /**
     * The rate is yearly here, unlike the monthly rates in the generator tests, and the due date
     * is offset from now.
     */
    private void storeDebt(String name, double balance, double yearlyRatePct, double minimum, long dueInMillis) {
        Debt d = new Debt();
        d.setName(name);
        d.setRemainingBalance(balance);
        d.setInterestRate(yearlyRatePct);
        d.setInterestType(Debt.INTEREST_YEARLY);
        d.setMinimumPayment(minimum);
        d.setDueDateMillis(System.currentTimeMillis() + dueInMillis);
        db.insertDebt(d);
    }

    /** Snowball: Simu, Mkopo, Kadi. Avalanche: Kadi, Mkopo, Simu. Smart (Simu due soon): Simu, Kadi, Mkopo. */
    private void storeThreeDebts() {
        storeDebt("Kadi", 300_000, 36, 20_000, 60 * DAY);
        // Two and a half days out, so Simu is the debt due soon and leads the Smart order.
        storeDebt("Simu", 80_000, 12, 10_000, 2 * DAY + DAY / 2);
        storeDebt("Mkopo", 150_000, 24, 15_000, 60 * DAY);
    }

    private void unlock(boolean avalanche, boolean smart) {
        AppSettings s = db.getSettings();
        s.setAvalancheUnlocked(avalanche);
        s.setSmartMethodUnlocked(smart);
        db.saveSettings(s);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (bounded) for the screen's background Snippe call and its main-thread answer. */
    private static void awaitSnippe(RoadmapActivity a) throws InterruptedException {
        // Polls for up to 15 seconds, draining the looper each round so the main-thread answer can
        // run. The test fails if the flag never clears.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (!a.callInFlight) {
                return;
            }
            Thread.sleep(10);
        }
        fail("Snippe call did not finish");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- the roadmap list ----

    @Test
    public void freshInstallShowsAvalancheAndSmartLockedAndOpensSnowball() {
        RoadmapActivity a = Robolectric.buildActivity(RoadmapActivity.class).setup().get();
        for (int id : new int[]{R.id.badgeLockedAvalanche, R.id.iconLockAvalanche, R.id.btnUnlockAvalanche,
                R.id.badgeLockedSmart, R.id.iconLockSmart, R.id.btnSnippePaySmart}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, a.findViewById(R.id.btnOpenAvalanche).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnOpenSmart).getVisibility());
        assertEquals(app.getString(R.string.method_avalanche_locked), text(a, R.id.textAvalancheStatus));

        // On a fresh install only Snowball opens. Its click starts the detail screen with the
        // strategy passed as an extra.
        a.findViewById(R.id.btnOpenSnowball).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RoadmapDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("snowball", next.getStringExtra("extra_strategy"));
    }

    @Test
    public void checkoutStaysLockedWhilePendingAndUnlocksOnlyWhenCompleted() throws Exception {
        snippe = new MarkableSnippe();
        RoadmapActivity.snippeApiKey = KEY;
        // A phone number must be stored, or the checkout is refused.
        UserDisplayPrefs.setPhone(app, "0712 345 678");
        UserDisplayPrefs.setDisplayName(app, "Asha Juma");
        ActivityController<RoadmapActivity> c = Robolectric.buildActivity(RoadmapActivity.class).setup();
        RoadmapActivity a = c.get();

        a.findViewById(R.id.btnUnlockAvalanche).performClick();
        awaitSnippe(a);
        // The pending reference and unlock type are stored before the browser opens on a checkout
        // URL ending in that reference.
        String reference = SnippePending.getReference(app);
        assertNotNull(reference);
        assertEquals("avalanche", SnippePending.getUnlockType(app));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/checkout/" + reference));
        assertEquals(app.getString(R.string.snippe_checkout_opened), ShadowToast.getTextOfLatestToast());

        // Back from the browser, not paid: still locked, still pending.
        c.pause().resume();
        awaitSnippe(a);
        assertFalse(db.getSettings().isAvalancheUnlocked());
        assertEquals(reference, SnippePending.getReference(app));
        assertEquals(View.VISIBLE, a.findViewById(R.id.badgeLockedAvalanche).getVisibility());

        // Once the reference is marked completed, the next resume unlocks only Avalanche, clears
        // the pending state and switches the buttons.
        snippe.outcome.put(reference, "completed");
        c.pause().resume();
        awaitSnippe(a);
        assertTrue(db.getSettings().isAvalancheUnlocked());
        assertFalse(db.getSettings().isSmartMethodUnlocked());
        assertFalse(SnippePending.hasPending(app));
        assertEquals(app.getString(R.string.snippe_unlocked), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.badgeLockedAvalanche).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnOpenAvalanche).getVisibility());

        // A failed Smart payment drops the reference and unlocks nothing.
        a.findViewById(R.id.btnSnippePaySmart).performClick();
        awaitSnippe(a);
        snippe.outcome.put(SnippePending.getReference(app), "failed");
        c.pause().resume();
        awaitSnippe(a);
        assertFalse(db.getSettings().isSmartMethodUnlocked());
        assertFalse(SnippePending.hasPending(app));
        assertEquals(app.getString(R.string.snippe_error_generic), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyKeyOrMissingPhoneStartsNoCheckout() {
        RoadmapActivity a = Robolectric.buildActivity(RoadmapActivity.class).setup().get();
        UserDisplayPrefs.setPhone(app, "255712345678");
        RoadmapActivity.snippeApiKey = "";
        // With an empty key, the click only shows the configure-key toast.
        a.findViewById(R.id.btnUnlockSmart).performClick();
        assertEquals(app.getString(R.string.snippe_configure_key), ShadowToast.getTextOfLatestToast());

        RoadmapActivity.snippeApiKey = KEY;
        UserDisplayPrefs.setPhone(app, "");
        // With an empty phone, the click only shows the phone hint.
        a.findViewById(R.id.btnSnippePayAvalanche).performClick();
        assertEquals(app.getString(R.string.profile_phone_hint), ShadowToast.getTextOfLatestToast());

        // Neither refusal starts a call, stores a reference or opens the browser.
        assertFalse(a.callInFlight);
        assertFalse(SnippePending.hasPending(app));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ---- the roadmap detail ----

    @Test
    public void detailShowsEachStrategyOrderAndFiguresFromStoredDebts() {
        storeThreeDebts();
        unlock(true, true);
        // Each row pairs a strategy extra with the numbered order expected after the label.
        String[][] cases = {
                {"snowball", "\n1. Simu\n2. Mkopo\n3. Kadi"},
                {"avalanche", "\n1. Kadi\n2. Mkopo\n3. Simu"},
                {"smart", "\n1. Simu\n2. Kadi\n3. Mkopo"}};
        for (String[] c : cases) {
            Intent i = new Intent(app, RoadmapDetailActivity.class).putExtra("extra_strategy", c[0]);
            RoadmapDetailActivity a = Robolectric.buildActivity(RoadmapDetailActivity.class, i).setup().get();
            assertEquals(c[0], app.getString(R.string.label_payment_order) + c[1], text(a, R.id.textOrder));
            // 300,000 + 80,000 + 150,000 = 530,000.
            assertTrue(text(a, R.id.textTotalDebt).endsWith(": TZS 530,000"));
            // No budget set: the minimums together (45,000) drive the plan.
            RoadmapResult expected = DebtCalculator.generateMonthlyRoadmap(db.getAllDebts(), 45_000,
                    RoadmapDetailActivity.strategyFromExtra(c[0]));
            // Months and interest are compared with DebtCalculator's result for the same budget
            // and strategy.
            assertTrue(text(a, R.id.textCompletion).endsWith(
                    ": " + app.getString(R.string.repayment_months_fmt, expected.getMonthPlans().size())));
            assertTrue(text(a, R.id.textInterest).endsWith(": TZS " + UiFormat.formatTzs(expected.getEstimatedInterestPaid())));
            // The first month's label follows a blank line and comes before a bulleted line.
            assertTrue(text(a, R.id.textMonthlyPlan).contains("\n\n" + app.getString(R.string.pdf_month_label, 1) + "\n• "));
            assertEquals(View.GONE, a.findViewById(R.id.textBudgetWarning).getVisibility());
            // The generator writes no sentence of its own: the screen's line in the chosen language.
            assertEquals(app.getString(R.string.roadmap_detail_motivation_body), text(a, R.id.textMotivation));
        }

        AppSettings s = db.getSettings();
        // A budget of 12,000 is below the minimums together, so the snowball detail shows the
        // warning.
        s.setMonthlyBudget(12_000);
        db.saveSettings(s);
        RoadmapDetailActivity low = Robolectric.buildActivity(RoadmapDetailActivity.class,
                SnowballMethodActivity.createIntent(app)).setup().get();
        assertEquals(View.VISIBLE, low.findViewById(R.id.textBudgetWarning).getVisibility());
    }

    @Test
    public void lockedStrategyIsRefusedAndDisplayFallsBackToSnowball() {
        Intent i = new Intent(app, RoadmapDetailActivity.class).putExtra("extra_strategy", "avalanche");
        RoadmapDetailActivity a = Robolectric.buildActivity(RoadmapDetailActivity.class, i).setup().get();
        // Avalanche is locked in fresh settings, so the screen closes with a toast.
        assertTrue(a.isFinishing());
        assertEquals(app.getString(R.string.error_method_locked), ShadowToast.getTextOfLatestToast());

        AppSettings s = db.getSettings();
        s.setPreferredRoadmap("smart");
        // A preferred strategy is only shown once it is unlocked. Smart falls back to Snowball
        // until unlocked, and Avalanche, still locked, falls back again.
        assertEquals(RoadmapResult.Strategy.SNOWBALL, RoadmapDetailActivity.strategyForDisplay(s));
        s.setSmartMethodUnlocked(true);
        assertEquals(RoadmapResult.Strategy.SMART, RoadmapDetailActivity.strategyForDisplay(s));
        s.setPreferredRoadmap("avalanche");
        assertEquals(RoadmapResult.Strategy.SNOWBALL, RoadmapDetailActivity.strategyForDisplay(s));
    }

    // ---- export ----

    @Test
    public void imageExportWritesADecodablePng() throws Exception {
        storeThreeDebts();
        RoadmapResult r = DebtCalculator.generateMonthlyRoadmap(db.getAllDebts(), 60_000, RoadmapResult.Strategy.SNOWBALL);
        File png = PdfExportHelper.exportRoadmapImage(app, r, "snowball");
        // The image is written under the app's files directory and decodes at 1,080 pixels wide.
        assertTrue(png.getPath().startsWith(app.getFilesDir().getPath()));
        Bitmap decoded = BitmapFactory.decodeFile(png.getPath());
        assertNotNull(decoded);
        assertEquals(1080, decoded.getWidth());
    }

    /** Records the text drawn on each page. */
    static class TextPage extends Canvas {
        final List<String> texts = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Only this drawText overload is recorded; other drawing calls go to Canvas as usual.
            texts.add(text);
        }
    }

    @Test
    public void pdfExportWritesAFileOrReportsWhyAndLaysTheMonthsOverPages() throws Exception {
        storeThreeDebts();
        RoadmapResult r = new RoadmapResult(RoadmapResult.Strategy.SNOWBALL);
        r.getPaymentOrder().add("Simu");
        r.getPaymentOrder().add("Kadi");
        r.setTotalDebtStart(380_000);
        // Forty months of two lines each, more than one page can hold.
        for (int m = 1; m <= 40; m++) {
            RoadmapResult.MonthPlan p = new RoadmapResult.MonthPlan(m);
            p.getLines().add("Simu: TZS 10,000");
            p.getLines().add("Kadi: TZS 20,000");
            r.getMonthPlans().add(p);
        }
        r.setMotivationMessage("Keep going");

        // Robolectric's PdfDocument has no native document behind it; a real device writes the file.
        try {
            File pdf = PdfExportHelper.exportRoadmapPdf(app, r, "snowball");
            byte[] head = new byte[4];
            try (FileInputStream in = new FileInputStream(pdf)) {
                assertEquals(4, in.read(head));
            }
            assertEquals("%PDF", new String(head, "US-ASCII"));
        } catch (IOException e) {
            // On failure, the message starts with the localized download error and no partial file
            // is left in the exports folder.
            assertTrue(e.getMessage().startsWith(app.getString(R.string.pdf_download_error)));
            File[] left = new File(app.getFilesDir(), "exports").listFiles();
            assertTrue(left == null || left.length == 0);
        }

        List<TextPage> pages = new ArrayList<>();
        // The sink hands out a new recording page for each startPage, so the layout can be checked
        // without a PdfDocument.
        int count = PdfExportHelper.drawPdfPages(app, r, "snowball", new PdfExportHelper.PageSink() {
            @Override
            public Canvas startPage(int pageNumber) {
                pages.add(new TextPage());
                return pages.get(pages.size() - 1);
            }

            @Override
            public void finishPage() {
            }
        });
        assertTrue(count > 1);
        assertEquals(count, pages.size());
        List<String> first = pages.get(0).texts;
        assertTrue(first.contains(app.getString(R.string.pdf_subtitle_roadmap, app.getString(R.string.repayment_plan_snowball))));
        // 80,000 is Simu's stored balance, not a figure in the result, so the first page is
        // expected to draw stored debts too.
        assertTrue(first.contains("TZS 80,000"));
        // The payment order is kept: Simu before Kadi.
        assertTrue(first.indexOf("Simu") < first.indexOf("Kadi"));
        List<String> all = new ArrayList<>();
        for (int p = 0; p < count; p++) {
            List<String> t = pages.get(p).texts;
            // Every page carries its numbered footer, and only pages after the first carry the
            // continued marker.
            assertTrue(t.contains(app.getString(R.string.pdf_footer_page, p + 1)));
            assertEquals(p > 0, t.contains(app.getString(R.string.pdf_continued)));
            all.addAll(t);
        }
        for (int m = 1; m <= 40; m++) {
            // Every one of the 40 month labels appears on some page.
            assertTrue(all.contains(app.getString(R.string.pdf_month_label, m)));
        }
        // The motivation message lands on the last page.
        assertTrue(pages.get(count - 1).texts.contains("Keep going"));
    }
}
