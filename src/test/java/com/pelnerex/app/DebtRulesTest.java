/*
 * Checks the debt rules through direct calls and a real database helper under Robolectric. It
 * covers interest conversion and ordering, paid state and priority, progress figures, repayment
 * previews, insight text, stored status and the payment ledger, and two HTTP clients. Debts are
 * built in memory with debt and monthly, or stored with store and pay, and storedStatus reads the
 * raw status column back. The HTTP tests start a loopback HttpServer through serve, set its next
 * answer with reply, then read what the handler recorded in the volatile fields. tearDown stops
 * that server and closes the database after each test.
 */
package com.pelnerex.app;

import static com.pelnerex.app.DebtUiHelper.Priority.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.database.MatrixCursor;

import com.pelnerex.app.snippe.*;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DebtRulesTest {

    /**
     * One day in milliseconds, used to place due dates relative to the current time.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final RoadmapResult.Strategy SNOWBALL = RoadmapResult.Strategy.SNOWBALL;

    private Application app;
    /**
     * A new helper is opened on the Robolectric application for each test and closed in tearDown.
     */
    private PelneRexDatabaseHelper db;
    private HttpServer server;
    /** The local server's next reply, and what it last received. */
    private volatile int replyCode;
    /**
     * The handler runs on the server's own thread, so these are volatile: the reply set by the
     * test is visible to the handler, and what the handler recorded is visible to the test once
     * the blocking client call returns.
     */
    private volatile String replyBody, gotPath, gotBody, gotAuth, gotApiKey;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new PelneRexDatabaseHelper(app);
    }

    @After
    public void tearDown() {
        db.close();
        // Stopping with no delay frees the port, which the payment client test takes from its base
        // URL and so binds again in the same place.
        if (server != null) server.stop(0);
    }

    /**
     * Builds an unsaved debt whose original amount and remaining balance both start at balance;
     * type is passed as given, including null or a lowercase word, so tests can probe how the
     * rules read it.
     */
    private static Debt debt(String name, double balance, double rate, String type, double min, long due) {
        Debt d = new Debt();
        d.setName(name);
        d.setOriginalAmount(balance);
        d.setRemainingBalance(balance);
        d.setInterestRate(rate);
        d.setInterestType(type);
        d.setMinimumPayment(min);
        d.setDueDateMillis(due);
        return d;
    }

    private static Debt monthly(String name, double balance, double min, long due) {
        return debt(name, balance, 0, Debt.INTEREST_MONTHLY, min, due);
    }

    private static List<String> names(List<Debt> debts) {
        List<String> out = new ArrayList<>();
        for (Debt d : debts) out.add(d.getName());
        return out;
    }

    /**
     * Inserts a zero-rate, zero-minimum monthly debt and returns its row id; the tests read the
     * status the insert stored.
     */
    private long store(double balance, long due) {
        return db.insertDebt(monthly("Loan", balance, 0, due));
    }

    /**
     * Records a bank payment with a fixed date through addPayment, after which the tests expect
     * the debt's balance, total paid and completion to change.
     */
    private void pay(long debtId, double amount) {
        DebtPayment p = new DebtPayment();
        p.setDebtId(debtId);
        p.setAmountPaid(amount);
        p.setPaymentDate("2024-01-01");
        p.setPaymentMethod(DebtPaymentMethod.BANK);
        db.addPayment(p);
    }

    /**
     * Reads the status column straight from the table, so assertions see what was persisted rather
     * than what loading a Debt would compute.
     */
    private String storedStatus(long id) {
        return android.database.DatabaseUtils.stringForQuery(db.getReadableDatabase(),
                "SELECT status FROM debts WHERE id=?", new String[]{String.valueOf(id)});
    }

    /** Starts a loopback server that answers every request with replyCode / replyBody. */
    private int serve(int port) throws Exception {
        // Binds the loopback address only; port 0 lets the system pick a free port, and backlog 0
        // asks for the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context at the root catches every path, so gotPath shows which endpoint the client
        // chose.
        server.createContext("/", ex -> {
            gotPath = ex.getRequestURI().getPath();
            gotAuth = ex.getRequestHeaders().getFirst("Authorization");
            gotApiKey = ex.getRequestHeaders().getFirst("X-API-Key");
            // The \A delimiter makes the whole body one token; an empty body has no token and is
            // recorded as an empty string.
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            gotBody = in.hasNext() ? in.next() : "";
            byte[] out = replyBody.getBytes(StandardCharsets.UTF_8);
            // The length comes from the encoded bytes, so replyBody must be set through reply
            // before any request arrives.
            ex.sendResponseHeaders(replyCode, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    private void reply(int code, String body) {
        replyCode = code;
        replyBody = body;
    }

    @Test
    public void yearlyRatesAreSpreadOverTwelveMonthsAndDriveAvalancheAndHighInterest() {
        Debt y18 = debt("Y18", 1000, 18, "yearly", 0, 0);
        Debt m2 = debt("M2", 1000, 2, Debt.INTEREST_MONTHLY, 0, 0);
        Debt y36 = debt("Y36", 1000, 36, Debt.INTEREST_YEARLY, 0, 0);
        // 18 a year spread over 12 months is 1.5 a month, kept as the fraction 0.015; the
        // lowercase yearly word is still read as yearly.
        assertEquals(0.015, y18.monthlyInterestFraction(), 1e-12);
        // Per month Y36 is 3, M2 is 2 and Y18 is 1.5, so avalanche puts the highest monthly rate
        // first.
        assertEquals(Arrays.asList("Y36", "M2", "Y18"), names(DebtCalculator.sortByAvalanche(Arrays.asList(y18, m2, y36))));

        // The cut sits at a monthly 1.25: 15 yearly gives exactly 1.25 and passes, 14.9 gives
        // about 1.242 and fails, and a null type is read as monthly, so 1.25 passes.
        assertTrue(DebtUiHelper.isHighInterest(debt("Y", 1, 15, Debt.INTEREST_YEARLY, 0, 0)));
        assertFalse(DebtUiHelper.isHighInterest(debt("Y", 1, 14.9, Debt.INTEREST_YEARLY, 0, 0)));
        assertTrue(DebtUiHelper.isHighInterest(debt("M", 1, 1.25, null, 0, 0)));
        // M2's 2 a month is above the cut, so only the paid-off flag can clear it.
        m2.setPaidOff(true);
        assertFalse(DebtUiHelper.isHighInterest(m2));
    }

    @Test
    public void paidStateAndPriorityFollowFlagsBalanceAndDueDate() {
        long now = System.currentTimeMillis();
        // A null debt counts as paid off, as do a COMPLETED status and a balance under 1 such as
        // 0.99; a balance of exactly 1 is still open.
        assertTrue(DebtUiHelper.isPaidOff(null));
        Debt done = monthly("Done", 1000, 0, now);
        done.setStatus("COMPLETED");
        assertTrue(DebtUiHelper.isPaidOff(done));
        assertTrue(DebtUiHelper.isPaidOff(monthly("Crumbs", 0.99, 0, now)));
        assertFalse(DebtUiHelper.isPaidOff(monthly("One", 1, 0, now)));

        // Overdue is high; the extra half day keeps each offset clear of a whole-day edge while
        // time passes before the call, so 30 days is high, 31 medium and 91 low.
        assertEquals(HIGH, DebtUiHelper.priority(monthly("Late", 1000, 0, now - 3 * DAY)));
        assertEquals(HIGH, DebtUiHelper.priority(monthly("D30", 1000, 0, now + 30 * DAY + DAY / 2)));
        assertEquals(MEDIUM, DebtUiHelper.priority(monthly("D31", 1000, 0, now + 31 * DAY + DAY / 2)));
        assertEquals(LOW, DebtUiHelper.priority(monthly("D91", 1000, 0, now + 91 * DAY + DAY / 2)));
        // A 5,000,000 balance is high even 200 days out, and a completed debt drops to low.
        assertEquals(HIGH, DebtUiHelper.priority(monthly("Big", 5_000_000, 0, now + 200 * DAY)));
        assertEquals(LOW, DebtUiHelper.priority(done));
    }

    @Test
    public void rowsWithoutLedgerColumnsFallBackToTheAmount() {
        // Models a row from a table without remaining balance, total paid or status columns, so
        // fromCursor has to derive them from amount.
        MatrixCursor old = new MatrixCursor(new String[]{"id", "name", "amount", "interest_rate", "interest_type",
                "minimum_payment", "due_date", "notes", "created_at"});
        old.addRow(new Object[]{1, "Crumbs", 0.4, 0, "MONTHLY", 0, 0, null, 5});
        old.addRow(new Object[]{2, "Open", 500.0, 0, "MONTHLY", 0, 0, null, 5});
        old.moveToFirst();
        Debt crumbs = Debt.fromCursor(old);
        // 0.4 is under the paid-off threshold of 1, so it reads as completed while keeping 0.4 as
        // its original amount.
        assertEquals(Debt.STATUS_COMPLETED, crumbs.getStatus());
        assertEquals(0.4, crumbs.getOriginalAmount(), 1e-9);
        old.moveToNext();
        Debt open = Debt.fromCursor(old);
        assertEquals(Debt.STATUS_ACTIVE, open.getStatus());
        assertEquals(500, open.getRemainingBalance(), 1e-9);
    }

    @Test
    public void progressIsRoundedClampedAndFullForPaidDebts() {
        Debt d = monthly("Loan", 1000, 0, 0);
        d.setTotalPaid(125);
        // 125 of 1000 is 12.5 percent, rounded to 13; 1200 paid is clamped to 100.
        assertEquals(13, DebtCalculator.calculateProgressPercentage(d));
        d.setTotalPaid(1200);
        assertEquals(100, DebtCalculator.calculateProgressPercentage(d));
        d.setOriginalAmount(0);
        // With no original amount the result is 0, until a completed status forces 100.
        assertEquals(0, DebtCalculator.calculateProgressPercentage(d));
        d.setStatus(Debt.STATUS_COMPLETED);
        assertEquals(100, DebtCalculator.calculateProgressPercentage(d));
    }

    @Test
    public void smartScoreTreatsPastDueAsMostUrgentThenFavoursSmallBalancesAndLowMinimums() {
        long now = System.currentTimeMillis();
        // The expected order isolates each factor: past due first, then due in three days, then
        // the smaller balance, and a minimum equal to the balance puts FarHeavyMin below Far.
        List<Debt> debts = Arrays.asList(
                monthly("Far", 200_000, 0, now + 300 * DAY),
                monthly("FarHeavyMin", 200_000, 200_000, now + 300 * DAY),
                monthly("FarSmall", 20_000, 0, now + 300 * DAY),
                monthly("Soon", 200_000, 0, now + 3 * DAY + DAY / 2),
                monthly("Late", 200_000, 0, now - 5 * DAY));
        assertEquals(Arrays.asList("Late", "Soon", "FarSmall", "Far", "FarHeavyMin"),
                names(DebtCalculator.sortBySmartScore(debts)));
    }

    @Test
    public void previewFillsAMissingBudgetFromTheHorizonOverOpenDebtsOnly() {
        Debt paid = monthly("Paid", 5000, 0, 0);
        paid.setStatus(Debt.STATUS_COMPLETED);
        Debt open = monthly("Open", 1000, 0, 0);
        List<Debt> all = Arrays.asList(null, paid, open);
        // activeDebts drops the null and the completed debt, and a zero horizon gives a monthly
        // principal of 0 instead of a division.
        assertEquals(Collections.singletonList(open), RepaymentSettingsEstimator.activeDebts(all));
        assertEquals(0, RepaymentSettingsEstimator.impliedMonthlyPrincipal(1000, 0), 0);

        // With no budget the 4-month horizon sets one from the open 1000 only, 250 a month over 4
        // months; a given 500 clears it in 2, and the paid 5000 stays out of the plan.
        assertEquals(4, RepaymentSettingsEstimator.preview(all, 0, 4, SNOWBALL).getMonthPlans().size());
        assertEquals(2, RepaymentSettingsEstimator.preview(all, 500, 4, SNOWBALL).getMonthPlans().size());

        // The smart switch wins over any name, names match regardless of case, and a null name
        // falls back to snowball.
        assertEquals(RoadmapResult.Strategy.SMART, RepaymentSettingsEstimator.strategyFromUi(true, "avalanche"));
        assertEquals(RoadmapResult.Strategy.AVALANCHE, RepaymentSettingsEstimator.strategyFromUi(false, "AVALANCHE"));
        assertEquals(SNOWBALL, RepaymentSettingsEstimator.strategyFromUi(false, null));
    }

    @Test
    public void overallProgressSkipsSettledDebtsAndRebuildsAMissingOriginal() {
        // The settled debt is left out of the percentage but still counted in total paid.
        Debt settled = monthly("Settled", 0, 0, 0);
        settled.setOriginalAmount(1000);
        settled.setTotalPaid(1000);
        settled.setPaidOff(true);
        Debt noOriginal = monthly("NoOriginal", 700, 0, 0);
        noOriginal.setOriginalAmount(0);
        noOriginal.setTotalPaid(300);
        Debt untouched = monthly("Untouched", 1000, 0, 0);
        List<Debt> debts = Arrays.asList(settled, null, noOriginal, untouched);
        // NoOriginal gets 700 remaining plus 300 paid as its original 1000, and Untouched adds
        // 1000 with nothing paid, so 300 of 2000 is 15; total paid is 1000 plus 300, skipping the
        // null.
        assertEquals(15, AnalyticsInsightsHelper.overallProgressPercent(debts));
        assertEquals(1300, AnalyticsInsightsHelper.sumTotalPaidAll(debts), 1e-9);
    }

    @Test
    public void insightsFallBackWhenNoBumpHelpsAndNextActionPaysAtLeastOne() {
        List<Debt> one = Collections.singletonList(monthly("Simu", 10_000, 0, 0));
        // A zero budget gives no insight; 20,000 against a 10,000 debt already clears it in one
        // month, so no bump shortens the plan and the keep-going text comes back.
        assertNull(AnalyticsInsightsHelper.buildBudgetBumpInsight(app, one, 0, SNOWBALL));
        assertEquals(app.getString(R.string.analytics_insight_keep_going),
                AnalyticsInsightsHelper.buildBudgetBumpInsight(app, one, 20_000, SNOWBALL));

        Debt paid = monthly("Paid", 100, 100, 0);
        paid.setPaidOff(true);
        // Small's 5,000 minimum exceeds its 3,000 balance; the expected line names Small with the
        // amount capped at the balance, and the paid debt is skipped.
        Debt small = monthly("Small", 3_000, 5_000, 0);
        assertEquals(app.getString(R.string.analytics_next_action_fmt, "3,000", "Small"),
                AnalyticsInsightsHelper.buildNextActionLine(app, Arrays.asList(monthly("Big", 50_000, 0, 0), small, paid)));
        // Big has a zero minimum, yet the suggested amount is 1, not 0.
        assertEquals(app.getString(R.string.analytics_next_action_fmt, "1", "Big"),
                AnalyticsInsightsHelper.buildNextActionLine(app, Collections.singletonList(monthly("Big", 50_000, 0, 0))));
        // With only paid debts there is nothing to suggest, so the line is null.
        assertNull(AnalyticsInsightsHelper.buildNextActionLine(app, Collections.singletonList(paid)));
    }

    @Test
    public void percentsArePrintedAsGiven() {
        // The value is taken as already a percentage and printed with two decimals.
        assertEquals("12.50%", UiFormat.formatPercent(12.5));
    }

    @Test
    public void aDebtIsOverdueFromTheDayAfterItsDueDateAndPersistedByTheList() {
        Calendar n = Calendar.getInstance();
        // The start of today in the default time zone, built from today's calendar fields.
        long startOfToday = new GregorianCalendar(n.get(Calendar.YEAR), n.get(Calendar.MONTH),
                n.get(Calendar.DAY_OF_MONTH)).getTimeInMillis();
        // One millisecond before today's start is yesterday and stored as overdue; a due date at
        // today's start stays active, and a 0.4 balance due yesterday stays active too.
        assertEquals(Debt.STATUS_OVERDUE, storedStatus(store(1000, startOfToday - 1)));
        long today = store(1000, startOfToday);
        assertEquals(Debt.STATUS_ACTIVE, storedStatus(today));
        assertEquals(Debt.STATUS_ACTIVE, storedStatus(store(0.4, startOfToday - 1)));

        // Moves the due date back a day directly in SQL, so the stored status is stale until a
        // read recomputes it.
        db.getWritableDatabase().execSQL("UPDATE debts SET due_date=? WHERE id=?", new Object[]{startOfToday - DAY, today});
        // Loading the list is what writes the overdue status back; its result is not needed here.
        db.getAllDebts();
        assertEquals(Debt.STATUS_OVERDUE, storedStatus(today));

        Debt moved = db.getDebt(today);
        moved.setDueDateMillis(startOfToday + 30 * DAY);
        db.updateDebt(moved);
        assertEquals(Debt.STATUS_ACTIVE, storedStatus(today));
    }

    @Test
    public void anOverpaidDebtStaysAtZeroAndKeepsItsCompletionTime() {
        long id = store(1000, System.currentTimeMillis() + 30 * DAY);
        pay(id, 1000);
        // A known completion time is set directly so the next payment can be shown not to
        // overwrite it.
        db.getWritableDatabase().execSQL("UPDATE debts SET completed_at=123456 WHERE id=?", new Object[]{id});
        // The 200 beyond the full balance raises total paid to 1200 while the balance is held at 0
        // rather than going to minus 200.
        pay(id, 200);
        Debt d = db.getDebt(id);
        assertTrue(d.isPaidOff());
        assertEquals(0, d.getRemainingBalance(), 1e-9);
        assertEquals(1200, d.getTotalPaid(), 1e-9);
        assertEquals(123456L, d.getCompletedAtMillis());
    }

    @Test
    public void markingPaidFromANotificationAddsOneCashPaymentForTheRestDatedToday() {
        long id = store(1000, System.currentTimeMillis() + 30 * DAY);
        pay(id, 400);
        // The first call pays the remaining 600; the repeat finds nothing left and the unknown
        // 9999 is ignored, leaving exactly two payments.
        db.markDebtFullyPaidFromNotification(id);
        db.markDebtFullyPaidFromNotification(id);
        db.markDebtFullyPaidFromNotification(9999);
        List<DebtPayment> payments = db.getPaymentsByDebtId(id);
        assertEquals(2, payments.size());
        // The notification payment is first, so the list is expected newest first.
        DebtPayment rest = payments.get(0);
        assertEquals(600, rest.getAmountPaid(), 1e-9);
        assertEquals(DebtPaymentMethod.CASH, rest.getPaymentMethod());
        // Today's date in year-month-day form, formatted with a US locale so the digits are
        // stable.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), rest.getPaymentDate());
    }

    @Test
    public void snippeBodyDefaultsOnlyNullUrlsAndAnEmptyPendingReferenceCountsAsNone() throws Exception {
        // A null redirect URL is replaced by the default, while an empty cancel URL is kept as an
        // empty string.
        JSONObject b = SnippePaymentJson.cardUnlockPayment(4900, "255712345678", "Asha", "Juma", "", null, "", "smart");
        assertEquals(SnippePaymentJson.DEFAULT_REDIRECT_URL, b.getJSONObject("details").getString("redirect_url"));
        assertEquals("", b.getJSONObject("details").getString("cancel_url"));

        // An empty reference is treated as no pending payment.
        SnippePending.savePending(app, "smart", "");
        assertFalse(SnippePending.hasPending(app));
    }

    @Test
    public void snippeFailuresCarryTheServerMessageOrRawBody() throws Exception {
        // The server takes the port of the client's base URL; what it records shows the client's
        // requests arrive here.
        serve(URI.create(SnippeEndpoints.BASE_URL).getPort());
        SnippeClient client = new SnippeClient("k1");
        // On a 401 with a JSON error body the message field becomes errorMessage, and the key is
        // sent as a bearer token.
        reply(401, "{\"status\":\"error\",\"message\":\"Invalid key\"}");
        SnippeApiResult r = client.createPayment("idem-1", new JSONObject().put("a", 1));
        assertEquals("Bearer k1", gotAuth);
        assertFalse(r.httpOk);
        assertEquals("Invalid key", r.errorMessage);

        // A body that is not JSON is passed through whole as the error message.
        reply(502, "<html>Bad gateway</html>");
        r = client.getPayment("R1");
        assertEquals("/v1/payments/R1", gotPath);
        assertEquals("<html>Bad gateway</html>", r.errorMessage);

        // A JSON null reference comes back as Java null rather than the text null, the status is
        // read from data, and paymentUrl is expected to stay null for this reply.
        reply(200, "{\"status\":\"success\",\"data\":{\"reference\":null,\"status\":\"completed\",\"payment_url\":\"http://x\"}}");
        r = client.getPayment("R1");
        assertTrue(r.httpOk);
        assertNull(r.paymentReference);
        assertNull(r.paymentUrl);
        assertEquals("completed", r.paymentStatus);
    }

    @Test
    public void backendClientNormalizesTheUrlAndRefusesAnyReplyButSuccess() throws Exception {
        assertEquals("", PelneRexBackendClient.normalizeBaseUrl(null));
        // A loopback URL wrapped in spaces and ending in two slashes; serve(0) binds a free port.
        String base = " http://127.0.0.1:" + serve(0) + "// ";
        // The expected value trims the spaces and drops both slashes, leaving scheme, host and
        // port.
        assertEquals(base.trim().substring(0, base.trim().length() - 2), PelneRexBackendClient.normalizeBaseUrl(base));

        // A 200 reply whose status is not success still counts as failure and gives null; the key
        // travels in the X-API-Key header.
        reply(200, "{\"status\":\"error\",\"data\":{\"maintenance_mode\":true}}");
        assertNull(PelneRexBackendClient.getSettingsJson(base, "key"));
        assertEquals("/api/get_settings.php", gotPath);
        assertEquals("key", gotApiKey);

        reply(200, "{\"status\":\"success\"}");
        // A null token is left out of the request body entirely instead of being sent as null.
        assertTrue(PelneRexBackendClient.registerUser(base, "key", "dev", null, "255700", null, "1.0", ""));
        JSONObject sent = new JSONObject(gotBody);
        assertFalse(sent.has("fcm_token"));
        // A 2xx body that is not JSON throws JSONException; the path is checked inside the catch
        // to show the request was made before the parse failed.
        reply(200, "not json");
        try {
            PelneRexBackendClient.updateUserActivity(base, "key", "dev");
            fail("a 2xx body that is not JSON throws");
        } catch (org.json.JSONException expected) {
            assertEquals("/api/update_user_activity.php", gotPath);
        }
    }
}
