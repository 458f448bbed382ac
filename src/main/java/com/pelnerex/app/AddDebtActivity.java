/*
 * Screen that creates a new debt or edits a stored one, chosen by the id extra: a positive id
 * loads that Debt to prefill the fields and may lock the amount when payments exist. The chosen
 * due date lives in dueMillis, which the date picker changes, updateDueField displays, and the
 * saved-state bundle carries across recreation. attemptSave checks the fields in order, stops at
 * the first invalid one, then builds a Debt and either updates or inserts it through the database
 * helper before closing.
 */
package com.pelnerex.app;

import android.app.DatePickerDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnerex.app.databinding.ActivityAddDebtBinding;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.Locale;

public class AddDebtActivity extends AppCompatActivity {

    /**
     * Intent key for the id of the debt to edit; when it is absent the id stays -1 and a new debt
     * is created.
     */
    public static final String EXTRA_DEBT_ID = "extra_debt_id";
    private static final String STATE_DUE_MILLIS = "state_due_millis";

    private ActivityAddDebtBinding binding;
    private PelneRexDatabaseHelper db;
    private long debtId;
    /**
     * Due date as epoch millis: starts at the current time, is replaced by the stored date when
     * editing, and finally by any saved instance state.
     */
    private long dueMillis;

    /**
     * Set when the debt being edited already has recorded payments; the amount field is then
     * read-only and the stored balances are kept on save.
     */
    private boolean amountFieldLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddDebtBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        db = new PelneRexDatabaseHelper(this);

        debtId = getIntent().getLongExtra(EXTRA_DEBT_ID, -1);

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        dueMillis = Calendar.getInstance().getTimeInMillis();

        // When the id is positive but no debt is found, the fields stay empty and the amount stays
        // editable, while the title still reads as editing.
        if (debtId > 0) {
            binding.toolbar.setTitle(R.string.title_edit_debt);
            Debt existing = db.getDebt(debtId);
            if (existing != null) {
                binding.inputName.setText(existing.getName());
                double totalPaid = db.getTotalPaidFromPayments(debtId);
                // For example, payments totalling 0.005 leave the field editable, while 0.02 locks
                // it.
                amountFieldLocked = totalPaid > 0.01; // ignore float noise; any recorded payment locks principal
                // The field shows the remaining balance rather than the original amount, formatted
                // with a dot decimal so parseDouble reads it back.
                binding.inputAmount.setText(String.format(Locale.US, "%.2f", existing.getRemainingBalance()));
                if (amountFieldLocked) {
                    binding.inputAmount.setEnabled(false);
                    binding.tilAmount.setHelperTextEnabled(true);
                    binding.tilAmount.setHelperText(getString(R.string.add_debt_amount_locked_helper));
                }
                binding.inputInterest.setText(String.format(Locale.US, "%.2f", existing.getInterestRate()));
                binding.inputMinimum.setText(String.format(Locale.US, "%.2f", existing.getMinimumPayment()));
                binding.inputNotes.setText(existing.getNotes());
                dueMillis = existing.getDueDateMillis();
                // Any other interest type, including null, selects the monthly button.
                if ("YEARLY".equalsIgnoreCase(existing.getInterestType())) {
                    binding.toggleInterestType.check(R.id.btnToggleYearly);
                } else {
                    binding.toggleInterestType.check(R.id.btnToggleMonthly);
                }
            }
        } else {
            binding.toolbar.setTitle(R.string.title_add_debt);
        }
        // After a rotation the field shows the date picked before it, so that date is the one kept.
        if (savedInstanceState != null) {
            // Runs after the stored date is loaded so the restored value wins over it.
            dueMillis = savedInstanceState.getLong(STATE_DUE_MILLIS, dueMillis);
        }

        updateDueField();

        binding.tilDueDate.setEndIconOnClickListener(v -> showDatePicker());
        binding.inputDueDate.setOnClickListener(v -> showDatePicker());

        // Wired after prefilling, so the setText calls above do not trigger the watchers.
        wireClearErrorsOnType();

        binding.btnSave.setOnClickListener(v -> attemptSave());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_DUE_MILLIS, dueMillis);
    }

    private void wireClearErrorsOnType() {
        clearErrorWhenEdited(binding.inputName, binding.tilDebtName);
        clearErrorWhenEdited(binding.inputAmount, binding.tilAmount);
        clearErrorWhenEdited(binding.inputInterest, binding.tilInterest);
        clearErrorWhenEdited(binding.inputMinimum, binding.tilMinimum);
        clearErrorWhenEdited(binding.inputNotes, binding.tilNotes);
    }

    /**
     * Any edit to the field, including one that makes it invalid again, removes the layout's error
     * until the next save attempt.
     */
    private static void clearErrorWhenEdited(EditText editText, TextInputLayout layout) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                layout.setError(null);
            }
        });
    }

    /**
     * Renders the date as year-month-day in the device time zone; Calendar months are zero-based,
     * so MONTH 0 is shown as "01".
     */
    private void updateDueField() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dueMillis);
        String s = String.format(Locale.US, "%04d-%02d-%02d",
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
        binding.inputDueDate.setText(s);
        // Picking a date clears any error shown on the due date field.
        binding.tilDueDate.setError(null);
    }

    /**
     * The dialog opens on the currently chosen date, falling back to today only through
     * dueMillis's initial value.
     */
    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dueMillis);
        DatePickerDialog dialog = new DatePickerDialog(this,
                (view, year, month, dayOfMonth) -> {
                    Calendar out = Calendar.getInstance();
                    // Hours, minutes and seconds are zeroed so the stored value is local midnight
                    // of the chosen day.
                    out.set(year, month, dayOfMonth, 0, 0, 0);
                    out.set(Calendar.MILLISECOND, 0);
                    dueMillis = out.getTimeInMillis();
                    updateDueField();
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void clearAllFieldErrors() {
        binding.tilDebtName.setError(null);
        binding.tilAmount.setError(null);
        binding.tilInterest.setError(null);
        binding.tilMinimum.setError(null);
        binding.tilDueDate.setError(null);
        binding.tilNotes.setError(null);
    }

    /**
     * Checks run name, amount, interest, minimum; the first failure sets its error, focuses and
     * scrolls to the field, and returns without saving.
     */
    private void attemptSave() {
        clearAllFieldErrors();

        String name = safe(binding.inputName.getText());
        if (TextUtils.isEmpty(name)) {
            binding.tilDebtName.setError(getString(R.string.error_name_empty));
            binding.inputName.requestFocus();
            scrollFieldIntoView(binding.inputName);
            return;
        }

        double amount;
        // With the field locked the amount is read from the database, not the screen; if the debt
        // no longer exists the screen closes without saving.
        if (amountFieldLocked) {
            Debt cur = db.getDebt(debtId);
            if (cur == null) {
                finish();
                return;
            }
            amount = cur.getRemainingBalance();
        } else {
            String amountRaw = safe(binding.inputAmount.getText());
            if (TextUtils.isEmpty(amountRaw)) {
                binding.tilAmount.setError(getString(R.string.error_amount_empty));
                binding.inputAmount.requestFocus();
                scrollFieldIntoView(binding.inputAmount);
                return;
            }
            amount = parseDouble(amountRaw);
            // Zero and negative amounts are rejected, as is text like "abc", which parseDouble
            // turns into NaN.
            if (Double.isNaN(amount) || amount <= 0) {
                binding.tilAmount.setError(getString(R.string.error_amount_invalid));
                binding.inputAmount.requestFocus();
                scrollFieldIntoView(binding.inputAmount);
                return;
            }
        }

        String interestRaw = safe(binding.inputInterest.getText());
        if (TextUtils.isEmpty(interestRaw)) {
            binding.tilInterest.setError(getString(R.string.error_interest_empty));
            binding.inputInterest.requestFocus();
            scrollFieldIntoView(binding.inputInterest);
            return;
        }
        double rate = parseDouble(interestRaw);
        // Unlike the amount and minimum, an interest rate of exactly 0 is accepted.
        if (Double.isNaN(rate) || rate < 0) {
            binding.tilInterest.setError(getString(R.string.error_interest_invalid));
            binding.inputInterest.requestFocus();
            scrollFieldIntoView(binding.inputInterest);
            return;
        }

        String minRaw = safe(binding.inputMinimum.getText());
        if (TextUtils.isEmpty(minRaw)) {
            binding.tilMinimum.setError(getString(R.string.error_minimum_empty));
            binding.inputMinimum.requestFocus();
            scrollFieldIntoView(binding.inputMinimum);
            return;
        }
        double minPay = parseDouble(minRaw);
        if (Double.isNaN(minPay) || minPay <= 0) {
            binding.tilMinimum.setError(getString(R.string.error_minimum_invalid));
            binding.inputMinimum.requestFocus();
            scrollFieldIntoView(binding.inputMinimum);
            return;
        }

        // Any other toggle state, including no button checked, is saved as MONTHLY.
        String type = binding.toggleInterestType.getCheckedButtonId() == R.id.btnToggleYearly
                ? "YEARLY" : "MONTHLY";

        Debt d = new Debt();
        if (debtId > 0) {
            d.setId(debtId);
        }
        d.setName(name.trim());
        d.setInterestRate(rate);
        d.setInterestType(type);
        d.setMinimumPayment(minPay);
        d.setDueDateMillis(dueMillis);
        d.setNotes(safe(binding.inputNotes.getText()));

        // Editing keeps the creation time; a locked debt keeps all stored balances and status,
        // while an unlocked one is reset to the new amount as an active, unpaid debt.
        if (debtId > 0) {
            Debt old = db.getDebt(debtId);
            if (old != null) {
                d.setCreatedAtMillis(old.getCreatedAtMillis());
                if (amountFieldLocked) {
                    d.setOriginalAmount(old.getOriginalAmount());
                    d.setTotalPaid(old.getTotalPaid());
                    d.setRemainingBalance(old.getRemainingBalance());
                    d.setAmount(old.getRemainingBalance());
                    d.setStatus(old.getStatus());
                    d.setCompletedAtMillis(old.getCompletedAtMillis());
                    d.setPaidOff(old.isPaidOff());
                } else {
                    d.setOriginalAmount(amount);
                    d.setRemainingBalance(amount);
                    d.setTotalPaid(0.0);
                    d.setAmount(amount);
                    d.setPaidOff(false);
                    d.setStatus(Debt.STATUS_ACTIVE);
                    d.setCompletedAtMillis(0L);
                }
            }
            // If the stored debt vanished, only the fields set above are passed to the update.
            db.updateDebt(d);
        } else {
            // A new debt only gets its amount here; the other balance fields are left as Debt or
            // insertDebt sets them.
            d.setAmount(amount);
            db.insertDebt(d);
        }
        finish();
    }

    private void scrollFieldIntoView(View focused) {
        // Posting defers the scroll until the view has been laid out, so its width and height are
        // measured values.
        focused.post(() -> {
            Rect r = new Rect(0, 0, focused.getWidth(), focused.getHeight());
            focused.requestRectangleOnScreen(r, true);
        });
    }

    /**
     * Null becomes an empty string and surrounding whitespace is removed, so a name of only spaces
     * counts as empty.
     */
    private static String safe(CharSequence cs) {
        return cs == null ? "" : cs.toString().trim();
    }

    /**
     * Commas become dots, so "12,50" parses as 12.5, but "1,234.5" becomes "1.234.5" and yields
     * NaN; every failure returns NaN, which callers treat as invalid.
     */
    private static double parseDouble(String s) {
        if (TextUtils.isEmpty(s)) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(s.replace(",", "."));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
