/*
 * Binds a list of payments to rows showing amount, formatted date, method label and notes. Each
 * row's menu button opens an edit or delete menu, and the choice is passed to the Listener with
 * the payment bound to that row.
 */
package com.pelnerex.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.app.databinding.ItemPaymentHistoryBinding;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.VH> {

    public interface Listener {
        void onEditPayment(DebtPayment payment);
        void onDeletePayment(DebtPayment payment);
    }

    private final List<DebtPayment> items;
    private final Listener listener;
    /**
     * Dates are stored as year-month-day and shown as day, short month name and year in the device
     * locale.
     */
    private final SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat display = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    public PaymentHistoryAdapter(List<DebtPayment> items, Listener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPaymentHistoryBinding b = ItemPaymentHistoryBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new VH(b);
    }

    @Override
    public void onBindViewHolder(VH h, int position) {
        DebtPayment p = items.get(position);
        h.b.textAmount.setText("TZS " + UiFormat.formatTzs(p.getAmountPaid()));
        h.b.textDate.setText(h.b.getRoot().getContext().getString(R.string.payment_paid_on_fmt,
                formatDate(h, p.getPaymentDate())));
        h.b.textMethod.setText(PaymentUi.methodLabel(h.b.getRoot().getContext(), p.getPaymentMethod()));

        String notes = p.getNotes();
        // Blank notes hide the row's notes view; the other branch sets it visible again because
        // rows are reused for other payments.
        if (notes == null || notes.trim().isEmpty()) {
            h.b.textNotes.setVisibility(View.GONE);
        } else {
            h.b.textNotes.setVisibility(View.VISIBLE);
            h.b.textNotes.setText(notes.trim());
        }

        // Menu item ids 1 and 2 are local to this menu; any other id returns false so the event is
        // not consumed.
        h.b.btnMenu.setOnClickListener(v -> {
            PopupMenu pm = new PopupMenu(v.getContext(), v);
            pm.getMenu().add(0, 1, 0, R.string.menu_edit_payment);
            pm.getMenu().add(0, 2, 0, R.string.menu_delete_payment);
            pm.setOnMenuItemClickListener(mi -> {
                if (mi.getItemId() == 1) {
                    listener.onEditPayment(p);
                    return true;
                }
                if (mi.getItemId() == 2) {
                    listener.onDeletePayment(p);
                    return true;
                }
                return false;
            });
            pm.show();
        });
    }

    /**
     * Empty or null input gives an empty string, and text that fails to parse is shown as stored
     * rather than dropped.
     */
    private String formatDate(VH h, String ymd) {
        if (ymd == null || ymd.isEmpty()) {
            return "";
        }
        try {
            Date d = iso.parse(ymd);
            return d == null ? ymd : display.format(d);
        } catch (ParseException e) {
            return ymd;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        final ItemPaymentHistoryBinding b;

        VH(ItemPaymentHistoryBinding b) {
            super(b.getRoot());
            this.b = b;
        }
    }
}
