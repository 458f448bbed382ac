/*
 * Posts the app's notifications and creates the five channels they go out on;
 * createNotificationChannels must run before posting on Android 8 and later, because a notice sent
 * to a channel that does not exist yet is not shown. Due, roadmap, motivation and congrats notices
 * start from baseBuilder, whose tap opens RoadmapActivity. Insight, payment-recorded and admin
 * notices build their own so that a tap opens MainActivity or the debt's details. Buttons come
 * from action, and every notice is posted through notify under an id that decides whether it
 * replaces one already on screen.
 */
package com.pelnerex.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

/** Builds actionable notifications for debt payments, roadmap, motivation, insights and admin messages. */
public final class NotificationHelper {

    /**
     * Channel ids the system stores the user's channel settings under; createNotificationChannels
     * and every builder must use the same strings, and a changed id makes a separate channel
     * rather than altering this one.
     */
    public static final String CHANNEL_PAYMENTS = "pelnerex_payments";
    public static final String CHANNEL_ROADMAP = "pelnerex_roadmap";
    public static final String CHANNEL_MOTIVATION = "pelnerex_motivation";
    public static final String CHANNEL_INSIGHTS = "pelnerex_insights";
    public static final String CHANNEL_ADMIN = "pelnerex_admin";

    /**
     * Posting with an id already on screen replaces that notice. Roadmap and congrats use their
     * fixed id, so a new one replaces the last. The other kinds add an offset per debt or per call
     * to their base.
     */
    private static final int NOTIF_ID_DUE = 94000;
    private static final int NOTIF_ID_ROADMAP = 93002;
    private static final int NOTIF_ID_MOTIVATION = 93003;
    private static final int NOTIF_ID_CONGRATS = 93004;
    private static final int NOTIF_ID_PAYMENT_RECORDED = 93050;
    private static final int NOTIF_ID_INSIGHT_BASE = 93010;
    private static final int NOTIF_ID_ADMIN_BASE = 93200;

    /**
     * Tint passed to setColor on every notice built here.
     */
    private static final int ACCENT = Color.parseColor("#0F5D3A");

    /**
     * Request codes for the button PendingIntents; the roadmap reminder adds 10 so its View and
     * Snooze buttons get PendingIntents apart from the due notice's.
     */
    private static final int REQ_VIEW = 8201;
    private static final int REQ_MARK = 8202;
    private static final int REQ_SNOOZE = 8203;

    public static final String ACTION_REMINDER_LEGACY = "com.pelnerex.app.ACTION_PAYMENT_REMINDER";

    private NotificationHelper() {}

    /**
     * Returns early before Android 8, which has no channels. Re-creating an existing channel only
     * refreshes its name and description, so importance and vibration changed here do not reach
     * channels that already exist.
     */
    public static void createNotificationChannels(Context app) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        if (nm == null) {
            return;
        }

        NotificationChannel pay = new NotificationChannel(
                CHANNEL_PAYMENTS,
                app.getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH);
        pay.setDescription(app.getString(R.string.notification_channel_desc));
        pay.enableVibration(true);
        // Pattern in milliseconds: wait 0, vibrate 350, pause 200, vibrate 350.
        pay.setVibrationPattern(new long[]{0, 350, 200, 350});

        NotificationChannel road = new NotificationChannel(
                CHANNEL_ROADMAP,
                app.getString(R.string.notification_channel_roadmap_name),
                NotificationManager.IMPORTANCE_HIGH);
        road.setDescription(app.getString(R.string.notification_channel_roadmap_desc));
        road.enableVibration(true);
        road.setVibrationPattern(new long[]{0, 280, 150, 280});

        // Motivation and insights use default importance without vibration, so they arrive without
        // a heads-up; payments, roadmap and admin use high importance.
        NotificationChannel mot = new NotificationChannel(
                CHANNEL_MOTIVATION,
                app.getString(R.string.notification_channel_motivation_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        mot.setDescription(app.getString(R.string.notification_channel_motivation_desc));
        mot.enableVibration(false);

        NotificationChannel ins = new NotificationChannel(
                CHANNEL_INSIGHTS,
                app.getString(R.string.notification_channel_insights_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        ins.setDescription(app.getString(R.string.notification_channel_insights_desc));
        ins.enableVibration(false);

        NotificationChannel admin = new NotificationChannel(
                CHANNEL_ADMIN,
                app.getString(R.string.notification_channel_admin_name),
                NotificationManager.IMPORTANCE_HIGH);
        admin.setDescription(app.getString(R.string.notification_channel_admin_desc));
        admin.enableVibration(true);
        admin.setVibrationPattern(new long[]{0, 220, 120, 220});

        nm.createNotificationChannel(pay);
        nm.createNotificationChannel(road);
        nm.createNotificationChannel(mot);
        nm.createNotificationChannel(ins);
        nm.createNotificationChannel(admin);
    }

    /**
     * A tap opens RoadmapActivity through baseBuilder; the buttons are view roadmap, mark paid
     * (carrying the debt id) and snooze.
     */
    public static void showDueDebtNotification(Context ctx, long debtId, String title, String body) {
        NotificationCompat.Builder b = baseBuilder(ctx, CHANNEL_PAYMENTS, title, body, true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .addAction(action(ctx, NotificationActionReceiver.ACTION_VIEW_ROADMAP, REQ_VIEW,
                        R.string.notif_action_view_roadmap, null))
                .addAction(action(ctx, NotificationActionReceiver.ACTION_MARK_PAID,
                        REQ_MARK + (int) (debtId % 5000L), R.string.notif_action_mark_paid, debtId))
                .addAction(action(ctx, NotificationActionReceiver.ACTION_SNOOZE, REQ_SNOOZE,
                        R.string.notif_action_snooze_later, null));
        // One notification per debt: debtId 12345 gives 12345 % 5000 = 2345, so id 96345, above
        // the other kinds' ids. A negative debtId keeps its sign under %, so the id lands below
        // 94000. The Mark-paid request code follows the debt too, so each notice's button keeps
        // its own debt.
        int id = NOTIF_ID_DUE + (int) (debtId % 5000L);
        notify(ctx, id, b);
    }

    /**
     * Fixed id, so a new reminder replaces one still showing; showPreview also posts through here.
     */
    public static void showRoadmapReminder(Context ctx, String title, String body) {
        NotificationCompat.Builder b = baseBuilder(ctx, CHANNEL_ROADMAP, title, body, true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .addAction(action(ctx, NotificationActionReceiver.ACTION_VIEW_ROADMAP, REQ_VIEW + 10,
                        R.string.notif_action_view_roadmap, null))
                .addAction(action(ctx, NotificationActionReceiver.ACTION_SNOOZE, REQ_SNOOZE + 10,
                        R.string.notif_action_snooze_later, null));
        notify(ctx, NOTIF_ID_ROADMAP, b);
    }

    public static void showMotivation(Context ctx, String body) {
        NotificationCompat.Builder b = baseBuilder(ctx, CHANNEL_MOTIVATION,
                ctx.getString(R.string.notif_title_motivation), body, false);
        // The clock mod 997 gives ids 93003 to 93999, so a new motivation replaces an older one
        // only when both clocks leave the same remainder.
        notify(ctx, NOTIF_ID_MOTIVATION + (int) (System.currentTimeMillis() % 997L), b);
    }

    public static void showSmartInsight(Context ctx, String title, String body) {
        // Built without baseBuilder so that a tap opens MainActivity rather than the roadmap.
        NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, CHANNEL_INSIGHTS)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setColor(ACCENT)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // NEW_TASK is needed to start an activity from outside one; CLEAR_TOP brings an existing
        // MainActivity forward, closing activities above it, instead of stacking another.
        Intent open = new Intent(ctx, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and swaps in this intent's extras;
        // FLAG_IMMUTABLE keeps whoever fires it from changing the intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pi = PendingIntent.getActivity(ctx, 9101, open, flags);
        b.setContentIntent(pi);
        int id = NOTIF_ID_INSIGHT_BASE + (int) (System.currentTimeMillis() % 900L);
        notify(ctx, id, b);
    }

    /**
     * Motivation channel with a fixed id, so a new congratulation replaces the previous one.
     */
    public static void showCongrats(Context ctx, String title, String body) {
        NotificationCompat.Builder b = baseBuilder(ctx, CHANNEL_MOTIVATION, title, body, false);
        notify(ctx, NOTIF_ID_CONGRATS, b);
    }

    /**
     * Alert after a payment is saved; tapping it opens the debt's details.
     */
    public static void showPaymentRecorded(Context ctx, String title, String body, long debtId,
            boolean highPriority) {
        // highPriority only sets the per-notice priority, which Android 8 and later ignore in
        // favour of the motivation channel's default importance.
        NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, CHANNEL_MOTIVATION)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setColor(ACCENT)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setPriority(highPriority
                        ? NotificationCompat.PRIORITY_HIGH
                        : NotificationCompat.PRIORITY_DEFAULT);
        Intent open = new Intent(ctx, DebtDetailsActivity.class);
        open.putExtra(DebtDetailsActivity.EXTRA_DEBT_ID, debtId);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        // The request code follows the debt: debtId 12 gives 4012 and debtId 13 gives 4013, so
        // those two keep separate PendingIntents and each tap carries its own EXTRA_DEBT_ID
        // despite FLAG_UPDATE_CURRENT.
        PendingIntent pi = PendingIntent.getActivity(ctx, 4000 + (int) (debtId % 30000L), open, flags);
        b.setContentIntent(pi);
        // debtId 12 gives id 93062, so a later payment on the same debt replaces its notice.
        int nid = NOTIF_ID_PAYMENT_RECORDED + (int) (debtId % 900L);
        notify(ctx, nid, b);
    }

    /**
     * Sends a sample through the roadmap reminder path, so it looks and alerts like a real one.
     */
    public static void showPreview(Context ctx) {
        showRoadmapReminder(ctx,
                ctx.getString(R.string.notif_title_roadmap_reminder),
                ctx.getString(R.string.notif_preview_sample_body));
    }

    /**
     * highPriority adds high priority and the reminder category; otherwise the notice gets default
     * priority with no category.
     */
    private static NotificationCompat.Builder baseBuilder(
            Context ctx, String channel, String title, String body, boolean highPriority) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, channel)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setColor(ACCENT)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);
        if (highPriority) {
            b.setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_REMINDER);
        } else {
            b.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        Intent open = new Intent(ctx, RoadmapActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        // Request code 0 for every notice built here, so they share one PendingIntent to
        // RoadmapActivity; it carries no extras, so sharing drops nothing.
        PendingIntent pi = PendingIntent.getActivity(ctx, 0, open, flags);
        b.setContentIntent(pi);
        return b;
    }

    /**
     * Builds an icon-less button whose tap broadcasts to NotificationActionReceiver with
     * actionName as the intent action. Since the action is part of intent matching, different
     * actions never share a PendingIntent even with equal request codes. The debt id extra is
     * added only when debtId is positive; null, zero or negative send none.
     */
    private static NotificationCompat.Action action(
            Context ctx, String actionName, int requestCode, int labelRes, Long debtId) {
        Intent i = new Intent(ctx, NotificationActionReceiver.class);
        i.setAction(actionName);
        if (debtId != null && debtId > 0L) {
            i.putExtra(NotificationActionReceiver.EXTRA_DEBT_ID, debtId.longValue());
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pi = PendingIntent.getBroadcast(ctx, requestCode, i, flags);
        return new NotificationCompat.Action(0, ctx.getString(labelRes), pi);
    }

    /**
     * If the notification service is unavailable, the notice is dropped without error.
     */
    private static void notify(Context ctx, int id, NotificationCompat.Builder b) {
        NotificationManager nm =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(id, b.build());
        }
    }

    /** Intent for this app’s notification settings. */
    public static Intent appNotificationSettingsIntent(Context ctx) {
        // Returns the intent for the caller to start. Android 8 and later open this app's
        // notification page; older versions lack it, so the app-details screen is opened by
        // package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            i.putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
            return i;
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + ctx.getPackageName()));
    }

    /**
     * setOnlyAlertOnce(false) makes a repost under the same id alert again. Ids run from 93200 to
     * 93999 from the clock mod 800; a tap opens MainActivity.
     */
    public static void showPushFromAdmin(Context ctx, String title, String body) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, CHANNEL_ADMIN)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setColor(ACCENT)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setOnlyAlertOnce(false)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE);
        Intent open = new Intent(ctx, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pi = PendingIntent.getActivity(ctx, 9301, open, flags);
        b.setContentIntent(pi);
        int nid = NOTIF_ID_ADMIN_BASE + (int) (System.currentTimeMillis() % 800L);
        notify(ctx, nid, b);
    }
}
