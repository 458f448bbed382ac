package com.pelnerex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnerex.stubs.BackendStub;
import com.pelnerex.stubs.SnippeStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * The start (see README): runs the stand-in servers from stubs/, launches the launcher activity
 * under Robolectric on a phone-sized screen as a phone does on first run, and prints the texts that the screen shows.
 * Run by Maven as {@code mvn -q test -Dtest=AppStart}; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("pelnerex.basedir", "."), "stubs/backend-data");
        BackendStub backend = BackendStub.start(
                new URL(BuildConfig.BACKEND_BASE_URL).getPort(), BuildConfig.BACKEND_API_KEY, data);
        SnippeStub snippe = SnippeStub.start(
                new URL(BuildConfig.SNIPPE_BASE_URL).getPort(), BuildConfig.SNIPPE_API_KEY);
        try {
            Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
            // On first run the launcher hands off to another screen, as on a phone.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>)
                        Class.forName(next.getComponent().getClassName());
                shown = Robolectric.buildActivity(screen, next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Lets the user sync that the launch scheduled reach the backend stand-in first.
            BackendUserSync.EXECUTOR.submit(() -> { }).get(30, TimeUnit.SECONDS);
            System.out.println("=== " + shown.getClass().getSimpleName() + " ===");
            printTexts(shown.getWindow().getDecorView());
        } finally {
            snippe.stop();
            backend.stop();
        }
    }

    /** Prints each visible text that lies wholly across the screen, in layout order. */
    private static void printTexts(View v) {
        Rect onScreen = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(onScreen)) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0
                && onScreen.width() == v.getWidth()) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }
}
