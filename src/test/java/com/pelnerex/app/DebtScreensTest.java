/*
 * Drives the debt screens under Robolectric through their views: onboarding choices, adding,
 * editing and validating a debt, paying on the details screen and from the list, and filtering,
 * swiping and deleting in the sectioned debts list. Each test seeds or reads rows through its own
 * database helper, builds an activity, clicks and types into views, then calls idle so posted work
 * and fragment transactions finish before it reads views or stored rows. The static helpers at the
 * end build activities, find dialogs by fragment tag, lay out RecyclerViews at a fixed size so
 * rows get view holders, and pull the swipe callback out of the list's ItemTouchHelper.
 */
package com.pelnerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Onboarding, adding and editing a debt, the debts list and a debt paid off through the screens. */
@RunWith(RobolectricTestRunner.class)
public class DebtScreensTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own helper, closed in
     * tearDown.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PelneRexDatabaseHelper db = new PelneRexDatabaseHelper(app);

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void skippingOnboardingOpensMainAndLeavesNotificationsAlone() {
        // Notifications start disabled, so the test can show that skipping does not turn them on.
        AppNotificationPrefs.setEnabled(app, false);
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        a.findViewById(R.id.btnSkip).performClick();
        assertFalse(OnboardingPrefs.isFirstTime(app));
        assertFalse(AppNotificationPrefs.isEnabled(app));
        // assertStarted consumes the queued start intent while checking that main was opened.
        assertStarted(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void finishingOnboardingAppliesTheNotificationChoice() {
        // The shadow lets the test see whether finishing onboarding armed any alarm.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Declining leaves notifications off and nothing scheduled, but still marks onboarding
        // done and opens main.
        OnboardingActivity declined = finishOnboarding(false);
        assertFalse(AppNotificationPrefs.isEnabled(app));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(OnboardingPrefs.isFirstTime(app));
        assertStarted(declined, MainActivity.class);

        // Accepting arms the reminder and opens main once, after the permission answer.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the permission already granted, accepting turns the preference on and schedules an
        // alarm.
        OnboardingActivity accepted = finishOnboarding(true);
        assertTrue(AppNotificationPrefs.isEnabled(app));
        assertFalse(alarms.getScheduledAlarms().isEmpty());
        assertStarted(accepted, MainActivity.class);
        // Start intents are consumed as they are read, so a null here shows main was started
        // exactly once.
        assertNull(shadowOf(accepted).getNextStartedActivity());
        assertTrue(accepted.isFinishing());
    }

    private static OnboardingActivity finishOnboarding(boolean allow) {
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ((ViewPager2) a.findViewById(R.id.viewPagerOnboarding)).setCurrentItem(2, false);
        // Idle lets the pager bind page index 2, reached without smooth scrolling, so its checkbox
        // exists before it is looked up.
        idle();
        CompoundButton check = a.findViewById(R.id.checkOnboardingNotifications);
        // The notification choice must be visible on that page before the test sets it.
        assertEquals(View.VISIBLE, check.getVisibility());
        check.setChecked(allow);
        a.findViewById(R.id.btnOnboardingAction).performClick();
        // Idle again so work the action posts has run before the caller asserts.
        idle();
        return a;
    }

    @Test
    public void aDebtAddedThenPaidInPartAndInFullShowsBalanceAndStatusInListAndDetails() {
        AddDebtActivity add = Robolectric.buildActivity(AddDebtActivity.class).setup().get();
        type(add.findViewById(R.id.inputName), "Bank loan");
        type(add.findViewById(R.id.inputAmount), "100000");
        type(add.findViewById(R.id.inputInterest), "0");
        type(add.findViewById(R.id.inputMinimum), "10000");
        // An interest of 0 and a minimum of 10000 pass validation, and a valid save finishes the
        // screen.
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());
        // It is the only stored debt, so the first row gives its id.
        long id = db.getAllDebts().get(0).getId();

        ActivityController<DebtDetailsActivity> c = details(id);
        DebtDetailsActivity d = c.get();
        assertDetails(d, "100,000", "0", R.string.status_active);
        // No payments yet, so the empty-history text shows.
        assertEquals(View.VISIBLE, d.findViewById(R.id.textPaymentsEmpty).getVisibility());

        d.findViewById(R.id.btnAddPayment).performClick();
        // The add-payment button opens a dialog fragment tagged add_payment.
        Dialog pay = dialog(d, "add_payment");
        type(pay.findViewById(R.id.inputAmount), "40000");
        // Mobile money is chosen here, which the history row later shows.
        pay.findViewById(R.id.btnMobile).performClick();
        pay.findViewById(R.id.btnSave).performClick();
        idle();
        // 40,000 off 100,000 leaves 60,000 while the debt stays active.
        assertDetails(d, "60,000", "40,000", R.string.status_active);

        MainActivity main = mainOnDebts();
        RecyclerView list = main.findViewById(R.id.recyclerDebts);
        // Position 0 is the section header, so the debt is the second row.
        View row = rows(list).get(1);
        assertEquals("Bank loan", text(row, R.id.textName));
        assertEquals(main.getString(R.string.debt_row_amount_fmt, "60,000"), text(row, R.id.textAmount));
        // The test expects the new debt under the high-priority label.
        assertEquals(main.getString(R.string.debt_status_high_priority_emoji), text(row, R.id.textPriorityLabel));

        // Swiping right pays the rest from the list.
        swipeCallback(list).onSwiped(holder(list, 1), ItemTouchHelper.RIGHT);
        idle();
        // The swipe opens its own payment dialog fragment, tagged add_payment_list.
        Dialog quick = dialog(main, "add_payment_list");
        type(quick.findViewById(R.id.inputAmount), "60000");
        quick.findViewById(R.id.btnSave).performClick();
        idle();
        // Paying the last 60,000 moves the debt into the completed section, the only section left.
        assertEquals(Arrays.asList("#" + main.getString(R.string.debts_section_completed), "Bank loan"),
                titles(list));
        row = rows(list).get(1);
        assertEquals(main.getString(R.string.debt_row_amount_fmt, "0"), text(row, R.id.textAmount));
        assertEquals(main.getString(R.string.debt_status_completed_emoji), text(row, R.id.textPriorityLabel));

        // The details screen was opened before the list payment; the test relies on the pause and
        // resume cycle to show the new figures.
        c.pause().resume();
        assertDetails(d, "0", "100,000", R.string.status_paid);
        // A paid debt hides the add-payment button.
        assertEquals(View.GONE, d.findViewById(R.id.btnAddPayment).getVisibility());
        List<View> history = rows(d.findViewById(R.id.recyclerPayments));
        assertEquals(2, history.size());
        // History is newest first: the 60,000 from the list, then the 40,000 mobile payment.
        assertEquals("TZS 60,000", text(history.get(0), R.id.textAmount));
        assertEquals("TZS 40,000", text(history.get(1), R.id.textAmount));
        assertEquals(d.getString(R.string.payment_method_mobile_money), text(history.get(1), R.id.textMethod));
    }

    /**
     * Remaining and paid amounts carry a TZS prefix and thousands separators; the status is
     * compared with its string resource.
     */
    private static void assertDetails(DebtDetailsActivity d, String remaining, String paid, int status) {
        assertEquals("TZS " + remaining, text(d.findViewById(R.id.textRemaining)));
        assertEquals("TZS " + paid, text(d.findViewById(R.id.textPaid)));
        assertEquals(d.getString(status), text(d.findViewById(R.id.textDebtStatus)));
    }

    @Test
    public void editingADebtPrefillsItAndKeepsTheBalanceOncePaymentsExist() {
        // 80,000 at 12 percent yearly, minimum 8,000, due in 60 days.
        long id = debt(db, "Phone", 80000, 12, 8000, 60);
        AddDebtActivity a = edit(id);
        assertEquals("Phone", text(a.findViewById(R.id.inputName)));
        // The amount field is prefilled with two decimals, and a yearly debt checks the yearly
        // toggle.
        assertEquals("80000.00", text(a.findViewById(R.id.inputAmount)));
        assertEquals("12.00", text(a.findViewById(R.id.inputInterest)));
        assertEquals(R.id.btnToggleYearly,
                ((MaterialButtonToggleGroup) a.findViewById(R.id.toggleInterestType)).getCheckedButtonId());
        type(a.findViewById(R.id.inputName), "Phone plan");
        type(a.findViewById(R.id.inputAmount), "90000");
        a.findViewById(R.id.btnSave).performClick();
        assertTrue(a.isFinishing());
        Debt d = db.getDebt(id);
        assertEquals("Phone plan", d.getName());
        assertEquals(90000, d.getOriginalAmount(), 0.001);
        // With no payments yet, changing the amount moves the original and remaining balance
        // together.
        assertEquals(90000, d.getRemainingBalance(), 0.001);
        assertEquals(Debt.INTEREST_YEARLY, d.getInterestType());

        // A picked due date is the one saved after the screen is rotated.
        ActivityController<AddDebtActivity> c = Robolectric.buildActivity(AddDebtActivity.class,
                new Intent(app, AddDebtActivity.class).putExtra(AddDebtActivity.EXTRA_DEBT_ID, id)).setup();
        // Clicking the due date field opens a date picker, read back as the latest dialog.
        c.get().findViewById(R.id.inputDueDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is a zero-based Calendar constant, passed as is.
        picker.updateDate(2031, Calendar.MARCH, 9);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        // recreate rebuilds the activity as on rotation, and the field must still show the picked
        // date.
        a = c.recreate().get();
        assertEquals("2031-03-09", text(a.findViewById(R.id.inputDueDate)));
        a.findViewById(R.id.btnSave).performClick();
        Calendar due = Calendar.getInstance();
        // The saved due date is checked by calendar fields in the default time zone, not by exact
        // milliseconds.
        due.setTimeInMillis(db.getDebt(id).getDueDateMillis());
        assertEquals(Arrays.asList(2031, Calendar.MARCH, 9),
                Arrays.asList(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH)));

        // With a payment recorded the amount is locked and the ledger figures stay.
        pay(db, id, 30000, DebtPaymentMethod.CASH);
        a = edit(id);
        // The field is disabled and shows the remaining 60,000, not the original 90,000.
        assertFalse(a.findViewById(R.id.inputAmount).isEnabled());
        assertEquals("60000.00", text(a.findViewById(R.id.inputAmount)));
        // Setting text programmatically still changes a disabled field, so the expected figures
        // show the 5 is not saved.
        type(a.findViewById(R.id.inputAmount), "5");
        type(a.findViewById(R.id.inputName), "Phone");
        a.findViewById(R.id.btnSave).performClick();
        d = db.getDebt(id);
        assertEquals("Phone", d.getName());
        assertEquals(90000, d.getOriginalAmount(), 0.001);
        assertEquals(30000, d.getTotalPaid(), 0.001);
        // 90,000 original minus 30,000 paid leaves 60,000.
        assertEquals(60000, d.getRemainingBalance(), 0.001);
    }

    /**
     * Opens the add screen in edit mode for the given id.
     */
    private static AddDebtActivity edit(long id) {
        return Robolectric.buildActivity(AddDebtActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddDebtActivity.class).putExtra(AddDebtActivity.EXTRA_DEBT_ID, id)).setup().get();
    }

    @Test
    public void addDebtRefusesAnEmptyNameAndInvalidAmountInterestOrMinimum() {
        AddDebtActivity a = Robolectric.buildActivity(AddDebtActivity.class).setup().get();
        // The fields are fixed one at a time, so each click checks the error on the next one:
        // empty name, text amount, negative interest, then a zero minimum.
        assertSaveError(a, R.id.tilDebtName, R.string.error_name_empty);
        type(a.findViewById(R.id.inputName), "Car");
        type(a.findViewById(R.id.inputAmount), "abc");
        assertSaveError(a, R.id.tilAmount, R.string.error_amount_invalid);
        type(a.findViewById(R.id.inputAmount), "1000");
        type(a.findViewById(R.id.inputInterest), "-2");
        assertSaveError(a, R.id.tilInterest, R.string.error_interest_invalid);
        type(a.findViewById(R.id.inputInterest), "2");
        type(a.findViewById(R.id.inputMinimum), "0");
        // A minimum of 0 is refused.
        assertSaveError(a, R.id.tilMinimum, R.string.error_minimum_invalid);
        assertFalse(a.isFinishing());
        // None of the refused saves stored a debt.
        assertTrue(db.getAllDebts().isEmpty());
    }

    private static void assertSaveError(AddDebtActivity a, int til, int message) {
        a.findViewById(R.id.btnSave).performClick();
        // String.valueOf turns a missing error into the text null, so the comparison fails instead
        // of throwing.
        assertEquals(a.getString(message), String.valueOf(((TextInputLayout) a.findViewById(til)).getError()));
    }

    @Test
    public void debtsListFiltersIntoSectionsAndTheSwipeMenuDeletes() {
        // Urgent is due in 5 days, Calm in 200, and Done is fully paid, one debt per section.
        debt(db, "Urgent", 200000, 1, 10000, 5);
        long calm = debt(db, "Calm", 300000, 1, 10000, 200);
        long done = debt(db, "Done", 50000, 1, 5000, 200);
        pay(db, done, 50000, DebtPaymentMethod.CASH);
        MainActivity m = mainOnDebts();
        RecyclerView list = m.findViewById(R.id.recyclerDebts);
        String high = "#" + m.getString(R.string.debts_section_high_priority);
        String active = "#" + m.getString(R.string.debts_section_active);
        String completed = "#" + m.getString(R.string.debts_section_completed);
        // Headers appear only over sections that have debts, in high, active, completed order.
        assertEquals(Arrays.asList(high, "Urgent", active, "Calm", completed, "Done"), titles(list));
        m.findViewById(R.id.chipActive).performClick();
        // The active chip keeps both the high-priority and active sections and drops completed.
        assertEquals(Arrays.asList(high, "Urgent", active, "Calm"), titles(list));
        m.findViewById(R.id.chipCompleted).performClick();
        assertEquals(Arrays.asList(completed, "Done"), titles(list));
        // The all chip restores the full list before the swipe checks.
        m.findViewById(R.id.chipAll).performClick();

        ItemTouchHelper.SimpleCallback swipe = swipeCallback(list);
        // Position 0 is a header and cannot be swiped, 3 is Calm and swipes both ways, and 5 is
        // Done and swipes left only.
        assertEquals(0, swipe.getSwipeDirs(list, holder(list, 0)));
        assertEquals(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, swipe.getSwipeDirs(list, holder(list, 3)));
        assertEquals(ItemTouchHelper.LEFT, swipe.getSwipeDirs(list, holder(list, 5)));

        // A left swipe on Calm opens a menu dialog.
        swipe.onSwiped(holder(list, 3), ItemTouchHelper.LEFT);
        // Idle lets the menu show; its item at index 1 leads to a confirmation whose positive
        // button deletes the debt.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(db.getDebt(calm));
        // Removing Calm empties the active section, so its header goes too.
        assertEquals(Arrays.asList(high, "Urgent", completed, "Done"), titles(list));
    }

    // ---- helpers shared by the screen tests ----

    static void idle() {
        // Runs everything queued on the paused main looper, so posted UI work and fragment commits
        // happen before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores a yearly-rate debt with the amount set through setAmount and the due date dueInDays
     * from now, and returns its id.
     */
    static long debt(PelneRexDatabaseHelper db, String name, double amount, double yearlyRate, double min,
            int dueInDays) {
        Debt d = new Debt();
        d.setName(name);
        d.setAmount(amount);
        d.setInterestRate(yearlyRate);
        d.setInterestType(Debt.INTEREST_YEARLY);
        d.setMinimumPayment(min);
        d.setDueDateMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(dueInDays));
        return db.insertDebt(d);
    }

    /**
     * Adds a payment with a fixed date and empty notes through the helper, not through a screen.
     */
    static void pay(PelneRexDatabaseHelper db, long debtId, double amount, String method) {
        DebtPayment p = new DebtPayment();
        p.setDebtId(debtId);
        p.setAmountPaid(amount);
        p.setPaymentDate("2024-05-01");
        p.setPaymentMethod(method);
        p.setNotes("");
        db.addPayment(p);
    }

    /**
     * The controller is returned rather than the activity, so a test can pause and resume the
     * screen.
     */
    static ActivityController<DebtDetailsActivity> details(long id) {
        return Robolectric.buildActivity(DebtDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DebtDetailsActivity.class).putExtra(DebtDetailsActivity.EXTRA_DEBT_ID, id)).setup();
    }

    /**
     * Onboarding is marked complete before main is built, the extra opens the debts tab, and idle
     * lets the list load.
     */
    static MainActivity mainOnDebts() {
        Application app = RuntimeEnvironment.getApplication();
        OnboardingPrefs.markOnboardingComplete(app);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra(MainActivity.EXTRA_OPEN_TAB, MainActivity.TAB_DEBTS)).setup().get();
        idle();
        return m;
    }

    /**
     * Idle first so a pending fragment transaction commits; the tag is the failure message when
     * the fragment is missing, and requireDialog throws if it has no dialog.
     */
    static Dialog dialog(FragmentActivity a, String tag) {
        idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.requireDialog();
    }

    static void type(View field, String s) {
        ((TextView) field).setText(s);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    static void assertStarted(android.app.Activity from, Class<?> target) {
        // Reading the next started intent also consumes it from the shadow's queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    /** Lays the list out at a fixed size so every row has a view holder. */
    static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // An exact measure and layout make the list lay out now; 6000 pixels fits every row these
        // tests use, as rows not laid out have no holder and come back null.
        rv.forceLayout();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    static List<View> rows(RecyclerView rv) {
        // Lays the list out first; a row outside the laid-out area would have no holder and fail
        // here.
        holder(rv, 0);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return out;
    }

    /** Section titles as "#title", debt rows as their name. */
    static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (View v : rows(rv)) {
            // Header rows are told apart by having a section title view.
            View section = v.findViewById(R.id.textSectionTitle);
            out.add(section != null ? "#" + text(section) : text(v, R.id.textName));
        }
        return out;
    }

    static ItemTouchHelper.SimpleCallback swipeCallback(RecyclerView rv) {
        // ItemTouchHelper attaches itself to the list as an item decoration, so the decorations
        // are searched for it.
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback is a private field of ItemTouchHelper, read by reflection and
                // returned as the caller's type.
                return ReflectionHelpers.getField(rv.getItemDecorationAt(i), "mCallback");
            }
        }
        // Thrown when the list has no swipe helper attached.
        throw new AssertionError("no swipe helper");
    }
}
