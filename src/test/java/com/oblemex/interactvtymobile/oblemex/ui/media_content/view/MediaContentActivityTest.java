/*
 * Robolectric tests cover the content detail opened from the home tab's Destacados row. They check
 * the shown fields and date, playback into PlayerActivity with its ads, favourites, last-seen and
 * sharing for a logged-in user, related content and products, and the paywall for premium and
 * manual-paid content. openHomeCard builds the home screen, waits for its rows, scrolls the first
 * row's inner list so the wanted card has a view holder, taps it and opens the started intent
 * through open, which sets portrait orientation before setup. The server seed's contents,
 * favorites and last_seen arrays are read to see server effects and changed to provoke them.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Ad;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.ProductDetailActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.revenuecat.purchases.Purchases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.TimeZone;

import backend.State;

/**
 * The content detail reached from the home tab: play, favourite, share, related rows and the
 * content paywall.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaContentActivityTest extends AppTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void detailShowsTheContentAndPlayOpensThePlayerWithItsAds() {
        // Made at 10:00 UTC on 2 November, which is already the 3rd fourteen hours east.
        TimeZone zone = TimeZone.getDefault();
        // The zone is swapped only while the detail is built, because that is when the date text
        // is formatted; finally restores the old zone for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        MediaContentActivity detail;
        try {
            detail = openHomeCard(0);
        } finally {
            TimeZone.setDefault(zone);
        }
        // The date is formatted in Spanish, so the day shows as "3 de ".
        assertTrue(text(detail, R.id.createdDateTextView).startsWith("3 de "));

        assertEquals("El valle del Guadalquivir", text(detail, R.id.titleTextView));
        assertEquals("#guadalquivir", text(detail, R.id.hashtagTextView));
        assertTrue(text(detail, R.id.durationTextView).contains("42"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_related_content).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.play_circle).getVisibility());
        // A logged-out visit records nothing in last_seen.
        assertEquals(0, server.state.seed.getAsJsonArray("last_seen").size());

        // With no cast device the play button plays here, once the content's ads have come.
        idleFor(500);
        detail.findViewById(R.id.play_circle).performClick();
        Intent player = nextStarted(detail);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets content 101 and its ads: a PRE preroll, one midroll and a POS postroll.
        assertEquals(101, ((Content) player.getSerializableExtra("CONTENT")).getId());
        assertEquals("PRE", ((Ad) player.getSerializableExtra("PREROLL")).getType());
        assertEquals(1, ((ArrayList<Ad>) player.getSerializableExtra("MIDROLL")).size());
        assertEquals("POS", ((Ad) player.getSerializableExtra("POSROLL")).getType());
    }

    @Test
    public void loggedInUsersMarkFavouritesAndLastSeenAndShare() {
        login();
        MediaContentActivity detail = openHomeCard(0);
        // Opening the detail while logged in adds one last_seen entry on the server.
        idleUntil(() -> server.state.seed.getAsJsonArray("last_seen").size() == 1);
        MenuItem favourite = menuItem(detail, R.id.action_favorite);
        assertTrue(favourite.isVisible());

        // The favourite item toggles: this first call adds the content, the second call below
        // removes it.
        detail.onOptionsItemSelected(favourite);
        idleUntil(() -> server.state.seed.getAsJsonArray("favorites").size() == 1);
        idleUntil(() -> detail.getString(R.string.success_set_favorite).equals(ShadowToast.getTextOfLatestToast()));
        // The detail sets RESULT_OK after a favourite change.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(detail).getResultCode());

        detail.onOptionsItemSelected(favourite);
        idleUntil(() -> server.state.seed.getAsJsonArray("favorites").size() == 0);
        idleUntil(() -> detail.getString(R.string.success_delete_favorite).equals(ShadowToast.getTextOfLatestToast()));

        detail.onOptionsItemSelected(menuItem(detail, R.id.action_share));
        // The share may start a chooser wrapping the ACTION_SEND intent or that intent itself, so
        // both are accepted.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, (share == null ? chooser : share).getAction());
        // The shared text ends with the content's path for id 101 and a "?share" suffix.
        assertTrue((share == null ? chooser : share).getStringExtra(Intent.EXTRA_TEXT).endsWith("/content/content-view/101?share"));
    }

    @Test
    public void favouriteIsHiddenWhenLoggedOutAndAFailedAddSaysSo() {
        MediaContentActivity detail = openHomeCard(0);
        // Favourite is hidden while logged out.
        assertTrue(!menuItem(detail, R.id.action_favorite).isVisible());

        login();
        MediaContentActivity again = openHomeCard(0);
        // The first seed content is renumbered after the detail opened, so the favourite request
        // names an id the server no longer knows and fails.
        server.state.seed.getAsJsonArray("contents").get(0).getAsJsonObject().addProperty("id", 9101);
        again.onOptionsItemSelected(menuItem(again, R.id.action_favorite));
        idleUntil(() -> again.getString(R.string.error_set_favorite).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void relatedContentReloadsTheDetailAndRelatedProductOpensIt() {
        MediaContentActivity detail = openHomeCard(0);
        RecyclerView contents = detail.findViewById(R.id.recycler_related_content);
        RecyclerView products = detail.findViewById(R.id.recycler_related_product);
        // Both related lists fill asynchronously; each must show one row.
        idleUntil(() -> contents.getChildCount() == 1 && products.getChildCount() == 1);

        contents.getChildAt(0).performClick();
        Intent related = nextStarted(detail);
        assertEquals(MediaContentActivity.class.getName(), related.getComponent().getClassName());
        // Related content 102 opens a new MediaContentActivity.
        assertEquals(102, ((Content) related.getSerializableExtra("category")).getId());

        products.getChildAt(0).performClick();
        assertEquals(ProductDetailActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void premiumContentShowsTheBuyButtonAndAsksForLogin() {
        // Card 2 is premium: buy is shown and play is not.
        MediaContentActivity premium = openHomeCard(2);

        assertEquals(View.VISIBLE, premium.findViewById(R.id.btn_buy).getVisibility());
        assertTrue(text(premium, R.id.btn_buy).contains("1"));
        assertTrue(premium.findViewById(R.id.play_circle).getVisibility() != View.VISIBLE);

        premium.findViewById(R.id.btn_buy).performClick();
        clickDialogOk();
        assertEquals(LoginActivity.class.getName(), nextStarted(premium).getComponent().getClassName());
    }

    @Test
    public void storeRefusesUnpaidPurchasesAndAPaidOneUnlocksAfterThePoll() {
        login();
        // The product is registered while purchases are not approved, so the first tap is refused
        // and play stays hidden.
        Purchases.registerProduct("content_104", "1,99 €");
        MediaContentActivity premium = openHomeCard(2);
        idleFor(200);

        premium.findViewById(R.id.btn_buy).performClick();
        // Waits for either a toast or a dialog, whichever the refusal shows.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() != null);
        assertTrue(premium.findViewById(R.id.play_circle).getVisibility() != View.VISIBLE);

        Purchases.setApprovePurchases(true);
        // Marking the seed's fourth content paid lets the confirmation poll succeed.
        JsonObject content = server.state.seed.getAsJsonArray("contents").get(3).getAsJsonObject();
        content.addProperty("is_paid", true);
        premium.findViewById(R.id.btn_buy).performClick();
        idleFor(100);
        // Moves the main looper four seconds on so the delayed poll runs.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        Intent unlocked = nextStarted(premium);
        // The started intent carries the content now paid.
        assertTrue(((Content) unlocked.getSerializableExtra("category")).is_paid());
    }

    @Test
    public void manualPaidContentIsBlocked() {
        // Card 3 is manual-paid: a blocked notice replaces both play and buy.
        MediaContentActivity manual = openHomeCard(3);

        assertEquals(View.VISIBLE, manual.findViewById(R.id.txtBlockedContent).getVisibility());
        assertEquals(View.GONE, manual.findViewById(R.id.play_circle).getVisibility());
        assertEquals(View.GONE, manual.findViewById(R.id.btn_buy).getVisibility());
    }

    /** Taps a card of "Destacados", the home tab's first row, and opens the detail it starts. */
    private MediaContentActivity openHomeCard(int card) {
        BottomNavActivity home = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        RecyclerView rows = home.findViewById(R.id.recycler_media_content);
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        RecyclerView inner = rows.getChildAt(0).findViewById(R.id.inner_recyclerView);
        idleUntil(() -> inner.getChildCount() > 0);
        // Off-screen cards have no view holder until the list scrolls to them.
        inner.scrollToPosition(card);
        idleUntil(() -> inner.findViewHolderForAdapterPosition(card) != null);
        inner.findViewHolderForAdapterPosition(card).itemView.performClick();
        return open(nextStarted(home));
    }

    /**
     * Opens the detail as Android does, which also applies the manifest's portrait orientation
     * (the host's part, which Robolectric leaves out).
     */
    static MediaContentActivity open(Intent intent) {
        ActivityController<MediaContentActivity> controller = Robolectric.buildActivity(MediaContentActivity.class, intent);
        // The orientation is requested before setup so the activity is created already in
        // portrait.
        controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaContentActivity detail = controller.setup().get();
        // Lets work the detail posted during setup run before the caller checks it.
        idleFor(100);
        return detail;
    }

    private static MenuItem menuItem(MediaContentActivity detail, int id) {
        // The toolbar is looked up through the sorpresas R class, and its menu is inflated after
        // setup, so the item is waited for.
        Toolbar toolbar = detail.findViewById(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar);
        idleUntil(() -> toolbar.getMenu().findItem(id) != null);
        return toolbar.getMenu().findItem(id);
    }

    private static String text(MediaContentActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static void clickDialogOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the button's click handler and what it starts can run.
        idleFor(100);
    }

    /** A saved login of the seed's user Ana, which the splash refreshes. */
    private void login() {
        // A token issued for oblemex_ana is saved as a login response lasting 3600 seconds, so the
        // detail opens logged in.
        State.Token token = server.state.issueToken("oblemex_ana", Globals.CLIENT_ID_DATA);
        Utils.saveTokens(new com.google.gson.Gson().fromJson("{\"access_token\":\"" + token.access
                + "\",\"refresh_token\":\"" + token.refresh + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}",
                LoginResponse.class), true);
    }
}
