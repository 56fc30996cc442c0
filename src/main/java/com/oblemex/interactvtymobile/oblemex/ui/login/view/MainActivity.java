/*
 * Hosts the app's main screen: a navigation drawer, a toolbar and a content frame whose fragment
 * is swapped as the user picks drawer items. Creation binds views, builds the presenters and asks
 * for user data; the presenter callbacks then load the platform if the intent did not carry it,
 * fill the drawer header, set which drawer items show, and pick the first screen, deferring that
 * choice to onStart while the activity is stopped. A search popup sends queries through the
 * presenter, shows the categories that come back, and opens list or media screens on a tap. It
 * also tracks the current Cast session while resumed and reports statistics through Countly and
 * the presenter.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.OldCartFragment;
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.view.InteractivitiesFragment;
import com.oblemex.interactvtymobile.oblemex.ui.link.view.LinkFragment;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.Presenter;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.PresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresent;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresentInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.ContentListActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentFragment;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.MyAccountFragment;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.OldShopFragment;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Res;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;
import ly.count.android.sdk.DeviceId;

/**
 * Serves as the view for both presenters and as the listener for drawer items, search results and
 * the login and register fragments, so the platform and user fields are shared by all of these
 * callbacks.
 */
public class MainActivity extends AppCompatActivity implements MainActivityInterface, NavigationView.OnNavigationItemSelectedListener, RegisterFragment.OnFragmentInteractionListener, SearchContentAdapter.OnItemClickListener, LoginFragment.OnLoginInteractionListener {
    private static final String TAG = "MainActivity";
    /**
     * False until onStart; onStop describes how the async callbacks use it.
     */
    boolean active = false;
    // Set when the first screen was due while the activity was stopped; onStart shows it then.
    private boolean initialFragmentPending = false;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.main_container)
    RelativeLayout mainContainer;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbarLogo)
    protected ImageView toolbarLogo;
    private ActionBarDrawerToggle toggle;
    private NavigationView navigationView;
    /**
     * Platform settings from the launch intent or the presenter; it stays null if both fail, and
     * the header and first-screen code allow for that.
     */
    private Platform platformData;
    private PresenterInterface presenterInterface;
    /**
     * Wrapper built lazily by getResources.
     */
    private Res res;
    /**
     * The user from the presenter, passed to fragments as the USUARIO argument; it may still be
     * null when a screen is built.
     */
    private User user;

    // For Chromecast
    private final SessionManagerListener<CastSession> mSessionManagerListener = new MySessionManagerListener();
    /**
     * Current Cast session, kept in step by the listener while the activity is resumed.
     */
    private CastSession mCastSession;
    private CastContext mCastContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);
        // Both presenters take this activity as their view, and they must exist before
        // getIntentFromPush, which sends a statistic through presenterInterface.
        presenterInterface = new Presenter(this);
        mediaContentPresentInterface = new MediaContentPresent(this);
        // Binding must come before setSupportActionBar and the drawer toggle, which use the bound
        // toolbar and drawer fields.
        ButterKnife.bind(this);
        getIntentFromPush();
        setSupportActionBar(toolbar);
        setActionBarTitle("");
        // The toggle must exist before any fragment is chosen, because setToolbarColor recolors
        // its arrow drawable.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
        mCastContext = CastContext.getSharedInstance(this);
        // The platform normally arrives as the "oblemex" extra. When it is missing, the
        // user-data callback fetches it from the presenter, and the drawer, header and first
        // screen are set up there instead.
        platformData = (Platform) this.getIntent().getSerializableExtra("oblemex");
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // With a platform already at hand, statistics and drawer items are set up now; otherwise
        // onSuccessGetPlatformData does the same later.
        if (platformData != null) {
            initCountly();
            setNavigationDrawerIcons();
        }
        // The answer comes back in getUserData or getUserDataError, which carry the setup on.
        presenterInterface.getUserData();
        // Push auto-init is turned on only for a logged-in user.
        if (Utils.isLogin()) {
            Utils.log("MainActivity, Firebase autoinit true");
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
    }

    /**
     * Runs only once platformData is set. Example: logged out on a platform with subscriptions,
     * login is the only listed item shown; logged in on a shop platform, account, content,
     * interactivities, link, shop and cart show and login hides; logged out without subscriptions,
     * only login and content show.
     */
    private void setNavigationDrawerIcons() {
        boolean isUserLogin = Utils.isLogin();
        boolean hasAdminSubscription = platformData.getSubscriptions() != null;
        if (!isUserLogin && hasAdminSubscription) {
            navigationView.getMenu().findItem(R.id.nav_shop).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_account).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_cart).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_content).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_interac).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_link).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_login).setVisible(true);
        } else if (platformData != null) {
            navigationView.getMenu().findItem(R.id.nav_login).setVisible(!isUserLogin);
            navigationView.getMenu().findItem(R.id.nav_account).setVisible(isUserLogin);
            navigationView.getMenu().findItem(R.id.nav_content).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_interac).setVisible(isUserLogin);
            navigationView.getMenu().findItem(R.id.nav_link).setVisible(isUserLogin);
            if (platformData.getIs_shop() && isUserLogin) {
                navigationView.getMenu().findItem(R.id.nav_cart).setVisible(true);
                navigationView.getMenu().findItem(R.id.nav_shop).setVisible(true);
            } else {
                navigationView.getMenu().findItem(R.id.nav_shop).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_cart).setVisible(false);
            }
        }
    }

    @Override
    public Resources getResources() {
        if (res == null) {
            res = new Res(super.getResources(), getApplicationContext());
        }
        return res;
    }

    /**
     * A nonzero NOTIFICATION_ID extra marks a launch from a push and is reported as an ACR USE
     * statistic; an absent extra reads as 0 and sends nothing.
     */
    private void getIntentFromPush() {
        int interactivityId = getIntent().getIntExtra("NOTIFICATION_ID", 0);
        if (interactivityId != 0) {
            sendStatistic(interactivityId);
        }
    }

    /**
     * Fills the drawer header from platformData, which may be null; an empty platformName falls
     * back to the name saved under Globals.PLATFNAME, as when onErrorGetPlatformData passes an
     * empty string.
     */
    private void changeUsernameHeader(String platformName) {
        navigationView = findViewById(R.id.nav_view);
        View hView = navigationView.getHeaderView(0);
        TextView nav_user = hView.findViewById(R.id.nav_username);
        ImageView imageView = hView.findViewById(R.id.nav_logo);
        ImageView imageViewBackground = hView.findViewById(R.id.image_logo);
        if (platformName.length() != 0) {
            nav_user.setText(platformName);
        } else {
            nav_user.setText(Utils.getPreferencesString(Globals.PLATFNAME));
        }
        // The background prefers the menu image. Otherwise it uses the first intro item's
        // background, and if neither exists, or there is no platform, the current image stays.
        if (platformData != null && !TextUtils.isEmpty(platformData.getMenu_image())) {
            Picasso.get().load(platformData.getMenu_image()).into(imageViewBackground);
        } else if (platformData != null && platformData.getIntroData() != null && platformData.getIntroData().size() > 0 &&
                !platformData.getIntroData().get(0).getBackground().isEmpty()) {
            Picasso.get().load(platformData.getIntroData().get(0).getBackground()).into(imageViewBackground);
        }
        // The mono logo goes to both the header and the toolbar, and only when the platform
        // provides one.
        if (platformData != null && !TextUtils.isEmpty(platformData.getLogo_mono())) {
            Picasso.get().load(platformData.getLogo_mono()).into(imageView);
            Picasso.get().load(platformData.getLogo_mono()).into(toolbarLogo);
        }
        // Item colors are reapplied each time the header is refreshed.
        adaptColorNavigationItem();
    }

    private void adaptColorNavigationItem() {
        // ColorStateList uses the first state set that matches, so unchecked items get
        // colorSecundary, checked ones primaryText, and the empty set catches anything left.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked},  // checked
                new int[]{}                               // default
        };

        int[] colors = new int[]{
                getResources().getColor(R.color.colorSecundary),
                getResources().getColor(R.color.primaryText),
                getResources().getColor(R.color.colorSecundary)
        };
        ColorStateList csl = new ColorStateList(states, colors);
        navigationView.setItemTextColor(csl);
        navigationView.setItemIconTintList(csl);
    }

    /**
     * Called from the setup callbacks, onStart and onBackPressed, each time with the current login
     * state.
     */
    private void selectInitialFragment(boolean isLogin) {
        // Logged-out users on a platform with subscriptions start on login. Everyone else, and
        // everyone when the platform could not be loaded, starts on the content list.
        if (!isLogin && platformData != null && platformData.getSubscriptions() != null) {
            try {
                // The login fragment is committed without a back-stack entry, and no drawer item
                // is marked checked on this path.
                Fragment fragment = LoginFragment.newInstance(platformData);
                setToolbarColor(fragment);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment, LoginFragment.TAG)
                        .commit();
            } catch (IllegalStateException e) {
                Log.d(TAG, e.getMessage());
            }
        } else {
            navigationView.getMenu().findItem(R.id.nav_content).setChecked(true);
            Fragment fragment;
            Bundle bundle = new Bundle();
            bundle.putSerializable("plataforma", platformData);
            bundle.putSerializable("USUARIO", user);
            // A content fragment already registered under its tag is reused with its own
            // arguments; the bundle is attached only to a new one.
            fragment = getSupportFragmentManager().findFragmentByTag(MediaContentFragment.TAG);
            if (fragment == null) {
                fragment = new MediaContentFragment();
                fragment.setArguments(bundle);
            }
            setToolbarColor(fragment);
            try {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment, MediaContentFragment.TAG)
                        .addToBackStack(MediaContentFragment.TAG)
                        .commit();
                // Runs the committed replacement now instead of on a later pass of the main loop.
                getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This activity's flag, true between onStart and onStop. The async callbacks check it so
        // they don't commit a fragment transaction while the activity isn't started; the first
        // screen they skip is shown in onStart.
        active = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
        // A deferred screen is chosen with the login state as it is now, not as it was when
        // deferred.
        if (initialFragmentPending) {
            initialFragmentPending = false;
            selectInitialFragment(Utils.isLogin());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause, so session changes while
        // paused are not seen; the current session is read here only when none is cached.
        mCastContext.getSessionManager()
                .addSessionManagerListener(
                        mSessionManagerListener, CastSession.class);
        if (mCastSession == null) {
            mCastSession = CastContext.getSharedInstance(this).getSessionManager()
                    .getCurrentCastSession();
        }
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause to match the registration in onResume.
        mCastContext.getSessionManager()
                .removeSessionManagerListener(
                        mSessionManagerListener, CastSession.class);
        super.onPause();
    }


    /**
     * Keeps mCastSession equal to the live session: started and resumed sessions replace it, and
     * an ended session clears it only if it is the one held.
     */
    private class MySessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession session, int error) {
            // The reference check leaves a newer session in place when an older one reports its
            // end.
            if (session == mCastSession) {
                mCastSession = null;
            }
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            mCastSession = session;
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            mCastSession = session;
        }

        @Override
        public void onSessionStarting(CastSession session) {
            // Nothing to do here.
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The fragment list is checked at index 1: a content or login fragment there leads to
            // the exit prompt; otherwise, including a list of one or none, back reselects the
            // first screen for the current login state instead of popping the stack.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments.size() > 1 && (fragments.get(1) instanceof MediaContentFragment || fragments.get(1) instanceof LoginFragment)) {
                showExitApp();
            } else {
                selectInitialFragment(Utils.isLogin());
            }
        }
    }

    private void showExitApp() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        // On yes, when Globals.ISPLATAFORMA is set the presenter logs out with the saved clientid
        // and TOKENACCES values; otherwise the activity just finishes. No only dismisses the
        // dialog.
        builder.setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
            Log.d("PLATFORM", "ISPLATAFORMA:" + Globals.ISPLATAFORMA);
            if (Globals.ISPLATAFORMA) {
                Log.d("PLATFORM", "!= NULL");
                presenterInterface.setLogout(Utils.getPreferencesString("clientid"), Utils.getPreferencesString("TOKENACCES"), true);
            } else {
                Log.d("PLATFORM", "NULL");
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), null);
        builder.setTitle(getResources().getString(R.string.action_exit));
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("ONOPTIONSITEM", "SELECT:" + item.getItemId());
        // Search opens the popup under the toolbar and the cart is handed to the drawer handler's
        // action_cart case; search and home still fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_search:
                openSearchPopUp(toolbar);
                break;
            case R.id.action_cart:
                return onNavigationItemSelected(item);
            case android.R.id.home:
                Log.d("ONOPTIONSITEM", "BACK:" + item.getItemId());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private PopupWindow popupWindow;
    private RecyclerView recyclerContent;
    private TextView tvNoSearchedContent;
    private ProgressBar progressBar;
    private MediaContentPresentInterface mediaContentPresentInterface;

    private void openSearchPopUp(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_window, null);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The popup is the screen size less 48 dp in each dimension; if 48 dp converted to 144 px,
        // a 1080 by 1920 screen would give a 936 by 1776 popup. The final true makes it focusable
        // so the search field can take input.
        int height = size.y - Utils.convertDpToPixels(48, this);
        int width = size.x - Utils.convertDpToPixels(48, this);
        // Initialize a new instance of popup window
        popupWindow = new PopupWindow(
                popupView,
                width,
                height,
                true
        );

        // Show the popup window at the top, below the toolbar
        popupWindow.showAtLocation(view, Gravity.TOP, 0, Utils.convertDpToPixels(96, this));

        // Dismiss the popup window when its body is touched
        popupView.setOnTouchListener((v, event) -> {
            popupWindow.dismiss();
            // Calling performClick keeps the accessibility click event in step with the touch.
            return v.performClick();
        });

        // These views are kept in fields because the search callbacks below update them later, so
        // those callbacks need the popup to have been opened first.
        recyclerContent = popupView.findViewById(R.id.recycler_search_content);
        progressBar = popupView.findViewById(R.id.pb_search_content);
        // With a platform the spinner takes the saved color1 preference; without one it is tinted
        // with colorAccent only below Lollipop and keeps its theme color otherwise.
        if (Globals.ISPLATAFORMA)
            Utils.setColorFilter(progressBar.getIndeterminateDrawable(), Utils.getPreferencesString("color1"));
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            Utils.setColorFilter(progressBar.getIndeterminateDrawable(), getResources().getColor(R.color.colorAccent));
        tvNoSearchedContent = popupView.findViewById(R.id.tv_no_searched_content);
        SearchView searchView = popupView.findViewById(R.id.searchView);

        //change searchview text color
        int searchTextViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = searchView.findViewById(searchTextViewId);
        searchTextView.setTextColor(Color.WHITE);

        // Each keystroke and each submit shows the spinner, hides old results and the empty
        // message, and starts a new search; showSearchContent and showNoContentSearch hide the
        // spinner again. Returning false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerContent.setVisibility(View.INVISIBLE);
                tvNoSearchedContent.setVisibility(View.INVISIBLE);
                presenterInterface.searchContent(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerContent.setVisibility(View.INVISIBLE);
                tvNoSearchedContent.setVisibility(View.INVISIBLE);
                presenterInterface.searchContent(newText);
                return false;
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem navigationItem) {
        Bundle bundle = new Bundle();
        Fragment fragment = null;
        boolean fragmentSelected = false;
        String tag = "";
        switch (navigationItem.getItemId()) {
            case R.id.nav_login:
                bundle.putSerializable("plataforma", platformData);
                fragment = new LoginFragment();
                fragmentSelected = true;
                tag = "login";
                break;
            case R.id.nav_interac:
                fragment = new InteractivitiesFragment();
                tag = InteractivitiesFragment.TAG;
                fragmentSelected = true;
                break;
            case R.id.nav_content:
                bundle.putSerializable("plataforma", platformData);
                bundle.putSerializable("USUARIO", user);
                // The content screen reuses an instance already registered under its tag.
                fragment = getSupportFragmentManager().findFragmentByTag(MediaContentFragment.TAG);
                if (fragment == null)
                    fragment = new MediaContentFragment();
                tag = MediaContentFragment.TAG;
                fragmentSelected = true;
                break;
            case R.id.nav_shop:
                bundle.putSerializable("plataforma", platformData);
                fragment = new OldShopFragment();
                bundle.putSerializable("USUARIO", user);
                tag = OldShopFragment.TAG;
                fragmentSelected = true;
                break;
            // The toolbar cart is committed here: the whole back stack is popped first and the
            // cart replaces the frame untagged and off the back stack, so fragmentSelected stays
            // false and the shared block is skipped.
            case R.id.action_cart:
                navigationView.getMenu().findItem(R.id.nav_cart).setChecked(true);
                fragment = new OldCartFragment();
                bundle.putSerializable("USUARIO", user);
                bundle.putSerializable("plataforma", platformData);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.right_fragment, R.anim.right_exit, R.anim.right_fragment,
                        R.anim.right_exit);
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.replace(R.id.content_frame, fragment).commit();
                setToolbarColor(fragment);
                break;
            case R.id.nav_account:
                bundle.putSerializable("plataforma", platformData);
                fragment = new MyAccountFragment();
                tag = MyAccountFragment.TAG;
                fragmentSelected = true;
                break;
            case R.id.nav_cart:
                fragment = new OldCartFragment();
                bundle.putSerializable("plataforma", platformData);
                tag = OldCartFragment.TAG;
                fragmentSelected = true;
                break;
            case R.id.nav_link:
                fragment = new LinkFragment();
                tag = LinkFragment.TAG;
                fragmentSelected = true;
                break;
            default:
                break;
        }
        setToolbarColor(fragment);
        if (fragmentSelected) {
            // USUARIO is set for every drawer screen, writing the same value again where a case
            // already put it.
            bundle.putSerializable("USUARIO", user);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragment.setArguments(bundle);
            fragmentTransaction.setCustomAnimations(R.anim.right_fragment, R.anim.right_exit, R.anim.right_fragment,
                    R.anim.right_exit);
            fragmentTransaction.replace(R.id.content_frame, fragment, tag);
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commit();
            getSupportFragmentManager().executePendingTransactions();
            navigationItem.setChecked(true);
        }
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    /**
     * Content screens get a black toolbar with white title and drawer arrow; every other screen,
     * or a null fragment, gets colorPrimaryBase with black title and arrow.
     */
    private void setToolbarColor(Fragment fragment) {
        if (fragment instanceof MediaContentFragment) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
            toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryBase));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
            toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * LoginFragment requires its host to listen; here its success restarts this activity itself,
     * so only the user is kept.
     */
    @Override
    public void onSuccessLogin(User user) {
        setUserData(user);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        Log.d("MAIN", "INTERACTION");
    }

    @Override
    public void showError(String error) {
        // Errors show as a long Snackbar anchored to the drawer.
        Snackbar snackbar = Snackbar.make(drawer, error, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void ShowSuccess() {
        Toast.makeText(this, getString(R.string.success_loggin), Toast.LENGTH_SHORT).show();
        Utils.saveLogin(true);
        Log.d("MAINACTIVITY", "ON RESTART");
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Needs the support action bar set in onCreate, where it is first called with an empty title.
     */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    // init Countly instance
    public void initCountly() {
        // Countly is set up only if the shared instance is not yet initialized and the platform
        // has a non-empty statistics key; the intro view is recorded on every call that finds it
        // initialized, so each call from onCreate or onSuccessGetPlatformData records one.
        Log.d(TAG, "INICIO COUNTLY: " + platformData.getStatistics_url() + " - " + platformData.getStatistics_api_key());
        if (!(Countly.sharedInstance().isInitialized()) && !platformData.getStatistics_api_key().isEmpty()) {
            CountlyConfig cfg = new CountlyConfig()
                    .setContext(this)
                    .setServerURL(platformData.getStatistics_url())
                    .setAppKey(platformData.getStatistics_api_key())
                    .setDeviceId(Utils.getUIDDevice(getContentResolver()))
                    .setIdMode(DeviceId.Type.ADVERTISING_ID)
                    .enableCrashReporting()
                    .setLoggingEnabled(true);
            Countly.sharedInstance().init(cfg);
        }
        if (Countly.sharedInstance().isInitialized())
            Countly.sharedInstance().recordView(Globals.STATS_Intro);
    }


    //STATISTICS
    private void sendStatistic(int interactivityId) {
        // The statistic is keyed by the device UID and the interactivity id as text.
        String uid = Utils.getUIDDevice(getContentResolver());
        String interactivityIdText = String.valueOf(interactivityId);
        presenterInterface.sendStadistic(interactivityIdText, uid, "ACR", "USE");
    }

    @Override
    public void onSuccessSendACR() {
        Log.d("SEND STADISTIC", "OK");
    }

    @Override
    public void onErrorSendACR() {
        Log.d("SEND STADISTIC", "ERROR");
    }

    @Override
    public void getUserData(User user) {
        Log.d("USER", "SUCCESS");
        if (user != null) {
            this.user = user;
            Utils.setUserId(user.getId());
            Utils.setPreferenceString(user.getUsername(), "USERNAME");
            if (OblemexApp.appPurchases != null)
                OblemexApp.appPurchases.identify(user.getUsername());
        }
        if (platformData == null) {
            Log.d("USER", "PLATAFORMDATE == NULL");
            presenterInterface.getPlatformData();
        } else {
            changeUsernameHeader(platformData.getName());
            navigationView.getMenu().getItem(0).setChecked(true);
            // The first screen is chosen only while the activity is started, else when it starts
            // again.
            if (active)
                selectInitialFragment(Utils.isLogin());
            else
                initialFragmentPending = true;
        }
    }

    @Override
    public void getUserDataError() {
        Log.d("USER", "ERROR");
        if (platformData == null) {
            presenterInterface.getPlatformData();
        } else {
            changeUsernameHeader(platformData.getName());
            navigationView.getMenu().getItem(0).setChecked(true);
            if (active)
                selectInitialFragment(Utils.isLogin());
            else
                initialFragmentPending = true;
        }
    }

    @Override
    public void setUserData(User user) {
        this.user = user;
    }

    @Override
    public void logoutSuccess() {
        Log.d(TAG, "SUCCESS LOGOUT");
        Utils.setPreferenceString("", "TOKENACCES");
    }

    @Override
    public void errorLogout() {
        Log.d(TAG, "ERROR AL DESLOGUEAR");
        Utils.setPreferenceString("", "TOKENACCES");
    }

    @Override
    public void successLogin(LoginResponse loginResponse) {
        Log.d(TAG, "SUCCESS LOGIN");
        presenterInterface.getUserData();
    }

    @Override
    public void errorLogin() {
        Log.d(TAG, "ERROR AL LOGUEAR");
    }

    @Override
    public void finishAppLogout() {
        // Clears the saved preferences and closes the activity.
        Log.d(TAG, "LOGOUT");
        Utils.clearPreferences();
        finish();
    }

    @Override
    public void sendGCM() {
        Log.d(TAG, "SENDGCM");
    }

    @Override
    public void onSuccessGetPlatformData(Platform platform) {
        Log.d(TAG, "SUCCESS GET PLATFORM");
        this.platformData = platform;
        setNavigationDrawerIcons();
        Utils.setPlatformData(platform);
        changeUsernameHeader(platform.getName());
        navigationView.getMenu().getItem(0).setChecked(true);
        if (active)
            selectInitialFragment(Utils.isLogin());
        else
            initialFragmentPending = true;
        initCountly();
    }

    @Override
    public void onErrorGetPlatformData() {
        // Without a platform, the header uses the saved name and keeps its images.
        changeUsernameHeader("");
        // The first screen is still chosen; with no platform it is always the content list.
        navigationView.getMenu().getItem(0).setChecked(true);
        if (active)
            selectInitialFragment(Utils.isLogin());
        else
            initialFragmentPending = true;
    }

    @Override
    public void showSearchContent(List<ContentCategory> contentCategoryList) {
        // A new adapter is built for each result list, with this activity handling item taps; an
        // empty list is shown the same way as in showNoContentSearch.
        if (contentCategoryList.size() > 0) {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerContent.setVisibility(View.VISIBLE);
            recyclerContent.setLayoutManager(new LinearLayoutManager(this));
            SearchContentAdapter searchContentAdapter = new SearchContentAdapter(contentCategoryList, this);
            recyclerContent.setAdapter(searchContentAdapter);
        } else {
            this.recyclerContent.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            tvNoSearchedContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoContentSearch() {
        this.recyclerContent.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        tvNoSearchedContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void successGetCategory(ContentCategory contentCategory) {
        // Opens the category list with the category and platform, fades between screens and closes
        // the search popup.
        Intent intent = new Intent(this, ContentListActivity.class);
        intent.putExtra("category", contentCategory);
        intent.putExtra("oblemex", platformData);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        popupWindow.dismiss();
    }

    @Override
    public void showMedia(Content contentMedia) {
        // A null content shows an error and leaves the popup open.
        if (contentMedia == null) {
            Snackbar snackbar = Snackbar.make(mainContainer, getString(R.string.error_get_content), Snackbar.LENGTH_SHORT);
            snackbar.show();
            return;
        }
        // From Lollipop on, the platform goes along and the default transition is kept; older
        // versions send only the content and fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, MediaContentActivity.class);
            intent.putExtra("category", contentMedia);
            intent.putExtra("oblemex", platformData);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MediaContentActivity.class);
            intent.putExtra("category", contentMedia);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        popupWindow.dismiss();
    }

    @Override
    public void onItemClick(ContentCategory contentCategory) {
        // Final categories are fetched with getCategory and the others with getContent, both by
        // category id.
        if (contentCategory.is_final())
            mediaContentPresentInterface.getCategory(contentCategory.getId());
        else
            mediaContentPresentInterface.getContent(contentCategory.getId());
    }
}
