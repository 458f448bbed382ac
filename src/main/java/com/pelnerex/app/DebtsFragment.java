/*
 * Shows the user's debts as one sectioned list that is rebuilt from the database on resume, on a
 * filter change, after a delete and after a saved payment. reload splits every debt into paid-off
 * and open, writes a count and an open-balance total into the header, then buildDisplayList
 * flattens the groups into title strings and Debt rows for DebtAdapter. Tapping a row opens the
 * details screen. A right swipe opens a quick payment dialog and a left swipe opens an edit/delete
 * menu. The filter field carries the chosen chip into each reload, and binding is usable only
 * between onCreateView and onDestroyView.
 */
package com.pelnerex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.app.databinding.FragmentDebtsBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class DebtsFragment extends Fragment {

    /** Fragment result key that triggers a reload after a payment is saved. */
    public static final String FRAGMENT_RESULT_PAYMENT_SAVED = "pelnerex_payment_saved";

    /**
     * Set in onCreateView and cleared in onDestroyView, so listeners and posted runnables that
     * touch it expect the view to still exist.
     */
    private FragmentDebtsBinding binding;
    private PelneRexDatabaseHelper db;
    private DebtAdapter debtAdapter;
    /**
     * Starts at ALL and is not written to the saved-state bundle, so a newly created fragment
     * shows every debt again.
     */
    private Filter filter = Filter.ALL;

    private enum Filter { ALL, ACTIVE, COMPLETED }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentDebtsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created for each new view and shared by reload, the quick payment check and deletion.
        db = new PelneRexDatabaseHelper(requireContext());

        binding.innerHeader.headerTitle.setText(R.string.title_debts_sw);
        binding.innerHeader.headerAction.setImageResource(R.drawable.ic_add);
        binding.innerHeader.headerAction.setContentDescription(getString(R.string.header_action_add_debt));
        binding.innerHeader.headerBack.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).navigateHomeFromInnerHeader();
            }
        });
        binding.innerHeader.headerAction.setOnClickListener(v -> startActivity(new Intent(requireContext(), AddDebtActivity.class)));

        debtAdapter = new DebtAdapter(this::openDebtDetails);
        binding.recyclerDebts.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerDebts.setAdapter(debtAdapter);
        DefaultItemAnimator anim = new DefaultItemAnimator();
        // Turning off change animations lets the notifyItemChanged call after a swipe redraw the
        // row in place instead of cross-fading it.
        anim.setSupportsChangeAnimations(false);
        binding.recyclerDebts.setItemAnimator(anim);
        attachSwipeActions(binding.recyclerDebts);

        binding.chipAll.setOnClickListener(v -> setFilter(Filter.ALL));
        binding.chipActive.setOnClickListener(v -> setFilter(Filter.ACTIVE));
        binding.chipCompleted.setOnClickListener(v -> setFilter(Filter.COMPLETED));

        // Tied to the view lifecycle, so the listener goes away with the view. The quick payment
        // dialog is shown on this same parent fragment manager, so a result posted there under
        // this key refreshes the list and totals without waiting for onResume.
        getParentFragmentManager().setFragmentResultListener(
                FRAGMENT_RESULT_PAYMENT_SAVED,
                getViewLifecycleOwner(),
                (requestKey, result) -> reload()
        );
    }

    /**
     * Qualifies only debts that are not paid off and that are overdue (status compared ignoring
     * case), rated HIGH priority, or flagged high-interest. Any one of the three is enough.
     */
    private static boolean inHighPriorityGroup(@NonNull Debt d) {
        return !DebtUiHelper.isPaidOff(d)
                && (Debt.STATUS_OVERDUE.equalsIgnoreCase(d.getStatus())
                || DebtUiHelper.priority(d) == DebtUiHelper.Priority.HIGH
                || DebtUiHelper.isHighInterest(d));
    }

    /**
     * Adds the section title as a String and then its debts, so the adapter receives Strings and
     * Debts mixed in one list. An empty group adds nothing, which keeps a title from appearing
     * with no rows under it.
     */
    private void appendSection(@NonNull List<Object> out, int titleRes, @NonNull List<Debt> itemsSorted) {
        if (itemsSorted.isEmpty()) return;
        out.add(getString(titleRes));
        out.addAll(itemsSorted);
    }

    @NonNull
    private List<Object> buildDisplayList(@NonNull Filter f, @NonNull List<Debt> active, @NonNull List<Debt> completed) {
        List<Debt> high = new ArrayList<>();
        List<Debt> rest = new ArrayList<>();
        for (Debt d : active) {
            if (inHighPriorityGroup(d)) high.add(d);
            else rest.add(d);
        }
        List<Object> flat = new ArrayList<>();
        switch (f) {
            case ALL:
                appendSection(flat, R.string.debts_section_high_priority, high);
                appendSection(flat, R.string.debts_section_active, rest);
                appendSection(flat, R.string.debts_section_completed, completed);
                break;
            case ACTIVE:
                appendSection(flat, R.string.debts_section_high_priority, high);
                appendSection(flat, R.string.debts_section_active, rest);
                break;
            case COMPLETED:
                appendSection(flat, R.string.debts_section_completed, completed);
                break;
        }
        return flat;
    }

    private void attachSwipeActions(@NonNull RecyclerView recycler) {
        ItemTouchHelper touchHelper = new ItemTouchHelper(
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                    @Override
                    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                        int pos = viewHolder.getBindingAdapterPosition();
                        // Section titles and any position that does not hold a debt cannot be
                        // swiped.
                        if (!debtAdapter.isDebtPosition(pos)) {
                            return 0;
                        }
                        Debt d = debtAdapter.getDebtAtListPosition(pos);
                        if (d == null) {
                            return 0;
                        }
                        // Paid-off debts only offer the edit/delete menu, not a payment.
                        if (DebtUiHelper.isPaidOff(d)) {
                            return ItemTouchHelper.LEFT;
                        }
                        return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    }

                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView,
                                          @NonNull RecyclerView.ViewHolder viewHolder,
                                          @NonNull RecyclerView.ViewHolder target) {
                        // Drag-to-reorder is turned off, so only swipes are handled.
                        return false;
                    }

                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                        int pos = viewHolder.getBindingAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        final Debt debt = debtAdapter.getDebtAtListPosition(pos);
                        // The row is never removed. Notifying a change rebinds it and brings the
                        // swiped-away view back into place before any dialog opens.
                        debtAdapter.notifyItemChanged(pos);
                        if (debt == null) {
                            return;
                        }
                        if (direction == ItemTouchHelper.RIGHT) {
                            // Posting lets the swipe callback and the rebind finish before a
                            // dialog is shown.
                            binding.getRoot().post(() -> openQuickPayment(debt));
                        } else {
                            binding.getRoot().post(() -> showLeftSwipeMenu(debt));
                        }
                    }
                });
        touchHelper.attachToRecyclerView(recycler);
    }

    private void openDebtDetails(@NonNull Debt debt) {
        Intent i = new Intent(requireContext(), DebtDetailsActivity.class);
        i.putExtra(DebtDetailsActivity.EXTRA_DEBT_ID, debt.getId());
        startActivity(i);
    }

    private void openQuickPayment(@NonNull Debt debt) {
        // Reads the debt again by id, because the row's copy may be stale. The flow stops if the
        // debt was deleted or is now paid off, and otherwise the fresh remaining balance seeds the
        // dialog.
        Debt fresh = db.getDebt(debt.getId());
        if (fresh == null || DebtUiHelper.isPaidOff(fresh)) {
            return;
        }
        AddPaymentDialog.newInstance(fresh.getId(), fresh.getRemainingBalance())
                .show(getParentFragmentManager(), "add_payment_list");
    }

    private void showLeftSwipeMenu(@NonNull Debt debt) {
        CharSequence[] labels = {
                getString(R.string.btn_edit),
                getString(R.string.btn_delete)
        };
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.debt_swipe_left_title)
                .setItems(labels, (d, which) -> {
                    // Follows the order of labels: 0 is edit and 1 is delete.
                    if (which == 0) {
                        Intent i = new Intent(requireContext(), AddDebtActivity.class);
                        i.putExtra(AddDebtActivity.EXTRA_DEBT_ID, debt.getId());
                        startActivity(i);
                    } else if (which == 1) {
                        confirmDeleteDebt(debt);
                    }
                })
                .show();
    }

    private void confirmDeleteDebt(@NonNull Debt debt) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm_delete_title)
                .setMessage(R.string.confirm_delete_message)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_delete_confirm, (d, w) -> {
                    // Deletes as soon as the user confirms, then rebuilds the list and the header
                    // totals.
                    db.deleteDebt(debt.getId());
                    reload();
                })
                .show();
    }

    private void setFilter(Filter f) {
        filter = f;
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up debts that were added or edited in the other activities after
        // returning to this screen.
        reload();
    }

    private void syncChipsWithFilter() {
        int chipId = R.id.chipAll;
        if (filter == Filter.ACTIVE) chipId = R.id.chipActive;
        else if (filter == Filter.COMPLETED) chipId = R.id.chipCompleted;
        // Calls check only when the group differs from filter, so the chips follow the field and
        // an unchanged chip is not checked again.
        if (binding.chipFilter.getCheckedChipId() != chipId) {
            binding.chipFilter.check(chipId);
        }
    }

    private void reload() {
        syncChipsWithFilter();

        List<Debt> all = db.getAllDebts();
        List<Debt> active = new ArrayList<>();
        List<Debt> completed = new ArrayList<>();
        // Sums only open balances and rounds the total before formatting: 1200.4 + 300.3 = 1500.7
        // is shown as 1501.
        double remainingOpen = 0;
        for (Debt d : all) {
            if (DebtUiHelper.isPaidOff(d)) {
                completed.add(d);
            } else {
                active.add(d);
                remainingOpen += d.getRemainingBalance();
            }
        }
        // The count includes paid-off debts, while the amount covers only open ones.
        int debtCount = all.size();
        if (debtCount == 0) {
            binding.innerHeader.headerSubtitle.setText(R.string.header_debts_subtitle_empty);
        } else {
            binding.innerHeader.headerSubtitle.setText(
                    getString(R.string.header_debts_subtitle_fmt, debtCount, UiFormat.formatTzs(Math.round(remainingOpen))));
        }

        List<Object> flat = buildDisplayList(filter, active, completed);
        debtAdapter.setFlatItems(flat);
        // Based on the filtered list, so COMPLETED with no paid-off debts shows the empty text
        // even when open debts exist.
        binding.textEmptyDebts.setVisibility(flat.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
