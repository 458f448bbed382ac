/*
 * Robolectric tests that run the app's backend features against a local BackendStub: device sync,
 * the remote update and maintenance gate, the dashboard announcement card and status line, and
 * admin push notifications. Each test gets a fresh data folder holding settings.json and
 * announcements.json, which the stub serves and which tests rewrite between activity resumes.
 * Background work runs on the single-thread executors of RemoteAppUpdateGate and BackendUserSync.
 * Tests wait for that work by draining those executors and then idling the main looper, so results
 * posted back to the UI are seen before any assertion.
 */
package com.pelnerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.pelnerex.stubs.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    /**
     * Gives each test a new folder and deletes it afterwards, so rewritten settings never carry
     * into the next test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private File data;
    /**
     * Stays null until startStub; unreachableBackendShowsNoDialog never starts it, which is why
     * tearDown checks for null.
     */
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("backend-data");
        // Defaults: no maintenance and minimum version code 1, so the gate shows nothing until a
        // test writes other settings.
        writeSettings(false, 1);
        write("announcements.json", "{\"items\":[{\"title\":\"Habari mpya\",\"body\":\"Lipa deni dogo kwanza\","
                + "\"link\":\"https://example.com/news\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        // Queued gate and sync work is finished while the stub still runs, so it cannot spill into
        // the next test.
        drain(RemoteAppUpdateGate.EXECUTOR);
        drain(BackendUserSync.EXECUTOR);
        if (stub != null) {
            stub.stop();
        }
    }

    @Test
    public void syncRegistersFirstThenUpdatesActivityAndForcedRegistersAgain() throws Exception {
        startStub();
        UserDisplayPrefs.setDisplayName(app, "Asha");
        UserDisplayPrefs.setPhone(app, "0712000000");
        BackendUserSync.schedule(app);
        drain(BackendUserSync.EXECUTOR);
        BackendStub.Device first = thisDevice();
        assertEquals("Asha", first.name);
        assertEquals("0712000000", first.phone);
        assertEquals(BuildConfig.VERSION_NAME, first.appVersion);
        assertEquals("", first.fcmToken);

        // Within the period a plain schedule sends nothing.
        Thread.sleep(5);
        BackendUserSync.schedule(app);
        drain(BackendUserSync.EXECUTOR);
        assertEquals(first.lastActiveAt, thisDevice().lastActiveAt);

        // After the period it only reports activity: the new name is not sent.
        UserDisplayPrefs.setDisplayName(app, "Baraka");
        rewindLastSync();
        BackendUserSync.schedule(app);
        drain(BackendUserSync.EXECUTOR);
        BackendStub.Device second = thisDevice();
        assertEquals("Asha", second.name);
        // An unchanged registeredAt with a later lastActiveAt means an activity report, not a new
        // registration.
        assertEquals(first.registeredAt, second.registeredAt);
        assertTrue(second.lastActiveAt > first.lastActiveAt);

        // A forced sync skips the interval check and sends the profile, so the changed name
        // reaches the stub.
        BackendUserSync.scheduleForced(app);
        drain(BackendUserSync.EXECUTOR);
        assertEquals("Baraka", thisDevice().name);

        // A backend that lost the device (restarted) gets it registered again.
        stub.stop();
        startStub();
        rewindLastSync();
        BackendUserSync.schedule(app);
        drain(BackendUserSync.EXECUTOR);
        assertEquals("Baraka", thisDevice().name);
    }

    @Test
    public void gateFollowsTheSettingsOnEachResumeWithoutStackingDialogs() throws Exception {
        writeSettings(true, 1);
        startStub();
        ActivityController<MainActivity> c = launchMain();
        AlertDialog maintenance = latestGateDialog();
        assertTrue(maintenance.isShowing());
        // Not cancelable, so back or an outside tap cannot clear maintenance mode.
        assertFalse(shadowOf(maintenance).isCancelable());
        assertEquals(app.getString(R.string.remote_policy_maintenance_body), messageOf(maintenance));
        assertEquals(app.getString(R.string.remote_policy_call_support),
                maintenance.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Each resume runs the gate again; only one shown dialog afterwards proves the visible one
        // is reused, not stacked.
        c.pause().resume();
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(maintenance.isShowing());

        // A minimum one above this build's version code makes the app out of date, so maintenance
        // gives way to the update dialog.
        writeSettings(false, BuildConfig.VERSION_CODE + 1);
        c.pause().resume();
        settle();
        assertFalse(maintenance.isShowing());
        AlertDialog update = latestGateDialog();
        assertTrue(update.isShowing());
        assertEquals(app.getString(R.string.remote_policy_update_body), messageOf(update));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/update", open.getDataString());
        // The update button opens the link but leaves the dialog up, so the app stays blocked.
        assertTrue(update.isShowing());

        writeSettings(false, 1);
        c.pause().resume();
        settle();
        assertFalse(update.isShowing());
    }

    @Test
    public void unreachableBackendShowsNoDialog() throws Exception {
        // No stub is started, so the fetch fails; the gate must then stay silent.
        launchMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dashboardShowsTheAnnouncementAndAnAnsweringBackend() throws Exception {
        startStub();
        MainActivity a = launchMain().get();
        TextView title = a.findViewById(R.id.textServerNewsTitle);
        // The announcement load is not drained by settle, so this polls for up to 10 s, idling the
        // main looper every 20 ms to deliver its result.
        long until = System.currentTimeMillis() + 10000;
        while (!"Habari mpya".contentEquals(title.getText()) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Habari mpya", title.getText().toString());
        assertEquals("Lipa deni dogo kwanza",
                ((TextView) a.findViewById(R.id.textServerNewsBody)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cardServerNews).getVisibility());
        View link = a.findViewById(R.id.btnServerNewsLink);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        assertEquals("https://example.com/news", shadowOf(a).getNextStartedActivity().getDataString());
        String status = ((TextView) a.findViewById(R.id.textApiStatusTitle)).getText() + " "
                + ((TextView) a.findViewById(R.id.textApiStatusDetail)).getText();
        // Title and detail are joined so a failure message shows both lines.
        assertTrue(status, status.contains(app.getString(R.string.dash_api_status_ok)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushWithBodyPostsAdminNotificationOnlyWhenEnabled() {
        PelneRexFirebaseMessagingService service =
                Robolectric.setupService(PelneRexFirebaseMessagingService.class);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppNotificationPrefs.setEnabled(app, true);

        service.onMessageReceived(push("Tangazo", ""));
        // An empty body posts nothing, even with notifications enabled.
        assertEquals(0, shadowOf(nm).size());

        service.onMessageReceived(push("Tangazo", "Mpango mpya wa malipo"));
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(NotificationHelper.CHANNEL_ADMIN, n.getChannelId());
        assertEquals("Tangazo", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Mpango mpya wa malipo", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        AppNotificationPrefs.setEnabled(app, false);
        service.onMessageReceived(push("Tangazo", "Tena"));
        // The count stays at 1: with notifications off, the third push is dropped.
        assertEquals(1, shadowOf(nm).size());
    }

    /**
     * Title and body go into the bundle as plain string entries, which the RemoteMessage is built
     * from.
     */
    private static RemoteMessage push(String title, String body) {
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("body", body);
        return new RemoteMessage(b);
    }

    private ActivityController<MainActivity> launchMain() throws Exception {
        // Onboarding is marked done so MainActivity stays on screen instead of handing off to the
        // first-run screen.
        OnboardingPrefs.markOnboardingComplete(app);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return c;
    }

    /** Lets the gate's fetch finish and its result reach the main thread. */
    private static void settle() throws Exception {
        // The order matters: the gate posts its result to the main thread only after the fetch
        // ends, so idling first would miss it.
        drain(RemoteAppUpdateGate.EXECUTOR);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestGateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return (AlertDialog) d;
    }

    private static String messageOf(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** A single-thread executor has run everything queued before this returns. */
    private static void drain(ExecutorService executor) throws Exception {
        // The 30 s limit makes a stuck task fail the test instead of hanging it.
        executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
    }

    /** This device as the stand-in recorded it (other apps on the machine may register too). */
    private BackendStub.Device thisDevice() {
        // With no stored id, the lookup uses "" and finds nothing, so assertNotNull fails.
        String id = app.getSharedPreferences(BackendUserSync.PREF, Context.MODE_PRIVATE)
                .getString(BackendUserSync.KEY_DEVICE_ID, "");
        BackendStub.Device d = stub.devices().get(id);
        assertNotNull(d);
        return d;
    }

    private void rewindLastSync() throws InterruptedException {
        // The extra 1 ms makes elapsed time strictly exceed MIN_INTERVAL_MS. commit writes
        // synchronously, so the sync thread reads the rewound value.
        app.getSharedPreferences(BackendUserSync.PREF, Context.MODE_PRIVATE).edit()
                .putLong(BackendUserSync.KEY_LAST_SYNC_MS,
                        System.currentTimeMillis() - BackendUserSync.MIN_INTERVAL_MS - 1)
                .commit();
        // The pause keeps the next lastActiveAt strictly later than the last one, so the >
        // assertion cannot tie.
        Thread.sleep(5);
    }

    private void startStub() throws Exception {
        // Listens on the port of the app's configured backend URL with its API key, so the app's
        // requests reach this stub.
        stub = BackendStub.start(new URL(BuildConfig.BACKEND_BASE_URL).getPort(), BuildConfig.BACKEND_API_KEY, data);
    }

    private void writeSettings(boolean maintenance, int minVersionCode) throws Exception {
        // With maintenance_message empty, the test expects the app's own maintenance text in the
        // dialog; update_url is the link the update button opens.
        write("settings.json", "{\"maintenance_mode\":" + maintenance + ",\"maintenance_message\":\"\","
                + "\"min_version_code\":" + minVersionCode + ",\"latest_version_name\":\"9.9\","
                + "\"update_url\":\"https://example.com/update\",\"support_phone\":\"+255700000001\"}");
    }

    private void write(String name, String json) throws Exception {
        // Overwrites the file in full each call; the stub reads it again on the next request.
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
