/*
 * Decides whether to send one smart insight notification per call, and with what text.
 * maybeSendSmartInsight runs a fixed chain of checks: it stops outside the morning or evening
 * window, when ReminderPrefs reports no free slot, or when no debt remains above 0.5. Otherwise it
 * takes the largest outstanding debt, derives a budget and a category from inactivity and payment
 * gaps, and fills a template chosen by a seeded random pick. After showing the notification it
 * records the send, and for INCOME it also stores a week key that chooseCategory reads back.
 */
package com.pelnerex.app;

import android.content.Context;

import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Chooses the category, title and message for smart insight notifications.
 */
public final class SmartNotificationPlanner {

    public enum Category {
        DISCIPLINE,
        ACTION,
        INCOME,
        PROGRESS,
        URGENCY
    }

    private SmartNotificationPlanner() {
    }

    /**
     * Uses the device's default time zone, and the inclusive hour bounds cover 07:00–09:59 and
     * 19:00–21:59, so 09:45 passes and 10:00 does not.
     */
    public static boolean inGoodTimeWindow(long nowMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nowMillis);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        boolean morning = hour >= 7 && hour <= 9;
        boolean evening = hour >= 19 && hour <= 21;
        return morning || evening;
    }

    /**
     * Compares local midnights rather than raw instants, so a due time of 08:00 tomorrow seen at
     * 23:00 today gives 1, and a due date already past gives a negative count.
     */
    public static int daysUntilDue(long dueDateMillis, long nowMillis) {
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(dueDateMillis);
        truncateToDayStart(due);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(nowMillis);
        truncateToDayStart(today);
        long diff = due.getTimeInMillis() - today.getTimeInMillis();
        // Rounded, since a day across a daylight-saving change lasts 23 or 25 hours.
        return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }

    public static int daysSinceLastPayment(Context context) {
        long last = ReminderPrefs.getLastPaymentAnyMillis(context);
        long now = System.currentTimeMillis();
        return (int) TimeUnit.MILLISECONDS.toDays(now - last);
    }

    /**
     * Returns the debt with the largest remaining balance, skipping nulls, paid-off debts and
     * balances at or below 0.5. Ties keep the earlier debt because the comparison is strict, and
     * the result is null when no debt qualifies.
     */
    public static Debt pickFocusDebt(List<Debt> debts) {
        Debt best = null;
        double bestRemaining = -1;
        for (Debt d : debts) {
            if (d == null || d.isPaidOff() || d.getRemainingBalance() <= 0.5) {
                continue;
            }
            if (d.getRemainingBalance() > bestRemaining) {
                bestRemaining = d.getRemainingBalance();
                best = d;
            }
        }
        return best;
    }

    public static String formatUrgencyBody(Context context, Debt bill, double monthlyBudget) {
        // The seed depends only on the category and the debt ID, so the same bill always gets the
        // same template, unlike pickMessageRes, which also mixes in the day.
        Random random = new Random(stableSeed(Category.URGENCY.ordinal(), bill.getId()));
        int[] templates = new int[]{
                R.string.smart_urgency_0,
                R.string.smart_urgency_1,
                R.string.smart_urgency_2
        };
        int pick = templates[random.nextInt(templates.length)];
        return context.getString(
                pick,
                bill.getName(),
                UiFormat.formatTzs(bill.getRemainingBalance()),
                UiFormat.formatTzs(monthlyBudget));
    }

    public static void maybeSendSmartInsight(Context context, PelneRexDatabaseHelper db, AppSettings settings, long nowMillis) {
        if (!inGoodTimeWindow(nowMillis)) {
            return;
        }
        if (!ReminderPrefs.hasSmartInsightSlot(context)) {
            return;
        }
        List<Debt> debts = db.getAllDebts();
        if (!hasUnpaidDebt(debts)) {
            return;
        }
        Debt focus = pickFocusDebt(debts);
        if (focus == null) {
            return;
        }
        double budget = monthlyBudget(debts, settings);
        Category category = chooseCategory(context, nowMillis, debts);
        int messageRes = pickMessageRes(category, focus.getId(), nowMillis);
        String body = context.getString(messageRes, focus.getName(), UiFormat.formatTzs(focus.getRemainingBalance()), UiFormat.formatTzs(budget));
        String title = context.getString(titleFor(category));
        NotificationHelper.showSmartInsight(context, title, body);
        // The send is recorded only after the notification is shown, so an early return above
        // leaves the slot unused.
        ReminderPrefs.recordSmartInsightSent(context);
        if (category == Category.INCOME) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(nowMillis);
            // The week key is year × 100 + week of year, so week 7 of year Y gives Y*100+7. It
            // must match the formula in chooseCategory, or the weekly INCOME check never matches.
            int week = cal.get(Calendar.WEEK_OF_YEAR) + cal.get(Calendar.YEAR) * 100;
            ReminderPrefs.setLastIncomeMessageIsoWeek(context, week);
        }
    }

    private static boolean hasUnpaidDebt(List<Debt> debts) {
        for (Debt d : debts) {
            if (d == null || d.isPaidOff()) {
                continue;
            }
            if (d.getRemainingBalance() > 0.5) {
                return true;
            }
        }
        return false;
    }

    /**
     * A positive setting is used as it is. Otherwise the minimum payments of unpaid debts are
     * added, so a setting of 0 with minimums of 20,000 and 15,000 gives 35,000, and the result is
     * never negative.
     */
    private static double monthlyBudget(List<Debt> debts, AppSettings settings) {
        double budget = settings.getMonthlyBudget();
        if (budget <= 0) {
            for (Debt d : debts) {
                if (d != null && !d.isPaidOff()) {
                    budget += d.getMinimumPayment();
                }
            }
        }
        return Math.max(0, budget);
    }

    private static Category chooseCategory(Context context, long nowMillis, List<Debt> debts) {
        int daysInactive = ReminderPrefs.daysSinceOpen(context);
        int daysSincePay = daysSinceLastPayment(context);

        // DISCIPLINE is checked before ACTION, whose wider payment gap would always take it first.
        if (daysInactive >= 4 && daysSincePay > 5) {
            return Category.DISCIPLINE;
        }
        if (daysSincePay > 3) {
            return Category.ACTION;
        }
        // Because 2 or 3 inactive days already return PROGRESS here, INCOME below is reached only
        // with 4 or more inactive days, at most 3 days since the last payment, and no INCOME
        // message sent under the current week key.
        if (daysInactive >= 2 && daysInactive <= 3) {
            return Category.PROGRESS;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nowMillis);
        int week = cal.get(Calendar.WEEK_OF_YEAR) + cal.get(Calendar.YEAR) * 100;
        int lastIncomeWeek = ReminderPrefs.getLastIncomeMessageIsoWeek(context);
        if (daysInactive >= 3 && week != lastIncomeWeek) {
            return Category.INCOME;
        }
        return Category.PROGRESS;
    }

    private static int titleFor(Category category) {
        switch (category) {
            case DISCIPLINE:
                return R.string.smart_title_discipline;
            case ACTION:
                return R.string.smart_title_action;
            case INCOME:
                return R.string.smart_title_income;
            case URGENCY:
                return R.string.smart_title_urgency;
            case PROGRESS:
            default:
                return R.string.smart_title_progress;
        }
    }

    private static int pickMessageRes(Category category, long debtId, long nowMillis) {
        // Adds the whole-day count since the epoch to the stable seed, so a given category and
        // debt get the same message all day and may get a different one the next day.
        Random random = new Random(stableSeed(category.ordinal(), debtId) + (int) (nowMillis / TimeUnit.DAYS.toMillis(1)));
        int[][] pools = poolsFor(category);
        // Picks a pool first and then an entry. Each category has a single pool, so the first draw
        // always yields index 0, but it still advances the generator.
        int[] pool = pools[random.nextInt(pools.length)];
        return pool[random.nextInt(pool.length)];
    }

    private static int[][] poolsFor(Category category) {
        switch (category) {
            case DISCIPLINE:
                return new int[][]{{R.string.smart_disc_0, R.string.smart_disc_1, R.string.smart_disc_2}};
            case ACTION:
                return new int[][]{{R.string.smart_action_0, R.string.smart_action_1, R.string.smart_action_2}};
            case INCOME:
                return new int[][]{{R.string.smart_income_0, R.string.smart_income_1, R.string.smart_income_2}};
            case URGENCY:
                return new int[][]{{R.string.smart_urgency_0, R.string.smart_urgency_1, R.string.smart_urgency_2}};
            case PROGRESS:
            default:
                return new int[][]{{R.string.smart_progress_0, R.string.smart_progress_1, R.string.smart_progress_2}};
        }
    }

    private static int stableSeed(int category, long debtId) {
        // For example, category 2 with debt ID 12 gives 2*7919 + 12 = 15850; the modulus keeps the
        // ID term small before the int cast.
        return category * 7919 + (int) (debtId % 10007L);
    }

    private static void truncateToDayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
