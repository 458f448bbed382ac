package com.pelnerex.app;

/**
 * The single settings row. A new instance holds the table defaults, which is what
 * {@link PelneRexDatabaseHelper#getSettings()} returns when the row is missing.
 */
public class AppSettings {

    private int repaymentMonths = 12;
    /** 0 means no budget is set; screens then fall back to the debts' minimum payments. */
    private double monthlyBudget = 0;
    /** Day of the month for the monthly reminder; below 1 means no reminder is scheduled. */
    private int reminderDay = 1;
    /** 24-hour "HH:mm". */
    private String reminderTime = "09:00";
    private boolean avalancheUnlocked;
    private boolean smartMethodUnlocked;
    /** One of the ReminderScheduler FREQ_* values. */
    private String reminderFrequency = ReminderScheduler.FREQ_MONTHLY;
    private int reminderBeforeDays = 0;
    /** ReminderScheduler.SCOPE_GENERAL or SCOPE_DUE_DATES. */
    private int reminderScope = ReminderScheduler.SCOPE_GENERAL;
    /** Epoch milliseconds of a one-off custom reminder, 0 when none. */
    private long customReminderMillis = 0L;
    /** "snowball", "avalanche" or "smart". */
    private String preferredRoadmap = "snowball";

    public int getRepaymentMonths() {
        return repaymentMonths;
    }

    public void setRepaymentMonths(int repaymentMonths) {
        this.repaymentMonths = repaymentMonths;
    }

    public double getMonthlyBudget() {
        return monthlyBudget;
    }

    public void setMonthlyBudget(double monthlyBudget) {
        this.monthlyBudget = monthlyBudget;
    }

    public int getReminderDay() {
        return reminderDay;
    }

    public void setReminderDay(int reminderDay) {
        this.reminderDay = reminderDay;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public boolean isAvalancheUnlocked() {
        return avalancheUnlocked;
    }

    public void setAvalancheUnlocked(boolean avalancheUnlocked) {
        this.avalancheUnlocked = avalancheUnlocked;
    }

    public boolean isSmartMethodUnlocked() {
        return smartMethodUnlocked;
    }

    public void setSmartMethodUnlocked(boolean smartMethodUnlocked) {
        this.smartMethodUnlocked = smartMethodUnlocked;
    }

    public String getReminderFrequency() {
        return reminderFrequency;
    }

    public void setReminderFrequency(String reminderFrequency) {
        this.reminderFrequency = reminderFrequency;
    }

    public int getReminderBeforeDays() {
        return reminderBeforeDays;
    }

    public void setReminderBeforeDays(int reminderBeforeDays) {
        this.reminderBeforeDays = reminderBeforeDays;
    }

    public int getReminderScope() {
        return reminderScope;
    }

    public void setReminderScope(int reminderScope) {
        this.reminderScope = reminderScope;
    }

    public long getCustomReminderMillis() {
        return customReminderMillis;
    }

    public void setCustomReminderMillis(long customReminderMillis) {
        this.customReminderMillis = customReminderMillis;
    }

    public String getPreferredRoadmap() {
        return preferredRoadmap;
    }

    public void setPreferredRoadmap(String preferredRoadmap) {
        this.preferredRoadmap = preferredRoadmap;
    }
}
