/*
 * Builds the home tab from the local database and an optional backend. On every resume, reload
 * reads totals, debts, settings and payments through PelneRexDatabaseHelper and fills the cards,
 * the six-month payments chart and the short recent-debts list. At the same time, loadServerCards
 * asks the backend on a plain thread and posts the answer back to the main thread. The binding is
 * the state both paths share: it lives from onCreateView to onDestroyView, and the background
 * answer writes to it only while it is still the binding that was current when the request began.
 * Taps open the add-debt, roadmap, reminder-settings or debt-details screens.
 */
package com.pelnerex.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.app.databinding.FragmentDashboardBinding;
import com.pelnerex.app.databinding.ItemRecentDebtBinding;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Home tab: greeting, totals and progress, the monthly plan, payments per month, recent debts,
 * and the backend's news and status. The local figures are rebuilt from the database on each
 * resume; the backend cards stay hidden until the backend has been asked.
 */
public class DashboardFragment extends Fragment {

    /** Months in the payments chart, the current one included. */
    private static final int CHART_MONTHS = 6;
    /** Newest debts listed under recent debts. */
    private static final int RECENT_DEBTS = 3;

    /**
     * Set in onCreateView and set to null in onDestroyView. Every method that touches views
     * assumes it is non-null, so they may only run between those two calls.
     */
    private FragmentDashboardBinding binding;
    /**
     * Made once per view in onViewCreated and filled by reload. The fragment lifecycle puts
     * onResume after onViewCreated, so reload always finds it.
     */
    private RecentDebtAdapter recentAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentDashboardBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter reports the tapped debt, and openDebtDetails turns it into a details intent.
        recentAdapter = new RecentDebtAdapter(this::openDebtDetails);
        binding.recyclerRecentDebts.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Nested scrolling is off, so the short list does not scroll by itself inside the
        // dashboard.
        binding.recyclerRecentDebts.setNestedScrollingEnabled(false);
        binding.recyclerRecentDebts.setAdapter(recentAdapter);

        binding.cardEmptyDebts.setOnClickListener(v ->
                startActivity(new Intent(requireContext(), AddDebtActivity.class)));
        binding.cardRoadmapCta.setOnClickListener(v ->
                startActivity(new Intent(requireContext(), RoadmapActivity.class)));
        binding.btnNotifications.setOnClickListener(v ->
                startActivity(new Intent(requireContext(), ReminderSettingsActivity.class)));

        // Both backend cards start hidden. Only showServerCards makes them visible, and it never
        // runs while no backend URL is set, so in that case they stay hidden.
        binding.cardServerNews.setVisibility(View.GONE);
        binding.cardApiBackendStatus.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both calls run on every resume, so coming back from adding a debt, paying or changing
        // reminders shows fresh figures. Each resume also starts a new backend request.
        reload();
        loadServerCards();
    }

    private void reload() {
        // A new helper on each reload, so every figure comes straight from the database rather
        // than from anything held in the fragment.
        PelneRexDatabaseHelper db = new PelneRexDatabaseHelper(requireContext());

        String name = UserDisplayPrefs.getDisplayName(requireContext());
        // An empty stored name falls back to the default name string, so the greeting never shows
        // a blank.
        if (name.isEmpty()) {
            name = getString(R.string.dash_default_name);
        }
        binding.textGreeting.setText(getString(R.string.dash_greeting, name));
        binding.textSubtitle.setText(R.string.dash_subtitle);
        binding.textMotivation.setText(R.string.dash_motivation_footer);

        // Remaining fills both the large card and the remaining stat. Original and paid also drive
        // the progress percentage below.
        DashboardDebtStats stats = db.getDashboardDebtStats();
        binding.textTotalDebtCard.setText("TZS " + UiFormat.formatTzs(stats.getRemaining()));
        binding.textStatTotal.setText(getString(R.string.dash_stat_total_fmt,
                UiFormat.formatTzs(stats.getOriginal())));
        binding.textStatReduced.setText(getString(R.string.dash_stat_reduced_fmt,
                UiFormat.formatTzs(stats.getPaid())));
        binding.textStatRemaining.setText(getString(R.string.dash_stat_remaining_fmt,
                UiFormat.formatTzs(stats.getRemaining())));
        // Paid over original, e.g. 250,000 of 1,000,000 gives 25.
        int progress = stats.getOriginal() > 0
                ? (int) Math.max(0, Math.min(100, Math.round(stats.getPaid() * 100.0 / stats.getOriginal())))
                : 0;
        // The value is always within 0 to 100. An original of 0 gives 0 instead of a division by
        // zero, and an overpayment such as 1,200,000 of 1,000,000 is capped at 100.
        binding.progressOverall.setProgress(progress);
        binding.textProgressCelebration.setText(getString(R.string.dash_progress_celebration, progress));

        // This one list is used three times: for the minimums, for the chart's ledger lookup and
        // for the recent list.
        List<Debt> debts = db.getAllDebts();
        AppSettings settings = db.getSettings();
        // Without a budget the target is what the open debts ask for at minimum.
        double minimums = 0;
        for (Debt d : debts) {
            // Paid-off debts add nothing, so only open debts count toward the fallback target.
            if (!DebtUiHelper.isPaidOff(d)) {
                minimums += d.getMinimumPayment();
            }
        }
        // Example: with no budget and open minimums of 50,000 and 30,000, the target is 80,000.
        // With a budget of 100,000, the target is 100,000 whatever the minimums are.
        double target = settings.getMonthlyBudget() > 0 ? settings.getMonthlyBudget() : minimums;
        binding.textStatMonthlyTarget.setText(getString(R.string.dash_monthly_target_fmt,
                UiFormat.formatTzs(target)));
        // strategyForDisplay turns the settings into a Strategy, and planText picks the matching
        // sentence.
        binding.textMonthlyPlanCard.setText(planText(RoadmapDetailActivity.strategyForDisplay(settings)));

        binding.textChartTitle.setText(getString(R.string.dash_chart_title_fmt, CHART_MONTHS));
        // paidPerMonth returns CHART_MONTHS totals, oldest first. showMonthlyBars places them at x
        // = -5 to 0, so the labels run from five months ago to this month.
        ChartUiHelper.showMonthlyBars(binding.chartMonthlyPaid, paidPerMonth(db, debts));

        // getAllDebts is newest first.
        recentAdapter.setDebts(debts.subList(0, Math.min(RECENT_DEBTS, debts.size())));
        // Emptiness is judged on the full list, not the sublist. Exactly one of the empty-state
        // card and the list is visible.
        boolean empty = debts.isEmpty();
        binding.cardEmptyDebts.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.recyclerRecentDebts.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @NonNull
    private String planText(@NonNull RoadmapResult.Strategy strategy) {
        // AVALANCHE and SMART get their own text; every other value gets the snowball text.
        switch (strategy) {
            case AVALANCHE:
                return getString(R.string.dash_home_plan_avalanche);
            case SMART:
                return getString(R.string.dash_home_plan_smart);
            default:
                return getString(R.string.dash_home_plan_snowball);
        }
    }

    /**
     * Sums the ledger by the month of each payment date (yyyy-MM-dd), oldest month first and the
     * current month last. Payments outside those months are left out.
     */
    @NonNull
    private static double[] paidPerMonth(@NonNull PelneRexDatabaseHelper db, @NonNull List<Debt> debts) {
        double[] totals = new double[CHART_MONTHS];
        // Months are counted as year * 12 + zero-based month, so a gap across a year boundary is a
        // plain subtraction.
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        for (Debt d : debts) {
            // One query per debt. Only payments of debts in the given list are counted.
            for (DebtPayment p : db.getPaymentsByDebtId(d.getId())) {
                String date = p.getPaymentDate();
                // A null date, or one shorter than yyyy-MM, is skipped before substring could run
                // past its end.
                if (date == null || date.length() < 7) {
                    continue;
                }
                // The text month is one-based but Calendar months are zero-based, hence the minus
                // 1. For example, "2026-03-15" gives 2026 * 12 + 2.
                int month = Integer.parseInt(date.substring(0, 4)) * 12
                        + Integer.parseInt(date.substring(5, 7)) - 1;
                // Example: in March 2026, a January 2026 payment is two months back, so its index
                // is 6 - 1 - 2 = 3. This month lands at 5. Six or more months back gives a
                // negative index, and a future date gives an index above 5; both are skipped.
                int index = CHART_MONTHS - 1 - (current - month);
                if (index >= 0 && index < CHART_MONTHS) {
                    totals[index] += p.getAmountPaid();
                }
            }
        }
        return totals;
    }

    /**
     * Asks the backend off the main thread for the first announcement and the settings. Nothing
     * is asked while no backend URL is set. The answer is shown only if this view still exists.
     */
    private void loadServerCards() {
        // The raw configured URL is only checked for blank here and is passed to the client
        // unchanged.
        final String baseUrl = BuildConfig.BACKEND_BASE_URL;
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            return;
        }
        // Captured so the callback can tell whether the view it was started for still exists.
        // After onDestroyView the binding is null, and after a new onCreateView it is a different
        // object.
        final FragmentDashboardBinding target = binding;
        // Views may only be changed on the main thread, so the answer is posted through this
        // handler.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject news = null;
            JSONObject settings = null;
            try {
                // Both requests share one try. If the announcement fails, the settings are never
                // asked for and both stay null, so the status card shows the failure text. If only
                // the settings request fails, the news still shows beside a failed status.
                news = PelneRexBackendClient.getFirstAnnouncementJson(baseUrl, BuildConfig.BACKEND_API_KEY);
                settings = PelneRexBackendClient.getSettingsJson(baseUrl, BuildConfig.BACKEND_API_KEY);
            } catch (Exception e) {
                // Unreachable or unreadable: shown as a backend that did not answer.
            }
            // The lambda below needs effectively final copies of the two results.
            final JSONObject n = news;
            final JSONObject s = settings;
            main.post(() -> {
                // isAdded also turns away a fragment that is no longer attached to its activity,
                // where getString would fail.
                if (binding == target && isAdded()) {
                    showServerCards(n, s);
                }
            });
        }, "dashboard-backend").start();
    }

    /** settings is null when the backend failed. */
    private void showServerCards(@Nullable JSONObject news, @Nullable JSONObject settings) {
        if (news != null) {
            // optString with a "" default means a missing field never throws. A blank title shows
            // the default title instead.
            String title = news.optString("title", "").trim();
            binding.textServerNewsTitle.setText(title.isEmpty()
                    ? getString(R.string.dash_server_news_default_title) : title);
            binding.textServerNewsBody.setText(news.optString("body", ""));
            final String link = news.optString("link", "").trim();
            // The button is hidden when the link is blank, though the listener is still attached.
            binding.btnServerNewsLink.setVisibility(link.isEmpty() ? View.GONE : View.VISIBLE);
            binding.btnServerNewsLink.setOnClickListener(v -> openLink(link));
            binding.cardServerNews.setVisibility(View.VISIBLE);
        } else {
            binding.cardServerNews.setVisibility(View.GONE);
        }

        // Maintenance mode takes priority over the plain status. A null settings object can never
        // be in maintenance, so a failed request always reaches the else branch.
        if (settings != null && settings.optBoolean("maintenance_mode", false)) {
            String message = settings.optString("maintenance_message", "").trim();
            binding.textApiStatusTitle.setText(R.string.dash_maintenance_title);
            binding.textApiStatusDetail.setText(message.isEmpty()
                    ? getString(R.string.dash_maintenance_body) : message);
        } else {
            binding.textApiStatusTitle.setText(R.string.dash_api_status_title);
            // A settings object means the backend answered, so the text is ok; null means it
            // failed.
            binding.textApiStatusDetail.setText(settings != null
                    ? R.string.dash_api_status_ok : R.string.dash_api_status_fail);
        }
        // Once the backend has been asked, the status card is shown even on failure. The news
        // card, by contrast, depends on news alone.
        binding.cardApiBackendStatus.setVisibility(View.VISIBLE);
    }

    private void openLink(@NonNull String link) {
        try {
            // Uri.parse accepts any string. Whether anything can handle the link is only found out
            // when the activity is started.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // No browser on the device: the link stays unopened.
        }
    }

    private void openDebtDetails(@NonNull Debt debt) {
        // Only the id is passed along; the details screen loads the debt itself.
        Intent i = new Intent(requireContext(), DebtDetailsActivity.class);
        i.putExtra(DebtDetailsActivity.EXTRA_DEBT_ID, debt.getId());
        startActivity(i);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The background answer checks this, so it never writes into a destroyed view.
        binding = null;
    }

    /**
     * Rows of item_recent_debt: icon, name, what is left and the status. A tap opens the debt.
     */
    static final class RecentDebtAdapter extends RecyclerView.Adapter<RecentDebtAdapter.VH> {

        /**
         * Lets the adapter report taps without depending on the fragment.
         */
        interface Listener {
            void onOpen(@NonNull Debt debt);
        }

        private final Listener listener;
        /**
         * setDebts copies the elements in, so the adapter does not keep the subList view it is
         * handed.
         */
        private final List<Debt> debts = new ArrayList<>();

        RecentDebtAdapter(Listener listener) {
            this.listener = listener;
        }

        void setDebts(@NonNull List<Debt> newDebts) {
            debts.clear();
            debts.addAll(newDebts);
            // Redraws the whole list. With at most RECENT_DEBTS rows this costs little.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(ItemRecentDebtBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            final Debt d = debts.get(position);
            ItemRecentDebtBinding b = holder.b;
            // Every row uses the same money icon.
            b.iconDebt.setImageResource(R.drawable.ic_money);
            b.textName.setText(d.getName());
            b.textAmount.setText("TZS " + UiFormat.formatTzs(d.getRemainingBalance()));
            // Paid comes before overdue, as on the details screen.
            int label;
            int color;
            if (DebtUiHelper.isPaidOff(d)) {
                label = R.string.status_paid;
                color = R.color.semantic_positive;
            } else if (Debt.STATUS_OVERDUE.equalsIgnoreCase(d.getStatus())) {
                label = R.string.status_overdue;
                color = R.color.semantic_negative;
            } else {
                label = R.string.status_active;
                color = R.color.text_label;
            }
            b.textStatus.setText(label);
            b.textStatus.setTextColor(ContextCompat.getColor(b.getRoot().getContext(), color));
            // The listener is set again on each bind, so a recycled row opens the debt it now
            // shows, not an earlier one.
            b.getRoot().setOnClickListener(v -> listener.onOpen(d));
        }

        @Override
        public int getItemCount() {
            return debts.size();
        }

        static final class VH extends RecyclerView.ViewHolder {
            final ItemRecentDebtBinding b;

            VH(ItemRecentDebtBinding b) {
                // The root view becomes the holder's item view, and b keeps the generated views
                // for onBindViewHolder.
                super(b.getRoot());
                this.b = b;
            }
        }
    }
}
