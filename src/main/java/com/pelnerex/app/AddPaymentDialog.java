/*
 * Shows a modal form that records a new payment against one debt or edits an existing one,
 * depending on whether the payment id argument is positive. onCreateDialog reads the arguments,
 * prefills amount, notes, date and method from the stored payment when editing, and wires up the
 * date picker and the buttons; onStart then sizes the window. The shared Calendar dateCal holds
 * the chosen date, and updateDateField copies it into the date field, which attemptSave later
 * reads back as text. attemptSave validates the input, may ask the user to confirm an overpayment
 * and then re-enter itself, and writes the payment. It then re-reads the debt for a notification
 * and toast, dismisses, and signals both the host activity and the fragment manager.
 */
package com.pelnerex.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelnerex.app.databinding.DialogAddPaymentBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Calendar;
import java.util.Locale;

/** Modal for recording or editing a debt payment. */
public class AddPaymentDialog extends DialogFragment {

    /**
     * Bundle keys read back in onCreateDialog; ARG_PAYMENT_ID holds -1 for a new payment.
     */
    public static final String ARG_DEBT_ID = "debt_id";
    public static final String ARG_REMAINING = "remaining";
    public static final String ARG_PAYMENT_ID = "payment_id";

    /**
     * A host activity implements this to learn that a payment was written; attemptSave calls it
     * right after dismissing.
     */
    public interface ResultListener {
        void onPaymentSaved();
    }

    private PelneRexDatabaseHelper db;
    private DialogAddPaymentBinding binding;
    private long debtId;
    /**
     * Remaining balance passed in by the caller; it is used only to decide whether the entered
     * amount is an overpayment and to show that balance in the confirmation text.
     */
    private double remaining;
    /**
     * A value of 0 or less means add mode; any positive id switches the title, the prefill and the
     * save path to edit mode.
     */
    private long editPaymentId = -1L;
    /**
     * Holds the selected date between the picker and the date field; it is set to now in
     * onCreateDialog and overwritten by the parsed stored date when editing.
     */
    private Calendar dateCal;

    /**
     * Builds an add-mode dialog; storing -1 as the payment id makes editPaymentId non-positive.
     */
    public static AddPaymentDialog newInstance(long debtId, double remaining) {
        AddPaymentDialog d = new AddPaymentDialog();
        Bundle b = new Bundle();
        b.putLong(ARG_DEBT_ID, debtId);
        b.putDouble(ARG_REMAINING, remaining);
        b.putLong(ARG_PAYMENT_ID, -1L);
        d.setArguments(b);
        return d;
    }

    /**
     * Builds an edit-mode dialog; paymentId must be positive, because 0 or less is treated as add
     * mode.
     */
    public static AddPaymentDialog newEditInstance(long debtId, double remaining, long paymentId) {
        AddPaymentDialog d = new AddPaymentDialog();
        Bundle b = new Bundle();
        b.putLong(ARG_DEBT_ID, debtId);
        b.putDouble(ARG_REMAINING, remaining);
        b.putLong(ARG_PAYMENT_ID, paymentId);
        d.setArguments(b);
        return d;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // All state is rebuilt from the arguments each time the dialog is created, so it comes
        // back when the fragment is recreated.
        db = new PelneRexDatabaseHelper(requireContext());
        Bundle args = requireArguments();
        debtId = args.getLong(ARG_DEBT_ID);
        remaining = args.getDouble(ARG_REMAINING);
        editPaymentId = args.getLong(ARG_PAYMENT_ID, -1L);

        binding = DialogAddPaymentBinding.inflate(LayoutInflater.from(requireContext()));
        binding.textDialogTitle.setText(
                editPaymentId > 0 ? R.string.payment_dialog_edit_title : R.string.payment_dialog_add_title);

        dateCal = Calendar.getInstance();
        // When editing, a stored payment that cannot be found leaves amount and notes empty and
        // falls back to cash with today's date.
        if (editPaymentId > 0) {
            DebtPayment existing = db.getPayment(editPaymentId);
            if (existing != null) {
                // Locale.US keeps a dot as the decimal separator, so 1500.5 becomes "1500.50",
                // which Double.parseDouble in attemptSave reads back.
                binding.inputAmount.setText(String.format(Locale.US, "%.2f", existing.getAmountPaid()));
                binding.inputNotes.setText(existing.getNotes());
                parseDateToCal(existing.getPaymentDate());
                selectMethodToggle(existing.getPaymentMethod());
            } else {
                selectMethodToggle(DebtPaymentMethod.CASH);
            }
        } else {
            selectMethodToggle(DebtPaymentMethod.CASH);
        }
        // Runs after any prefill, so the field shows either the stored date or today.
        updateDateField();

        binding.tilDate.setEndIconOnClickListener(v -> showDatePicker());
        binding.inputDate.setOnClickListener(v -> showDatePicker());

        binding.btnCancel.setOnClickListener(v -> dismiss());
        // false means an amount above the remaining balance still needs confirmation.
        binding.btnSave.setOnClickListener(v -> attemptSave(false));

        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext(),
                R.style.ThemeOverlay_PelneRex_PaymentDialog)
                .setView(binding.getRoot())
                .create();
        // Tapping outside closes the dialog without saving, just like Cancel.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d == null || d.getWindow() == null) {
            return;
        }
        Window w = d.getWindow();
        // A transparent window background removes the default window fill behind the inflated
        // layout.
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Resize mode lets the window shrink when the keyboard opens, so the inputs stay
        // reachable.
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Width comes from dialogTargetWidthPx, and height follows the content.
        w.setLayout(dialogTargetWidthPx(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Parses a year-month-day string split on '-' into dateCal at midnight. Null input and strings
     * under 8 characters are ignored. A non-numeric part throws, the exception is swallowed, and
     * the remaining fields are not updated.
     */
    private void parseDateToCal(@Nullable String ymd) {
        if (ymd == null || ymd.length() < 8) {
            return;
        }
        try {
            String[] p = ymd.split("-");
            if (p.length >= 3) {
                dateCal.set(Calendar.YEAR, Integer.parseInt(p[0]));
                // Calendar months are zero-based, so a stored 03 becomes 2.
                dateCal.set(Calendar.MONTH, Integer.parseInt(p[1]) - 1);
                dateCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(p[2]));
                dateCal.set(Calendar.HOUR_OF_DAY, 0);
                dateCal.set(Calendar.MINUTE, 0);
                dateCal.set(Calendar.SECOND, 0);
                dateCal.set(Calendar.MILLISECOND, 0);
            }
        } catch (Exception ignored) {
            // keep today
        }
    }

    /**
     * Maps a stored method string to its toggle button; null or any unknown value selects cash.
     */
    private void selectMethodToggle(@Nullable String method) {
        int id = R.id.btnCash;
        if (DebtPaymentMethod.MOBILE_MONEY.equals(method)) {
            id = R.id.btnMobile;
        } else if (DebtPaymentMethod.BANK.equals(method)) {
            id = R.id.btnBank;
        } else if (DebtPaymentMethod.OTHER.equals(method)) {
            id = R.id.btnOther;
        }
        binding.toggleMethod.check(id);
    }

    /**
     * Inverse of selectMethodToggle: any checked id other than mobile, bank or other, including no
     * selection, yields cash.
     */
    private String checkedMethod() {
        int id = binding.toggleMethod.getCheckedButtonId();
        if (id == R.id.btnMobile) {
            return DebtPaymentMethod.MOBILE_MONEY;
        }
        if (id == R.id.btnBank) {
            return DebtPaymentMethod.BANK;
        }
        if (id == R.id.btnOther) {
            return DebtPaymentMethod.OTHER;
        }
        return DebtPaymentMethod.CASH;
    }

    /**
     * Writes dateCal as zero-padded yyyy-MM-dd, the same form that parseDateToCal reads and
     * attemptSave stores; the +1 undoes the zero-based month. It also clears any date error.
     */
    private void updateDateField() {
        String s = String.format(Locale.US, "%04d-%02d-%02d",
                dateCal.get(Calendar.YEAR),
                dateCal.get(Calendar.MONTH) + 1,
                dateCal.get(Calendar.DAY_OF_MONTH));
        binding.inputDate.setText(s);
        binding.tilDate.setError(null);
    }

    private void showDatePicker() {
        // Opens the picker on dateCal's current day. The callback's month is zero-based like
        // Calendar's, so it is stored unchanged before the field is refreshed.
        DatePickerDialog picker = new DatePickerDialog(
                requireContext(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog,
                (view, y, mo, d) -> {
                    dateCal.set(Calendar.YEAR, y);
                    dateCal.set(Calendar.MONTH, mo);
                    dateCal.set(Calendar.DAY_OF_MONTH, d);
                    updateDateField();
                },
                dateCal.get(Calendar.YEAR),
                dateCal.get(Calendar.MONTH),
                dateCal.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    /**
     * Returns 92% of the current window width, using WindowMetrics bounds from API 30 onward and
     * the display width otherwise; for example, 1080 px gives 993 px after truncation.
     */
    private int dialogTargetWidthPx() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager wm = requireContext().getSystemService(WindowManager.class);
            if (wm != null) {
                WindowMetrics metrics = wm.getCurrentWindowMetrics();
                Rect bounds = metrics.getBounds();
                return (int) (bounds.width() * 0.92f);
            }
        }
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.92f);
    }

    /**
     * Validation checks the amount, then the date, then overpayment, and stops at the first
     * failure, leaving the error on that field. overpayConfirmed is true only when this method is
     * re-entered from the confirmation's positive button, so the overpay prompt appears at most
     * once per confirm.
     */
    private void attemptSave(boolean overpayConfirmed) {
        // Clears errors left by an earlier attempt before validating again.
        binding.tilAmount.setError(null);
        binding.tilDate.setError(null);

        String raw = binding.inputAmount.getText() == null ? "" : binding.inputAmount.getText().toString().trim();
        if (TextUtils.isEmpty(raw)) {
            binding.tilAmount.setError(getString(R.string.error_payment_amount_empty));
            return;
        }
        double amt;
        try {
            // Commas become dots, so "12,5" parses as 12.5.
            amt = Double.parseDouble(raw.replace(",", "."));
        } catch (NumberFormatException e) {
            binding.tilAmount.setError(getString(R.string.error_payment_amount_invalid));
            return;
        }
        // Zero and negative amounts are rejected with the same message as unparseable text.
        if (amt <= 0) {
            binding.tilAmount.setError(getString(R.string.error_payment_amount_invalid));
            return;
        }

        String ymd = binding.inputDate.getText() == null
                ? ""
                : binding.inputDate.getText().toString().trim();
        // Only the length is checked here; the text is normally written by updateDateField.
        if (ymd.length() < 8) {
            binding.tilDate.setError(getString(R.string.error_payment_date_invalid));
            return;
        }

        // The 1e-6 tolerance keeps floating-point noise from triggering the prompt: with 100.0
        // remaining, an amount of 100.0000001 passes. Cancel leaves the form open, and confirm
        // calls attemptSave(true), which revalidates the current fields.
        if (amt > remaining + 1e-6 && !overpayConfirmed) {
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.overpay_confirm_title)
                    .setMessage(getString(R.string.overpay_confirm_message,
                            UiFormat.formatTzs(remaining)))
                    .setNegativeButton(R.string.btn_cancel, null)
                    .setPositiveButton(R.string.btn_confirm_overpayment,
                            (d, w) -> attemptSave(true))
                    .show();
            return;
        }

        DebtPayment p = new DebtPayment();
        p.setDebtId(debtId);
        p.setAmountPaid(amt);
        p.setPaymentDate(ymd);
        p.setPaymentMethod(checkedMethod());
        p.setNotes(binding.inputNotes.getText() == null ? "" : binding.inputNotes.getText().toString().trim());

        // The debt is read before the write only for its name, which goes into the notification
        // text; a missing debt gives an empty name.
        Debt debt = db.getDebt(debtId);
        String debtName = debt != null ? debt.getName() : "";

        // An edit keeps the stored creation time; if none is stored, the current epoch
        // milliseconds are used, as text.
        if (editPaymentId > 0) {
            p.setId(editPaymentId);
            DebtPayment prev = db.getPayment(editPaymentId);
            if (prev != null && prev.getCreatedAt() != null && !prev.getCreatedAt().isEmpty()) {
                p.setCreatedAt(prev.getCreatedAt());
            } else {
                p.setCreatedAt(String.valueOf(System.currentTimeMillis()));
            }
            db.updatePayment(p);
        } else {
            db.addPayment(p);
        }

        // The debt is read again after the write to get the balance the database now holds, which
        // drives both the paid-off check and the toast.
        debt = db.getDebt(debtId);
        // Notifications are sent only when the app preference allows them; the toast below is
        // shown either way.
        if (debt != null && AppNotificationPrefs.isEnabled(requireContext())) {
            if (DebtUiHelper.isPaidOff(debt)) {
                NotificationHelper.showPaymentRecorded(requireContext(),
                        getString(R.string.notif_payment_done_title),
                        getString(R.string.notif_payment_done_body, debtName),
                        debtId, true);
            } else {
                NotificationHelper.showPaymentRecorded(requireContext(),
                        getString(R.string.notif_payment_partial_title),
                        getString(R.string.notif_payment_partial_body,
                                UiFormat.formatTzs(amt),
                                debtName,
                                UiFormat.formatTzs(debt.getRemainingBalance())),
                        debtId, false);
            }
        }

        // The stored balance is already floored at 0 after an overpayment; the clamp is only a
        // safeguard. A missing debt also shows 0.
        double newRem = debt != null ? Math.max(0, debt.getRemainingBalance()) : 0;
        Toast.makeText(requireContext(),
                getString(R.string.toast_payment_saved_remaining, UiFormat.formatTzs(newRem)),
                Toast.LENGTH_LONG).show();
        // Dismisses first, then notifies both an activity that implements ResultListener and any
        // fragment listening for the "pelnerex_payment_saved" result key on the parent fragment
        // manager.
        dismiss();
        if (getActivity() instanceof ResultListener) {
            ((ResultListener) getActivity()).onPaymentSaved();
        }
        getParentFragmentManager().setFragmentResult("pelnerex_payment_saved", Bundle.EMPTY);
    }
}
