/*
 * Handles push messaging: a refreshed token schedules a forced backend user sync, and an incoming
 * message is shown through NotificationHelper once a title and non-empty body are resolved.
 */
package com.pelnerex.app;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows incoming pushes when app notifications are enabled.
 * Title and body come from the notification payload, overridden by {@code data} keys {@code title} and {@code body}.
 */
public class PelneRexFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // Scheduled sync, not run inline in the callback.
        BackendUserSync.scheduleForced(getApplicationContext());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // With app notifications turned off the message is dropped.
        if (!AppNotificationPrefs.isEnabled(getApplicationContext())) {
            return;
        }
        String title = getString(R.string.app_name);
        String body = "";
        if (remoteMessage.getNotification() != null) {
            CharSequence t = remoteMessage.getNotification().getTitle();
            if (t != null && t.length() > 0) {
                title = t.toString();
            }
            CharSequence b = remoteMessage.getNotification().getBody();
            if (b != null) {
                body = b.toString();
            }
        }
        if (remoteMessage.getData().size() > 0) {
            if (remoteMessage.getData().containsKey("title")) {
                title = remoteMessage.getData().get("title");
            }
            if (remoteMessage.getData().containsKey("body")) {
                body = remoteMessage.getData().get("body");
            }
        }
        // Messages without body text are not shown, even when a title is present.
        if (body.isEmpty()) {
            return;
        }
        NotificationHelper.showPushFromAdmin(this, title, body);
    }
}
