/*
 * Checks the listen screen, built with the platform extra taken from the intent that startApp
 * returns. AudioRecognizerClient.setHeard decides what the recogniser reports. listen taps the
 * button, checks that the pulsator and listening text are shown, and runs the main looper for
 * exactly LISTEN_MILLIS. A heard interactivity shows its resource's title and text, and the server
 * records a use with this device's id. Hearing nothing, an unknown interactivity and a missing
 * resource each show their own message.
 */
package com.oblemex.interactvtymobile.oblemex.ui.listen.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import acr.AudioRecognizerClient;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * The listen screen, opened as the More tab's listen row opens it (with the platform).
 */
@RunWith(RobolectricTestRunner.class)
public class ListenActivityTest extends AppTestCase {

    private ListenActivity activity;
    private TextView welcome;
    private TextView message;

    @Before
    public void openListen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenActivity.class);
        // Only the platform extra is copied, which is what the More tab's listen row hands over.
        intent.putExtra("oblemex", startApp().getSerializableExtra("oblemex"));
        activity = Robolectric.buildActivity(ListenActivity.class, intent).setup().get();
        welcome = activity.findViewById(R.id.listenWelcome);
        message = activity.findViewById(R.id.listenMessage);
    }

    @After
    public void hearNothing() {
        // The heard value is static, so it is reset after each test to keep the next one from
        // hearing it.
        AudioRecognizerClient.setHeard(null);
    }

    @Test
    public void theHeardInteractivityIsShownCountedAndItsProductShown() {
        listen("13");
        idleUntil(() -> "Cocina de temporada, el libro".contentEquals(welcome.getText()));
        assertEquals("Este es el libro del programa que estás viendo", message.getText().toString());
        JsonArray uses = server.state.seed.getAsJsonArray("interactivity_uses");
        // The seed holds two uses before this test, so one listen must bring the count to three
        // and the second to four.
        idleUntil(() -> uses.size() == 3);
        JsonObject use = uses.get(2).getAsJsonObject();
        assertEquals("13", use.get("interactivity_id").getAsString());
        assertEquals(DEVICE_ID, use.get("device").getAsString());
        assertEquals("ACR", use.get("type").getAsString());
        assertEquals(1, use.get("user").getAsInt());

        listen("14");
        idleUntil(() -> "Taza Oblemex".contentEquals(welcome.getText()));
        assertEquals("Llévate la taza que ves en pantalla", message.getText().toString());
        idleUntil(() -> uses.size() == 4);
    }

    @Test
    public void nothingHeardUnknownInteractivityAndMissingProductAreReported() {
        listen(null);
        // When nothing is heard the message is set at the end of the listen itself, so no wait is
        // needed.
        assertEquals(activity.getString(R.string.listen_not_recognized), message.getText().toString());

        listen("99");
        // An unknown id needs the server's answer before the error text shows, hence the wait.
        idleUntil(() -> activity.getString(R.string.listen_error).contentEquals(message.getText()));

        // Removing the first seeded resource leaves interactivity 13 without its product, so the
        // welcome shows another title and a snackbar reports the product error.
        server.state.seed.getAsJsonArray("resources").remove(0);
        listen("13");
        idleUntil(() -> "El libro del programa".contentEquals(welcome.getText()) && snackbarShown());
    }

    /** Sets what the recogniser hears, taps the button and lets the listen run its time. */
    private void listen(String interactivityId) {
        AudioRecognizerClient.setHeard(interactivityId);
        activity.findViewById(R.id.audio_finger_printer).performClick();
        PulsatorLayout pulsator = activity.findViewById(R.id.pulsator);
        // The pulsator runs only while listening and must be stopped once the listen time has
        // passed.
        assertTrue(pulsator.isStarted());
        assertEquals(activity.getString(R.string.listen_listening), message.getText().toString());
        // Idling for exactly the listen time ends the listen without running later tasks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AudioRecognizerClient.LISTEN_MILLIS));
        assertFalse(pulsator.isStarted());
    }

    private boolean snackbarShown() {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar view is absent until one is shown, so null counts as not shown.
        return text != null && activity.getString(R.string.listen_product_error).contentEquals(text.getText());
    }
}
