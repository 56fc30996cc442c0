/*
 * Robolectric tests drive the category list reached from the home tab's Series row: moving into
 * child categories and to content detail, blocked manual-paid rows, and the premium purchase
 * panel. openSeriesCard builds the home screen, waits for its two rows, taps a Series card and
 * builds ContentListActivity from the started intent; openPremiumSeason goes one level deeper
 * through the archive's first row. Store behaviour is set through Purchases.registerProduct and
 * setApprovePurchases, and markPaid edits the server seed to stand for the server confirming a
 * purchase. Tests that wait for purchase confirmation advance the main looper by four seconds for
 * each poll.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.revenuecat.purchases.Purchases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.State;

/**
 * The category list reached from the home tab, with its paywall branches.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentListActivityTest extends AppTestCase {

    @Test
    public void categoryTapsOpenChildListsAndTheContentDetail() {
        // Card 1 of Series is the "Archivo" category, which lists three rows.
        ContentListActivity archive = openSeriesCard(1);
        RecyclerView list = archive.findViewById(R.id.recyclerShopProducts);
        assertEquals("Archivo", archive.getSupportActionBar().getTitle().toString());
        assertEquals(3, list.getChildCount());
        assertEquals("Temporada 2", rowTitle(list, 0));

        // The third row opens category 6, which has no contents, so its list shows no_content.
        list.getChildAt(2).performClick();
        Intent child = nextStarted(archive);
        assertEquals(6, ((ContentCategory) child.getSerializableExtra("category")).getId());
        ContentListActivity empty = Robolectric.buildActivity(ContentListActivity.class, child).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_content).getVisibility());

        // Card 0 lists contents directly; its first row opens MediaContentActivity with content
        // 103 under the extra "category".
        ContentListActivity season = openSeriesCard(0);
        RecyclerView contents = season.findViewById(R.id.recyclerShopProducts);
        assertEquals("Capítulo 1", rowTitle(contents, 0));
        contents.getChildAt(0).performClick();
        Intent detail = nextStarted(season);
        assertEquals(MediaContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, ((Content) detail.getSerializableExtra("category")).getId());
    }

    @Test
    public void manualPaidUnpaidRowsAreBlocked() {
        // The archive's second row is a manual-paid category that is not paid.
        ContentListActivity archive = openSeriesCard(1);

        ((RecyclerView) archive.findViewById(R.id.recyclerShopProducts)).getChildAt(1).performClick();
        assertEquals(archive.getString(R.string.blocked_content), ShadowToast.getTextOfLatestToast());
        idleFor(200);
        // After idling, no screen has been started from the blocked row.
        assertNull(shadowOf(archive).getNextStartedActivity());
        // rlProgress is looked up through the sorpresas R class; the progress overlay must be
        // hidden again.
        assertEquals(View.GONE, archive.findViewById(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.rlProgress).getVisibility());
    }

    @Test
    public void premiumCategoryShowsThePurchasePanelAndAsksForLogin() {
        // The premium season is the archive's first row, "Temporada 2".
        ContentListActivity premium = openPremiumSeason();

        assertEquals(View.VISIBLE, premium.findViewById(R.id.llCompraCategoria).getVisibility());
        assertEquals("Temporada 2", ((TextView) premium.findViewById(R.id.titleTextView)).getText().toString());
        assertTrue(((TextView) premium.findViewById(R.id.btn_buy)).getText().toString().contains("2"));

        premium.findViewById(R.id.btn_buy).performClick();
        // When logged out, the dialog's OK leads to LoginActivity.
        clickDialogOk();
        assertEquals(LoginActivity.class.getName(), nextStarted(premium).getComponent().getClassName());
    }

    @Test
    public void loggedInPurchaseIsRefusedByTheStoreUnlessItPaysAndTheServerConfirms() {
        login();
        // The product is registered but purchases are not yet approved, so the first tap must end
        // in message_purchase_error.
        Purchases.registerProduct("temporada_2", "2,99 €");
        ContentListActivity premium = openPremiumSeason();
        idleFor(100);

        premium.findViewById(R.id.btn_buy).performClick();
        idleUntil(() -> premium.getString(R.string.message_purchase_error).equals(ShadowToast.getTextOfLatestToast()));

        // Purchases are now approved and category 4 is marked paid, so the next poll confirms the
        // purchase.
        Purchases.setApprovePurchases(true);
        markPaid(4);
        premium.findViewById(R.id.btn_buy).performClick();
        idleFor(100);
        // Moves the main looper four seconds on so the delayed confirmation poll runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent paid = nextStarted(premium);
        // The started intent carries the category now paid, and the list screen finishes.
        assertTrue(((ContentCategory) paid.getSerializableExtra("category")).is_paid());
        assertTrue(premium.isFinishing());
    }

    @Test
    public void unconfirmedPurchaseGivesUpAfterFivePolls() {
        login();
        Purchases.registerProduct("temporada_2", "2,99 €");
        Purchases.setApprovePurchases(true);
        ContentListActivity premium = openPremiumSeason();
        idleFor(100);

        premium.findViewById(R.id.btn_buy).performClick();
        // The store approves but the server never marks the category paid; six rounds give one
        // more than the five polls the test name gives.
        for (int poll = 0; poll < 6; poll++) {
            idleFor(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
            idleFor(300);
        }
        // The last dialog is the warning asking the user to check the content, and its OK finishes
        // the screen.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(premium.getString(R.string.message_purchase_error_check_content),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        clickDialogOk();
        assertTrue(premium.isFinishing());
    }

    /** Opens a card of "Series", the home tab's second row, as the user does. */
    private ContentListActivity openSeriesCard(int card) {
        BottomNavActivity home = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        RecyclerView rows = home.findViewById(R.id.recycler_media_content);
        // Home rows arrive asynchronously; both the adapter and exactly two rows must exist before
        // row 1, Series, is read.
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        RecyclerView inner = rows.getChildAt(1).findViewById(R.id.inner_recyclerView);
        // Waits until the requested card has a view.
        idleUntil(() -> inner.getChildCount() > card);
        inner.getChildAt(card).performClick();
        return Robolectric.buildActivity(ContentListActivity.class, nextStarted(home)).setup().get();
    }

    private ContentListActivity openPremiumSeason() {
        ContentListActivity archive = openSeriesCard(1);
        ((RecyclerView) archive.findViewById(R.id.recyclerShopProducts)).getChildAt(0).performClick();
        return Robolectric.buildActivity(ContentListActivity.class, nextStarted(archive)).setup().get();
    }

    /** What the store's notice to the server does: the category is paid from now on. */
    private void markPaid(int categoryId) {
        // Writes straight into the server's seed JSON, so later requests see the change.
        markPaid(server.state.seed.getAsJsonArray("categories"), categoryId);
    }

    /**
     * Walks child_categories recursively, so a category at any depth is marked; each visited
     * category must carry that array, since the loop iterates it without a null check.
     */
    private static void markPaid(com.google.gson.JsonArray categories, int categoryId) {
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("id").getAsInt() == categoryId) {
                category.addProperty("is_paid", true);
            }
            // The walk goes on after a match, so every category with that id is marked.
            markPaid(category.getAsJsonArray("child_categories"), categoryId);
        }
    }

    private static void clickDialogOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the button's click handler and what it starts can run.
        idleFor(100);
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.txt_content_category)).getText().toString();
    }

    /** A saved login of the seed's user Ana, which the splash refreshes. */
    private void login() {
        // A token issued for oblemex_ana is saved as a login response lasting 3600 seconds, so
        // screens start logged in.
        State.Token token = server.state.issueToken("oblemex_ana", Globals.CLIENT_ID_DATA);
        Utils.saveTokens(new com.google.gson.Gson().fromJson("{\"access_token\":\"" + token.access
                + "\",\"refresh_token\":\"" + token.refresh + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}",
                LoginResponse.class), true);
    }
}
