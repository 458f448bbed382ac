package com.pelnerex.app;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.pelnerex.app.databinding.ActivityReminderSettingsBinding;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reminder settings: the master switch, frequency, days before due, scope, reminder day and time.
 * This screen is the only writer of the reminder columns that {@link ReminderScheduler} reads.
 */
public class ReminderSettingsActivity extends AppCompatActivity {

    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})");

    private ActivityReminderSettingsBinding binding;
    private PelneRexDatabaseHelper db;

    /** The chosen custom reminder time; 0 while none has been picked. */
    private long customMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReminderSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        db = new PelneRexDatabaseHelper(this);

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(v ->
                getOnBackPressedDispatcher().onBackPressed());

        binding.chipGroupFrequency.setSingleSelection(true);
        binding.chipGroupFrequency.setSelectionRequired(true);
        binding.chipGroupBeforeDue.setSingleSelection(true);
        binding.chipGroupBeforeDue.setSelectionRequired(true);
        binding.chipGroupScope.setSingleSelection(true);
        binding.chipGroupScope.setSelectionRequired(true);

        AppSettings s = db.getSettings();
        binding.switchRemindersEnabled.setChecked(AppNotificationPrefs.isEnabled(this));
        binding.chipGroupFrequency.check(chipForFrequency(s.getReminderFrequency()));
        binding.chipGroupBeforeDue.check(chipForBeforeDays(s.getReminderBeforeDays()));
        binding.chipGroupScope.check(s.getReminderScope() == ReminderScheduler.SCOPE_DUE_DATES
                ? R.id.chipScopeDue : R.id.chipScopeGeneral);
        binding.inputDay.setText(String.valueOf(s.getReminderDay()));
        binding.inputTime.setText(s.getReminderTime());
        customMillis = s.getCustomReminderMillis();
        updateCustomUi();

        binding.chipGroupFrequency.setOnCheckedChangeListener((group, checkedId) -> updateCustomUi());
        binding.btnPickTime.setOnClickListener(v -> pickTime());
        binding.btnPickCustomDate.setOnClickListener(v -> pickCustomDate());
        binding.btnPreview.setOnClickListener(v -> NotificationHelper.showPreview(this));
        binding.textPermissionHint.setOnClickListener(v ->
                startActivity(NotificationHelper.appNotificationSettingsIntent(this)));
        binding.btnSave.setOnClickListener(v -> save());
    }

    /** Permission may change in the system settings opened from the hint. */
    @Override
    protected void onResume() {
        super.onResume();
        boolean permitted = NotificationManagerCompat.from(this).areNotificationsEnabled();
        binding.textPermissionHint.setVisibility(permitted ? View.GONE : View.VISIBLE);
    }

    private static int chipForFrequency(String freq) {
        if (ReminderScheduler.FREQ_DAILY.equals(freq)) {
            return R.id.chipDaily;
        }
        if (ReminderScheduler.FREQ_WEEKLY.equals(freq)) {
            return R.id.chipWeekly;
        }
        if (ReminderScheduler.FREQ_CUSTOM.equals(freq)) {
            return R.id.chipCustom;
        }
        return R.id.chipMonthly;
    }

    private String frequencyFromUi() {
        int id = binding.chipGroupFrequency.getCheckedChipId();
        if (id == R.id.chipDaily) {
            return ReminderScheduler.FREQ_DAILY;
        }
        if (id == R.id.chipWeekly) {
            return ReminderScheduler.FREQ_WEEKLY;
        }
        if (id == R.id.chipCustom) {
            return ReminderScheduler.FREQ_CUSTOM;
        }
        return ReminderScheduler.FREQ_MONTHLY;
    }

    private static int chipForBeforeDays(int days) {
        switch (days) {
            case 1:
                return R.id.chipBefore1;
            case 3:
                return R.id.chipBefore3;
            case 7:
                return R.id.chipBefore7;
            default:
                return R.id.chipBefore0;
        }
    }

    private int beforeDaysFromUi() {
        int id = binding.chipGroupBeforeDue.getCheckedChipId();
        if (id == R.id.chipBefore1) {
            return 1;
        }
        if (id == R.id.chipBefore3) {
            return 3;
        }
        if (id == R.id.chipBefore7) {
            return 7;
        }
        return 0;
    }

    /** The custom date button and its summary show only while the custom frequency is chosen. */
    private void updateCustomUi() {
        boolean custom = binding.chipGroupFrequency.getCheckedChipId() == R.id.chipCustom;
        binding.btnPickCustomDate.setVisibility(custom ? View.VISIBLE : View.GONE);
        binding.textCustomDateSummary.setVisibility(custom && customMillis > 0 ? View.VISIBLE : View.GONE);
        if (customMillis > 0) {
            String when = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(new Date(customMillis));
            binding.textCustomDateSummary.setText(getString(R.string.reminder_custom_summary_fmt, when));
        }
    }

    private void pickTime() {
        int[] hm = parseTime(textOf(binding.inputTime));
        if (hm == null) {
            hm = new int[]{9, 0};
        }
        new TimePickerDialog(this,
                (view, hour, minute) -> binding.inputTime.setText(
                        String.format(Locale.US, "%02d:%02d", hour, minute)),
                hm[0], hm[1], true).show();
    }

    /** A date, then a time on that date. */
    private void pickCustomDate() {
        Calendar c = Calendar.getInstance();
        if (customMillis > 0) {
            c.setTimeInMillis(customMillis);
        }
        new DatePickerDialog(this, (view, year, month, dayOfMonth) ->
                new TimePickerDialog(this, (tv, hour, minute) -> {
                    Calendar out = Calendar.getInstance();
                    out.set(year, month, dayOfMonth, hour, minute, 0);
                    out.set(Calendar.MILLISECOND, 0);
                    customMillis = out.getTimeInMillis();
                    updateCustomUi();
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show(),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        binding.textError.setVisibility(View.GONE);
        int day;
        try {
            day = Integer.parseInt(textOf(binding.inputDay));
        } catch (NumberFormatException e) {
            day = 0;
        }
        if (day < 1 || day > 28) {
            showError(R.string.error_day_range);
            return;
        }
        int[] hm = parseTime(textOf(binding.inputTime));
        if (hm == null) {
            showError(R.string.error_invalid_time);
            return;
        }
        String freq = frequencyFromUi();
        if (ReminderScheduler.FREQ_CUSTOM.equals(freq) && customMillis <= 0) {
            showError(R.string.error_custom_date_required);
            return;
        }

        // Read again so columns that other screens own are written back unchanged.
        AppSettings s = db.getSettings();
        s.setReminderDay(day);
        s.setReminderTime(String.format(Locale.US, "%02d:%02d", hm[0], hm[1]));
        s.setReminderFrequency(freq);
        s.setReminderBeforeDays(beforeDaysFromUi());
        s.setReminderScope(binding.chipGroupScope.getCheckedChipId() == R.id.chipScopeDue
                ? ReminderScheduler.SCOPE_DUE_DATES : ReminderScheduler.SCOPE_GENERAL);
        s.setCustomReminderMillis(customMillis);
        db.saveSettings(s);

        boolean enabled = binding.switchRemindersEnabled.isChecked();
        AppNotificationPrefs.setEnabled(this, enabled);
        if (enabled) {
            ReminderScheduler.scheduleAll(getApplicationContext());
        } else {
            ReminderScheduler.cancelAll(getApplicationContext());
        }
        Toast.makeText(this, R.string.toast_reminder_saved, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void showError(int messageRes) {
        binding.textError.setText(messageRes);
        binding.textError.setVisibility(View.VISIBLE);
    }

    /** Hours 0 to 23 and minutes 0 to 59 as {hour, minute}; null when the text is no such time. */
    private static int[] parseTime(String text) {
        Matcher m = TIME.matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        int h = Integer.parseInt(m.group(1));
        int mi = Integer.parseInt(m.group(2));
        return h <= 23 && mi <= 59 ? new int[]{h, mi} : null;
    }

    private static String textOf(TextView view) {
        return view.getText() == null ? "" : view.getText().toString().trim();
    }
}
