/*
 * Runs the detail screen for one content item. It plays a muted trailer, fills in the title,
 * description, date, hashtag and duration, and lists related contents and products. It chooses
 * between playing, buying or a blocked notice from the premium and paid flags, and starts playback
 * either by opening PlayerActivity with the fetched ads or by queuing media on a Google Cast
 * receiver. Shared fields mPlaybackState and mLocation are changed by the play button, the Cast
 * session and status listeners, and the presenter callbacks, and updatePlayButton mirrors them on
 * the button. During remote playback, polling runnables watch for interactivity points and show a
 * sliding overlay whose tap pauses playback and runs a test, a text, a cart, a buy, a link or an
 * email action. A purchase is confirmed by reloading the content up to five times, four seconds
 * apart.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Ad;
import com.oblemex.interactvtymobile.oblemex.data.model.Card;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentResource;
import com.oblemex.interactvtymobile.oblemex.data.model.Features;
import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityContent;
import com.oblemex.interactvtymobile.oblemex.data.model.Plain;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.Test;
import com.oblemex.interactvtymobile.oblemex.data.model.Values;
import com.oblemex.interactvtymobile.oblemex.data.model.products_cart;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.ProductDetailActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.VideoProvider;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresent;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresentInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.presenter.IPlayerPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.ProgressDialog;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Res;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import ly.count.android.sdk.Countly;

/**
 * Implements four callback roles: the presenter's view interface, the test dialog's answer
 * listener and the click listeners of the two related-item adapters. All of them arrive on this
 * one instance and read or change the same fields, chiefly content, mPlaybackState and mLocation.
 */
public class MediaContentActivity extends AppCompatActivity implements MediaContentActivityInterface, TestDialogFragment.SelectQuestionListener, RelatedContentAdapter.OnItemClickListener, RelatedProductAdapter.OnItemClickListener {

    private Toolbar mToolbar;
    private CastContext mCastContext;
    /**
     * Null until a session exists. It is first read from the session manager in onCreate and is
     * replaced whenever the session listener reports a connection. A non-null, connected session
     * is what routes the play button to the Cast branch instead of PlayerActivity.
     */
    private CastSession mCastSession;
    /**
     * Stored by onCreateOptionsMenu. changeFavoriteMenuIcon reads item 0 of it, so it is only
     * usable after the menu has been created.
     */
    private Menu menu;
    private ImageView mTransitionImg, notifyImage, notifyIcon, notifyBackground;
    private TextView mTitleView, createdDateTextView, hashtagTextView, durationTextView, mDescriptionView, notifyText, notifyDesc, txtBlockedContent, notifyTextIcon, notifyExtraText;
    private View viewNotify;
    /**
     * Chooses the branch togglePlayback takes. It is set only through updatePlaybackLocation,
     * except for the direct assignment in the disconnect handler.
     */
    private PlaybackLocation mLocation;
    private LinearLayout mInfo, notify, layoutNotifyText, layoutNotifyIcon, relatedContent;
    private ProgressBar mLoadingTrailer;
    private AppCompatButton mPlayCircle, btnBuy;
    private VideoView mVideoTrailer;
    /**
     * Starts as the "category" intent extra and is replaced by goToMediaContent before that method
     * restarts the screen. Most of the UI methods read it without a null check.
     */
    private Content content;
    private CartPresenterInterface cartPresenterInterface;
    private Animation translateRightAnimation, translateLeftAnimation;
    private Card cardMobile;
    private RecyclerView recyclerView, recyclerViewProduct;
    /**
     * Filled by the player component's inject call in onCreate. In this class it is used only for
     * the email interactivity action.
     */
    @Inject
    public IPlayerPresenter playerPresenter;
    private CoordinatorLayout coordinatorLayout;
    private MediaContentPresentInterface mediaContentPresentInterface;
    /**
     * Takes a resource's interactivity list only when that list is non-empty, so an empty list
     * leaves the previous one in place.
     */
    private List<InteractivityContent> interactivityContentList;
    /**
     * Counts the content reloads made after a purchase. checkContenidoComprado stops at 5 and
     * resets it to 0.
     */
    private int reintentosCompra = 0;
    /**
     * Created with the no-argument constructor when the activity is built, so it posts to the main
     * thread. Every interactivity poller is posted on it, and onDestroy clears it in one call.
     */
    private final Handler mHandlerInteractivities = new Handler();
    /**
     * runnableInteract holds only the most recently created poller. hideNotify is the pending
     * slide-out of the current overlay, which an overlay tap cancels.
     */
    private Runnable runnableInteract, hideNotify = null;
    /**
     * Keeps the content-view statistic to one event per activity instance, even if several Cast
     * sessions start.
     */
    private boolean isSendVideoStatistic = false;
    /**
     * Filled with internal ads of type MID. The ad callbacks set it to null when there are no ads
     * or the request fails, and it is passed as is to PlayerActivity.
     */
    private ArrayList<Ad> midRoll = new ArrayList<>();
    /**
     * A non-null preRoll makes the play button open PlayerActivity without looking at
     * contentResource.
     */
    private Ad preRoll, postRoll;
    private ContentResource contentResource;
    /**
     * Shown while a purchase is being confirmed and hidden when the confirmation ends either way.
     */
    ProgressDialog progressDialog;
    /**
     * True while the description is expanded to all its lines.
     */
    boolean isTextViewClicked = false;
    /**
     * Taken from an external ad. If several external ads arrive, the last one wins.
     */
    private String googleAdTagUri;
    private Res res;
    private Platform platform;
    /**
     * Set by onSuccessGetProduct and cleared by onErrorGetProduct. The buy button only starts a
     * purchase when it is non-null.
     */
    private SkuDetails skuDetails;
    /**
     * A new handler is made for each overlay. The overlay's tap listener removes hideNotify from
     * it, which is safe because the tap can only happen after it has been assigned.
     */
    private Handler hideNotifyHandler;
    /**
     * True from the buy tap until the confirmation succeeds or gives up. While it is true,
     * onResume skips checkContentPremium, and goToMediaContent and errorGetMediaContent act as
     * steps of the confirmation loop instead of their usual work.
     */
    boolean isPurchase = false;

    /**
     * Implementation of the Cast callback
     */
    private SessionManagerListener<CastSession> mSessionManagerListener;

    /**
     * Turns receiver status reports into mPlaybackState. It is attached to the current
     * remoteMediaClient in onApplicationConnected and detached on disconnect and in onDestroy.
     * Only onStatusUpdated does any work.
     */
    private RemoteMediaClient.Listener remoteMediaClientListener = new RemoteMediaClient.Listener() {
        @Override
        public void onStatusUpdated() {
            // Reads the field remoteMediaClient. The listener is only ever added after that field
            // has been assigned, so it is set whenever this runs.
            MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            if (mediaStatus != null) {
                // Only three pairs of player state and queue size change mPlaybackState: idle with
                // an empty queue, playing with items, and paused with items. Any other report,
                // such as buffering or playing with zero items, leaves the state as it was.
                int player = mediaStatus.getPlayerState();
                int items = mediaStatus.getQueueItemCount();
                Utils.log("RemoteMediaStatus player: " + player + " items: " + items);

                // Si la cola de reproducción está vacía y es IDLE permitimos reproducir localmente si el usuario quiere
                if (player == MediaStatus.PLAYER_STATE_IDLE && items == 0) {

                    // Comparing first means a repeated report of the same state does not refresh
                    // the button again.
                    if (mPlaybackState != PlaybackState.IDLE) {

                        mPlaybackState = PlaybackState.IDLE;
                        Utils.log("mPlaybackState IDLE onRemoteMediaCliente.Listener");

                        updatePlayButton();
                    }

                    // Si hay elementos en la cola el estado debe ser PLAYING
                } else if (player == MediaStatus.PLAYER_STATE_PLAYING && items > 0) {

                    if (mPlaybackState != PlaybackState.PLAYING) {

                        mPlaybackState = PlaybackState.PLAYING;
                        Utils.log("mPlaybackState PLAYING onRemoteMediaCliente.Listener");

                        updatePlayButton();
                    }

                    // Si hay elementos en la cola y la reproducción está pausada permitimos reproducir locamente si el usuario quiere
                } else if (player == MediaStatus.PLAYER_STATE_PAUSED && items > 0) {

                    if (mPlaybackState != PlaybackState.PAUSED) {

                        mPlaybackState = PlaybackState.PAUSED;
                        Utils.log("mPlaybackState PAUSED onRemoteMediaCliente.Listener");

                        updatePlayButton();
                    }
                }
            }
        }

        @Override
        public void onMetadataUpdated() {

        }

        @Override
        public void onQueueStatusUpdated() {

        }

        @Override
        public void onPreloadStatusUpdated() {

        }

        @Override
        public void onSendingRemoteMediaRequest() {

        }

        @Override
        public void onAdBreakStatusUpdated() {

        }
    };
    /**
     * Must be set before updatePlayButton or togglePlayback runs, since both switch on it.
     * onCreate sets it to IDLE before the first refresh.
     */
    private PlaybackState mPlaybackState;


    /**
     * The client the status listener is attached to. onApplicationConnected swaps it, and
     * loadRemoteMedia loads media through it.
     */
    private RemoteMediaClient remoteMediaClient;
    /**
     * Built only once, by the first updateVideo call that finds a non-empty URL. Later resources
     * do not replace it, and it is the media handed to the queue popup and to remote loads.
     */
    private MediaInfo mSelectedMedia;

    /**
     * Called by the test dialog once an answer is chosen. Playback resumes only when mCastSession
     * is null, so a stored session, even a disconnected one, skips the toggle.
     */
    @Override
    public void onFinishSelect(int selectedAnswerId) {
        Utils.log("onFinishSelect RESQUEST CODE:" + selectedAnswerId);
        if (mCastSession == null) {
            togglePlayback();
        }
    }

    /**
     * Asks the presenter for the tapped content. The answer comes back through goToMediaContent,
     * which restarts this screen with it unless a purchase is being checked.
     */
    @Override
    public void onItemClick(ContentCategory item, View view, boolean isSelected) {
        Utils.log("onItemClick:" + item.getName());
        mediaContentPresentInterface.getContent(item.getId());
    }

    /**
     * Wraps the tapped product in a products_cart with the product's id and the product itself,
     * the other three arguments being null, 0 and 0.0. It then opens the product detail screen
     * with the platform.
     */
    @Override
    public void onItemClick(Product item, View view, boolean isSelected) {
        Bundle mBundle = new Bundle();
        products_cart products_cart = new products_cart(item.getId(), item, null, 0, 0.0);
        mBundle.putSerializable("PRODUCT", products_cart);
        mBundle.putSerializable("oblemex", platform);
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * Android lifecycle callbacks
     */

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, otherwise the framework
        // throws. That is why this comes first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.media_content);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Holds the shared-element entry transition until updateVideo has queued the image
            // load and calls startPostponedEnterTransition.
            postponeEnterTransition();
        }

        progressDialog = new ProgressDialog(MediaContentActivity.this);

        ((OblemexApp) getApplicationContext()).getPlayerComponent(this).inject(this);

        this.mediaContentPresentInterface = new MediaContentPresent(this);

        this.cartPresenterInterface = new CartPresenter(this);

        // May be null. In that case the content block at the end of onCreate is skipped.
        this.content = (Content) getIntent().getSerializableExtra("category");

        // Objects.requireNonNull throws when the intent carries no extras bundle at all, so this
        // screen must always be started with some extras.
        if (getIntent() != null & Objects.requireNonNull(getIntent().getExtras()).containsKey("CARDMOBILE"))
            this.cardMobile = (Card) Objects.requireNonNull(getIntent().getExtras()).getSerializable("CARDMOBILE");

        // Applied to mTransitionImg further down on Lollipop and later, where it replaces the
        // default name set in loadViews.
        String transitionName = getIntent().getStringExtra("TRANS_TEXT");
        platform = (Platform) getIntent().getSerializableExtra("oblemex");
        // When present, it selects the resource whose id equals its resource_end, instead of the
        // resource flagged as initial.
        InteractivityContent interactivityContent = (InteractivityContent) getIntent().getSerializableExtra("interactivityVideo");

        // The slide animations follow the layout direction of the default locale, so the overlay
        // enters from the reading side in right-to-left languages.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            translateRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_right);
            translateLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left);
        } else {
            translateRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_right_rtl);
            translateLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_rtl);
        }

        //Cargar vistas de video
        loadViews();

        // The ad result fills preRoll, midRoll, postRoll and googleAdTagUri, which the play button
        // later forwards to PlayerActivity.
        getAds();

        // Only builds the listener object. It is registered in onResume, so it must exist before
        // the first resume.
        setupCastListener();

        // Hay que obtener primero la sesión antes de crear los botones
        this.mCastContext = CastContext.getSharedInstance(this);
        // getCurrentCastSession gives null when no session is active, which selects the local
        // location below.
        this.mCastSession = mCastContext.getSessionManager().getCurrentCastSession();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTransitionImg.setTransitionName(transitionName);
        }

        // Comprobamos si hay sesión activa y ponemos el estado del reproductor
        // para que se muestren correctamente los botones
        if (mCastSession != null && mCastSession.isConnected()) {
            // REMOTE also routes the volume keys to the music stream and hides the action bar
            // outside portrait.
            updatePlaybackLocation(PlaybackLocation.REMOTE);
        } else {
            updatePlaybackLocation(PlaybackLocation.LOCAL);
        }

        // Ponemos el estado del reproductor IDLE porque acabamos de crear la actividad
        mPlaybackState = PlaybackState.IDLE;
        // updatePlayButton switches on mPlaybackState, and switching on a null enum throws, so the
        // state must be set above before the button is refreshed.
        Utils.log("mPlaybackState IDLE onCreate");

        // Actualizamos el botón Play
        updatePlayButton();

        // Everything below depends on the content extra, so none of it runs when the extra is
        // missing.
        if (this.content != null) {
            setLastSeen();

            Utils.log("CONTENT: " + this.content.getId());

            if (content.getContent_resources() != null) {
                if (this.content.getContent_resources().size() > 0) {
                    // Each resource that has a remote product gets a converted Product, which the
                    // overlay and the cart and buy actions read later. updateVideo runs for every
                    // matching resource, so with several matches the last one becomes
                    // contentResource. With no match, this loop does not call updateVideo.
                    for (ContentResource contentResource : this.content.getContent_resources()) {

                        if (contentResource.getRemote_product() != null) {
                            contentResource.setProduct(Utils.productApi2CartToProduct(contentResource.getRemote_product(), false));
                        }

                        if (interactivityContent != null) {
                            Utils.log("INTERACTIVITY CONTENT != NULL: " + interactivityContent.getResource_end());
                            // The ids are compared with ==, so they are primitive values here, for
                            // example resource_end 7 selects the resource whose id is 7.
                            if (interactivityContent.getResource_end() == contentResource.getId()) {
                                this.contentResource = contentResource;
                                updateVideo(this.contentResource, false);
                            }

                        } else {
                            if (contentResource.is_initial()) {
                                Utils.log("INTERACTIVITY CONTENT == NULL");
                                this.contentResource = contentResource;
                                updateVideo(this.contentResource, false);
                            }

                        }

                    }
                } else {
                    // With no resources, contentResource is still null, so updateVideo falls back
                    // to the content's static URL and the content's own description.
                    updateVideo(this.contentResource, false);
                }
            } else {
                updateVideo(this.contentResource, false);
            }

            if (this.content.getRelated_contents() != null && !this.content.getRelated_contents().isEmpty()) {
                // Related items are shown only when the requested orientation is portrait. In any
                // other requested orientation, the whole related section is hidden.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    RecyclerView.LayoutManager layoutManager =
                            new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

                    recyclerView.setLayoutManager(layoutManager);
                    RelatedContentAdapter relatedContentAdapter = new RelatedContentAdapter(this.content.getRelated_contents(), platform, cardMobile, this);
                    recyclerView.setAdapter(relatedContentAdapter);
                    relatedContent.setVisibility(View.VISIBLE);

                } else {
                    relatedContent.setVisibility(View.GONE);
                }
            }

            // Products share the relatedContent container with related contents, so this block's
            // visibility decision is the one that sticks.
            if (this.content.getContent_products() != null && !this.content.getContent_products().isEmpty()) {
                Utils.log("CONTENT PRODUCTS:" + this.content.getContent_products().size());
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    RecyclerView.LayoutManager layoutManager =
                            new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

                    recyclerViewProduct.setLayoutManager(layoutManager);
                    RelatedProductAdapter relatedProductAdapter = new RelatedProductAdapter(this.content.getContent_products(), platform, this);
                    recyclerViewProduct.setAdapter(relatedProductAdapter);
                    relatedContent.setVisibility(View.VISIBLE);

                } else {
                    relatedContent.setVisibility(View.GONE);
                }
            }

            // A non-null saved state means the activity is being recreated, for example after
            // rotation, so the screen view is recorded only on first creation.
            if (savedInstanceState == null) {
                if (Countly.sharedInstance().isInitialized()) {
                    Utils.log("COUNTLY SEND STATICTICS");
                    Countly.sharedInstance().recordView(Globals.STATS_ContentDetail + " " + content.getId() + ": " + content.getName());
                }
            }
        }
    }

    /**
     * Demo users are not recorded as having viewed the content.
     */
    private void setLastSeen() {

        if (!Utils.isDemoUser()) {
            this.mediaContentPresentInterface.setLastSeen(this.content.getId());
        }
    }

    /**
     * Treats item 0 of the stored menu as the favourite entry and swaps its icon between filled
     * and outlined, tinted white.
     */
    private void changeFavoriteMenuIcon(boolean favorite) {
        MenuItem mi = menu.getItem(0);
        // Lets the vector favourite icons load through ContextCompat on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Drawable icon;

        if (favorite) {
            icon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_black_18dp);
        } else {
            icon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_border_black_18dp);
        }
        if (icon != null) {
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.white));
            mi.setIcon(icon);
        }

    }

    /**
     * Asks for the ads of the current content. The result arrives in onSuccessGetAds or
     * onErrorGetAds.
     */
    private void getAds() {
        Utils.log("GET ADS");
        this.mediaContentPresentInterface.getAds(content.getId());
    }

    @NonNull
    @Override
    public Resources getResources() {
        // The Res wrapper around the base resources is built on first use and then returned on
        // every call, so every resource lookup in this activity goes through the same object.
        if (res == null) {
            res = new Res(super.getResources(), this.getApplicationContext());
        }
        return res;
    }

    /**
     * Called when a Cast session starts. It goes fullscreen with low-profile system bars, shows
     * the title and description again, requests portrait and makes the toolbar, info and related
     * sections visible.
     */
    private void changePortrait() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        updateMetadata(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mToolbar.setVisibility(View.VISIBLE);
        mInfo.setVisibility(View.VISIBLE);
        relatedContent.setVisibility(View.VISIBLE);
    }

    /**
     * Picks one of four states for the action area. Premium and paid shows play. Premium, unpaid
     * and not manual shows a buy button with the converted price and asks for the store product.
     * Premium, unpaid and manual hides both buttons and shows the blocked text. Anything else
     * shows play. The unpaid premium branches require getInapppurchase() to be non-null.
     */
    private void checkContentPremium() {

        if (this.content.is_premium() && content.is_paid()) {
            btnBuy.setVisibility(View.GONE);
            mPlayCircle.setVisibility(View.VISIBLE);
        } else if (content.is_premium() && !content.is_paid() && !content.getInapppurchase().isIs_manual()) {
            //contenido premium no pagado
            btnBuy.setVisibility(View.VISIBLE);
            // The price is appended directly after the "buy" label, for example the label followed
            // by the converted price string.
            btnBuy.setText(getString(R.string.buy) + Utils.convertCurrency(content.getInapppurchase().getPrice()));
            mPlayCircle.setVisibility(View.INVISIBLE);

            if (Utils.isLogin()) {
                if (OblemexApp.appPurchases != null) {
                    // Tags the user's purchase session with the type "CNT", the device id and the
                    // content id before the store product is fetched. onDestroy clears the same
                    // three keys.
                    Map<String, String> customAttributes = new HashMap<>();
                    customAttributes.put("type", "CNT");
                    customAttributes.put("device", Utils.getUIDDevice(this.getContentResolver()));
                    customAttributes.put("content", content.getId() + "");
                    OblemexApp.appPurchases.setAttributes(customAttributes);
                    this.mediaContentPresentInterface.getProductRevenueCat(content.getInapppurchase().getCode());
                }
            }
        } else if (content.is_premium() && !content.is_paid() && content.getInapppurchase().isIs_manual()) {
            // Manual purchases cannot be made from this screen, so neither button is offered.
            btnBuy.setVisibility(View.GONE);
            mPlayCircle.setVisibility(View.GONE);
            txtBlockedContent.setVisibility(View.VISIBLE);
        } else {
            //contenido gratuito o usuario con el conteido
            btnBuy.setVisibility(View.GONE);
            mPlayCircle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the screen from the content and, when present, the given resource. When
     * changeToLandscape is true, it ends by toggling playback. It is called from onCreate and,
     * with true, from the VID interactivity action.
     */
    private void updateVideo(final ContentResource contentResource, final boolean changeToLandscape) {

        // The title comes from the first non-empty source among the content name, the resource
        // name and the resource file's name, else "". For example, a content with an empty name
        // and a resource named "Intro" gets the title "Intro".
        String title;
        if (!TextUtils.isEmpty(this.content.getName())) {
            title = this.content.getName();
        } else if (contentResource != null && !TextUtils.isEmpty(contentResource.getName())) {
            title = contentResource.getName();
        } else if (contentResource != null && contentResource.getFile() != null && !contentResource.getFile().getName().isEmpty()) {
            title = contentResource.getFile().getName();
        } else {
            title = "";
        }

        // The URL is the resource file's media, else the resource's direct URL. When there is no
        // resource at all, the content's static URL is used.
        String contentUrl;
        if (contentResource != null) {
            if (contentResource.getFile() != null) {
                contentUrl = contentResource.getFile().getMedia();
            } else {
                contentUrl = contentResource.getDirect_url();
            }
        } else {
            contentUrl = this.content.getStatic_url();
        }

        // The content description wins. The resource description is used only when the content's
        // is empty.
        String description = "";

        if (this.content != null && !TextUtils.isEmpty(this.content.getDescription()))
            description = this.content.getDescription();
        else if (contentResource != null && !TextUtils.isEmpty(contentResource.getDescription()))
            description = contentResource.getDescription();

        // Built only when nothing was built before and a URL exists, so it always describes the
        // first playable resource seen.
        if (mSelectedMedia == null && !TextUtils.isEmpty(contentUrl)) {
            mSelectedMedia = VideoProvider.buildMediaInfo(content.getId(), title, description, this.content.getTrailer(), 0, contentUrl, "video",
                    this.content.getBackground(), this.content.getBackground(), new ArrayList<>());
        }

        // The poster goes into the shared-element image, with the nologo drawable on load failure.
        Picasso.get().load(this.content.getImage()).error(R.drawable.nologo).into(mTransitionImg);

        // A trailer URL starts a muted preview in the VideoView. The spinner shows until the
        // trailer is prepared, and the poster comes back on error or when the trailer ends.
        if (!TextUtils.isEmpty(this.content.getTrailer())) {
            mLoadingTrailer.setVisibility(View.VISIBLE);
            mVideoTrailer.setVideoURI(Uri.parse(this.content.getTrailer()));
            mVideoTrailer.start();

            // Returning true marks the error as handled, so VideoView does not show its own error
            // dialog.
            mVideoTrailer.setOnErrorListener((mp, what, extra) -> {
                mLoadingTrailer.setVisibility(View.GONE);
                mTransitionImg.setVisibility(View.VISIBLE);
                return true;
            });

            // Sets volume 0 on both channels to mute the preview, and fills the view with cropping
            // instead of letterboxing.
            mVideoTrailer.setOnPreparedListener(mp -> {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                mLoadingTrailer.setVisibility(View.GONE);
                mTransitionImg.setVisibility(View.GONE);
                mp.setVolume(0, 0);
                mp.start();
            });

            // The VideoView is hidden for good after the trailer finishes. It is not restarted.
            mVideoTrailer.setOnCompletionListener(mp -> {
                mVideoTrailer.setVisibility(View.GONE);
                mTransitionImg.setVisibility(View.VISIBLE);
            });
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Releases the entry transition postponed in onCreate.
            startPostponedEnterTransition();
        }

        mTitleView.setText(title);

        mDescriptionView.setText(description);
        // Called on each update, so the toolbar title follows the latest title.
        setupActionBar(title);

        if (contentResource != null) {

            // getResource_interactivity() must not be null here. Each entry of the list in use
            // gets a new polling runnable on every call to this method.
            if (contentResource.getResource_interactivity().size() > 0) {
                this.interactivityContentList = contentResource.getResource_interactivity();
            }

            if (this.interactivityContentList != null) {
                for (InteractivityContent i : this.interactivityContentList) {
                    Utils.log("INTERACTIVIDAD NUEVA " + i.getId());
                    prepareInteractivitiy(i);
                }
            }
        }

        // For example, from IDLE with LOCAL location, the toggle sets PLAYING and requests
        // landscape.
        if (changeToLandscape) {
            togglePlayback();
        }

        setContentCreatedDate();
        setContentHashtag();
        setContentDuration();
    }

    /**
     * Hidden entirely in the Cientifix flavor. Otherwise the created date is formatted through a
     * string resource as the day number, the full month name in the default locale and the year.
     */
    private void setContentCreatedDate() {

        if (Utils.isCientifixFlavor()) {
            createdDateTextView.setVisibility(View.GONE);
            return;
        }

        // An unparseable or missing date gives null, which leaves the text empty but the view
        // still visible.
        Date date = Utils.parseIsoStringToDate(content.getCreatedAt());

        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            createdDateTextView.setText(getString(R.string.content_created_date,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
                    calendar.get(Calendar.YEAR)));
        } else {
            createdDateTextView.setText("");
        }
    }

    /**
     * Only null hides the hashtag. An empty hashtag still leaves the view visible.
     */
    private void setContentHashtag() {

        if (content.getHashtag() == null) {
            hashtagTextView.setVisibility(View.GONE);
            return;
        }

        hashtagTextView.setVisibility(View.VISIBLE);
        hashtagTextView.setText(content.getHashtag());
    }

    /**
     * Only a positive duration is shown, formatted by a string resource. Zero or a negative value
     * hides the view.
     */
    private void setContentDuration() {

        if (content.getDuration() > 0) {
            durationTextView.setVisibility(View.VISIBLE);
            durationTextView.setText(getString(R.string.content_duration, content.getDuration()));
        } else {
            durationTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Polls every 500 ms until the receiver is playing this interactivity's content at its exact
     * second, then shows the overlay and stops. Polling only makes progress while a Cast session
     * is connected. Otherwise it reposts itself until onDestroy clears the handler.
     */
    private void prepareInteractivitiy(final InteractivityContent interactivityContent) {
        if (!isFinishing()) {
            // The runnable reposts itself through this, so each interactivity has its own
            // independent loop. The field only keeps the latest one.
            runnableInteract = new Runnable() {
                @Override
                public void run() {

                    if (mCastSession != null && mCastSession.isConnected()) {

                        RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();

                        // The id stays 0 when there is no current item, no custom data, or the key
                        // cannot be read, since that exception is caught and logged.
                        int remoteContentId = 0;
                        MediaQueueItem currentItem = remoteMediaClient.getCurrentItem();

                        if (currentItem != null) {
                            try {
                                if (currentItem.getMedia() != null && currentItem.getMedia().getCustomData() != null) {
                                    remoteContentId = currentItem.getMedia().getCustomData().getInt(VideoProvider.KEY_CONTENT_ID);
                                }
                            } catch (Exception ex) {
                                Utils.log("Excepción obteniendo remote content id");
                            }
                        }

                        Utils.log("Comprobación de interactividad " + interactivityContent.getId()+","+ interactivityContent.getContent() + " en contenido " + remoteContentId);

                        // Whole seconds come from integer division of the stream position in
                        // milliseconds. For example, 12,900 ms gives 12, which matches second 12.
                        // Because polling runs twice a second, the match happens within that
                        // second, and the poller is not reposted once it fires.
                        if (interactivityContent.getContent() == remoteContentId &&
                                remoteMediaClient.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING &&
                                remoteMediaClient.getApproximateStreamPosition() / 1000 == interactivityContent.getSecond()) {
                            showDialogInteractivity(interactivityContent);
                        } else {
                            mHandlerInteractivities.postDelayed(this, 500);
                        }
                    } else {
                        mHandlerInteractivities.postDelayed(this, 500);
                    }

                }
            };

            // The first check runs 500 ms after scheduling.
            mHandlerInteractivities.postDelayed(runnableInteract, 500);
        }
    }


    /**
     * Vibrates for 800 ms and fills the overlay in one of two layouts, slides it in from the side,
     * and schedules it to slide out after the interactivity's time in seconds. Ad overlays, with
     * "ADV" in connect, show only a full background image. All others show image, icon, texts and
     * a tap action.
     */
    private void showDialogInteractivity(final InteractivityContent interactivityContent) {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //Vibrate for 800 milliseconds
        v.vibrate(800);
        Utils.log("INTERACTOR ID: " + interactivityContent.getId() + " INTERACTIVITY CONNECT:" + interactivityContent.getConnect());
        // These overlay checks use contains, so any connect value holding these letters matches.
        // The tap action in checkInteractivityType uses exact matches instead.
        if (interactivityContent.getConnect().contains("ADV")) {
            // A tap on the ad overlay runs no earlier overlay's action.
            notify.setOnClickListener(null);
            layoutNotifyIcon.setVisibility(View.GONE);
            layoutNotifyText.setVisibility(View.GONE);
            viewNotify.setVisibility(View.GONE);
            notifyImage.setVisibility(View.GONE);
            notifyBackground.setVisibility(View.VISIBLE);
            // The background is the file media of the resource whose id equals resource_end. That
            // resource needs a file, since getFile() is dereferenced.
            for (ContentResource contentResource : this.content.getContent_resources()) {
                if (interactivityContent.getResource_end() == contentResource.getId()) {
                    Picasso.get().load(contentResource.getFile().getMedia()).into(notifyBackground);

                }
            }
        } else {
            layoutNotifyIcon.setVisibility(View.VISIBLE);
            layoutNotifyText.setVisibility(View.VISIBLE);
            viewNotify.setVisibility(View.VISIBLE);
            notifyImage.setVisibility(View.VISIBLE);
            notifyBackground.setVisibility(View.GONE);
            // Image order: the interactivity's own image, else the first content product's image.
            // The content's image is used only when the product list exists but is empty, and a
            // null product list loads nothing.
            if (TextUtils.isEmpty(interactivityContent.getImage())) {
                if (this.content.getContent_products() != null) {
                    if (!this.content.getContent_products().isEmpty()) {
                        if (this.content.getContent_products().size() != 0) {
                            if (this.content.getContent_products().get(0) != null) {
                                if (this.content.getContent_products().get(0).getImage() != null && !this.content.getContent_products().get(0).getImage().isEmpty()) {
                                    Picasso.get().load(this.content.getContent_products().get(0).getImage()).error(R.drawable.nologo).into(notifyImage);
                                }
                            }
                        }
                    } else {
                        if (!this.content.getImage().isEmpty()) {
                            Picasso.get().load(this.content.getImage()).error(R.drawable.nologo).into(notifyImage);
                        }
                    }
                }
            } else {
                Picasso.get().load(interactivityContent.getImage()).error(R.drawable.nologo).into(notifyImage);

            }

            // ACR and PUS get the more-info icon and EMA gets the email icon. Other connect values
            // pick the icon from the type of the target resource.
            if (interactivityContent.getConnect().contains("ACR") || interactivityContent.getConnect().contains("PUS")) {
                Picasso.get().load(R.drawable.ic_mas_info).into(notifyIcon);
                notifyTextIcon.setText(getString(R.string.click_to_go_content));
            } else {
                if (interactivityContent.getConnect().contains("EMA")) {
                    Picasso.get().load(R.drawable.ic_send_to_email_account).into(notifyIcon);
                    notifyTextIcon.setText(getString(R.string.click_to_receive_email));
                } else {
                    for (ContentResource contentResource : this.content.getContent_resources()) {
                        if (interactivityContent.getResource_end() == contentResource.getId()) {

                            // Types outside these cases leave the icon and icon text from the
                            // previous overlay.
                            switch (contentResource.getType()) {
                                case "VID":
                                    Picasso.get().load(R.drawable.ic_siguiente_contenido).into(notifyIcon);
                                    notifyTextIcon.setText(getString(R.string.click_to_next_content));
                                    break;
                                case "TST":
                                    Picasso.get().load(R.drawable.ic_test).into(notifyIcon);
                                    notifyTextIcon.setText(getString(R.string.click_to_test));
                                    break;
                                case "PLN":
                                    Picasso.get().load(R.drawable.ic_mas_info).into(notifyIcon);
                                    notifyTextIcon.setText(getString(R.string.click_to_info));
                                    break;
                                case "A2C":
                                case "CAR":
                                    if (contentResource.getProduct() != null) {
                                        Picasso.get().load(R.drawable.ic_add_cart).into(notifyIcon);
                                        Picasso.get().load(contentResource.getProduct().getImage()).error(R.drawable.nologo).into(notifyImage);
                                        notifyTextIcon.setText(getString(R.string.click_to_cart));
                                        // The product price is a string parsed with
                                        // Double.parseDouble, so it must be numeric or this throws
                                        // NumberFormatException.
                                        notifyExtraText.setText(Utils.convertCurrency(Double.parseDouble(contentResource.getProduct().getPrice())));
                                    }
                                    break;
                                case "A2B":
                                case "BUY":
                                    if (contentResource.getProduct() != null) {
                                        Picasso.get().load(R.drawable.ic_buy_now).into(notifyIcon);
                                        Picasso.get().load(contentResource.getProduct().getImage()).error(R.drawable.nologo).into(notifyImage);
                                        notifyTextIcon.setText(getString(R.string.click_to_buy));
                                        notifyExtraText.setText(Utils.convertCurrency(Double.parseDouble(contentResource.getProduct().getPrice())));
                                    }
                                    break;
                            }
                        }

                    }
                }

            }

            notifyText.setText(interactivityContent.getName());
            notifyDesc.setText(interactivityContent.getDescription());

            // The tap pauses or resumes through togglePlayback, slides the overlay out, cancels
            // the pending auto-hide and then runs the action. The presenter callbacks later toggle
            // playback again.
            notify.setOnClickListener(view -> {
                togglePlayback();
                notify.setVisibility(View.INVISIBLE);
                notify.startAnimation(translateLeftAnimation);
                // hideNotifyHandler is assigned further down in this method, and the tap can only
                // come after that.
                hideNotifyHandler.removeCallbacks(hideNotify);
                checkInteractivityType(interactivityContent);
            });

        }
        notify.setVisibility(View.VISIBLE);
        notify.startAnimation(translateRightAnimation);

        // The slide-out animation does not change visibility itself, so the listener hides the
        // overlay when the animation ends.
        translateLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                notify.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Each overlay gets its own handler and runnable. The tap listener cancels only this pair.
        hideNotifyHandler = new Handler();
        hideNotify = () -> notify.startAnimation(translateLeftAnimation);
        // getTime() is in seconds. For example, 5 schedules the slide-out after 5000 ms.
        hideNotifyHandler.postDelayed(hideNotify, interactivityContent.getTime() * 1000);
    }


    /**
     * Runs the action of a tapped overlay by exact connect value. GOT acts on the target resource
     * by its type: a test, the next video, a text, add to cart or buy. PUS of type WEB and ACR
     * open URLs, and EMA goes to playerPresenter. Other connect values do nothing.
     */
    private void checkInteractivityType(InteractivityContent interactivityContent) {

        // Switching on a String throws when getConnect() is null.
        switch (interactivityContent.getConnect()) {
            case "GOT":
                for (ContentResource contentResource : this.content.getContent_resources()) {

                    if (interactivityContent.getResource_end() == contentResource.getId()) {

                        Utils.log("INTERACTIVITY TYPE:" + contentResource.getType());

                        switch (contentResource.getType()) {

                            // The test arrives in successGetTest or errorGetTest, and the dialog's
                            // answer returns through onFinishSelect.
                            case "TST":
                                this.mediaContentPresentInterface.getTest(contentResource.getTest());

                                if (Countly.sharedInstance().isInitialized()) {
                                    Countly.sharedInstance().recordView(Globals.STATS_Test + " " + content.getId() + ": " + content.getName());
                                }

                                break;

                            case "VID":
                                // True makes updateVideo toggle playback once the screen has been
                                // refilled.
                                updateVideo(contentResource, true);
                                break;
                            case "PLN":
                                this.mediaContentPresentInterface.getPlain(contentResource.getPlain());

                                if (Countly.sharedInstance().isInitialized()) {
                                    Countly.sharedInstance().recordView(Globals.STATS_Plain + " " + content.getId() + ": " + content.getName());
                                }
                                break;
                            case "CAR":
                            case "A2C":
                                addProducts(contentResource);
                                break;
                            case "BUY":
                            case "A2B":
                                showBuyProduct(contentResource.getProduct());
                                break;
                        }
                    }
                }
                break;
            // Only a WEB push opens a link. Other push types do nothing here.
            case "PUS":
                if (interactivityContent.getType_push().equals("WEB")) {
                    goToLink(interactivityContent.getUrl_push());
                }
                break;
            case "ACR":
                goToLink(interactivityContent.getUrl_reco());
                break;
            case "EMA":
                playerPresenter.onClickEmailInteractivity(interactivityContent.getId());
                break;
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it.
     */
    private void goToLink(String url) {
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browser);
    }

    /**
     * Adds one unit of the resource's product, choosing the first value of every feature. For
     * example, features size with values [M, L] and colour with [red] give {size → M's id, colour
     * → red's id}. Every feature needs at least one value, because get(0) is called on it.
     */
    private void addProducts(ContentResource resource) {

        Product productResource = resource.getProduct();
        HashMap<String, String> hashMap = new HashMap<>();

        // The product must not be null and must have a features list, since both are dereferenced
        // before this check.
        if (productResource.getFeatures().size() > 0) {
            for (Features features : productResource.getFeatures()) {
                hashMap.put(features.getId(), features.getValues().get(0).getId());
            }
        }

        // The quantity is passed as the string "1". The result comes back in successAddProduct or
        // errorAddProduct, and both toggle playback.
        cartPresenterInterface.addProduct(resource.getProduct().getId(), hashMap, "1");
    }


    /**
     * Opens the product detail screen with the "buy" flag set, so it starts in buy mode.
     */
    private void showBuyProduct(Product product) {

        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("buy", true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product_detail", product);
        bundle.putSerializable("oblemex", platform);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Maps every Cast session outcome to one of two handlers. Start and resume connect, while end
     * and failed start or resume disconnect. Starting disables the play button until one of the
     * handlers enables it again.
     */
    private void setupCastListener() {
        mSessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                Utils.log("onSessionEnded");
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            // Connects first so the media client listener is in place, then switches the phone
            // screen to portrait and records the content view once.
            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                Utils.log("onSessionStarted");
                onApplicationConnected(session);
                changePortrait();

                // content is dereferenced here, so a session starting on a screen without content
                // would throw.
                if (Countly.sharedInstance().isInitialized() && !isSendVideoStatistic) {
                    Utils.log("COUNTLY SEND STATICTICS");
                    Countly.sharedInstance().recordView(Globals.STATS_ContentView + " " + content.getId() + ": " + content.getName());
                    isSendVideoStatistic = true;
                }
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            // Both onApplicationConnected and onApplicationDisconnected enable the button again
            // and restore its label.
            @Override
            public void onSessionStarting(CastSession session) {
                mPlayCircle.setEnabled(false);
                mPlayCircle.setText(getString(R.string.connecting));
            }

            @Override
            public void onSessionEnding(CastSession session) {

            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {

            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {

            }

            // This can be called many times, for a new session and again on each resume, so the
            // listener is first removed from the client it was added to.
            private void onApplicationConnected(CastSession castSession) {
                // Replacing the stored session makes later play-button taps take the Cast branch.
                mCastSession = castSession;

                // Aquí es donde añadimos el listener. Pero onApplicationConnected se llama muchas veces
                if (mCastSession.getRemoteMediaClient() != null) {
                    if (remoteMediaClient != null) {
                        remoteMediaClient.removeListener(remoteMediaClientListener);
                    }
                    remoteMediaClient = mCastSession.getRemoteMediaClient();
                    remoteMediaClient.addListener(remoteMediaClientListener);
                }

                if (null != mSelectedMedia) {
                    // A session that connects while something is already playing continues that
                    // playback on the receiver from position 0. Otherwise the state is reset to
                    // IDLE. Either way playback turns remote and the controls are refreshed.
                    if (mPlaybackState == PlaybackState.PLAYING) {
                        loadRemoteMedia(0, true);
                        updatePlaybackLocation(PlaybackLocation.REMOTE);
                    } else {
                        mPlaybackState = PlaybackState.IDLE;
                        Utils.log("mPlaybackState IDLE onApplicationConnected");

                        updatePlaybackLocation(PlaybackLocation.REMOTE);
                    }
                }

                // With no media built yet, the location is left as it was and only the controls
                // refresh.
                updatePlayButton();
                // Rebuilds the options menu through onCreateOptionsMenu, which resets the media
                // route button and the favourite icon.
                invalidateOptionsMenu();

                mPlayCircle.setEnabled(true);
                mPlayCircle.setText(getString(R.string.play));
            }

            // Resets to local idle playback. The remoteMediaClient field keeps the old client, and
            // the next connection detaches from it before attaching.
            private void onApplicationDisconnected() {

                // Eliminamos el listener
                if (remoteMediaClient != null) {
                    remoteMediaClient.removeListener(remoteMediaClientListener);
                }

                // Going LOCAL only stores the location, and the action bar hidden for remote
                // playback stays hidden.
                updatePlaybackLocation(PlaybackLocation.LOCAL);
                mPlaybackState = PlaybackState.IDLE;
                Utils.log("mPlaybackState IDLE onApplicationnDisconnected");

                mLocation = PlaybackLocation.LOCAL;
                updatePlayButton();
                invalidateOptionsMenu();

                mPlayCircle.setEnabled(true);
                mPlayCircle.setText(getString(R.string.play));
            }
        };
    }

    /**
     * Stores the location. REMOTE also sends the volume keys to the music stream and hides the
     * action bar outside portrait.
     */
    private void updatePlaybackLocation(PlaybackLocation location) {

        mLocation = location;
        if (location == PlaybackLocation.REMOTE) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // With false, the bar is hidden only when the screen is not in portrait.
            updateControllersVisibility(false);
        }
    }

    /**
     * Moves the play state one step and always refreshes the button afterwards. PAUSED becomes
     * PLAYING and resumes the receiver when remote. PLAYING becomes PAUSED and pauses the receiver
     * when remote. IDLE with a local location becomes PLAYING and requests landscape. IDLE with a
     * remote location opens the queue popup and stays IDLE until the receiver reports. For
     * example, PLAYING and REMOTE gives PAUSED, sends pause, and the button reads play.
     */
    private void togglePlayback() {

        Utils.log("togglePlayback, mPlaybackState: " + mPlaybackState);
        switch (mPlaybackState) {

            // Si estaba en pausa cambiamos el estado a reproduciendo
            case PAUSED:

                mPlaybackState = PlaybackState.PLAYING;
                Utils.log("mPlaybackState PLAYING ontogglePlayback");

                switch (mLocation) {

                    // Si estaba en local le decimos que lo reproduzca en local
                    case LOCAL:
                        Utils.log("Playing locally...");
                        updatePlaybackLocation(PlaybackLocation.LOCAL);
                        break;

                    // Si está en remoto le decimos que lo reproduzca remotamente
                    case REMOTE:
                        // The remote branches assume mCastSession is set, since they call straight
                        // through it.
                        mCastSession.getRemoteMediaClient().play();
                        break;

                    default:
                        break;
                }
                break;

            case PLAYING:
                // With a local location only the state changes here, and no local player is
                // paused.
                mPlaybackState = PlaybackState.PAUSED;
                Utils.log("mPlaybackState PAUSED ontogglePlayback");

                switch (mLocation) {

                    //Pausamos el reproductor Remoto si usamos Chromecast
                    case REMOTE:
                        mCastSession.getRemoteMediaClient().pause();
                        break;

                    default:
                        break;
                }
                break;

            case IDLE:
                switch (mLocation) {

                    case LOCAL:

                        // La forma en que está implementado si el usuario está en IDLE local si
                        // inicia la reproducción pasamos a PLAYING y la reproducimos localmente
                        mPlaybackState = PlaybackState.PLAYING;
                        Utils.log("mPlaybackState PLAYING ontogglePlayback");
                        updatePlaybackLocation(PlaybackLocation.LOCAL);
                        // Requesting landscape is the only local effect, and no player is started
                        // here.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                        break;

                    // Hay que comprobar si hay sesión de Cast activa
                    case REMOTE:
                        // Without a connected session nothing happens and the state stays IDLE.
                        if (mCastSession != null && mCastSession.isConnected()) {

                            // Solicitamos que se reproduzca remotamente
                            Utils.showQueuePopup(this, mPlayCircle, mSelectedMedia);
                        }
                        break;

                    default:
                        break;
                }

                break;

            default:
                break;
        }

        // Runs on every path, including when the state did not change.
        updatePlayButton();
    }

    /**
     * Loads mSelectedMedia on the receiver at the given position in milliseconds, starting it when
     * autoPlay is true. It returns early without a session, but it relies on remoteMediaClient
     * having been set by onApplicationConnected.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {

        if (mCastSession == null) {
            return;
        }

        // The result of the load request is not awaited. The status listener reports the new state
        // when it arrives.
        remoteMediaClient.load(mSelectedMedia, autoPlay, position);

    }

    /**
     * Shows the action bar when asked. When hiding, it keeps the bar in portrait.
     */
    private void updateControllersVisibility(boolean show) {

        Utils.log("updateControllersVisibility");

        if (show) {
            getSupportActionBar().show();
        } else {
            if (!Utils.isOrientationPortrait(this))
                getSupportActionBar().hide();
        }
    }

    /**
     * Local playback is marked paused when the screen leaves the foreground. The session listener
     * added in onResume is removed here, so Cast session events during the pause are not received
     * and onResume re-derives the location from the stored session.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // The remote receiver keeps its own state, so only the local state is changed.
        if (mLocation == PlaybackLocation.LOCAL) {
            mPlaybackState = PlaybackState.PAUSED;
            Utils.log("mPlaybackState PAUSED onPause");
            updatePlayButton();
        }

        // Eliminamos el CastSessionListener
        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
    }

    /**
     * Pairs with the Countly start call in onStart, and only when the SDK was initialised.
     */
    @Override
    protected void onStop() {
        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().onStop();
        }
        super.onStop();
    }

    /**
     * Clears the purchase attributes by setting the three keys to null and drops the cached
     * purchaser info. It then cancels all pending interactivity pollers.
     */
    @Override
    protected void onDestroy() {
        Utils.log("onDestroy");

        if (OblemexApp.appPurchases != null) {
            Map<String, String> customAttributes = new HashMap<>();
            customAttributes.put("type", null);
            customAttributes.put("device", null);
            customAttributes.put("content", null);
            OblemexApp.appPurchases.setAttributes(customAttributes);
            OblemexApp.appPurchases.invalidatePurchaserInfoCache();
        }

        // A null token removes every callback and message posted to this handler, so no poller
        // outlives the screen.
        mHandlerInteractivities.removeCallbacksAndMessages(null);
        // The cast client outlives this screen, so it lets go of the listener here.
        if (remoteMediaClient != null) {
            remoteMediaClient.removeListener(remoteMediaClientListener);
        }
        super.onDestroy();
    }

    /**
     * Pairs with the Countly stop call in onStop.
     */
    @Override
    protected void onStart() {

        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().onStart(this);
        }
        super.onStart();
    }

    /**
     * Re-checks the premium state on every resume, for example after returning from login, so the
     * buy button reflects the latest content. It registers the session listener removed in onPause
     * and then sets the location from the stored session.
     */
    @Override
    protected void onResume() {

        // A purchase in progress keeps the buy state unchanged while the store's screen comes and
        // goes.
        if (!isPurchase) {
            checkContentPremium();
        }

        // Añadimos el CastSessionListener a CastContext
        mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);

        // Actualizamos la ubicación de reproducción dependiendo de si tenemos sesión o no
        if (mCastSession != null && mCastSession.isConnected()) {
            updatePlaybackLocation(PlaybackLocation.REMOTE);
        } else {
            updatePlaybackLocation(PlaybackLocation.LOCAL);
        }
        super.onResume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        Utils.log("dispatchKeyEvent:" + event.toString());

        // The Cast context gets volume keys first. When it consumes one, the rest of the dispatch
        // is skipped.
        return mCastContext.onDispatchVolumeKeyEventBeforeJellyBean(event)
                || super.dispatchKeyEvent(event);
    }

    /**
     * Updates the buttons of the controller screen.
     */
    private void updatePlayButton() {

        Utils.log("Controls: PlayBackState: " + mPlaybackState);
        // PLAYING shows the pause label, while PAUSED and IDLE show play. Any other state, such as
        // BUFFERING, falls to the default branch.
        switch (mPlaybackState) {
            case PAUSED:
                Utils.log("ponemos play por paused");
                mPlayCircle.setText(getString(R.string.play));
                break;
            case PLAYING:
                Utils.log("ponemos pause");
                mPlayCircle.setText(getString(R.string.cast_pause));
                break;
            case IDLE:
                Utils.log("ponermos play por idle");
                mPlayCircle.setText(getString(R.string.play));
                break;
            default:
                mPlayCircle.setText("ooooooooooooooo");
                break;
        }

        Utils.log("valor del texto de PlayCircle " + mPlayCircle.getText());
    }

    /**
     * After the normal back handling, the shared-element exit is run as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * The play state shared by the button, the toggle and the Cast listeners.
     */
    public enum PlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /**
     * Where playback goes: the phone or a Cast receiver.
     */
    public enum PlaybackLocation {
        LOCAL, REMOTE
    }

    /**
     * Hiding removes both the title and the description. Showing resets the description from the
     * content and shows both.
     */
    private void updateMetadata(boolean visible) {

        if (!visible) {
            Utils.log("DESCRIPTION OCULTA");
            mDescriptionView.setVisibility(View.GONE);
            mTitleView.setVisibility(View.GONE);
        } else {

            Utils.log("DESCRIPTION: " + this.content.getDescription());

            mDescriptionView.setText(this.content.getDescription());
            mDescriptionView.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the menu for later icon changes and wires the Cast route button to the
     * media_route_menu_item entry. It tints the share icon white and shows the favourite entry
     * only to logged-in users.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.menu = menu;
        getMenuInflater().inflate(R.menu.player, menu);

        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);

        MenuItem favoriteItem = menu.findItem(R.id.action_favorite);

        Drawable shareIcon = menu.findItem(R.id.action_share).getIcon();
        DrawableCompat.setTint(shareIcon, ContextCompat.getColor(this, R.color.white));

        if (Utils.isLogin()) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            favoriteItem.setVisible(true);
            Drawable icon;
            // is_favorite holds a favourite id, with 0 meaning not a favourite, so any non-zero
            // value gives the filled icon.
            if (this.content != null && (this.content == null || this.content.isIs_favorite() != 0)) {
                icon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_black_18dp);
            } else {
                icon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_border_black_18dp);
            }

            DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.white));

            favoriteItem.setIcon(icon);

        } else {
            favoriteItem.setVisible(false);
        }

        return true;
    }

    /**
     * Home runs the shared-element exit. Favourite adds when is_favorite is 0 and otherwise
     * deletes by the stored favourite id. Share opens the system chooser target. Every item
     * reports the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActivityCompat.finishAfterTransition(this);

        } else if (item.getItemId() == R.id.action_favorite) {
            // The presenter reports back through changeFavoriteIcon and setContentFavoriteId,
            // which stores the new id used by the next delete.
            if (this.content.isIs_favorite() == 0) {
                this.mediaContentPresentInterface.changeFavorite(true, this.content.getId());
            } else {
                this.mediaContentPresentInterface.deleteFavorite(this.content.isIs_favorite());
            }
        } else if (item.getItemId() == R.id.action_share) {
            Intent shareIntent = createShareUrlIntent();
            startActivity(shareIntent);
        }

        return true;
    }

    private void setupActionBar(String title) {
        // Retrieve the app toolbar
        Toolbar toolbar = findViewById(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar);
        // The toolbar is looked up through the R class of the sorpresas package. Calling
        // setSupportActionBar on every update keeps the action bar bound to it.
        toolbar.setTitle(title);
        // Make our Activity support this toolbar
        setSupportActionBar(toolbar);

        // Enable the Up affordance
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Binds every view field and its click handlers. It must run before any method that touches
     * the views, which is why onCreate calls it right after setContentView.
     */
    private void loadViews() {
        mToolbar = findViewById(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        mVideoTrailer = findViewById(R.id.videoViewTrailer);

        mTitleView = findViewById(R.id.titleTextView);

        createdDateTextView = findViewById(R.id.createdDateTextView);
        hashtagTextView = findViewById(R.id.hashtagTextView);
        durationTextView = findViewById(R.id.durationTextView);

        mDescriptionView = findViewById(R.id.descriptionTextView);
        // Each tap switches between at most 6 lines and unlimited lines.
        mDescriptionView.setOnClickListener((view) -> {
            if (isTextViewClicked) {
                //This will shrink textview to 6 lines if it is expanded.
                mDescriptionView.setMaxLines(6);
                isTextViewClicked = false;
            } else {
                //This will expand the textview to show all lines
                mDescriptionView.setMaxLines(Integer.MAX_VALUE);
                isTextViewClicked = true;
            }
        });
        mLoadingTrailer = findViewById(R.id.progressBarTrailer);

        // With ISPLATAFORMA, the spinner is tinted from the stored "color1" preference. Otherwise
        // it is tinted with the accent colour only before Lollipop.
        if (Globals.ISPLATAFORMA) {
            Utils.setColorFilter(mLoadingTrailer.getIndeterminateDrawable(), Utils.getPreferencesString("color1"));

        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Utils.setColorFilter(mLoadingTrailer.getIndeterminateDrawable(), getResources().getColor(R.color.colorAccent));
            }
        }

        mInfo = findViewById(R.id.linear_info);
        notifyImage = findViewById(R.id.notify_image);
        notifyIcon = findViewById(R.id.notify_icon);
        notifyBackground = findViewById(R.id.notify_background);
        notify = findViewById(R.id.notify);
        layoutNotifyText = findViewById(R.id.layoutNotifyText);
        layoutNotifyIcon = findViewById(R.id.notify_icon_linear);
        viewNotify = findViewById(R.id.viewNotify);
        notifyText = findViewById(R.id.notify_text);
        notifyTextIcon = findViewById(R.id.notify_text_icon);
        notifyDesc = findViewById(R.id.notify_description);
        notifyExtraText = findViewById(R.id.notify_extra_text);

        recyclerView = findViewById(R.id.recycler_related_content);
        relatedContent = findViewById(R.id.linear_related_content);
        recyclerViewProduct = findViewById(R.id.recycler_related_product);

        mTransitionImg = findViewById(R.id.img_transition);
        // A default transition name, which onCreate replaces with the caller's name on Lollipop
        // and later.
        ViewCompat.setTransitionName(mTransitionImg, getString(R.string.transition_image));

        this.btnBuy = findViewById(R.id.btn_buy);
        // Buying requires login, then a fetched store product, then a configured purchases client.
        // A failure at each step shows an error dialog, and for a logged-out user the OK button
        // opens the login screen.
        this.btnBuy.setOnClickListener(v -> {

            if (Utils.isLogin()) {

                // skuDetails exists only after checkContentPremium's product request has
                // succeeded.
                if (this.skuDetails != null) {

                    if (OblemexApp.appPurchases != null) {

                        Utils.log("compra de contenido " + content.getId());

                        isPurchase = true;
                        progressDialog.show(getString(R.string.purchase_checking));
                        // Success and two recoverable errors do not unlock the screen directly.
                        // They start checkContenidoComprado, which waits for the server to report
                        // the content as paid.
                        OblemexApp.appPurchases.purchaseProduct(this, this.skuDetails, new MakePurchaseListener() {
                            @Override
                            public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                                Utils.log("comprado");
                                checkContenidoComprado();
                            }

                            @Override
                            public void onError(@NonNull PurchasesError purchasesError, boolean b) {

                                // Errors are matched by enum constant name. A pending payment or
                                // an already-owned product goes through the same confirmation loop
                                // as a success.
                                if (purchasesError.getCode().name().equals("PaymentPendingError") || purchasesError.getCode().name().equals("ProductAlreadyPurchasedError")) {
                                    checkContenidoComprado();
                                } else {
                                    isPurchase = false;
                                    progressDialog.hide();

                                    Toast.makeText(getApplicationContext(), R.string.message_purchase_error, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    } else {
                        // Reached when there is no purchases client.
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(MediaContentActivity.this, R.style.AlertDialogTheme);
                        builder.setTitle(getString(R.string.error));
                        builder.setPositiveButton(getString(R.string.ok), (di, i) -> {
                            di.dismiss();
                        });
                        builder.setMessage(getString(R.string.message_purchase_error));
                        builder.show();
                    }
                } else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(MediaContentActivity.this, R.style.AlertDialogTheme);
                    builder.setTitle(getString(R.string.error));
                    builder.setPositiveButton(getString(R.string.ok), (di, i) -> {
                        di.dismiss();
                    });
                    builder.setMessage(getString(R.string.message_purchase_error));
                    builder.show();
                }
            } else {

                // The dialog's OK button dismisses it and opens the login screen with the
                // platform.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(MediaContentActivity.this, R.style.AlertDialogTheme);
                builder.setTitle(getString(R.string.error));
                builder.setPositiveButton(getString(R.string.ok), (di, i) -> {
                    di.dismiss();
                    Intent intent = new Intent(MediaContentActivity.this, LoginActivity.class);
                    intent.putExtra("oblemex", platform);
                    startActivity(intent);
                });
                builder.setMessage(getString(R.string.puchase_content_user_not_logged));
                builder.show();
            }
        });

        mPlayCircle = findViewById(R.id.play_circle);
        this.txtBlockedContent = findViewById(R.id.txtBlockedContent);

        // A connected Cast session gets the play toggle. Otherwise a pre-roll opens PlayerActivity
        // straight away. With no pre-roll, a DEE resource opens its app URL externally, any other
        // resource opens PlayerActivity, and a missing resource shows an error snackbar.
        mPlayCircle.setOnClickListener(view -> {

            Utils.log("CLICK en PlayCircle");
            // Only a session that is both present and connected counts, so a stored but dropped
            // session plays locally.
            if (mCastSession != null && mCastSession.isConnected()) {

                Utils.log("MCASTSESSION != NULL");
                // Reproducimos o pausamos según el estado
                togglePlayback();

            } else {
                Utils.log("MCASTSESSION NO CONNECTED");
                // Tenemos que comprobar si hay que reproducir un anuncio o el contenido principal
                if (preRoll != null) {
                    // The ads, the content and the platform are handed over as extras. The
                    // post-roll key is spelled "POSROLL".
                    Utils.log("PREROLL != NULL:" + preRoll.getStatic_url());

                    Intent i = new Intent(this, PlayerActivity.class);
                    i.putExtra("POSROLL", postRoll);
                    i.putExtra("MIDROLL", midRoll);
                    i.putExtra("PREROLL", preRoll);
                    i.putExtra("AdTagUri", googleAdTagUri);
                    i.putExtra("CONTENT", this.content);
                    i.putExtra("oblemex", platform);
                    startActivity(i);
                } else {

                    Utils.log("PREROLL == NULL");
                    // A veces cuando cambia de contenido puede que no tengamos lo necesario para reproducirlo
                    if (this.contentResource != null) {

                        // DEE resources play in an external app through their app or web URL
                        // instead of the in-app player.
                        if (this.contentResource.getType().equals("DEE")) {
                            final String url = contentResource.getUrl_app_web();

                            if (url != null) {
                                try {

                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    // When the URL contains that app's name, the intent is pinned
                                    // to a named activity of the installed app.
                                    if (url.contains("netflix"))
                                        i.setClassName("com.netflix.mediaclient", "com.netflix.mediaclient.ui.launch.UIWebViewActivity");
                                    startActivity(i);

                                } catch (android.content.ActivityNotFoundException ex) {
                                    // A missing app is reported by showAppError, with the message
                                    // chosen from the URL.
                                    showAppError(url);
                                }
                            } else {
                                // No URL is treated like a failed content load, which shows a
                                // snackbar and toggles playback unless the state is IDLE.
                                errorGetMediaContent();
                            }
                        } else {
                            // Gets the same extras as the pre-roll branch, with PREROLL null here.
                            Intent i = new Intent(this, PlayerActivity.class);
                            i.putExtra("POSROLL", postRoll);
                            i.putExtra("MIDROLL", midRoll);
                            i.putExtra("PREROLL", preRoll);
                            i.putExtra("AdTagUri", googleAdTagUri);
                            i.putExtra("CONTENT", this.content);
                            i.putExtra("oblemex", platform);
                            startActivity(i);
                        }

                    } else {
                        Snackbar.make(coordinatorLayout, getString(R.string.error_get_content), Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Confirms a purchase by reloading the content up to 5 times, 4000 ms apart. Each reload ends
     * in goToMediaContent, which either finishes or calls back here, and errorGetMediaContent also
     * calls back here. For example, counts 0 through 4 give five reloads, and the sixth call
     * resets the state, hides the progress dialog and shows a warning whose OK closes the screen.
     */
    final void checkContenidoComprado() {
        Utils.log("CheckContenidoComprado " + reintentosCompra);
        // The counter is only reset on the give-up path. A successful check leaves it at its
        // current value.
        if (reintentosCompra < 5) {
            reintentosCompra++;
            Handler handler = new Handler();
            // Each retry posts on a new main-thread handler, and this runnable is not cancelled in
            // onDestroy.
            handler.postDelayed(() -> {
                mediaContentPresentInterface.getContent(content.getId());
            }, 4000);
        } else {
            // Clearing isPurchase turns goToMediaContent and errorGetMediaContent back to their
            // normal behaviour.
            isPurchase = false;
            reintentosCompra = 0;
            progressDialog.hide();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(MediaContentActivity.this, R.style.AlertDialogTheme);
            builder.setTitle(getString(R.string.warning));
            builder.setPositiveButton(getString(R.string.ok), (di, i) -> {
                di.dismiss();
                finish();
            });
            builder.setMessage(getString(R.string.message_purchase_error_check_content));
            builder.show();
        }

    }

    /**
     * Receives content loaded by the presenter. Normally it restarts this screen with it, passing
     * only the card, the content and the platform, so the initial resource is chosen. While a
     * purchase is being checked, it restarts only once the content reports paid and otherwise
     * keeps retrying.
     */
    @Override
    public void goToMediaContent(Content content) {
        if (content == null) {
            Snackbar.make(coordinatorLayout, getString(R.string.error_get_content), Snackbar.LENGTH_SHORT).show();
            return;
        }


        // Stored even when the screen is about to restart, so the retry loop reloads the same
        // content id.
        this.content = content;

        // finish() comes before startActivity, and the fade replaces the default transition.
        if (!isPurchase) {
            Intent intent = new Intent(this, MediaContentActivity.class);
            intent.putExtra("CARDMOBILE", this.cardMobile);
            intent.putExtra("category", content);
            intent.putExtra("oblemex", platform);
            finish();
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {

            Utils.log("comprobando si contenido está comprado is_premium: " + content.is_premium() + " is_paid: " + content.is_paid());
            // Both flags must be true. An unpaid answer counts as one more attempt.
            if (content.is_premium() && content.is_paid()) {
                Utils.log("contenido comprado");
                isPurchase = false;
                progressDialog.hide();
                Intent intent = new Intent(this, MediaContentActivity.class);
                intent.putExtra("CARDMOBILE", this.cardMobile);
                intent.putExtra("category", content);
                intent.putExtra("oblemex", platform);
                finish();
                startActivity(intent);
            } else {
                // Each unpaid result uses up one of the five attempts.
                checkContenidoComprado();
            }
        }

    }

    /**
     * Outside a purchase, shows a snackbar and resumes playback that an overlay tap paused. During
     * a purchase, the failure counts as one attempt.
     */
    @Override
    public void errorGetMediaContent() {
        if (!isPurchase) {
            Snackbar.make(coordinatorLayout, getString(R.string.error_get_content), Snackbar.LENGTH_SHORT).show();
            // Nothing plays in IDLE, so there is no playback to resume.
            if (mPlaybackState != PlaybackState.IDLE) {
                togglePlayback();
            }
        } else {
            checkContenidoComprado();
        }
    }


    /**
     * The overlay tap paused playback, and either cart outcome toggles it back.
     */
    @Override
    public void successAddProduct() {
        Snackbar.make(coordinatorLayout, getString(R.string.product_add_success), Snackbar.LENGTH_SHORT).show();
        togglePlayback();
    }

    @Override
    public void errorAddProduct() {
        Snackbar.make(coordinatorLayout, getString(R.string.product_add_error), Snackbar.LENGTH_SHORT).show();
        togglePlayback();
    }

    /**
     * The test dialog reports its answer through onFinishSelect, which resumes playback.
     */
    @Override
    public void successGetTest(Test test) {
        FragmentManager fm = getSupportFragmentManager();
        TestDialogFragment testDialogFragment = new TestDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("test", test);
        testDialogFragment.setArguments(bundle);

        // "SIZE" is the fragment tag as it stands.
        testDialogFragment.show(fm, "SIZE");
    }

    /**
     * On failure, playback resumes at once, since no dialog will do it.
     */
    @Override
    public void errorGetTest() {
        Snackbar.make(coordinatorLayout, getString(R.string.test_error), Snackbar.LENGTH_SHORT).show();
        togglePlayback();
    }


    /**
     * Playback resumes only when OK is pressed. Dismissing the dialog another way leaves it
     * paused.
     */
    @Override
    public void successGetPlain(Plain plain) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(MediaContentActivity.this, R.style.AlertDialogTheme);
        builder.setTitle(plain.getTitle());
        builder.setPositiveButton(getString(R.string.ok), (dialog, i) -> {
            togglePlayback();
        });
        builder.setMessage(plain.getText());
        builder.show();
    }

    /**
     * Playback paused by the overlay tap is resumed here.
     */
    @Override
    public void onErrorGetPlain() {
        Snackbar.make(coordinatorLayout, getString(R.string.error_get_plain), Snackbar.LENGTH_SHORT).show();
        togglePlayback();
    }

    /**
     * External ads only set the ad tag URL, and internal ads are sorted by type. For example,
     * [external, PRE, MID, MID] sets the tag, preRoll and two mid-rolls and leaves postRoll as it
     * was. A later PRE or POS replaces an earlier one, while MID ads accumulate.
     */
    @Override
    public void onSuccessGetAds(ArrayList<Ad> ads) {
        if (ads != null && ads.size() > 0) {
            for (Ad ad : ads) {
                // getExternal() returns a Boolean wrapper or a boolean. Either way an external ad
                // never reaches the type checks.
                if (ad.getExternal()) {
                    googleAdTagUri = ad.getExternal_ads_url();
                } else {
                    if (ad.getType().equals("PRE")) {
                        preRoll = ad;
                    } else if (ad.getType().equals("POS")) {
                        postRoll = ad;
                    } else if (ad.getType().equals("MID")) {
                        midRoll.add(ad);
                    }
                }
            }
        } else {
            // A null or empty list resets every ad field, so the play button goes straight to the
            // content.
            preRoll = null;
            midRoll = null;
            postRoll = null;
            googleAdTagUri = "";
        }
    }

    /**
     * A failed request leaves the same state as an empty ad list.
     */
    @Override
    public void onErrorGetAds() {
        preRoll = null;
        midRoll = null;
        postRoll = null;
        googleAdTagUri = "";
    }


    /**
     * The presenter's result after an add or delete. It needs the options menu to exist.
     */
    @Override
    public void changeFavoriteIcon(boolean favorite) {
        changeFavoriteMenuIcon(favorite);
    }


    @Override
    public void showErrorChangeFavoriteIcon() {
        Toast.makeText(this, R.string.error_set_favorite, Toast.LENGTH_LONG).show();
    }

    /**
     * RESULT_OK tells the caller that the favourites changed.
     */
    @Override
    public void showSuccessChangeFavoriteIcon() {
        Toast.makeText(this, R.string.success_set_favorite, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
    }

    /**
     * The id stored here is the one onOptionsItemSelected later passes to deleteFavorite, and 0
     * means not a favourite.
     */
    @Override
    public void setContentFavoriteId(int favoriteId) {
        this.content.setIs_favorite(favoriteId);
    }

    /**
     * Also sets RESULT_OK, so the caller learns of a removal as well as an addition.
     */
    @Override
    public void showDeleteFavorite() {
        Toast.makeText(this, R.string.success_delete_favorite, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
    }

    @Override
    public void showDeleteFavoriteError() {
        Toast.makeText(this, R.string.error_delete_favorite, Toast.LENGTH_LONG).show();
    }

    /**
     * Picks one of three error messages by fixed substrings in the URL and shows it as a long
     * toast.
     */
    public void showAppError(String url) {
        String errorMessage;

        if (url.contains("netflix"))
            errorMessage = getString(R.string.error_netflix_app);
        else if (url.contains("youtube"))
            errorMessage = getString(R.string.error_youtube_app);
        else
            errorMessage = getString(R.string.error_unknown_app);

        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the store product that the buy button needs.
     */
    @Override
    public void onSuccessGetProduct(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    @Override
    public void onErrorGetProduct() {
        this.skuDetails = null;
    }

    /**
     * Builds a plain-text share intent with the content name as subject and a web link as text.
     */
    private Intent createShareUrlIntent() {

        // The link is the platform's web URL followed by the content path and a share flag. For
        // example, web URL W and content id 42 give "W/#/content/content-view/42?share".
        String shareUrl = String.format("%s/#/content/content-view/%s?share", this.platform.getWeb_url(), this.content.getId());

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_DOCUMENT opens the share target as its own document task on the
        // recents screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getName());
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        return intent;
    }
}
