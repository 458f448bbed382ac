/*
 * Shows one debt and its payment history, loaded by the id in the launching intent. onCreate exits
 * for a missing or non-positive id, then wires the toolbar, the payment list and the add button.
 * Each data change (deleting a payment, or the dialog's onPaymentSaved callback) calls refresh,
 * which rereads the debt and its payments from the database helper and redraws the screen.
 * onResume also refreshes and, when the intent asks for it, opens the add-payment dialog once. The
 * activity finishes itself when the debt can no longer be found.
 */
package com.pelnerex.app;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnerex.app.databinding.ActivityDebtDetailsBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DebtDetailsActivity extends AppCompatActivity implements AddPaymentDialog.ResultListener {

    public static final String EXTRA_DEBT_ID = "extra_debt_id";
    public static final String EXTRA_OPEN_PAYMENT = "extra_open_payment";

    private ActivityDebtDetailsBinding binding;
    private PelneRexDatabaseHelper db;
    private long debtId;
    private PaymentHistoryAdapter paymentAdapter;
    /**
     * The adapter is built with this list, and refresh clears and refills this same instance
     * instead of replacing it.
     */
    private final List<DebtPayment> payments = new ArrayList<>();
    /**
     * Fixed year-month-day pattern with Locale.US, so due dates look the same in every device
     * locale.
     */
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Set from the intent extra; cleared once onResume has handled it.
     */
    private boolean pendingOpenPaymentDialog;
    /**
     * Guards against opening the dialog again on later onResume calls.
     */
    private boolean openedPaymentFromIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDebtDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing extra yields -1. The early return after finish skips all setup, including the
        // database helper.
        debtId = getIntent().getLongExtra(EXTRA_DEBT_ID, -1);
        if (debtId <= 0) {
            finish();
            return;
        }
        pendingOpenPaymentDialog = getIntent().getBooleanExtra(EXTRA_OPEN_PAYMENT, false);
        db = new PelneRexDatabaseHelper(this);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_debt_details);
        }
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        paymentAdapter = new PaymentHistoryAdapter(payments, new PaymentHistoryAdapter.Listener() {
            @Override
            public void onEditPayment(DebtPayment payment) {
                // The debt is reread so the limit uses the current balance. The edited payment has
                // already reduced that balance, so its own amount is added back: remaining 200,000
                // with a 50,000 payment allows up to 250,000.
                Debt d = db.getDebt(debtId);
                if (d == null) return;
                double maxPayable = d.getRemainingBalance() + payment.getAmountPaid();
                AddPaymentDialog.newEditInstance(debtId, maxPayable, payment.getId())
                        .show(getSupportFragmentManager(), "edit_payment");
            }

            @Override
            public void onDeletePayment(DebtPayment payment) {
                new AlertDialog.Builder(DebtDetailsActivity.this)
                        .setMessage(R.string.confirm_delete_payment)
                        .setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton(R.string.btn_delete_confirm, (d, w) -> {
                            // Deletion is immediate once confirmed, and refresh then redraws the
                            // totals and the list from the database.
                            db.deletePayment(payment.getId());
                            refresh();
                        })
                        .show();
            }
        });
        binding.recyclerPayments.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerPayments.setAdapter(paymentAdapter);

        binding.btnAddPayment.setOnClickListener(v -> {
            // Rechecked at click time; a paid debt opens no dialog even if the button is still
            // visible.
            Debt d = db.getDebt(debtId);
            if (d == null || DebtUiHelper.isPaidOff(d)) return;
            AddPaymentDialog.newInstance(debtId, d.getRemainingBalance())
                    .show(getSupportFragmentManager(), "add_payment");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        // Runs only on the first resume of this instance. The dialog is posted to the root view,
        // so it is shown after onResume returns.
        if (pendingOpenPaymentDialog && !openedPaymentFromIntent) {
            openedPaymentFromIntent = true;
            Debt d = db.getDebt(debtId);
            if (d != null && !DebtUiHelper.isPaidOff(d)) {
                binding.getRoot().post(() ->
                        AddPaymentDialog.newInstance(debtId, d.getRemainingBalance())
                                .show(getSupportFragmentManager(), "add_payment"));
            }
            pendingOpenPaymentDialog = false;
            // Removing the extra keeps a recreated activity, which receives the same intent, from
            // opening the dialog a second time.
            getIntent().removeExtra(EXTRA_OPEN_PAYMENT);
        }
    }

    private void refresh() {
        Debt d = db.getDebt(debtId);
        // The debt can vanish while this screen is open, so a missing row closes the screen.
        if (d == null) {
            finish();
            return;
        }
        binding.textDebtTitle.setText(d.getName());
        binding.textDebtStatus.setText(statusLabel(d));
        binding.textOriginal.setText("TZS " + UiFormat.formatTzs(d.getOriginalAmount()));
        binding.textPaid.setText("TZS " + UiFormat.formatTzs(d.getTotalPaid()));
        binding.textRemaining.setText("TZS " + UiFormat.formatTzs(d.getRemainingBalance()));
        int prog = DebtCalculator.calculateProgressPercentage(d);
        binding.progressDebt.setProgress(prog);
        binding.textProgressPercent.setText(getString(R.string.dash_percent_format, prog));
        // Every type other than YEARLY gets the monthly label, matching how
        // Debt.monthlyInterestFraction treats the rate.
        String typeLabel = Debt.INTEREST_YEARLY.equalsIgnoreCase(d.getInterestType())
                ? getString(R.string.interest_yearly)
                : getString(R.string.interest_monthly);
        binding.textInterest.setText(getString(R.string.debt_interest_line,
                UiFormat.formatPercent(d.getInterestRate()),
                typeLabel));
        binding.textDue.setText(df.format(new Date(d.getDueDateMillis())));

        boolean done = DebtUiHelper.isPaidOff(d);
        // Hides the add action once the debt counts as paid under DebtUiHelper.isPaidOff.
        binding.btnAddPayment.setVisibility(done ? View.GONE : View.VISIBLE);

        payments.clear();
        payments.addAll(db.getPaymentsByDebtId(debtId));
        paymentAdapter.notifyDataSetChanged();
        boolean empty = payments.isEmpty();
        binding.textPaymentsEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.recyclerPayments.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private String statusLabel(Debt d) {
        // Paid state takes precedence over a stored overdue status.
        if (DebtUiHelper.isPaidOff(d)) return getString(R.string.status_paid);
        if (Debt.STATUS_OVERDUE.equalsIgnoreCase(d.getStatus())) return getString(R.string.status_overdue);
        return getString(R.string.status_active);
    }

    @Override
    public void onPaymentSaved() {
        refresh();
    }
}
