/*
 * Each test creates a debt, opens its details screen and works the dialog through the history
 * row's popup menu or the add button. It then checks both the stored payments and the balance and
 * status on screen. Creating debts and payments, opening the screen, finding a dialog by tag and
 * typing all come from static helpers in DebtScreensTest.
 */
package com.pelnerex.app;

import static com.pelnerex.app.DebtScreensTest.details;
import static com.pelnerex.app.DebtScreensTest.dialog;
import static com.pelnerex.app.DebtScreensTest.holder;
import static com.pelnerex.app.DebtScreensTest.idle;
import static com.pelnerex.app.DebtScreensTest.text;
import static com.pelnerex.app.DebtScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** AddPaymentDialog on the debt details screen: edit, delete and the amount checks. */
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own helper without a setup
     * method.
     */
    private final PelneRexDatabaseHelper db = new PelneRexDatabaseHelper(app);

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void editingAndDeletingAPaymentFromTheHistoryMoveBalanceAndStatus() {
        // A 100,000 debt with one 40,000 bank payment leaves 60,000.
        long id = DebtScreensTest.debt(db, "Shop", 100000, 0, 10000, 60);
        DebtScreensTest.pay(db, id, 40000, DebtPaymentMethod.BANK);
        DebtDetailsActivity a = details(id).get();
        RecyclerView history = a.findViewById(R.id.recyclerPayments);
        assertEquals("TZS 60,000", text(a.findViewById(R.id.textRemaining)));

        // Menu item 1 opens the dialog tagged edit_payment, prefilled with the stored amount to
        // two decimals.
        historyMenu(history, 1);
        Dialog edit = dialog(a, "edit_payment");
        assertEquals(a.getString(R.string.payment_dialog_edit_title), text(edit.findViewById(R.id.textDialogTitle)));
        assertEquals("40000.00", text(edit.findViewById(R.id.inputAmount)));
        type(edit.findViewById(R.id.inputAmount), "100000");
        // Raising the amount to 100,000 clears the balance. The row keeps its bank method and the
        // count stays at one, since editing replaces the payment rather than adding one.
        edit.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("TZS 0", text(a.findViewById(R.id.textRemaining)));
        assertEquals(a.getString(R.string.status_paid), text(a.findViewById(R.id.textDebtStatus)));
        View row = holder(history, 0).itemView;
        assertEquals("TZS 100,000", text(row, R.id.textAmount));
        assertEquals(a.getString(R.string.payment_method_bank), text(row, R.id.textMethod));
        assertEquals(1, db.getPaymentsByDebtId(id).size());

        // Menu item 2 asks for confirmation. Accepting deletes the only payment, so the balance
        // returns to 100,000, status is active again and the empty-history text and add button
        // show.
        historyMenu(history, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("TZS 100,000", text(a.findViewById(R.id.textRemaining)));
        assertEquals(a.getString(R.string.status_active), text(a.findViewById(R.id.textDebtStatus)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textPaymentsEmpty).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnAddPayment).getVisibility());
    }

    private static void historyMenu(RecyclerView history, int itemId) {
        // Clicks the menu button on the first history row, then calls the popup's listener
        // directly with the item found by id.
        holder(history, 0).itemView.findViewById(R.id.btnMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void aZeroPaymentIsRefused() {
        long id = DebtScreensTest.debt(db, "Shop", 100000, 0, 10000, 60);
        DebtDetailsActivity a = details(id).get();
        Dialog d = openAddDialog(a, "0");
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // instead of throwing.
        assertEquals(a.getString(R.string.error_payment_amount_invalid),
                String.valueOf(((TextInputLayout) d.findViewById(R.id.tilAmount)).getError()));
        // A zero amount leaves the dialog open and stores nothing.
        assertTrue(d.isShowing());
        assertTrue(db.getPaymentsByDebtId(id).isEmpty());
    }

    @Test
    public void anOverpaymentIsSavedOnlyAfterConfirmation() {
        long id = DebtScreensTest.debt(db, "Shop", 50000, 0, 10000, 60);
        DebtDetailsActivity a = details(id).get();
        // 70,000 against a 50,000 balance raises a second dialog above the input one, naming the
        // 50,000 still owed.
        Dialog d = openAddDialog(a, "70000");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(d, confirm);
        assertEquals(a.getString(R.string.overpay_confirm_message, "50,000"),
                text(confirm.findViewById(android.R.id.message)));
        // Declining stores nothing and leaves the input dialog open, so pressing save again asks
        // once more.
        confirm.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(db.getPaymentsByDebtId(id).isEmpty());

        d.findViewById(R.id.btnSave).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting stores the full 70,000, not capped at the balance, and the toast reports 0
        // remaining.
        assertEquals(70000, db.getPaymentsByDebtId(id).get(0).getAmountPaid(), 0.001);
        assertEquals(a.getString(R.string.toast_payment_saved_remaining, "0"), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.status_paid), text(a.findViewById(R.id.textDebtStatus)));
        assertEquals("TZS 0", text(a.findViewById(R.id.textRemaining)));
    }

    /**
     * Opens the add dialog, finds it by tag, enters the amount and saves. Any error or
     * confirmation that follows is left for the caller to check.
     */
    private static Dialog openAddDialog(DebtDetailsActivity a, String amount) {
        a.findViewById(R.id.btnAddPayment).performClick();
        Dialog d = dialog(a, "add_payment");
        type(d.findViewById(R.id.inputAmount), amount);
        d.findViewById(R.id.btnSave).performClick();
        idle();
        return d;
    }
}
