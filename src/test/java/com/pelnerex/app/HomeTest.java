/*
 * Robolectric tests that drive the onboarding pager and the dashboard and analytics tabs of
 * MainActivity against the real database helper. Each test stores debts, payments or settings
 * through the helper, then launches or resumes an activity. It drains the main looper before
 * reading views, so work the screens post has already run. launchMain marks onboarding complete
 * before building MainActivity. A fresh helper is opened before each test and closed after it.
 */
package com.pelnerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The Robolectric application context, used both to build the helper and to resolve the
     * expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PelneRexDatabaseHelper db;

    @Before
    public void setUp() {
        db = new PelneRexDatabaseHelper(app);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void onboardingPagesAreBoundAndDotsAndButtonFollowThePage() {
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        idle();
        ViewPager2 pager = a.findViewById(R.id.viewPagerOnboarding);
        // The first child of a ViewPager2 is its internal RecyclerView, whose children are the
        // page views currently laid out.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            titles.add(((TextView) page.findViewById(R.id.textOnboardingTitle)).getText().toString());
            assertNotNull(((ImageView) page.findViewById(R.id.imageOnboardingIllustration)).getDrawable());
        }
        // Compared as sets, so the order of the attached children does not matter, but all three
        // titles must appear, which needs all three pages laid out.
        assertEquals(new HashSet<>(Arrays.asList(app.getString(R.string.onboarding_title_1),
                app.getString(R.string.onboarding_title_2), app.getString(R.string.onboarding_title_3))), titles);

        View[] dots = {a.findViewById(R.id.dot0), a.findViewById(R.id.dot1), a.findViewById(R.id.dot2)};
        TextView button = a.findViewById(R.id.btnOnboardingAction);
        View check = a.findViewById(R.id.checkOnboardingNotifications);
        int[] labels = {R.string.onboarding_btn_1, R.string.onboarding_btn_2, R.string.onboarding_btn_3};
        // Dot widths are set in dp; multiplying by density and truncating with the (int) cast
        // gives the pixel width. For example, density 1.5 gives 21 px for the current dot and 7 px
        // (7.5 truncated) for the others.
        float density = app.getResources().getDisplayMetrics().density;
        // Walks the pages in order, checking the current item, dot sizes, button label and the
        // notifications checkbox, which is visible only on the last page. It then clicks the
        // button to advance; there is no click on the last page.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int d = 0; d < 3; d++) {
                assertEquals((int) ((d == page ? 14 : 5) * density), dots[d].getLayoutParams().width);
            }
            assertEquals(app.getString(labels[page]), button.getText().toString());
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, check.getVisibility());
            if (page < 2) {
                button.performClick();
                idle();
            }
        }
    }

    @Test
    public void dashboardShowsEmptyCardThenFiguresFromStoredDebtsAndPayments() {
        UserDisplayPrefs.setDisplayName(app, "Amina");
        ActivityController<MainActivity> c = launchMain();
        MainActivity a = c.get();
        // With no debts stored yet, the empty card stands in for the recent list, and clicking it
        // starts AddDebtActivity.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cardEmptyDebts).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerRecentDebts).getVisibility());
        a.findViewById(R.id.cardEmptyDebts).performClick();
        assertEquals(AddDebtActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // C is the newest, so it is listed first. It is paid off, so its minimum does not count
        // towards the monthly target; D is the oldest and is not among the three recent ones.
        long idA = addDebt("Mkopo A", 1_000_000, 50_000, 1);
        long idB = addDebt("Mkopo B", 500_000, 30_000, 2);
        long idC = addDebt("Mkopo C", 300_000, 20_000, 3);
        // D has the earliest creation time, so it drops out of the three most recent.
        addDebt("Mkopo D", 100_000, 10_000, 0);
        // A pays 200,000 this month and 100,000 two months back, and C is paid in full last month.
        // B's 50,000 lies eight months back: outside the chart but still counted in the totals.
        pay(idA, 200_000, 0);
        pay(idA, 100_000, -2);
        pay(idB, 50_000, -8);
        pay(idC, 300_000, -1);
        // Pausing and resuming the running activity is what makes the dashboard pick up rows
        // inserted after launch.
        c.pause().resume();
        idle();

        assertEquals(app.getString(R.string.dash_greeting, "Amina"), text(a, R.id.textGreeting));
        // Total is the sum of the entered amounts: 1,000,000 + 500,000 + 300,000 + 100,000 =
        // 1,900,000. Reduced is 300,000 + 50,000 + 300,000 = 650,000, so remaining is 1,900,000 -
        // 650,000 = 1,250,000.
        assertEquals(app.getString(R.string.dash_stat_total_fmt, "1,900,000"), text(a, R.id.textStatTotal));
        assertEquals(app.getString(R.string.dash_stat_reduced_fmt, "650,000"), text(a, R.id.textStatReduced));
        assertEquals(app.getString(R.string.dash_stat_remaining_fmt, "1,250,000"), text(a, R.id.textStatRemaining));
        assertEquals("TZS 1,250,000", text(a, R.id.textTotalDebtCard));
        // 650,000 / 1,900,000 is about 34.2 percent, shown as 34.
        assertEquals(34, ((ProgressBar) a.findViewById(R.id.progressOverall)).getProgress());
        // With no budget set, the target is the sum of minimums on unpaid debts: 50,000 + 30,000 +
        // 10,000 = 90,000, leaving out C's 20,000.
        assertEquals(app.getString(R.string.dash_monthly_target_fmt, "90,000"), text(a, R.id.textStatMonthlyTarget));
        assertEquals(app.getString(R.string.dash_home_plan_snowball), text(a, R.id.textMonthlyPlanCard));

        BarDataSet bars = ((BarChart) a.findViewById(R.id.chartMonthlyPaid)).getData().getDataSetByIndex(0);
        // Six bars at x = -5 through 0, the last being the current month. Month -2 holds A's
        // 100,000, month -1 C's 300,000 and month 0 A's 200,000; the earlier months are empty.
        float[] expected = {0, 0, 0, 100_000, 300_000, 200_000};
        assertEquals(expected.length, bars.getEntryCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(i - 5, bars.getEntryForIndex(i).getX(), 0f);
            assertEquals(expected[i], bars.getEntryForIndex(i).getY(), 0.5f);
        }

        assertEquals(View.GONE, a.findViewById(R.id.cardEmptyDebts).getVisibility());
        RecyclerView recent = a.findViewById(R.id.recyclerRecentDebts);
        // Only three of the four debts are listed, newest first, so C is at position 0 and shows
        // the paid status.
        assertEquals(3, recent.getAdapter().getItemCount());
        View first = recent.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mkopo C", ((TextView) first.findViewById(R.id.textName)).getText().toString());
        assertEquals(app.getString(R.string.status_paid),
                ((TextView) first.findViewById(R.id.textStatus)).getText().toString());
        first.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DebtDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(idC, open.getLongExtra("extra_debt_id", -1));

        // A budget replaces the minimums as the target.
        AppSettings s = db.getSettings();
        // Saving a budget and resuming again makes the target the budget itself, 150,000, instead
        // of the 90,000 of minimums.
        s.setMonthlyBudget(150_000);
        db.saveSettings(s);
        c.pause().resume();
        idle();
        assertEquals(app.getString(R.string.dash_monthly_target_fmt, "150,000"), text(a, R.id.textStatMonthlyTarget));
    }

    @Test
    public void analyticsChartGetsOnePointPerRoadmapMonthPlusTheStart() {
        addDebt("Simu", 300_000, 20_000, 1);
        addDebt("Ada", 600_000, 40_000, 2);
        AppSettings s = db.getSettings();
        s.setMonthlyBudget(100_000);
        db.saveSettings(s);
        MainActivity a = launchMain().get();
        ((BottomNavigationView) a.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_analytics);
        idle();

        // Expected points come from the calculator with the same debts, budget and snowball
        // strategy, so the test checks the plotting, not the roadmap maths.
        List<Double> months = DebtCalculator.generateMonthlyRoadmap(db.getAllDebts(), 100_000,
                RoadmapResult.Strategy.SNOWBALL).getRemainingTotalByMonth();
        LineDataSet line = ((LineChart) a.findViewById(R.id.chartDebtReduction)).getData().getDataSetByIndex(0);
        // One point at x = 0 for the starting total of 300,000 + 600,000 = 900,000, then roadmap
        // month i at x = i + 1. A three-month roadmap would give four points at x = 0, 1, 2, 3.
        assertEquals(months.size() + 1, line.getEntryCount());
        assertEquals(0f, line.getEntryForIndex(0).getX(), 0f);
        assertEquals(900_000f, line.getEntryForIndex(0).getY(), 1f);
        for (int i = 0; i < months.size(); i++) {
            assertEquals(i + 1f, line.getEntryForIndex(i + 1).getX(), 0f);
            assertEquals(months.get(i), line.getEntryForIndex(i + 1).getY(), 1);
        }
    }

    private ActivityController<MainActivity> launchMain() {
        OnboardingPrefs.markOnboardingComplete(app);
        // setup() takes the activity through create, start and resume before the looper is
        // drained.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c;
    }

    /** createdOrder orders the debts by creation time, higher being newer. */
    private long addDebt(String name, double amount, double minimum, int createdOrder) {
        // The amount goes in as the remaining balance; the dashboard figures above count it as the
        // amount owed before any payments.
        Debt d = new Debt();
        d.setName(name);
        d.setRemainingBalance(amount);
        d.setMinimumPayment(minimum);
        d.setInterestType(Debt.INTEREST_MONTHLY);
        d.setDueDateMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60));
        // A fixed base plus createdOrder seconds (order 3 gives 1_700_000_003_000), so the order
        // alone decides which debt is newer.
        d.setCreatedAtMillis(1_700_000_000_000L + createdOrder * 1000L);
        return db.insertDebt(d);
    }

    /** Records a payment on the 1st of the month monthsFromNow away. */
    private void pay(long debtId, double amount, int monthsFromNow) {
        Calendar cal = Calendar.getInstance();
        // Moving to the 1st before shifting the month avoids clamping from days like the 31st, so
        // the date is always the first of the target month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, monthsFromNow);
        DebtPayment p = new DebtPayment();
        p.setDebtId(debtId);
        p.setAmountPaid(amount);
        // Formats as yyyy-MM-dd with US digits whatever the default locale.
        p.setPaymentDate(String.format(Locale.US, "%1$tY-%1$tm-%1$td", cal));
        p.setPaymentMethod(DebtPaymentMethod.CASH);
        p.setNotes("");
        db.addPayment(p);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted view updates are in place for the
        // assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
