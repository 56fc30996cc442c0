/*
 * Checks the screen that lists the signed-in user's interactivities, reached as a user reaches it:
 * tokens are saved, the app starts, and the More tab's row is tapped. The intent that row starts
 * is then used to build the activity, and each test begins once both seeded rows are laid out.
 * Rows open their web links. Pull to refresh is driven by calling the layout's own listener. A
 * reload after the server's tokens are cleared must show the error text and stop the spinner.
 * fromMoreRow is static so that LinkTvActivityTest opens its row the same way.
 */
package com.oblemex.interactvtymobile.oblemex.ui.interactivities.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

import backend.BackendServer;
import backend.State;

/**
 * My interactivities, opened from the More tab's row of a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInteractivitiesActivityTest extends AppTestCase {

    private MyInteractivitiesActivity activity;
    private RecyclerView list;

    @Before
    public void openFromTheMoreTab() {
        // startApp is passed as a Supplier so that fromMoreRow calls it only after the tokens are
        // saved, and the app starts signed in.
        Intent intent = fromMoreRow(server, this::startApp, R.id.interactivitiesRow);
        assertEquals(MyInteractivitiesActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(MyInteractivitiesActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerInteract);
        // Two rows match the interactivity uses the seed holds for this user; row texts are read
        // by child index, so they must be laid out first.
        idleUntil(() -> list.getChildCount() == 2);
    }

    @Test
    public void listsTheUsersInteractivitiesAndOpensTheirWebLinks() {
        assertEquals("Mis interactividades", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Receta del día", text(0, R.id.name_interact));
        assertEquals("Participa desde el sofá", text(1, R.id.descrip_interact));

        list.getChildAt(0).performClick();
        // The two rows take their links from different seed keys, url_push for the first and
        // url_reco for the second, both opened as a view intent.
        assertEquals(url(0, "url_push"), shadowOf(activity).getNextStartedActivity().getDataString());
        list.getChildAt(1).performClick();
        Intent reco = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, reco.getAction());
        assertEquals(url(1, "url_reco"), reco.getDataString());
    }

    @Test
    public void pullToRefreshReloadsAndStopsOnErrorToo() throws Exception {
        // A new use for user 2 of interactivity 13 is written straight into the server's seed, so
        // the next reload returns three rows without any app action.
        JsonObject use = new JsonObject();
        use.addProperty("user", 2);
        use.addProperty("interactivity_id", "13");
        server.state.seed.getAsJsonArray("interactivity_uses").add(use);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        pull(swipe);
        idleUntil(() -> list.getChildCount() == 3 && !swipe.isRefreshing());
        assertEquals("El libro del programa", text(2, R.id.name_interact));

        // Clearing the server's access tokens makes the saved token unknown, so the following
        // reload is refused.
        server.state.accessTokens.clear();
        pull(swipe);
        TextView message = activity.findViewById(R.id.txt_no_interac);
        idleUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.message_interac_error), message.getText().toString());
        assertFalse(swipe.isRefreshing());
        // After the failed reload the third row must start nothing when tapped.
        list.getChildAt(2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Signs in as Ana, starts the app, and taps the More tab's row; returns what it starts. */
    public static Intent fromMoreRow(BackendServer server, Supplier<Intent> startApp, int rowId) {
        // The token is issued directly on the server state and saved in the app, which skips the
        // sign-in screen.
        State.Token token = server.state.issueToken("oblemex_ana", Globals.CLIENT_ID_DATA);
        Utils.saveTokens(new com.google.gson.Gson().fromJson("{\"access_token\":\"" + token.access
                + "\",\"refresh_token\":\"" + token.refresh + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}",
                LoginResponse.class), true);
        // The tabs are built only after the tokens are saved, so the More tab lists the rows of a
        // signed-in user.
        BottomNavActivity tabs = Robolectric.buildActivity(BottomNavActivity.class, startApp.get()).setup().get();
        tabs.findViewById(R.id.navigation_more).performClick();
        // The row can appear after the tab's content loads, so the wait covers it being absent as
        // well as hidden.
        idleUntil(() -> tabs.findViewById(rowId) != null && tabs.findViewById(rowId).getVisibility() == View.VISIBLE);
        tabs.findViewById(rowId).performClick();
        // The caller builds the started activity itself from this intent, which is how each test
        // checks that the row targets the right screen.
        return nextStarted(tabs);
    }

    /** What the layout does at the end of a pull: it shows the spinner and calls its listener. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener is only held in the layout's private field; reading it by reflection lets
        // the test run a pull without simulating a drag.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on before the listener runs, so a later check that it is off shows
        // the screen stopped it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private String url(int seedIndex, String key) {
        // Reads a link straight from the seed, which is valid only while the list shows
        // interactivities in seed order.
        return server.state.seed.getAsJsonArray("interactivities").get(seedIndex).getAsJsonObject().get(key).getAsString();
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
