/*
 * Feeds a RecyclerView from a flat list that mixes String section titles with Debt rows, choosing
 * the view type from each element's runtime class. setFlatItems replaces the list and redraws it.
 * onCreateViewHolder inflates a header or debt-row binding for the type, and onBindViewHolder
 * casts the element to match. A debt row shows paid or due information, a remaining amount, one
 * status badge and a circular progress ring, all derived through DebtUiHelper and DebtCalculator.
 * Tapping a row reports its debt to the Listener.
 */
package com.pelnerex.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.app.databinding.ItemDebtRowBinding;
import com.pelnerex.app.databinding.ItemDebtSectionHeaderBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DebtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onViewDebt(Debt debt);
    }

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_DEBT = 1;

    private final Listener listener;
    /**
     * Elements are expected to be String (header) or Debt (row). Anything that is not a String is
     * typed as a debt row, and its cast in onBindViewHolder would throw.
     */
    private final List<Object> items = new ArrayList<>();

    /**
     * "dd MMM" gives a two-digit day and an abbreviated month name in the device's default locale.
     */
    private final SimpleDateFormat dueShortFmt = new SimpleDateFormat("dd MMM", Locale.getDefault());
    private final SimpleDateFormat completedShortFmt = new SimpleDateFormat("dd MMM", Locale.getDefault());

    public DebtAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list; null simply empties it.
     * notifyDataSetChanged rebinds every row without item animations.
     */
    public void setFlatItems(List<Object> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /** Returns the debt at the given list index, or null if that row is a section header / invalid. */
    public Debt getDebtAtListPosition(int position) {
        if (position < 0 || position >= items.size()) return null;
        Object o = items.get(position);
        return o instanceof Debt ? (Debt) o : null;
    }

    /**
     * Same bounds and type check as getDebtAtListPosition, so callers can test a position without
     * handling null.
     */
    public boolean isDebtPosition(int position) {
        return position >= 0 && position < items.size() && items.get(position) instanceof Debt;
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the element's class, not its position, so headers can appear anywhere
        // in the list.
        return items.get(position) instanceof String ? TYPE_SECTION : TYPE_DEBT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            ItemDebtSectionHeaderBinding b = ItemDebtSectionHeaderBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new SectionVH(b);
        }
        ItemDebtRowBinding b = ItemDebtRowBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new DebtRowVH(b);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class was fixed by getItemViewType for this position, so each cast matches
        // the element.
        if (holder instanceof SectionVH) {
            ((SectionVH) holder).bind((String) items.get(position));
        } else if (holder instanceof DebtRowVH) {
            ((DebtRowVH) holder).bind((Debt) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static because a header needs nothing from the adapter. DebtRowVH is an inner class because
     * it uses the listener and the date formatters.
     */
    static final class SectionVH extends RecyclerView.ViewHolder {
        final ItemDebtSectionHeaderBinding b;

        SectionVH(ItemDebtSectionHeaderBinding b) {
            super(b.getRoot());
            this.b = b;
        }

        void bind(String title) {
            b.textSectionTitle.setText(title);
        }
    }

    final class DebtRowVH extends RecyclerView.ViewHolder {
        final ItemDebtRowBinding b;

        DebtRowVH(ItemDebtRowBinding b) {
            super(b.getRoot());
            this.b = b;
        }

        /**
         * Paid state wins over everything: overdue and high priority are both forced false for a
         * paid debt, so at most one badge branch applies.
         */
        void bind(final Debt d) {
            boolean paid = DebtUiHelper.isPaidOff(d);
            boolean overdue = !paid && Debt.STATUS_OVERDUE.equalsIgnoreCase(d.getStatus());
            boolean highInterest = DebtUiHelper.isHighInterest(d);
            boolean highPriority = !paid && DebtUiHelper.priority(d) == DebtUiHelper.Priority.HIGH;

            b.textName.setText(d.getName());

            if (paid) {
                String paidFmt = UiFormat.formatTzs(d.getTotalPaid());
                // A completion date is shown only when one was recorded (positive millis);
                // otherwise a paid-only line is shown.
                if (d.getCompletedAtMillis() > 0) {
                    String date = completedShortFmt.format(new Date(d.getCompletedAtMillis()));
                    b.textInfoLine.setText(b.getRoot().getContext()
                            .getString(R.string.debt_row_info_paid_completed, paidFmt, date));
                } else {
                    b.textInfoLine.setText(b.getRoot().getContext()
                            .getString(R.string.debt_row_info_paid_only, paidFmt));
                }
                b.textAmount.setText(b.getRoot().getContext().getString(R.string.debt_row_amount_fmt,
                        UiFormat.formatTzs(Math.max(0, d.getRemainingBalance()))));
                b.textAmount.setTextColor(ContextCompat.getColor(b.getRoot().getContext(), R.color.semantic_payment));
            } else {
                String paidFmt = UiFormat.formatTzs(d.getTotalPaid());
                String dueDate = dueShortFmt.format(new Date(d.getDueDateMillis()));
                b.textInfoLine.setText(b.getRoot().getContext()
                        .getString(R.string.debt_row_info_paid_due, paidFmt, dueDate));
                b.textAmount.setText(b.getRoot().getContext().getString(R.string.debt_row_amount_fmt,
                        UiFormat.formatTzs(d.getRemainingBalance())));
                b.textAmount.setTextColor(ContextCompat.getColor(b.getRoot().getContext(), R.color.semantic_debt));
            }

            // Badge precedence is completed, then overdue, then high priority or high interest.
            // Every branch sets visibility explicitly because holders are recycled, and a reused
            // view would otherwise keep the previous row's badge.
            if (paid) {
                b.textPriorityLabel.setVisibility(View.VISIBLE);
                b.textPriorityLabel.setText(R.string.debt_status_completed_emoji);
            } else if (overdue) {
                b.textPriorityLabel.setVisibility(View.VISIBLE);
                b.textPriorityLabel.setText(R.string.debt_status_overdue_emoji);
            } else if (highPriority || highInterest) {
                b.textPriorityLabel.setVisibility(View.VISIBLE);
                b.textPriorityLabel.setText(R.string.debt_status_high_priority_emoji);
            } else {
                b.textPriorityLabel.setVisibility(View.GONE);
            }

            // A paid debt reports 100; otherwise the value is totalPaid against originalAmount,
            // clamped to 0–100.
            int prog = DebtCalculator.calculateProgressPercentage(d);
            CircularProgressIndicator ring = b.circularProgress;
            // setProgressCompat with false sets the value without animating, so recycled rows do
            // not visibly sweep from their old value.
            ring.setIndeterminate(false);
            ring.setProgressCompat(prog, false);
            if (paid) {
                ring.setIndicatorColor(ContextCompat.getColor(b.getRoot().getContext(), R.color.semantic_payment));
                ring.setTrackColor(ContextCompat.getColor(b.getRoot().getContext(), R.color.badge_free_bg));
            } else {
                ring.setIndicatorColor(ContextCompat.getColor(b.getRoot().getContext(), R.color.progress_fill));
                ring.setTrackColor(ContextCompat.getColor(b.getRoot().getContext(), R.color.progress_track));
            }

            // The listener is replaced on each bind so the lambda captures this row's current
            // debt, not one from a recycled binding.
            b.getRoot().setOnClickListener(v -> {
                v.performHapticFeedback(android.view.HapticFeedbackConstants.CONTEXT_CLICK);
                listener.onViewDebt(d);
            });
        }
    }
}
