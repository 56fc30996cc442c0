/*
 * Checks the screen that links a TV by its code, opened through the More tab row exactly as
 * MyInteractivitiesActivityTest opens its own. A known code marks the seed's link code as linked
 * to the user, shows a success toast and swaps the content frame to the listen fragment. An empty
 * code is stopped on the field before any request. An unknown code shows a snackbar and leaves the
 * link screen in place. A request whose answer arrives after its activity is destroyed must still
 * link on the server and leave the app unharmed.
 */
package com.oblemex.interactvtymobile.oblemex.ui.link.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.view.MyInteractivitiesActivityTest;
import com.oblemex.interactvtymobile.oblemex.ui.listen.view.ListenFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Linking a TV by its code, opened from the More tab's row of a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTvActivityTest extends AppTestCase {

    private LinkTvActivity activity;
    private TextView code;

    @Before
    public void openFromTheMoreTab() {
        // The link row is taken from the signed-in More tab, so the link request carries that
        // user's token.
        Intent intent = MyInteractivitiesActivityTest.fromMoreRow(server, this::startApp, R.id.linkTvRow);
        assertEquals(LinkTvActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(LinkTvActivity.class, intent).setup().get();
        code = activity.findViewById(R.id.text_code);
    }

    @Test
    public void theTvCodeLinksAndOpensTheListenScreen() {
        assertEquals("Vincular TV", activity.getSupportActionBar().getTitle().toString());
        // This code matches the first seeded link code, which is the one checked after linking.
        code.setText("TV4821");
        activity.findViewById(R.id.btn_link).performClick();

        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ListenFragment);
        assertEquals(activity.getString(R.string.message_link_success), ShadowToast.getTextOfLatestToast());
        JsonObject linked = server.state.seed.getAsJsonArray("link_codes").get(0).getAsJsonObject();
        assertTrue(linked.get("is_link").getAsBoolean());
        // The linked code must record user 2, the user whose token fromMoreRow saved.
        assertEquals(2, linked.get("user").getAsInt());
        assertTrue(activity.findViewById(R.id.audio_finger_printer).isShown());
    }

    @Test
    public void emptyCodesAreRefusedOnTheFieldAndUnknownOnesReportAnError() {
        activity.findViewById(R.id.btn_link).performClick();
        assertEquals(activity.getString(R.string.message_codelink_error), code.getError().toString());
        // Clearing the error first proves the keyboard's done action sets it again on its own and
        // not only the button.
        code.setError(null);
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(activity.getString(R.string.message_codelink_error), code.getError().toString());
        // Waiting a while with no snackbar shows that no request went out for the empty code.
        idleFor(200);
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));

        // An unknown code reaches the server, which refuses it; the seed's code stays unlinked and
        // the link fragment stays in the frame.
        code.setText("TV0000");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.message_link_error),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertFalse(server.state.seed.getAsJsonArray("link_codes").get(0).getAsJsonObject().get("is_link").getAsBoolean());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LinkFragment);
    }

    @Test
    public void answersThatComeAfterTheScreenIsLeftAreDropped() {
        // A known code and an unknown one are both sent from a screen that is then destroyed, so
        // both a success and a refusal are answered too late.
        for (String tvCode : new String[]{"TV4821", "TV0000"}) {
            ActivityController<LinkTvActivity> left = Robolectric.buildActivity(LinkTvActivity.class, activity.getIntent()).setup();
            // Holding the server's state lock keeps the server from answering until the activity
            // has been paused, stopped and destroyed.
            synchronized (server.state) {
                ((TextView) left.get().findViewById(R.id.text_code)).setText(tvCode);
                left.get().findViewById(R.id.btn_link).performClick();
                left.pause().stop().destroy();
            }
            // Half a second lets the late answer arrive and be handled, or dropped, before the
            // next round.
            idleFor(500);
        }
        // The server still links the known code; the app only drops its own handling of the late
        // answer.
        assertTrue(server.state.seed.getAsJsonArray("link_codes").get(0).getAsJsonObject().get("is_link").getAsBoolean());
    }
}
