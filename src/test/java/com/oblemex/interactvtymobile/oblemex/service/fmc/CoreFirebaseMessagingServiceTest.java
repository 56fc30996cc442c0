/*
 * Hands push data and new tokens straight to CoreFirebaseMessagingService, as the push service
 * would, and checks the notifications it posts and the device record on the test server. The
 * @Before step starts the app and waits until the server has stored a registration_id for
 * DEVICE_ID, so each test begins with the device registered. message turns key/value pairs into a
 * RemoteMessage. nextNotification returns each posted notification once, remembering those already
 * returned in seen, so a test can take several notifications in turn.
 */
package com.oblemex.interactvtymobile.oblemex.service.fmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The push service: tokens and messages handed to it as the push service would, on a device where
 * the app has started once (signed in as the demo user).
 */
@RunWith(RobolectricTestRunner.class)
public class CoreFirebaseMessagingServiceTest extends AppTestCase {

    private CoreFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void startedOnce() {
        startApp();
        // The service is set up only after the first registration reaches the server, so the token
        // test starts from an existing device record.
        idleUntil(() -> server.state.devices.get(DEVICE_ID).has("registration_id"));
        service = Robolectric.setupService(CoreFirebaseMessagingService.class);
        // Robolectric's shadow of this manager lists every notification posted, which
        // nextNotification reads.
        notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @Test
    public void aWebPushNotifiesAndItsTapCountsAsAUse() {
        // The message carries only the interactivity id and the text; the title checked below is
        // not in it.
        service.onMessageReceived(message("type", "WEB", "id", "11", "text", "Hoy, gazpacho"));

        Notification notification = nextNotification();
        assertEquals("Receta del día", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hoy, gazpacho", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the PendingIntent into the Intent a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The id arrives as the string 11 but is put in the tap intent as an int extra.
        assertEquals(11, tap.getIntExtra("NOTIFICATION_ID", 0));

        // Starting SplashActivity from that intent stands for the tap. It records a use of the
        // interactivity, expected as the third entry after the two the seed starts with, tied to
        // this device and to the demo user, id 1.
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        JsonArray uses = server.state.seed.getAsJsonArray("interactivity_uses");
        idleUntil(() -> uses.size() == 3);
        JsonObject use = uses.get(2).getAsJsonObject();
        assertEquals("11", use.get("interactivity_id").getAsString());
        assertEquals(DEVICE_ID, use.get("device").getAsString());
        assertEquals(1, use.get("user").getAsInt());
    }

    @Test
    public void resourceOtherAndUntypedPushesNotifyTheirOwnWay() {
        service.onMessageReceived(message("type", "RES", "resource", "701", "text", "En pantalla"));
        Notification product = nextNotification();
        // A resource push is titled with the resource's name, and its tap carries no
        // NOTIFICATION_ID.
        assertEquals("Cocina de temporada, el libro", product.extras.getString(Notification.EXTRA_TITLE));
        assertFalse(shadowOf(product.contentIntent).getSavedIntent().hasExtra("NOTIFICATION_ID"));

        // With no text in the message, both the title and the text come from interactivity 12 as
        // the server knows it.
        service.onMessageReceived(message("type", "PUS", "id", "12"));
        Notification other = nextNotification();
        assertEquals("Concurso del Guadalquivir", other.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Estás viendo El valle del Guadalquivir: participa en el concurso", other.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(12, shadowOf(other.contentIntent).getSavedIntent().getIntExtra("NOTIFICATION_ID", 0));
        // A second notification up opens its own interactivity, and the first one still its own.
        service.onMessageReceived(message("type", "PUS", "id", "11"));
        assertEquals(11, shadowOf(nextNotification().contentIntent).getSavedIntent().getIntExtra("NOTIFICATION_ID", 0));
        // Rechecking the first notification after the second is posted fails if both shared one
        // PendingIntent and the later extras replaced the earlier.
        assertEquals(12, shadowOf(other.contentIntent).getSavedIntent().getIntExtra("NOTIFICATION_ID", 0));

        // With no type at all, the app's channel name becomes the title and the message text is
        // shown as it is.
        service.onMessageReceived(message("text", "Nuevos capítulos"));
        Notification plain = nextNotification();
        assertEquals(service.getString(R.string.channel_name), plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nuevos capítulos", plain.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aNewTokenIsRegisteredOrChangesTheDevicesToken() {
        // With the device already registered, a new token replaces its registration_id.
        service.onNewToken("token-2");
        idleUntil(() -> "token-2".equals(server.state.devices.get(DEVICE_ID).get("registration_id").getAsString()));

        // Emptying the server's devices makes the next token register the device afresh, named
        // after DEVICE_ID.
        server.state.devices.clear();
        service.onNewToken("token-3");
        idleUntil(() -> server.state.devices.containsKey(DEVICE_ID));
        JsonObject device = server.state.devices.get(DEVICE_ID);
        assertEquals("token-3", device.get("registration_id").getAsString());
        assertEquals(DEVICE_ID, device.get("name").getAsString());
    }

    /**
     * Notifications already returned by nextNotification; each test gets a fresh instance, so the
     * list starts empty.
     */
    private final List<Notification> seen = new ArrayList<>();

    /** Waits for a notification not yet checked. */
    private Notification nextNotification() {
        // A one-element array lets the lambda hand back the notification it found.
        Notification[] next = new Notification[1];
        idleUntil(() -> {
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                // Among the unseen notifications the last one listed wins, so one call returns one
                // new notification even when several are up.
                if (!seen.contains(notification)) {
                    next[0] = notification;
                }
            }
            return next[0] != null;
        });
        // Recording it makes the next call wait for a different notification.
        seen.add(next[0]);
        return next[0];
    }

    private static RemoteMessage message(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs; a repeated key keeps its last value, and an odd
        // count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data);
    }
}
