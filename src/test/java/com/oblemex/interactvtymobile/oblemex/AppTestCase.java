package com.oblemex.interactvtymobile.oblemex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: a fresh backend stand-in and empty preferences for every test, the
 * host's part of a start (the location permission granted), and the wait loop that lets the
 * paused main looper run while calls are out.
 */
public abstract class AppTestCase {

    /** The device's id, which the device gives every app. */
    protected static final String DEVICE_ID = "5a1f0c2e9b7d3e41";

    /** Picasso's provider of the manifest, which Android creates when the app starts. */
    protected static final String PICASSO_AUTHORITY = "com.oblemex.interactvtymobile.oblemex.com.squareup.picasso";

    /**
     * Every test gets a new backend, started in startBackend.
     */
    protected BackendServer server;

    /** The seed platform the server serves; a test class overrides it to pick another. */
    protected String platformName() {
        return "default";
    }

    @Before
    public void startBackend() throws Exception {
        // The backend is started before the preferences are cleared and the permissions granted,
        // so the app finds the backend already up when it starts.
        server = BackendServer.start(platformName());
        // Tokens and flags from an earlier test would otherwise decide how the next start signs
        // in.
        Utils.clearPreferences();
        // With location already granted, the start does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WAKE_LOCK);
        // Fixes the device id, which StartTest expects to find saved under "UID".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Registers Picasso's provider under the manifest's authority, as a start on a device
        // would.
        Robolectric.setupContentProvider(PicassoProvider.class, PICASSO_AUTHORITY);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Runs the main looper until the condition holds, failing after twenty seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        // A wall-clock deadline is used because backend answers arrive on other threads, in real
        // time, not in looper time.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the app");
            }
            // Each round runs what is queued on the main looper, then sleeps 10 ms so the other
            // threads get time.
            shadowOf(getMainLooper()).idle();
            sleep(10);
        }
    }

    /** Runs the main looper for the given time, for things that must not happen. */
    protected static void idleFor(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            sleep(10);
        }
    }

    /** The next activity the given one started, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the found intent back out.
        idleUntil(() -> (next[0] = nextWithComponent(activity)) != null);
        return next[0];
    }

    private static Intent nextWithComponent(Activity activity) {
        Intent intent;
        // Intents without a component are consumed and skipped; only an activity start counts.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /** Starts the app as Android does and returns what the splash hands over to. */
    protected Intent startApp() {
        // setup() runs create, start and resume, as a launch on a device does.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertNotNull(next);
        return next;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
