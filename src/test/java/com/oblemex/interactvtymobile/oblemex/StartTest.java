/*
 * Each test starts the app through the splash against the seeded backend set up by AppTestCase. It
 * checks what the splash hands over, what preferences it leaves and what the tabs screen loads;
 * the server's state shows what the app sent.
 */
package com.oblemex.interactvtymobile.oblemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.oblemex.interactvtymobile.oblemex.common.PreferencesManager;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.ContentListActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.State;

/**
 * The start: splash sign-in, the tabs and the home rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    /**
     * With no saved login, the splash signs in the demo user of the "default" seed.
     */
    @Test
    public void demoSignInOpensTheTabsWithPlatformAndUser() {
        Intent next = startApp();

        assertEquals(BottomNavActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("oblemex", ((Platform) next.getSerializableExtra("oblemex")).getName());
        assertEquals("oblemex_demo", ((User) next.getSerializableExtra("USUARIO")).getUsername());
        assertFalse(Utils.isLogin());
        assertTrue(Utils.isDemoUser());
        // The splash stores the device's ANDROID_ID, set up in AppTestCase, as the "UID"
        // preference.
        assertEquals(DEVICE_ID, Utils.getPreferencesString("UID"));
        String pushToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The device registration can reach the server after the hand-over, so the test waits for
        // it. The stored registration_id is compared with its quotes removed, since its string
        // form may carry JSON quotes.
        idleUntil(() -> pushToken.equals(String.valueOf(server.state.devices.get(DEVICE_ID).get("registration_id")).replace("\"", "")));
    }

    @Test
    public void savedLoginTakesTheRefreshGrant() {
        // A token pair the server knows, stored as the app's saved login before the splash runs.
        State.Token token = server.state.issueToken("oblemex_ana", Globals.CLIENT_ID_DATA);
        saveLogin(token.access, token.refresh);

        Intent next = startApp();

        assertEquals("oblemex_ana", ((User) next.getSerializableExtra("USUARIO")).getUsername());
        assertTrue(Utils.isLogin());
        // A different access token shows that the splash used the refresh grant instead of reusing
        // the saved token.
        assertNotEquals(token.access, Utils.getPreferencesString("TOKENACCES"));
    }

    @Test
    public void refusedRefreshFallsBackToTheDemoLogin() {
        // Tokens the server never issued, so the refresh is refused.
        saveLogin("stale-access", "stale-refresh");

        Intent next = startApp();

        assertEquals("oblemex_demo", ((User) next.getSerializableExtra("USUARIO")).getUsername());
        assertFalse(Utils.isLogin());
    }

    @Test
    public void tabsShowTheShopOnlyForShopPlatforms() throws Exception {
        BottomNavActivity shop = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        assertTrue(tab(shop, R.id.navigation_shop).isVisible());
        assertTrue(tab(shop, R.id.navigation_cart).isVisible());

        // A second start with the "noshop" seed in the same test; the server field now points at
        // it, and the next startApp gets that seed's platform.
        server = BackendServer.start("noshop");
        BottomNavActivity plain = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        assertFalse(tab(plain, R.id.navigation_shop).isVisible());
        assertFalse(tab(plain, R.id.navigation_cart).isVisible());
    }

    @Test
    public void homeRowsComeFromTheServerAndOpenTheirTargets() {
        BottomNavActivity activity = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_media_content);
        // The rows arrive asynchronously; the "default" seed has two, Destacados and Series.
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        assertEquals("Destacados", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Series", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // The first card of the first row opens a content screen, and the first card of the second
        // row opens a category list.
        card(rows, 0, 0).performClick();
        Intent content = nextStarted(activity);
        assertEquals(MediaContentActivity.class.getName(), content.getComponent().getClassName());

        card(rows, 1, 0).performClick();
        Intent category = nextStarted(activity);
        assertEquals(ContentListActivity.class.getName(), category.getComponent().getClassName());

        // The statistics SDK sends its queued views, the intro one first, when a screen stops.
        Robolectric.buildActivity(ContentListActivity.class, category).setup().pause().stop();
        idleUntil(() -> server.state.recordedViews.contains(Globals.STATS_Intro));
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheNextCall() {
        Intent tabs = startApp();
        String oldAccess = Utils.getPreferencesString("TOKENACCES");
        // An expiry of 0 marks the saved token as expired, so the tabs screen's first call has to
        // refresh it first.
        PreferencesManager.Companion.putLong("expiresdate", 0L);

        BottomNavActivity activity = Robolectric.buildActivity(BottomNavActivity.class, tabs).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_media_content);
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2);

        String newAccess = Utils.getPreferencesString("TOKENACCES");
        assertNotEquals(oldAccess, newAccess);
        // The server has dropped the old access token and holds the new one, and the new expiry
        // lies in the future.
        assertTrue(server.state.accessTokens.containsKey(newAccess));
        assertFalse(server.state.accessTokens.containsKey(oldAccess));
        assertTrue(PreferencesManager.Companion.getLong("expiresdate") > System.currentTimeMillis());
        // The refresh keeps the demo session; it does not turn it into a login.
        assertFalse(Utils.isLogin());
    }

    /**
     * Waits until the inner row has laid out enough cards to reach the position.
     */
    private static View card(RecyclerView rows, int row, int position) {
        RecyclerView inner = rows.getChildAt(row).findViewById(R.id.inner_recyclerView);
        idleUntil(() -> inner.getChildCount() > position);
        return inner.getChildAt(position);
    }

    /**
     * The menu item of a tab in the bottom navigation, whose visibility the shop test checks.
     */
    private static android.view.MenuItem tab(BottomNavActivity activity, int id) {
        return ((BottomNavigationView) activity.findViewById(R.id.botom_nav_view)).getMenu().findItem(id);
    }

    private static void saveLogin(String access, String refresh) {
        // A token response in the form the server sends it, with an expires_in of one hour, stored
        // through the app's own saveTokens.
        LoginResponse response = new com.google.gson.Gson().fromJson(
                "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh
                        + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,\"scope\":\"read write\"}", LoginResponse.class);
        Utils.saveTokens(response, true);
    }
}
