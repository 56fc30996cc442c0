/*
 * Checks the legacy drawer screen, built from an intent that carries the platform under the key
 * oblemex. open builds the screen and waits for its first fragment, and register fills the sign-up
 * form. visibleItems reads which drawer items show, in ITEMS order. The tests cover which items
 * show by sign-in state, subscriptions and shop, what fragment each item opens, back and exit, and
 * toolbar search. They also check that sign-in and register answers arriving after their screen is
 * left are dropped. For those, the server's state lock is held so it answers only after the
 * activity's lifecycle has moved on.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.oblemex.interactvtymobile.oblemex.ui.utils.UpdateCheckTest.dialogText;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.OldCartFragment;
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.view.InteractivitiesFragment;
import com.oblemex.interactvtymobile.oblemex.ui.link.view.LinkFragment;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.ContentListActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentFragment;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.MyAccountFragment;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.OldShopFragment;
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.SubscriptionCheckoutActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.State;

/**
 * The legacy drawer main screen, which a paid subscription checkout opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestCase {

    /**
     * visibleItems walks these ids in this order, so expected lists must follow it, and an item
     * missing here is never checked.
     */
    private static final int[] ITEMS = {R.id.nav_content, R.id.nav_login, R.id.nav_account, R.id.nav_interac,
            R.id.nav_shop, R.id.nav_cart, R.id.nav_link};

    @Test
    public void aPaidCheckoutOpensTheDrawerOnTheContents() throws Exception {
        // The subscriptions seed replaces the default server, and startApp then yields the intent
        // for the subscription checkout that is built from it.
        server = BackendServer.start("subscriptions");
        Intent checkoutIntent = startApp();
        SubscriptionCheckoutActivity checkout = Robolectric.buildActivity(SubscriptionCheckoutActivity.class, checkoutIntent).setup().get();
        ((EditText) checkout.findViewById(R.id.edit_username)).setText("ana");
        ((EditText) checkout.findViewById(R.id.edit_pass)).setText("ana12345");
        checkout.findViewById(R.id.btn_login).performClick();
        // The subscription list appears only after the checkout's sign-in succeeds.
        idleUntil(() -> checkout.findViewById(R.id.recyclerSubscriptions) != null
                && ((RecyclerView) checkout.findViewById(R.id.recyclerSubscriptions)).getChildCount() > 0);
        ((RecyclerView) checkout.findViewById(R.id.recyclerSubscriptions)).getChildAt(0).performClick();
        // The payment screen answers paid.
        shadowOf(checkout).receiveResult(nextStarted(checkout), Activity.RESULT_OK, null);

        // After the paid result the checkout starts the drawer screen, which opens on the
        // contents.
        MainActivity main = open(nextStarted(checkout));
        assertTrue(screen(main) instanceof MediaContentFragment);
        assertEquals("oblemex", ((TextView) navigation(main).getHeaderView(0).findViewById(R.id.nav_username)).getText().toString());
        // This platform shows neither shop nor cart, and login is hidden because the user is
        // signed in.
        assertEquals(List.of(R.id.nav_content, R.id.nav_account, R.id.nav_interac, R.id.nav_link), visibleItems(main));
        assertTrue(navigation(main).getMenu().findItem(R.id.nav_content).isChecked());
    }

    @Test
    public void eachDrawerItemOpensItsScreenWithThePlatform() {
        // Signed in on the default platform, every item but login shows.
        MainActivity main = open(platformIntent(true));
        Platform platform = (Platform) main.getIntent().getSerializableExtra("oblemex");
        assertEquals(List.of(R.id.nav_content, R.id.nav_account, R.id.nav_interac, R.id.nav_shop, R.id.nav_cart, R.id.nav_link),
                visibleItems(main));
        // Contents come last so the loop ends back on the first screen.
        Object[][] screens = {{R.id.nav_interac, InteractivitiesFragment.class}, {R.id.nav_shop, OldShopFragment.class},
                {R.id.nav_account, MyAccountFragment.class}, {R.id.nav_cart, OldCartFragment.class},
                {R.id.nav_link, LinkFragment.class}, {R.id.nav_content, MediaContentFragment.class}};
        for (Object[] item : screens) {
            // Each item selected must show its fragment, become checked and give its title to the
            // toolbar.
            navigation(main).getMenu().performIdentifierAction((Integer) item[0], 0);
            Fragment fragment = screen(main);
            assertSame(item[1], fragment.getClass());
            assertTrue(navigation(main).getMenu().findItem((Integer) item[0]).isChecked());
            assertEquals(navigation(main).getMenu().findItem((Integer) item[0]).getTitle().toString(),
                    main.getSupportActionBar().getTitle().toString());
            // Only the contents, account, shop and cart fragments are checked for the platform
            // argument, compared by name.
            if (item[1] != InteractivitiesFragment.class && item[1] != LinkFragment.class) {
                assertEquals(platform.getName(), ((Platform) fragment.getArguments().getSerializable("plataforma")).getName());
            }
        }
        // The toolbar's cart action opens the cart too.
        shadowOf(main).clickMenuItem(R.id.action_cart);
        idleUntil(() -> screen(main) instanceof OldCartFragment);
        assertTrue(navigation(main).getMenu().findItem(R.id.nav_cart).isChecked());
    }

    @Test
    public void drawerItemsFollowLoginAndPlatform() {
        // Logged out: login and contents; the first screen is the contents.
        MainActivity guest = open(platformIntent(false));
        // A guest sees only contents and login.
        assertEquals(List.of(R.id.nav_content, R.id.nav_login), visibleItems(guest));
        assertTrue(screen(guest) instanceof MediaContentFragment);
        // The login item opens the login screen, and its register link the sign-up form, here too.
        navigation(guest).getMenu().performIdentifierAction(R.id.nav_login, 0);
        assertTrue(screen(guest) instanceof LoginFragment);
        // A refused sign-in that is still out when the user goes on to register is dropped.
        EditText pass = guest.findViewById(R.id.edit_pass);
        ((EditText) guest.findViewById(R.id.edit_username)).setText("ana");
        pass.setText("wrong-password");
        // The lock keeps the refused sign-in unanswered while the register link switches screens
        // and the main looper runs for a second.
        synchronized (server.state) {
            guest.findViewById(R.id.btn_login).performClick();
            guest.findViewById(R.id.txt_register).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The cleared password shows that the refusal was handled, yet the register form must stay
        // on screen.
        idleUntil(() -> pass.length() == 0);
        assertTrue(screen(guest) instanceof RegisterFragment);
        // Finishing the guest screen keeps it from catching later starts.
        guest.finish();

        // Logged out on a subscription platform: only login, which is also the first screen.
        Intent subscriptions = platformIntent(false);
        ((Platform) subscriptions.getSerializableExtra("oblemex")).setSubscriptions(new ArrayList<>());
        MainActivity subscriber = open(subscriptions);
        assertEquals(List.of(R.id.nav_login), visibleItems(subscriber));
        assertTrue(screen(subscriber) instanceof LoginFragment);

        // Signing in there restarts the screen with the logged-in items.
        ((EditText) subscriber.findViewById(R.id.edit_username)).setText("ana");
        ((EditText) subscriber.findViewById(R.id.edit_pass)).setText("ana12345");
        subscriber.findViewById(R.id.btn_login).performClick();
        // Sign-in finishes this screen and starts a new one, which is opened from the started
        // intent.
        idleUntil(subscriber::isFinishing);
        MainActivity signedIn = open(nextStarted(subscriber));
        assertTrue(Utils.isLogin());
        assertTrue(screen(signedIn) instanceof MediaContentFragment);
        assertEquals(List.of(R.id.nav_content, R.id.nav_account, R.id.nav_interac, R.id.nav_shop, R.id.nav_cart, R.id.nav_link),
                visibleItems(signedIn));
        signedIn.finish();

        // Logged in on a platform without a shop: no shop and no cart.
        Intent noShop = platformIntent(true);
        ((Platform) noShop.getSerializableExtra("oblemex")).setIs_shop(false);
        assertEquals(List.of(R.id.nav_content, R.id.nav_account, R.id.nav_interac, R.id.nav_link), visibleItems(open(noShop)));
    }

    @Test
    public void signUpWithoutCountriesSignsInAndTheRestartedScreenShowsItsFirstScreen() {
        // An empty countries list makes the sign-up form send no country.
        Intent noCountries = platformIntent(false);
        ((Platform) noCountries.getSerializableExtra("oblemex")).setCountries(new ArrayList<>());
        ActivityController<MainActivity> guest = register(noCountries, "luis");
        guest.get().findViewById(R.id.btn_register).performClick();
        idleUntil(guest.get()::isFinishing);
        assertTrue(Utils.isLogin());
        assertFalse(Utils.isDemoUser());
        // The new server user then has a JSON null country.
        assertTrue(server.state.findUser("oblemex_luis").get("country2").isJsonNull());

        // Android stops the old screen once the new one is on. The server answers after that (it
        // serves nothing while its state is held).
        Intent next = nextStarted(guest.get());
        ActivityController<MainActivity> restarted;
        // The new screen is set up and the old one stopped while the lock is held, so the
        // sign-in's answers come only after both steps.
        synchronized (server.state) {
            restarted = Robolectric.buildActivity(MainActivity.class, next).setup();
            guest.pause().stop();
        }
        // The restarted screen must still reach the contents although its answers arrived after
        // the old screen stopped.
        idleUntil(() -> screen(restarted.get()) instanceof MediaContentFragment);
    }

    @Test
    public void registerAnswersAfterTheUserLeftAreDroppedAndTheSignInKept() {
        // A taken name's refusal and a new account's sign-in both come after the screen is gone.
        for (String username : new String[]{"ana", "luis"}) {
            ActivityController<MainActivity> main = register(platformIntent(false), username);
            synchronized (server.state) {
                main.get().findViewById(R.id.btn_register).performClick();
                main.pause().stop().destroy();
            }
        }
        // The new account's id must end up as the user of this device's record, which proves the
        // late sign-in still ran.
        idleUntil(() -> server.state.findUser("oblemex_luis") != null && server.state.findUser("oblemex_luis")
                .get("id").equals(server.state.devices.get(DEVICE_ID).get("user")));
        assertEquals("oblemex_luis", Utils.getPreferencesString("USERNAME"));
    }

    @Test
    public void withoutThePlatformExtraTheFirstScreenStillComes() {
        // Without the platform extra the screen has to get the platform itself.
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        startApp();
        // The platform arrives while the user is away; the first screen shows on return.
        ActivityController<MainActivity> away;
        synchronized (server.state) {
            // The screen is set up and then stopped while the lock is held, so the platform comes
            // back while the screen is away.
            away = Robolectric.buildActivity(MainActivity.class, bare).setup().pause().stop();
        }
        TextView name = navigation(away.get()).getHeaderView(0).findViewById(R.id.nav_username);
        idleUntil(() -> "oblemex".equals(name.getText().toString()));
        // The header updates while away, but no first fragment is added until the screen returns.
        assertNull(screen(away.get()));
        away.restart().resume();
        assertTrue(screen(away.get()) instanceof MediaContentFragment);

        // With no server the header takes the saved platform name.
        BackendServer.stop();
        // Even with no server, the screen built from the bare intent still reaches the contents.
        MainActivity offline = open(bare);
        assertEquals("oblemex", ((TextView) navigation(offline).getHeaderView(0).findViewById(R.id.nav_username)).getText().toString());
        assertTrue(screen(offline) instanceof MediaContentFragment);
    }

    @Test
    public void backOnTheFirstScreenAsksBeforeLeaving() {
        MainActivity main = open(platformIntent(true));
        // Back on the first screen opens the exit dialog, and its negative button keeps the screen
        // open.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.action_exit), dialogText(dialog, androidx.appcompat.R.id.alertTitle));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The short idle lets any finish that the negative button might start take effect before
        // the check.
        idleFor(100);
        assertFalse(main.isFinishing());

        // From another screen back returns to the contents without asking.
        navigation(main).getMenu().performIdentifierAction(R.id.nav_account, 0);
        main.onBackPressed();
        assertTrue(screen(main) instanceof MediaContentFragment);
        // Back from the account screen returns to contents without a new dialog, so the latest
        // dialog is still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the second exit dialog finishes the screen.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(main::isFinishing);
    }

    @Test
    public void toolbarSearchOpensTheFoundCategoryOrContent() {
        MainActivity main = open(platformIntent(false));
        Menu toolbarMenu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(toolbarMenu.findItem(R.id.action_search));
        shadowOf(main).clickMenuItem(R.id.action_search);
        // The search opens a popup window, which Robolectric keeps as the application's latest
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View popupView = popup.getContentView();
        SearchView searchView = popupView.findViewById(R.id.searchView);
        RecyclerView results = popupView.findViewById(R.id.recycler_search_content);

        // A query with no match shows the empty text and makes the list invisible rather than
        // gone.
        searchView.setQuery("zzz", true);
        idleUntil(() -> popupView.findViewById(R.id.tv_no_searched_content).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, results.getVisibility());

        searchView.setQuery("temporada", true);
        // Matching ignores case: two categories and one content match, in this order.
        idleUntil(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() == 3);
        assertEquals(View.INVISIBLE, popupView.findViewById(R.id.tv_no_searched_content).getVisibility());
        assertEquals("Temporada 1", rowTitle(results, 0));
        assertEquals("Temporada 2", rowTitle(results, 1));
        assertEquals("Cocina de temporada", rowTitle(results, 2));

        results.getChildAt(0).performClick();
        Intent list = nextStarted(main);
        assertEquals(ContentListActivity.class.getName(), list.getComponent().getClassName());
        // A category result starts the content list with that category under the category extra.
        assertEquals(3, ((ContentCategory) list.getSerializableExtra("category")).getId());
        assertNotNull(list.getSerializableExtra("oblemex"));
        // Choosing a result closes the popup.
        assertFalse(popup.isShowing());

        shadowOf(main).clickMenuItem(R.id.action_search);
        // The popup is a new window each time, so it is fetched again after the search is
        // reopened.
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SearchView search = again.getContentView().findViewById(R.id.searchView);
        RecyclerView found = again.getContentView().findViewById(R.id.recycler_search_content);
        search.setQuery("valle", true);
        idleUntil(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        Intent detail = nextStarted(main);
        assertEquals(MediaContentActivity.class.getName(), detail.getComponent().getClassName());
        // A content result is passed under the same category key, although it is a Content.
        assertEquals(101, ((Content) detail.getSerializableExtra("category")).getId());
        assertFalse(again.isShowing());
    }

    /** What the splash hands over, with the platform; signed in as Ana or as the demo user. */
    private Intent platformIntent(boolean asAna) {
        // The token is issued on the server and saved before startApp, so the app starts signed
        // in.
        if (asAna) {
            State.Token token = server.state.issueToken("oblemex_ana", Globals.CLIENT_ID_DATA);
            Utils.saveTokens(new Gson().fromJson("{\"access_token\":\"" + token.access + "\",\"refresh_token\":\""
                    + token.refresh + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}", LoginResponse.class), true);
        }
        // The platform comes from the intent that startApp returns, the same one the splash hands
        // over.
        Platform platform = (Platform) startApp().getSerializableExtra("oblemex");
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("oblemex", platform);
    }

    /** Opens the drawer screen and fills its sign-up form with the given name. */
    private static ActivityController<MainActivity> register(Intent intent, String username) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The drawer's login item is used only after the first screen is shown.
        idleUntil(() -> screen(main.get()) != null);
        navigation(main.get()).getMenu().performIdentifierAction(R.id.nav_login, 0);
        main.get().findViewById(R.id.txt_register).performClick();
        idleUntil(() -> screen(main.get()) instanceof RegisterFragment);
        int[] fields = {R.id.regUserName, R.id.regEmail, R.id.regFirstName, R.id.regLastName, R.id.edit_pass, R.id.edit_repit_pass};
        // The email is built from the name so each account has its own, and both password fields
        // match so the form's repeat check passes.
        String[] values = {username, username + "@oblemex.example", "Luis", "Pérez", "clave1234", "clave1234"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) main.get().findViewById(fields[i])).setText(values[i]);
        }
        return main;
    }

    /** Opens the drawer screen and waits for its first screen. */
    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Setup alone may not have added the first fragment yet, so the wait makes screen non-null
        // for callers.
        idleUntil(() -> screen(main) != null);
        return main;
    }

    private static Fragment screen(MainActivity main) {
        // Returns the fragment in the content frame, or null before the first one is added.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static NavigationView navigation(MainActivity main) {
        return main.findViewById(R.id.nav_view);
    }

    /**
     * Collects ids in ITEMS order, so the result compares directly with the expected lists.
     */
    private static List<Integer> visibleItems(MainActivity main) {
        List<Integer> visible = new ArrayList<>();
        for (int id : ITEMS) {
            if (navigation(main).getMenu().findItem(id).isVisible()) {
                visible.add(id);
            }
        }
        return visible;
    }

    private static String rowTitle(RecyclerView results, int position) {
        // Category and content rows both show their title in the same view, so one helper reads
        // either.
        return ((TextView) results.getChildAt(position).findViewById(R.id.txt_content_category)).getText().toString();
    }
}
