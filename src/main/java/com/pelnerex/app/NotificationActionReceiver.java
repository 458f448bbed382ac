/*
 * Handles three notification button actions: opening the roadmap, marking a debt fully paid and
 * snoozing reminders. It works through the application context, and an unknown or missing action
 * does nothing.
 */
package com.pelnerex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NotificationActionReceiver extends BroadcastReceiver {

    public static final String EXTRA_DEBT_ID = "extra_debt_id";
    public static final String ACTION_VIEW_ROADMAP = "com.pelnerex.app.ACTION_NOTIF_VIEW_ROADMAP";
    public static final String ACTION_MARK_PAID = "com.pelnerex.app.ACTION_NOTIF_MARK_PAID";
    public static final String ACTION_SNOOZE = "com.pelnerex.app.ACTION_NOTIF_SNOOZE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Context app = context.getApplicationContext();
        String action = intent.getAction();

        if (ACTION_VIEW_ROADMAP.equals(action)) {
            Intent i = new Intent(app, RoadmapActivity.class);
            // A non-activity context needs NEW_TASK to start an activity; CLEAR_TOP removes any
            // activities above an existing roadmap screen in that task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            app.startActivity(i);
            return;
        }

        if (ACTION_MARK_PAID.equals(action)) {
            // A missing extra yields -1, so an id of zero or less, or one with no stored debt, is
            // ignored without any feedback.
            long debtId = intent.getLongExtra(EXTRA_DEBT_ID, -1);
            if (debtId <= 0) {
                return;
            }
            PelneRexDatabaseHelper db = new PelneRexDatabaseHelper(app);
            Debt d = db.getDebt(debtId);
            if (d == null) {
                return;
            }
            db.markDebtFullyPaidFromNotification(debtId);
            ReminderPrefs.touchLastPaymentAny(app);
            // The debt is read again after marking to get its name for the message, with an empty
            // name if it is no longer found.
            d = db.getDebt(debtId);
            String name = (d != null) ? d.getName() : "";
            NotificationHelper.showCongrats(app,
                    app.getString(R.string.notif_title_congrats),
                    app.getString(R.string.notif_body_marked_paid, name));
            Toast.makeText(app, R.string.toast_marked_paid, Toast.LENGTH_SHORT).show();
            return;
        }

        if (ACTION_SNOOZE.equals(action)) {
            ReminderScheduler.scheduleSnooze(app, 3);
            Toast.makeText(app, R.string.toast_snoozed, Toast.LENGTH_SHORT).show();
        }
    }
}
