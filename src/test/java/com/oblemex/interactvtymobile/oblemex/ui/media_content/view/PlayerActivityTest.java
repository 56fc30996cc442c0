/*
 * Drives the player screen end to end under Robolectric: each test edits the test server's seed
 * JSON, walks from the home tabs through a detail screen to PlayerActivity, then advances the main
 * looper to move playback forward. Ad progress is read by reflection from the player's PLAYING
 * field and compared with the four phase constants, while interactivity cards are checked through
 * the shared notify views, the intents the player starts, dialogs, toasts and the lists the server
 * records. Seed edits must happen before openPlayer, because the app loads its data while the
 * screens are being opened.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.modal_login.ModalLoginActivity;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.ProductDetailActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import backend.State;

/**
 * The player reached from the detail's play button: ads, timed interactivities and their actions.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends AppTestCase {

    /**
     * Integer phase codes compared with the player's PLAYING field by phase(); the tests check
     * only these four values.
     */
    private static final int PREROLL = 0, VIDEO = 1, POSROLL = 2, MIDROLL = 4;

    /**
     * Runs after every test because setDurationMs is a static call whose setting outlives the test
     * instance; resource 501 is put back to an unknown length so a finite one set here cannot end
     * the content in later tests.
     */
    @After
    public void endlessMedia() {
        MediaSource.setDurationMs(media(501), com.google.android.exoplayer2.C.TIME_UNSET);
    }

    @Test
    public void adsPlayInOrderAndBackSkipsOnlyAfterTheirTimeout() {
        // A 9 s length lets the content reach its end so the post-roll starts; with the unknown
        // length the loop further down would never leave VIDEO.
        MediaSource.setDurationMs(media(501), 9_000);
        PlayerActivity player = openPlayer(0, 0);
        assertEquals(PREROLL, phase(player));
        assertEquals(View.VISIBLE, player.findViewById(R.id.text_countdown).getVisibility());

        // Back after 1 s of pre-roll is ignored, but after 1 + 3 = 4 s it skips to the content, so
        // the skip unlocks somewhere between those two times.
        play(1);
        player.onBackPressed();
        assertEquals(PREROLL, phase(player));
        play(3);
        player.onBackPressed();
        assertEquals(VIDEO, phase(player));

        // Six seconds into the content the mid-roll starts; its skip is refused at 1 s and
        // accepted at 1 + 2 = 3 s.
        play(6);
        assertEquals(MIDROLL, phase(player));
        play(1);
        player.onBackPressed();
        assertEquals(MIDROLL, phase(player));
        play(2);
        player.onBackPressed();
        assertEquals(VIDEO, phase(player));

        // Capped at 5 s and stopped as soon as the phase changes, so a missing post-roll fails the
        // assertion below instead of looping.
        for (int second = 0; second < 5 && phase(player) == VIDEO; second++) {
            play(1);
        }
        assertEquals(POSROLL, phase(player));
        // During the post-roll, back refused before the timeout leaves the activity open; once
        // accepted there is nothing left to play and the player finishes.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        play(3);
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aFailedAdGivesWayToTheContent() {
        PlayerActivity player = openPlayer(0, 0);
        play(1);
        // The error is delivered straight to the listener field one second into the pre-roll,
        // standing in for a failed ad load.
        player.exoPlayerListener.onPlayerError(new ExoPlaybackException());
        assertEquals(VIDEO, phase(player));
    }

    @Test
    public void externalAdTagServesNoAdSoTheContentPlays() {
        // Card 1 of row 0 uses an external ad tag; one second is enough for the player to fall
        // through to the content.
        PlayerActivity player = openPlayer(0, 1);
        play(1);
        assertEquals(VIDEO, phase(player));
    }

    @Test
    public void relativeInteractivityShowsItsCardAtItsSecond() {
        // The seed's info card at 8 s becomes an ad card showing a picture.
        interactivity(602).addProperty("connect", "ADV");
        // The image URL swaps "/api/" out of the API base for the images path, and is stored as
        // the file of the third resource of the third seed content.
        JsonObject picture = new JsonObject();
        picture.addProperty("media", Globals.API_BASE.replace("/api/", "/images/placeholder.png"));
        server.state.seed.getAsJsonArray("contents").get(2).getAsJsonObject().getAsJsonArray("content_resources")
                .get(2).getAsJsonObject().add("file", picture);
        PlayerActivity player = openChapter();
        View card = player.findViewById(R.id.notify);
        // At 1 s the card is still hidden; it must be showing by 1 + 2 = 3 s.
        play(1);
        assertTrue(card.getVisibility() != View.VISIBLE);

        play(2);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("¿Cuánto sabes?", ((TextView) player.findViewById(R.id.notify_text)).getText().toString());
        // A later ad card runs no action of the earlier card when tapped.
        play(6);
        assertEquals(View.VISIBLE, player.findViewById(R.id.notify_background).getVisibility());
        card.performClick();
        idleFor(100);
        assertTrue((Boolean) field(player, "playerReady"));
    }

    @Test
    public void absoluteInteractivityShowsItsCardAtItsDateAndHour() {
        // Only the seed's ABS interactivity 606 stays on the chapter, due at a whole second eight
        // seconds from now by the wall clock the player reads; the player loads it from the server.
        long due = (System.currentTimeMillis() / 1000 + 8) * 1000;
        // Split into the "yyyy-MM-dd" date and "HH:mm:ss" hour, formatted in the default time
        // zone, and stored as the interactivity's separate date and hour fields.
        String[] when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).format(new Date(due)).split(" ");
        JsonObject absolute = interactivity(606);
        absolute.addProperty("date", when[0]);
        absolute.addProperty("hour", when[1]);
        JsonArray only = new JsonArray();
        only.add(absolute);
        // Replaces the interactivity list of content 103's first resource with a list holding only
        // 606, so no relative card can occupy the notify view first.
        for (JsonElement content : server.state.seed.getAsJsonArray("contents")) {
            if (content.getAsJsonObject().get("id").getAsInt() == 103) {
                content.getAsJsonObject().getAsJsonArray("content_resources").get(0).getAsJsonObject().add("resource_interactivity", only);
            }
        }
        PlayerActivity player = openChapter();
        play(1);
        // Waits until 200 ms before the due time, or not at all if that moment has already passed.
        idleFor(Math.max(0, due - 200 - System.currentTimeMillis()));
        View card = player.findViewById(R.id.notify);
        // The card depends on the wall clock rather than the looper clock, so this polls for up to
        // 4 s of real time, each round advancing the looper 200 ms and idling 20 ms.
        long deadline = System.currentTimeMillis() + 4000;
        while (card.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            idleFor(20);
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Visita la web", ((TextView) player.findViewById(R.id.notify_text)).getText().toString());
        // A web push card opens its link.
        card.performClick();
        Intent link = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://oblemex.example/directo", link.getDataString());
    }

    @Test
    public void buyCardOpensTheProductToBuyIt() {
        // The buy card acts for a signed-in user, so a saved login is stored before the app
        // starts.
        login();
        PlayerActivity player = openChapter();
        TextView name = player.findViewById(R.id.notify_text);
        // Advances a second at a time, for at most 45 s, until the card shows the product's name.
        for (int second = 0; second < 45 && !"El libro".contentEquals(name.getText()); second++) {
            play(1);
        }
        assertEquals("El libro", name.getText().toString());
        player.findViewById(R.id.notify).performClick();
        // The tap must start the product detail in buy mode for product "14".
        Intent detail = nextStarted(player);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("buy", false));
        assertEquals("14", ((Product) detail.getSerializableExtra("product_detail")).getId());
    }

    @Test
    public void testCardAsksTheQuestionAndPostsTheTappedAnswer() {
        login();
        PlayerActivity player = openChapter();
        // At 3 s the chapter's card is the test card; tapping it opens a dialog whose answers are
        // the children of resp_test.
        play(3);
        player.findViewById(R.id.notify).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        LinearLayout answers = ShadowDialog.getLatestDialog().findViewById(R.id.resp_test);
        assertEquals("En la sierra", ((TextView) answers.getChildAt(0)).getText().toString());
        answers.getChildAt(0).performClick();
        assertEquals("¡Correcto!", ShadowToast.getTextOfLatestToast());
        // The server appends each posted answer to this seed list; the post finishes after the
        // tap, hence the wait for exactly one entry.
        JsonArray sent = server.state.seed.getAsJsonArray("test_answers");
        idleUntil(() -> sent.size() == 1);
        assertEquals(22, sent.get(0).getAsJsonObject().get("answer").getAsInt());
    }

    @Test
    public void infoCardShowsThePlainTextAndOkResumes() {
        PlayerActivity player = openChapter();
        // At 9 s the info card is up; its dialog shows the plain text and its positive button must
        // make the player ready again.
        play(9);
        player.findViewById(R.id.notify).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Se rodó en tres semanas.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue((Boolean) field(player, "playerReady"));
    }

    @Test
    public void cartCardNeedsLoginThenAddsTheProductAndEmailCardSendsTheMail() {
        // No login is saved here, so the 15 s cart card starts the login modal for a result
        // instead of adding to the cart.
        PlayerActivity player = openChapter();
        play(15);
        player.findViewById(R.id.notify).performClick();
        Intent modal = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(ModalLoginActivity.class.getName(), modal.getComponent().getClassName());

        // The modal is built from the player's own intent and logged in with the seed user's
        // credentials.
        ModalLoginActivity login = Robolectric.buildActivity(ModalLoginActivity.class, modal).setup().get();
        ((TextView) login.findViewById(R.id.edit_username)).setText("ana");
        ((TextView) login.findViewById(R.id.edit_pass)).setText("ana12345");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(login::isFinishing);
        assertEquals(ModalLoginActivity.RESULT_SUCCESS_LOGIN, shadowOf(login).getResultCode());

        // Returning the success code to the player makes it retry the cart action with the new
        // session.
        shadowOf(player).receiveResult(modal, shadowOf(login).getResultCode(), null);
        // The player resumes once the app has the server's answer, which it shows.
        idleUntil(() -> player.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        JsonArray carts = server.state.seed.getAsJsonObject("shop").getAsJsonArray("carts");
        // Accepts the product id stored either as the string "11" or the number 11.
        assertTrue(carts.toString().contains("\"11\"") || carts.toString().contains(":11"));

        // Six seconds later, at 21 s, the email card is tapped; the server records one mail tied
        // to interactivity 604.
        play(6);
        player.findViewById(R.id.notify).performClick();
        JsonArray mails = server.state.seed.getAsJsonArray("sent_emails");
        idleUntil(() -> mails.size() == 1);
        assertEquals(604, mails.get(0).getAsJsonObject().get("interactivity").getAsInt());
    }

    @Test
    public void otherEndCardSwitchesToItsVideoFromItsStart() {
        // A copy of the second seed ad, moved to content 103 at second 20, so a mid-roll
        // interrupts the chapter before the end card.
        JsonObject mid = server.state.seed.getAsJsonArray("ads").get(1).deepCopy().getAsJsonObject();
        mid.addProperty("for_content", 103);
        mid.addProperty("content_second", 20);
        server.state.seed.getAsJsonArray("ads").add(mid);
        PlayerActivity player = openChapter();
        // At 21 s the mid-roll is playing; after 3 more seconds back skips it and playback
        // resumes.
        play(21);
        assertEquals(MIDROLL, phase(player));
        play(3);
        player.onBackPressed();
        play(6);
        // Tapping the other-end card switches videos; a null interactivity list and a position
        // under 5000 ms show the new video started from its beginning with none of the old cards.
        player.findViewById(R.id.notify).performClick();
        idleFor(100);
        play(1);
        assertEquals(VIDEO, phase(player));
        assertEquals(null, field(player, "interactivityContentList"));
        assertTrue(((SimpleExoPlayer) field(player, "player")).getCurrentPosition() < 5000);
    }

    /** Plays for the given seconds of the looper's clock, in tenths. */
    private static void play(int seconds) {
        // Ten 100 ms steps per second, e.g. play(3) runs 30 steps, so timers inside the player
        // fire in order; the final idleFor(50) gives work posted off the looper time to land.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        idleFor(50);
    }

    /** Opens a home card's detail and taps play once its ads have come. */
    private PlayerActivity openPlayer(int row, int card) {
        // Starts from the tab screen built from the app's launch intent and waits until both home
        // rows and the wanted card are laid out.
        BottomNavActivity home = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        RecyclerView rows = home.findViewById(R.id.recycler_media_content);
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        RecyclerView inner = rows.getChildAt(row).findViewById(R.id.inner_recyclerView);
        idleUntil(() -> inner.getChildCount() > card);
        inner.getChildAt(card).performClick();
        Intent next = nextStarted(home);
        // A season card opens a content list first; its first item then leads to the detail
        // screen.
        if (next.getComponent().getClassName().equals(ContentListActivity.class.getName())) {
            ContentListActivity list = Robolectric.buildActivity(ContentListActivity.class, next).setup().get();
            ((RecyclerView) list.findViewById(R.id.recyclerShopProducts)).getChildAt(0).performClick();
            next = nextStarted(list);
        }
        MediaContentActivity detail = MediaContentActivityTest.open(next);
        // Gives the detail time to receive its ads before play is tapped, so the player starts
        // with them.
        idleFor(400);
        detail.findViewById(R.id.play_circle).performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, nextStarted(detail)).setup().get();
        idleFor(50);
        return player;
    }

    /** "Capítulo 1", through the home tab's "Temporada 1" card. */
    private PlayerActivity openChapter() {
        // Row 1, card 0 is the season card, which goes through the content list to its first
        // chapter.
        return openPlayer(1, 0);
    }

    /**
     * Returns the live object inside the server seed, so a caller's edits change what the server
     * serves; an unknown id fails the test.
     */
    private JsonObject interactivity(int id) {
        for (JsonElement content : server.state.seed.getAsJsonArray("contents")) {
            for (JsonElement resource : content.getAsJsonObject().getAsJsonArray("content_resources")) {
                for (JsonElement item : resource.getAsJsonObject().getAsJsonArray("resource_interactivity")) {
                    if (item.getAsJsonObject().get("id").getAsInt() == id) {
                        return item.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no interactivity " + id);
    }

    private String media(int resourceId) {
        // Drops "/api/" from the API base and appends the media path, so id 501 gives the base's
        // root followed by /media/501.mp4.
        return Globals.API_BASE.replace("/api/", "") + "/media/" + resourceId + ".mp4";
    }

    private static int phase(PlayerActivity player) {
        return (Integer) field(player, "PLAYING");
    }

    /** The player's phase and media are its own; a test reads them as the screen would show them. */
    private static Object field(PlayerActivity player, String name) {
        // Reads a private field by name; a missing field turns into a test failure rather than a
        // checked exception.
        try {
            Field field = PlayerActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A saved login of the seed's user Ana, which the splash refreshes. */
    private void login() {
        // Issues a real server token for the seed user and saves it as if a login had returned it,
        // with a one-hour expiry.
        State.Token token = server.state.issueToken("oblemex_ana", Globals.CLIENT_ID_DATA);
        Utils.saveTokens(new com.google.gson.Gson().fromJson("{\"access_token\":\"" + token.access
                + "\",\"refresh_token\":\"" + token.refresh + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}",
                LoginResponse.class), true);
    }
}
