/*
 * Plays one content video full screen with its own pre-roll, mid-roll and post-roll ads, or with
 * IMA ad-tag ads when none are set. It also pops up timed interactive cards whose taps run shop,
 * survey, link or video-switch actions. PLAYING holds the phase, and every new video goes through
 * preparePlayer, which discards the ExoPlayer and builds a new one. Phases change when a video
 * ends (player listener), when onBackPressed runs after an ad's timeout, and from a one-second
 * polling loop that acts only in the VIDEO phase. A tapped card pauses playback, and the dialog,
 * cart or resume callbacks restart it.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Ad;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentResource;
import com.oblemex.interactvtymobile.oblemex.data.model.Features;
import com.oblemex.interactvtymobile.oblemex.data.model.Interactivity;
import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityContent;
import com.oblemex.interactvtymobile.oblemex.data.model.Plain;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.Test;
import com.oblemex.interactvtymobile.oblemex.modal_login.ModalLoginActivity;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.ProductDetailActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresent;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresentInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.presenter.IPlayerPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.inject.Inject;

import ly.count.android.sdk.Countly;

/**
 * ReproductorInterface and TestDialogFragment.SelectQuestionListener supply the presenter and
 * dialog callbacks further down. onAdError handles IMA ad errors the same way as the ads loader's
 * own onError callback.
 */
public class PlayerActivity extends AppCompatActivity implements ExoPlayer.ExoPlayerComponent, ReproductorInterface, TestDialogFragment.SelectQuestionListener, AdErrorEvent.AdErrorListener {

    /**
     * Three-letter codes compared with server data. AD_CONNECTOR, PUS, EMA and GOF are matched
     * against an interactivity's connect code. PLN, TST, VID, BUY, CAR, A2C and A2B are matched
     * against a content resource's type. ABS and REL are matched against an interactivity's time
     * type.
     */
    public static final String PLAIN_TEXT_INTERACTIVTY = "PLN",
            FORM_INTERACTIVITY = "TST",
            VIDEO_REDIRECT_INTERACTIVITY = "VID",
            DIRECT_BUY_INTERACTIVITY = "BUY",
            DIRECT_BUY_API2CART = "A2B",
            AD_CONNECTOR = "ADV",
            PUSH_NOTIFICATION_CONNECTOR = "PUS",
            EMAIL_CONNECTOR = "EMA",
            ADD_TO_CART_INTERACTIVITY = "CAR",
            ADD_TO_CART_API2CART = "A2C",
            ABSOLUTE_INTERACTIVITY = "ABS",
            RELATIVE_INTERACTIVITY = "REL",
            GO_FINAL_INTERACTIVITY = "GOF";
    /**
     * Request code and expected result code for the modal login. Both are 1, and onActivityResult
     * needs both to match before it runs the stored interactivity.
     */
    public static int REQUEST_MODAL_LOGIN = 1;
    public static int RESULT_SUCCESS_MODAL_LOGIN = 1;

    /**
     * Injected in onCreate through the app's player component. It is used here only for the email
     * interactivity.
     */
    @Inject
    public IPlayerPresenter playerPresenter;

    @BindView(R.id.player_container)
    public RelativeLayout playerContainer;
    @BindView(R.id.progress_countdown)
    public ProgressBar progressCountDown;
    @BindView(R.id.text_isad)
    public TextView textIsAd;
    @BindView(R.id.text_isinteractive)
    public TextView textIsInteractive;
    @BindView(R.id.text_countdown)
    public TextView textCountDown;
    @BindView(R.id.line_progress)
    public CircleProgressBar circleProgressBar;
    /**
     * The interactive card. notify is the sliding container; the image, icon, type and text views
     * are filled per interactivity, and notifyBackground replaces all of them for ad-connector
     * cards.
     */
    @BindView(R.id.notify)
    public LinearLayout notify;
    @BindView(R.id.notify_image)
    public ImageView notifyImage;
    @BindView(R.id.notify_icon)
    public ImageView notifyIcon;
    @BindView(R.id.notify_text)
    public TextView notifyText;
    @BindView(R.id.notify_description)
    public TextView notifyDesc;
    @BindView(R.id.notify_type)
    public ImageView notifyType;
    @BindView(R.id.notify_background)
    public ImageView notifyBackground;
    @BindView(R.id.layoutNotifyText)
    public LinearLayout layoutNotifyText;
    @BindView(R.id.layoutNotifyType)
    public LinearLayout layoutNotifyType;
    @BindView(R.id.notify_extra_text)
    public TextView notifyExtraText;

    /**
     * Phase codes held in PLAYING. PLAYING starts at 0, which equals PREROLL, until onCreate picks
     * the first phase.
     */
    private int PREROLL = 0, VIDEO = 1, POSROLL = 2, EXTERNAL_AD = 3, MIDROLL = 4;
    private int PLAYING;
    /**
     * mHandler drives the ad countdown, handlerInt the interactivity watcher, hideNotifyHandler
     * the card auto-hide, and firstMessageHandler and messageHandler the label slide-in and
     * slide-out. Each is replaced on its next use, so onBackPressed cancels only the latest ones.
     */
    private Handler mHandler, hideNotifyHandler, handlerInt, firstMessageHandler, messageHandler;
    private Runnable rFirstMessage, rMessage;
    private SimpleExoPlayer player;
    private Animation translateLeftAnimation, translateRightAnimation;
    /**
     * Own ads read from the intent. preRollAd is cleared when the pre-roll ends or is skipped.
     * midRollAdCurrent is the mid-roll now playing, and onBackPressed reads its timeout.
     */
    private Ad preRollAd;
    private Ad posRollAd;
    private ArrayList<Ad> midRollAd;
    private Ad midRollAdCurrent;

    /**
     * Resolved ad video URLs. For subtype CON they come from the initial resource of the ad's
     * content; otherwise from the ad's video field.
     */
    private String urlPrerollAd, urlPostrollAd, urlMidrollAd;
    /**
     * Reused by getCurrentposition so that each poll does not allocate a new period.
     */
    private Timeline.Period period;
    private Interactivity interactivity;
    private Platform platform;
    /**
     * Interactivities checked by the polling loop. They come from the initial resource,
     * updateVideo replaces them, and the field is null when that resource has none.
     */
    private List<InteractivityContent> interactivityContentList;
    private Content content;
    private ContentResource contentResource;
    private String contentUrl;
    private ExecutorService executorService;
    private MediaContentPresentInterface mediaContentPresentInterface;
    private CartPresenterInterface cartPresenterInterface;
    /**
     * contdown is the remaining ad time in hundredths of a second: timeout 5 gives 500, which
     * drops by 10 on each 100 ms tick. progress is the playback position in ms shown on the ring.
     */
    private int contdown = 100, progress = 0;
    private Future runningTaskFuture;
    /**
     * Content position to resume at after a mid-roll ad, cleared once the content resumes there.
     * While it is 0, a non-ad prepare starts at the beginning.
     */
    private long currentposition = 0;
    /**
     * Mirrors the last playWhenReady seen by the listener. The watcher does nothing while it is
     * false, so paused playback fires no cards or mid-rolls.
     */
    private boolean playerReady = false;
    private PlayerView playerView;
    /**
     * IMA ad tag from the intent. shouldShowGoogleAd needs it to be non-null and non-empty.
     */
    private String adTagUri = "";
    private ImaAdsLoader imaAdsLoader;
    private Runnable hideNotify = null;
    private Runnable rInteractivity = null;
    /**
     * The interactivity tapped while logged out. onActivityResult runs it after a successful modal
     * login.
     */
    private InteractivityContent pendingToHandleInteractivity;
    /**
     * Set while onPlayerError backs out, so an ad that failed is skipped before its timeout.
     */
    private boolean adFailed = false;
    /**
     * Drives the phase changes. When a video ends, pre-roll and mid-roll move to content; content
     * moves to the post-roll, a GOF interactivity or finish; any other phase finishes.
     */
    Player.EventListener exoPlayerListener = new Player.EventListener() {

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        // Any playback error shows a toast and goes through onBackPressed, so the phase rules
        // there decide whether the activity closes; a failed ad is skipped at once.
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Utils.log("exoplayerListener, onPlayerError", error);
            Utils.showToast(getApplicationContext(), R.string.video_not_available, true);
            // Reset right after the call, so a later manual back press still honours the ad
            // timeout.
            adFailed = true;
            onBackPressed();
            adFailed = false;
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            playerReady = playWhenReady;
            Utils.log("exoplayerListener, onPlayerStateChanged" + " playWhenReady:" + playWhenReady
                    + " playbackState:" + playbackState + " PLAYING:" + PLAYING + " isplayingAd " + player.isPlayingAd());

            // The spinner shows only while buffering; every other state hides it.
            if (playbackState == Player.STATE_BUFFERING) {


                progressCountDown.setVisibility(View.VISIBLE);
            } else {
                progressCountDown.setVisibility(View.GONE);
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    // Pre-roll done. Content starts from 0 because no resume point is stored, and
                    // polling for cards and mid-rolls begins.
                    if (PLAYING == PREROLL) {
                        preRollAd = null;
                        PLAYING = VIDEO;
                        Utils.log("CreateInteractivitiesWatcher PLAYING PREROLL");
                        createInteractivitiesWatcher();
                        preparePlayer(contentUrl, false);
                        playerView.setUseController(true);
                    } else if (PLAYING == VIDEO) {

                        // Content done. A post-roll with a URL plays with controls off and the
                        // watcher stopped. Without one, a GOF interactivity can jump to another
                        // video; otherwise the activity closes.
                        if (posRollAd != null && urlPostrollAd != null) {
                            PLAYING = POSROLL;
                            playerView.setUseController(false);
                            destroyInteractivitiesWatcher();

                            createAdCountdownAnimation(posRollAd.getTimeout());
                            preparePlayer(urlPostrollAd, true);

                        } else {
                            if (contentHasGoFinishInteractivity()) {
                                executeGoFinishInteractivity();
                            } else {
                                finish();
                            }
                        }
                    } else if (PLAYING == MIDROLL) {
                        // Mid-roll done. Content is rebuilt and preparePlayer seeks to the stored
                        // return point. The watcher kept running through the ad, so it is not
                        // restarted here.
                        PLAYING = VIDEO;
                        progressCountDown.setVisibility(View.GONE);
                        textIsAd.setVisibility(View.INVISIBLE);

                        preparePlayer(contentUrl, false);
                        playerView.setUseController(true);
                    } else {
                        // A finished post-roll closes the activity, and so does an end in any
                        // other phase.
                        finish();
                    }
                } else if (player.getPlaybackState() == Player.STATE_READY && !player.isPlayingAd()) {

                    // With IMA ads, content counts as started once the player is READY outside an
                    // ad. This switches to VIDEO once and starts the label and the watcher. The
                    // loader's onEnded and onError may also start them, but
                    // createInteractivitiesWatcher replaces an earlier loop, so the calls do not
                    // stack.
                    if (PLAYING == EXTERNAL_AD) {
                        PLAYING = VIDEO;
                        showInteractiveText();
                        Utils.log("CreateInteractivitiesWatcher PLAYING ExternalAD !AD READy");
                        createInteractivitiesWatcher();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.log("onCreate");
        super.onCreate(savedInstanceState);

        Utils.log("onCreate despues super");
        setContentView(R.layout.activity_reproductor);
        Utils.log("onCreate despues contentView");
        // Views are bound here, before any method that touches them runs.
        ButterKnife.bind(this);

        hideNavigationBar();

        ((OblemexApp) getApplicationContext()).getPlayerComponent(this).inject(this);

        // Tints the buffering spinner with the platform's first color from preferences. Outside
        // the platform build, only Android versions before Lollipop get the accent tint.
        if (Globals.ISPLATAFORMA) {
            Utils.setColorFilter(progressCountDown.getIndeterminateDrawable(), Utils.getPreferencesString("color1"));
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Utils.setColorFilter(progressCountDown.getIndeterminateDrawable(), getResources().getColor(R.color.colorAccent));
            }
        }

        executorService = Executors.newSingleThreadExecutor();

        mediaContentPresentInterface = new MediaContentPresent(this);
        cartPresenterInterface = new CartPresenter(this);

        // Picks the slide animations by the locale's layout direction, so labels and the card
        // slide from the matching side.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            translateRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_right);
            translateLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left);
        } else {
            translateRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_right_rtl);
            translateLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_rtl);
        }

        // Reads content, interactivity, platform, own ads and ad tag from the intent. The mid-roll
        // list is cast unchecked.
        content = (Content) getIntent().getSerializableExtra("CONTENT");
        interactivity = (Interactivity) getIntent().getSerializableExtra("INTERACTIVITY");
        platform = (Platform) getIntent().getSerializableExtra("oblemex");

        preRollAd = (Ad) getIntent().getSerializableExtra("PREROLL");
        midRollAd = (ArrayList<Ad>) getIntent().getSerializableExtra("MIDROLL");
        posRollAd = (Ad) getIntent().getSerializableExtra("POSROLL");
        adTagUri = (String) getIntent().getSerializableExtra("AdTagUri");

        // Walks every resource. Resources with a remote product get a converted product. The
        // initial one becomes contentResource, with its URL taken from the direct URL, then the
        // file media, then the web URL. If several are initial, the last one wins.
        if (content != null && content.getContent_resources() != null && content.getContent_resources().size() > 0)
            for (ContentResource contentResource : content.getContent_resources()) {
                if (contentResource.getRemote_product() != null) {
                    contentResource.setProduct(Utils.productApi2CartToProduct(contentResource.getRemote_product(), false));
                }
                if (contentResource.is_initial()) {
                    this.contentResource = contentResource;
                    if (!TextUtils.isEmpty(contentResource.getDirect_url()))
                        contentUrl = contentResource.getDirect_url();
                    else if (contentResource.getFile() != null)
                        contentUrl = contentResource.getFile().getMedia();
                    else if (contentResource.getUrl_app_web() != null)
                        contentUrl = contentResource.getUrl_app_web();
                }
            }

        // Takes the initial resource's interactivities only when the list is non-empty. Otherwise
        // interactivityContentList stays null and the watcher skips cards.
        if (contentResource != null && contentResource.getResource_interactivity().size() > 0) {
            interactivityContentList = contentResource.getResource_interactivity();
        }
        // Pre-roll URL. For subtype CON it uses the same initial-resource lookup inside the ad's
        // own content; otherwise the ad's video field. A CON ad with no usable resource leaves
        // urlPrerollAd null, which counts as no pre-roll below.
        if (preRollAd != null) {
            if (preRollAd.getSubtype().equals("CON")) {
                if (preRollAd.getContent() != null && preRollAd.getContent().getContent_resources() != null && preRollAd.getContent().getContent_resources().size() > 0) {
                    for (ContentResource contentResource : preRollAd.getContent().getContent_resources()) {
                        if (contentResource.is_initial()) {
                            if (!TextUtils.isEmpty(contentResource.getDirect_url()))
                                urlPrerollAd = contentResource.getDirect_url();
                            else if (contentResource.getFile() != null)
                                urlPrerollAd = contentResource.getFile().getMedia();
                            else if (contentResource.getUrl_app_web() != null)
                                urlPrerollAd = contentResource.getUrl_app_web();

                        }
                    }
                }
            } else {
                urlPrerollAd = preRollAd.getVideo();
            }
        }
        // Post-roll URL, resolved the same way as the pre-roll's.
        if (posRollAd != null) {
            if (posRollAd.getSubtype().equals("CON")) {

                if (posRollAd.getContent() != null && posRollAd.getContent().getContent_resources() != null && posRollAd.getContent().getContent_resources().size() > 0) {
                    for (ContentResource contentResource : posRollAd.getContent().getContent_resources()) {
                        if (contentResource.is_initial()) {
                            if (!TextUtils.isEmpty(contentResource.getDirect_url()))
                                urlPostrollAd = contentResource.getDirect_url();
                            else if (contentResource.getFile() != null)
                                urlPostrollAd = contentResource.getFile().getMedia();
                            else if (contentResource.getUrl_app_web() != null)
                                urlPostrollAd = contentResource.getUrl_app_web();

                        }
                    }
                }
            } else {
                urlPostrollAd = posRollAd.getVideo();
            }
        }


        // Without a playable pre-roll, content starts now. In EXTERNAL_AD the watcher waits until
        // the IMA ad is over; otherwise it starts at once. playerView is assigned inside
        // preparePlayer, so the controller is switched on only afterwards.
        if (preRollAd == null || urlPrerollAd == null) {
            Utils.log("onCreate, preRollAd == null");
            if (shouldShowGoogleAd()) {
                Utils.log("onCreate, shouldShowGoogleAd");
                PLAYING = EXTERNAL_AD;

            } else {
                PLAYING = VIDEO;
                Utils.log("onCreate, createInteractivities");
                createInteractivitiesWatcher();
            }

            preparePlayer(contentUrl, false);
            playerView.setUseController(true);

        } else {

            // With a pre-roll, the countdown starts first and controls are off during the ad.
            // PLAYING is set after prepare, but it already holds 0, which is PREROLL, from field
            // initialisation.
            Utils.log("onCreate, preRollAd != null");
            createAdCountdownAnimation(preRollAd.getTimeout());
            preparePlayer(urlPrerollAd, true);
            PLAYING = PREROLL;
            playerView.setUseController(false);

        }


        // Only the watcher's delayed ticks use this period through getCurrentposition, and those
        // ticks start after onCreate returns.
        period = new Timeline.Period();
    }

    /**
     * Puts the window in sticky immersive full screen. It reapplies the flags whenever the system
     * clears the fullscreen flag, for example after the user swipes the bars in.
     */
    private void hideNavigationBar() {
        final View decorView = getWindow().getDecorView();
        final int uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(uiOptions);
            }
        });
    }

    /**
     * Playback follows the activity: it resumes here and pauses in onPause. This also restarts
     * playback when a card's link or product screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * After a successful modal login, runs the interactivity stored when the card was tapped, then
     * forgets it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_MODAL_LOGIN && resultCode == RESULT_SUCCESS_MODAL_LOGIN) {
            checkInteractivityType(pendingToHandleInteractivity);
            pendingToHandleInteractivity = null;
        }
    }

    /**
     * Position within the current period: the player position minus the period's offset in its
     * window. For example, 12000 ms with a 2000 ms offset gives 10000. An empty timeline returns
     * the raw position.
     */
    private long getCurrentposition() {

        long contentPosition = player.getCurrentPosition();
        Timeline timeline = player.getCurrentTimeline();
        if (!timeline.isEmpty()) {
            contentPosition -= timeline.getPeriod(player.getCurrentPeriodIndex(), period).getPositionInWindowMs();
        }
        return contentPosition;
    }

    /**
     * Starts the one-second polling loop and replaces any earlier loop, so ticks never double. On
     * each tick, while playback is requested and the phase is VIDEO, it fires cards and mid-rolls
     * whose time fell within the last second. It then reposts itself.
     */
    private void createInteractivitiesWatcher() {
        Utils.log("createInteractivitiesWatcher");
        if (handlerInt != null) {
            destroyInteractivitiesWatcher();
        }
        handlerInt = new Handler();
        rInteractivity = new Runnable() {
            @Override
            public void run() {

                if (playerReady) {
                    if (interactivityContentList != null && PLAYING == VIDEO) {
                        for (InteractivityContent item : interactivityContentList) {
                            Utils.log("createInteractivitiesWatcher, INTERACTIVITY: " + item.getId() + "TIME: " + (item.getSecond() * 1000));

                            switch (item.getTime_type()) {
                                case RELATIVE_INTERACTIVITY:

                                    // A relative card fires when the position is 0 to 999 ms past
                                    // its second: second 30 fires from 30000 to 30999 ms. The
                                    // window is as wide as the poll period, so it relies on one
                                    // tick landing inside it.
                                    long positionMs = getCurrentposition();
                                    Utils.log("createInteractivitiesWatcher relative, CURRENT POS: " + positionMs);
                                    if (item.getSecond() > 0 && !player.isPlayingAd() && positionMs - (item.getSecond() * 1000) < 1000 && positionMs - (item.getSecond() * 1000) >= 0) {
                                        //NOTIFICACION INTERATIVA
                                        showDialogInteractivity(item);
                                    }
                                    break;
                                case ABSOLUTE_INTERACTIVITY:

                                    // An absolute card joins the item's date and hour into one
                                    // string for Utils.parseDateStringToDate. It fires within one
                                    // second after that moment.
                                    String datetime = String.format("%s %s", item.getDate(), item.getHour());
                                    Calendar interactivityCalendar = Calendar.getInstance();
                                    interactivityCalendar.setTime(Utils.parseDateStringToDate(datetime));
                                    Calendar currentCalendar = Calendar.getInstance();

                                    Utils.log("createInteractivitiesWatcher absolute, CURRENT: " + currentCalendar.getTimeInMillis() + " INTER: " + interactivityCalendar.getTimeInMillis());
                                    if (!player.isPlayingAd() && shouldShowAbsoluteInteractivity(interactivityCalendar, currentCalendar)) {
                                        //NOTIFICACION INTERATIVA
                                        showDialogInteractivity(item);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Mid-rolls use the same one-second window on content_second, and only while
                    // no IMA ad is playing.
                    if (midRollAd != null && midRollAd.size() > 0 && PLAYING == VIDEO) {
                        for (Ad item : midRollAd) {

                            long positionMs = getCurrentposition();
                            if (item.getContent_second() > 0 && !player.isPlayingAd() && positionMs - (item.getContent_second() * 1000) < 1000 && positionMs - (item.getContent_second() * 1000) >= 0) {
                                showMidrollAd(item);
                            }

                        }
                    }
                } else {
                    Utils.log("createInteractivitiesWatcher, playWhenReady = false");

                }
                // Reposts on every tick; only destroyInteractivitiesWatcher ends the loop.
                handlerInt.postDelayed(this, 1000);
            }
        };
        handlerInt.postDelayed(rInteractivity, 1000);
    }

    /**
     * Pauses content, stores the resume point, switches to MIDROLL and plays the ad in a new
     * player. The resume point is one second past the current position, so the mid-roll's window
     * has passed. For a trigger at 45 s with no period offset: pause at 45300 ms, resume at 46300
     * ms. That is 1300 ms past the trigger, which fails the under-1000 test.
     */
    private void showMidrollAd(Ad midRollAdCurrent) {

        Utils.log("MOSTRAMOS PUBLICIDAD INTERNA MIDROLL " + (midRollAdCurrent.getContent() != null ? midRollAdCurrent.getContent().getName() : midRollAdCurrent.getVideo()) + " en segundo " + midRollAdCurrent.getContent_second());
        player.setPlayWhenReady(false);
        currentposition = player.getCurrentPosition() + 1000;

        playerView.setUseController(false);
        PLAYING = MIDROLL;
        createAdCountdownAnimation(midRollAdCurrent.getTimeout());

        this.midRollAdCurrent = midRollAdCurrent;

        // The ad URL is resolved the same way as the pre-roll's.
        if (midRollAdCurrent.getSubtype().equals("CON")) {
            if (this.midRollAdCurrent.getContent() != null && this.midRollAdCurrent.getContent().getContent_resources() != null && this.midRollAdCurrent.getContent().getContent_resources().size() > 0) {
                for (ContentResource contentResource : this.midRollAdCurrent.getContent().getContent_resources()) {
                    if (contentResource.is_initial()) {
                        if (!TextUtils.isEmpty(contentResource.getDirect_url()))
                            urlMidrollAd = contentResource.getDirect_url();
                        else if (contentResource.getFile() != null)
                            urlMidrollAd = contentResource.getFile().getMedia();
                        else if (contentResource.getUrl_app_web() != null)
                            urlMidrollAd = contentResource.getUrl_app_web();

                    }
                }
            }
        }else {
            urlMidrollAd = this.midRollAdCurrent.getVideo();
        }

        preparePlayer(urlMidrollAd, true);

    }

    /**
     * Removes all pending ticks from the current handler. The handler itself stays, and
     * createInteractivitiesWatcher replaces it later.
     */
    private void destroyInteractivitiesWatcher() {
        if (handlerInt != null)
            handlerInt.removeCallbacksAndMessages(null);

    }

    /**
     * True when the current time is 0 to 1000 ms past the scheduled moment and no card is showing.
     * So an absolute card does not replace a visible one.
     */
    private boolean shouldShowAbsoluteInteractivity(Calendar calendarInteractivity, Calendar calendarCurrent) {
        return calendarCurrent.compareTo(calendarInteractivity) >= 0 && notify.getVisibility() != View.VISIBLE && (calendarCurrent.getTimeInMillis() - calendarInteractivity.getTimeInMillis()) >= 0 && (calendarCurrent.getTimeInMillis() - calendarInteractivity.getTimeInMillis()) <= 1000 ? true : false;
    }


    /**
     * Shows the ring and seconds label for an ad of timeOut seconds. Ticks run every 100 ms but
     * wait while the position is still 0. Each tick takes 10 off contdown, so timeOut 5 ends after
     * 50 ticks, about five seconds. The label rounds up: at 490 it shows 4 + 1 = 5. The ring's
     * maximum is timeOut in ms, and it follows the playback position less 20 ms.
     */
    private void createAdCountdownAnimation(int timeOut) {
        Utils.log("createAdCountdownAnimation, max = " + timeOut);
        contdown = timeOut * 100;
        progress = 0;
        textCountDown.setText("" + ((timeOut)));
        circleProgressBar.setVisibility(View.VISIBLE);
        textCountDown.setVisibility(View.VISIBLE);
        circleProgressBar.setMax(timeOut * 1000);
        circleProgressBar.setProgress(0);
        mHandler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (player.getCurrentPosition() > 0) {

                    textCountDown.setText("" + ((contdown / 100) + (progress > 0 ? 1 : 0)));
                    contdown = contdown - 10;
                    progress = (int) player.getCurrentPosition() - 20;

                    circleProgressBar.setProgress(progress);
                    // Stops once it reaches 0, or goes below it for a timeout of 0.
                    if (contdown > 0)
                        mHandler.postDelayed(this, 100);
                    else {
                        circleProgressBar.setVisibility(View.GONE);
                        textCountDown.setVisibility(View.GONE);
                    }
                } else
                    mHandler.postDelayed(this, 100);
            }
        };
        mHandler.postDelayed(r, 100);
    }

    /**
     * Replaces the player. The old one loses its listener before stop and release, so its last
     * state changes reach no phase logic; then a fresh SimpleExoPlayer is bound to the view. The
     * IMA loader must be built here, before preparePlayer wraps the source in an AdsMediaSource
     * that needs it.
     */
    private void postPreparePlayer() {

        if (player != null) {
            player.removeListener(exoPlayerListener);
            player.stop();
            player.release();
            player = null;
        }

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultLoadControl loadControl = new DefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(
                getApplicationContext(), trackSelector, loadControl);

        // playerView is looked up here, so it is null until the first prepare.
        playerView = findViewById(R.id.simpleExoPlayerView);

        if (shouldShowGoogleAd()) {
            setupImaAdsLoader();
        }

        try {
            playerView.setPlayer(player);
        } catch (Exception e) {
            Utils.log("postPreparePlayer, exception", e);
        }

    }

    /**
     * Builds a fresh IMA loader for adTagUri in the device language, releases any previous one,
     * and binds the new one to the current player. Its callbacks show the ad label when an ad
     * plays. When ads end or fail, they show the interactive label and start the watcher.
     */
    private void setupImaAdsLoader() {

        Utils.log("setupImaAdsLoader, adTagUri = " + adTagUri);

         ImaSdkSettings imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();

        // Android N and later expose a locale list, and its first entry is the primary locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imaSdkSettings.setLanguage(getResources().getConfiguration().getLocales().get(0).getLanguage());
        } else {
            imaSdkSettings.setLanguage(getResources().getConfiguration().locale.getLanguage());
        }


        if (imaAdsLoader != null)
            imaAdsLoader.release();
        imaAdsLoader = new ImaAdsLoader.Builder(this)
                .setImaSdkSettings(imaSdkSettings)
                .setFocusSkipButtonWhenAvailable(true)
                .buildForAdTag(Uri.parse(adTagUri));

        imaAdsLoader.setPlayer(player);

        imaAdsLoader.addCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
            @Override
            public void onPlay() {
                Utils.log("setupImaAdsLoader, onPlay()");
                showAdMessage();
            }

            @Override
            public void onVolumeChanged(int percentage) {
                Utils.log("setupImaAdsLoader, onVolome()");
            }

            @Override
            public void onPause() {
                Utils.log("setupImaAdsLoader, onPause()");
            }

            @Override
            public void onResume() {
                Utils.log("setupImaAdsLoader, onResume()");
            }

            @Override
            public void onLoaded() {
                Utils.log("setupImaAdsLoader, onLoaded()");
            }

            @Override
            public void onEnded() {
                Utils.log("setupImaAdsLoader, onEnded()");
                showInteractiveText();
                createInteractivitiesWatcher();
            }

            @Override
            public void onError() {
                Utils.log("setupImaAdsLoader, onError()");
                showInteractiveText();
                createInteractivitiesWatcher();
            }

            @Override
            public void onBuffering() {
                Utils.log("setupImaAdsLoader, onBuffering");
            }
        });
    }

    /**
     * Evaluated on every call, including each prepare. The answer can change once preRollAd is
     * cleared.
     */
    private boolean shouldShowGoogleAd(){

        if (adTagUri == null){
            return false;
        }

        // MediaContentActivity always passes a mid-roll list, empty when there are none.
        return preRollAd == null && (midRollAd == null || midRollAd.isEmpty())
                && posRollAd == null && !adTagUri.isEmpty();
    }

    /**
     * Muestra brevemente el aviso de contenido interactivo
     *  si hay interactividades
     */
    private void showInteractiveText(){

        if (interactivity == null && interactivityContentList == null){
            return;
        }

        // The label slides in after 1 s and starts sliding out at 5 s. The handlers are kept in
        // fields so onBackPressed can cancel them.
        Handler handler = new Handler();
        rFirstMessage = () -> {
            textIsInteractive.setVisibility(View.VISIBLE);
            textIsInteractive.startAnimation(translateRightAnimation);
        };
        handler.postDelayed(rFirstMessage, 1000);
        firstMessageHandler = handler;

        handler = new Handler();
        rMessage = () -> {
            textIsInteractive.startAnimation(translateLeftAnimation);
            // The hide listener goes on the slide-out animation that showAdMessage and the card
            // also use, so whichever caller set it last decides what is hidden. Setting it right
            // after the start still takes effect, because the animation cannot end within this
            // same main-thread task.
            translateLeftAnimation.setAnimationListener(new HideInteractiveTextListener(this));
        };
        handler.postDelayed(rMessage, 5000);
        messageHandler = handler;
    }

    /**
     * Picks the toast text by which app the URL names. preparePlayer calls it when no app can open
     * the URL.
     */
    public  void showAppError(String url) {
        String errorMessage;

        if (url.contains("netflix")) {
            errorMessage = getString(R.string.error_netflix_app);
        } else if (url.contains("youtube")) {
            errorMessage = getString(R.string.error_youtube_app);
        } else {
            errorMessage = getString(R.string.error_unknown_app);
        }

        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Plays url in a new player, or hands Netflix and YouTube URLs to their apps. For those,
     * onBackPressed runs first so the phase rules apply to leaving this screen. If no app can take
     * the intent, a toast is shown.
     */
    private void preparePlayer(String url, boolean isAd) {

        if (url != null && (url.contains("netflix") || url.contains("youtube"))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                if (url.contains("netflix")) {
                    // Targets the Netflix app's launch activity explicitly.
                    intent.setClassName("com.netflix.mediaclient", "com.netflix.mediaclient.ui.launch.UIWebViewActivity");
                }
                onBackPressed();
                startActivity(intent);

            } catch (ActivityNotFoundException activityNotFoundException) {
                showAppError(url);
            }

        } else {


            // From here on, player and playerView are fresh. The listener is added after prepare,
            // and for content the stored mid-roll return point is applied.
            postPreparePlayer();

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // Data sources carry a user agent built from the app name.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter);

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            MediaSource mediaSource = getMediaSource(url, extractorsFactory, dataSourceFactory, this);
            // IMA ads wrap the content source, which is why the player's own isPlayingAd reports
            // them.
            if (shouldShowGoogleAd()) {
                Utils.log("preparePlayer, shouldShowGoogleAd");
                AdsMediaSource adsMediaSource = new AdsMediaSource(mediaSource, dataSourceFactory, imaAdsLoader, playerView);
                player.prepare(adsMediaSource);

            } else {
                Utils.log("preparePlayer, not shouldShowGoogleAd");
                player.prepare(mediaSource);
            }
            // Ads show the ad label. Content shows the interactive label only in the VIDEO phase,
            // so EXTERNAL_AD waits for the IMA ad to end.
            if (isAd) {
                showAdMessage();
            } else {

                if (PLAYING == VIDEO) {
                    showInteractiveText();
                }
            }

            player.addListener(exoPlayerListener);

            try {

                // Ads always start at 0. Content resumes once at the stored mid-roll return point.
                if (currentposition > 0 && !isAd) {
                    player.seekTo(currentposition);
                    currentposition = 0;
                }
                player.setPlayWhenReady(true);
            } catch (Exception e) {
                // A failure while seeking or starting shows a toast instead of ending the
                // activity.
                Toast.makeText(this, "Hubo un problema con la reproducci\u00f3n del video", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Chooses the source type with Util.inferContentType, using the URL's last path segment or the
     * whole URL if it has none. For example, .m3u8 gives HLS, .mpd gives DASH, and a plain .mp4
     * gives the progressive source. DASH uses its own HTTP factory with an ExoPlayer user agent
     * instead of the passed factory.
     */
    private MediaSource getMediaSource(String url, ExtractorsFactory extractorsFactory, DataSource.Factory dataSourceFactory, PlayerActivity playerActivity) {
        Uri uri = Uri.parse(url);
        String lastPathSegment = uri.getLastPathSegment();
        String fileName = lastPathSegment != null ? lastPathSegment : url;
        @C.ContentType int type = Util.inferContentType(fileName);
        switch (type) {
            case C.TYPE_DASH:
                DataSource.Factory manifestDataSourceFactory
                        = new DefaultHttpDataSourceFactory(Util.getUserAgent(playerActivity, "ExoPlayer"));
                return new DashMediaSource.Factory(
                        manifestDataSourceFactory
                ).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        dataSourceFactory
                ).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(
                        dataSourceFactory
                ).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(
                        dataSourceFactory, extractorsFactory
                ).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Same slide-in and slide-out as showInteractiveText, but for the ad label and sliding out at
     * 4 s. It overwrites the same handler fields, so onBackPressed cancels whichever label ran
     * last.
     */
    private void showAdMessage() {
        Utils.log("showAdMessage");
        Handler handler = new Handler();
        rFirstMessage = () -> {
            textIsAd.setVisibility(View.VISIBLE);
            textIsAd.startAnimation(translateRightAnimation);
        };
        handler.postDelayed(rFirstMessage, 1000);

        firstMessageHandler = handler;
        handler = new Handler();
        rMessage = () -> {
            textIsAd.startAnimation(translateLeftAnimation);
            translateLeftAnimation.setAnimationListener(new HideAdTextListener(this));
        };
        handler.postDelayed(rMessage, 4000);
        messageHandler = handler;
    }

    @Override
    protected void onDestroy() {
        Utils.log("onDestroy");
        super.onDestroy();
        releasePlayer();
    }


    /**
     * During an ad, back works only after its timeout or once the ad failed: pre-roll and mid-roll
     * then skip to the content, and post-roll closes the activity. During content, a pending
     * post-roll plays first.
     */
    @Override
    public void onBackPressed() {

        if (PLAYING == PREROLL) {
            // The timeout test compares ms of ad playback: timeout 5 allows leaving once the
            // position passes 5000 ms.
            if (adFailed || preRollAd.getTimeout() * 1000 < player.getCurrentPosition()) {
                mHandler.removeCallbacksAndMessages(null);
                firstMessageHandler.removeCallbacksAndMessages(null);
                progressCountDown.setVisibility(View.GONE);
                textIsAd.setVisibility(View.INVISIBLE);
                preRollAd = null;
                PLAYING = VIDEO;
                playerView.setUseController(true);
                Utils.log("CreateInteractivitiesWatcher OnBackPressed");
                createInteractivitiesWatcher();
                // The pre-roll sets no currentposition, so the content starts at its beginning.
                preparePlayer(contentUrl, false);
            }
        } else if (PLAYING == MIDROLL) {
            // Skipping a mid-roll keeps the stored return point, so content resumes where it
            // paused. The watcher was never stopped, so it picks up again once PLAYING is VIDEO.
            if (adFailed || midRollAdCurrent.getTimeout() * 1000 < player.getCurrentPosition()) {
                mHandler.removeCallbacksAndMessages(null);
                firstMessageHandler.removeCallbacksAndMessages(null);
                progressCountDown.setVisibility(View.GONE);
                textIsAd.setVisibility(View.INVISIBLE);
                PLAYING = VIDEO;
                playerView.setUseController(true);
                preparePlayer(contentUrl, false);
            }

        } else if (PLAYING == POSROLL) {
            // Leaving from the post-roll stops every loop and pending label before the activity
            // closes.
            if (adFailed || posRollAd.getTimeout() * 1000 < player.getCurrentPosition()) {
                if (handlerInt != null)
                    handlerInt.removeCallbacksAndMessages(null);
                if (mHandler != null)
                    mHandler.removeCallbacksAndMessages(null);
                if (hideNotifyHandler != null)
                    hideNotifyHandler.removeCallbacksAndMessages(null);
                if (messageHandler != null)
                    messageHandler.removeCallbacksAndMessages(null);
                if (firstMessageHandler != null)
                    firstMessageHandler.removeCallbacksAndMessages(null);

                super.onBackPressed();
            }
        } else {

            // Content or EXTERNAL_AD phase. Pending work stops first. A post-roll then plays with
            // the label and card hidden; otherwise the activity closes.
            if (handlerInt != null)
                handlerInt.removeCallbacksAndMessages(null);
            if (mHandler != null)
                mHandler.removeCallbacksAndMessages(null);
            if (hideNotifyHandler != null)
                hideNotifyHandler.removeCallbacksAndMessages(null);
            if (messageHandler != null)
                messageHandler.removeCallbacksAndMessages(null);
            if (firstMessageHandler != null)
                firstMessageHandler.removeCallbacksAndMessages(null);

            if (posRollAd != null && urlPostrollAd != null) {
                PLAYING = POSROLL;
                playerView.setUseController(false);
                createAdCountdownAnimation(posRollAd.getTimeout());
                preparePlayer(urlPostrollAd, true);

                textIsInteractive.setVisibility(View.INVISIBLE);
                notify.setVisibility(View.INVISIBLE);
            } else {
                super.onBackPressed();
            }

        }
    }

    /**
     * Also releases the ads loader, stops the watcher loop and cancels any background task.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
        }
        if (imaAdsLoader != null)
            imaAdsLoader.release();

        destroyInteractivitiesWatcher();
        if (runningTaskFuture != null)
            runningTaskFuture.cancel(true);
    }

    @Override
    public void handleMessage(int messageType, Object message) {
        // Only logs what the presenter reports.
        Utils.log("handleMessage, messageType: " + messageType + " message:" + message);
    }

    /**
     * Shows the test returned for a form interactivity in a dialog. Its selection callback,
     * onFinishSelect, resumes playback.
     */
    @Override
    public void successGetTest(Test test) {
        Utils.log("successGetTest");
        FragmentManager fragmentManager = getSupportFragmentManager();
         TestDialogFragment testDialogFragment = new TestDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("test", test);
        testDialogFragment.setArguments(bundle);
        testDialogFragment.show(fragmentManager, "SIZE");
    }

    @Override
    public void errorGetTest() {
    }

    /**
     * Shows a plain-text interactivity as an alert. Only its OK button resumes playback.
     */
    @Override
    public void successGetPlain(Plain plain) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        builder.setTitle(plain.getTitle());
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            player.setPlayWhenReady(true);
        });
        builder.setMessage(plain.getText());
        builder.show();
    }

    @Override
    public void onErrorGetPlain() {
    }

    /**
     * Fills the card for one interactivity, slides it in, and schedules its auto-hide after
     * getTime seconds (8 gives 8000 ms). Ad-connector cards show only the background image of the
     * resource named by resource_end. Other cards show an image, icon, name and description, plus
     * a tap handler that pauses playback and runs the action, asking for login first where needed.
     */
    private void showDialogInteractivity(final InteractivityContent interactivityContent) {

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(800);
        Utils.log("showDialogInteractivity, ID: " + interactivityContent.getId() + " INTERACTIVITY CONNECT:" + interactivityContent.getConnect());
        if (interactivityContent.getConnect().contains(AD_CONNECTOR)) {

            // A tap on the ad card runs no earlier card's action.
            notify.setOnClickListener(null);
            layoutNotifyType.setVisibility(View.GONE);
            layoutNotifyText.setVisibility(View.GONE);
            notifyImage.setVisibility(View.GONE);
            notifyBackground.setVisibility(View.VISIBLE);
            for (ContentResource contentResource : content.getContent_resources()) {
                if (interactivityContent.getResource_end() == contentResource.getId()) {

                    Picasso.get().load(contentResource.getFile().getMedia()).error(R.drawable.nologo)
                            .into(notifyBackground);
                }
            }
        } else {
            layoutNotifyType.setVisibility(View.VISIBLE);
            layoutNotifyText.setVisibility(View.VISIBLE);
            notifyBackground.setVisibility(View.GONE);
            notifyImage.setVisibility(View.VISIBLE);

            // Card image order: the interactivity's own image; else the first content product's
            // image; else, only when the product list is empty, the content image. A null product
            // list loads no image.
            if (TextUtils.isEmpty(interactivityContent.getImage())) {
                if (content.getContent_products() != null) {
                    if (!content.getContent_products().isEmpty()) {
                        Utils.log("showDialogInteractivity, getContent_products != null");
                        if (content.getContent_products().size() != 0 && content.getContent_products().get(0) != null) {
                            if (content.getContent_products().get(0).getImage() != null) {
                                Utils.log("showDialogInteractivity, getContent_products().get(0).getProduct() != null");
                                if (!content.getContent_products().get(0).getImage().isEmpty()) {
                                    Picasso.get().load(content.getContent_products().get(0).getImage())
                                            .error(R.drawable.nologo)
                                            .into(notifyImage);
                                }
                            } else {
                                Utils.log("showDialogInteractivity, getContent_products().get(0).getProduct() != null");
                            }
                        }
                    } else if (!TextUtils.isEmpty(content.getImage())) {
                        Picasso.get().load(content.getImage())
                                .error(R.drawable.nologo)
                                .into(notifyImage);
                    }
                }
            } else {

                Picasso.get().load(interactivityContent.getImage())
                        .error(R.drawable.nologo)
                        .into(notifyImage);
            }
            notifyIcon.setImageResource(R.drawable.ic_interaction_mobile);
            // The type icon comes from the connector for ACR, PUS and EMA. Otherwise it comes from
            // the type of the resource named by resource_end.
            if (interactivityContent.getConnect().contains("ACR") || interactivityContent.getConnect().contains(PUSH_NOTIFICATION_CONNECTOR)) {
                notifyType.setImageResource(R.drawable.ic_more_info_about);
            } else if (interactivityContent.getConnect().contains(EMAIL_CONNECTOR)) {
                notifyType.setImageResource(R.drawable.ic_send_to_email_account);
            } else {
                for (ContentResource contentResource : content.getContent_resources()) {
                    if (interactivityContent.getResource_end() == contentResource.getId()) {
                        switch (contentResource.getType()) {
                            case PLAIN_TEXT_INTERACTIVTY:
                                notifyType.setImageResource(R.drawable.ic_more_info_about);
                                break;
                            case FORM_INTERACTIVITY:
                                notifyType.setImageResource(R.drawable.ic_survey);
                                break;
                            case VIDEO_REDIRECT_INTERACTIVITY:
                                notifyType.setImageResource(R.drawable.ic_view_other_content);
                                break;
                            case ADD_TO_CART_INTERACTIVITY:
                                notifyType.setImageResource(R.drawable.ic_add_to_cart);
                                // Double.parseDouble throws NumberFormatException on a non-numeric
                                // price string.
                                notifyExtraText.setText(Utils.convertCurrency(Double.parseDouble(contentResource.getProduct().getPrice())));
                                break;
                            case DIRECT_BUY_INTERACTIVITY:
                                notifyType.setImageResource(R.drawable.ic_buy_now);
                                notifyExtraText.setText(Utils.convertCurrency(Double.parseDouble(contentResource.getProduct().getPrice())));
                                break;
                            case ADD_TO_CART_API2CART:
                                // A remote-product resource without its product yet is skipped:
                                // continue moves to the next resource. onSuccessGetProduct may
                                // attach the product later.
                                if (contentResource.getProduct() == null) {
                                    continue;
                                }
                                // These types also replace the card image with the product's
                                // image.
                                Picasso.get().load(contentResource.getProduct().getImage()).error(R.drawable.nologo)
                                        .into(notifyImage);
                                notifyType.setImageResource(R.drawable.ic_add_to_cart);

                                notifyExtraText.setText(Utils.convertCurrency(Double.parseDouble(contentResource.getProduct().getPrice())));
                                break;
                            case DIRECT_BUY_API2CART:
                                if (contentResource.getProduct() == null) {
                                    continue;
                                }
                                Picasso.get().load(contentResource.getProduct().getImage()).error(R.drawable.nologo)
                                        .into(notifyImage);
                                notifyType.setImageResource(R.drawable.ic_buy_now);

                                notifyExtraText.setText(Utils.convertCurrency(Double.parseDouble(contentResource.getProduct().getPrice())));
                                break;
                            default:

                                break;
                        }
                    }
                }
            }
            notifyText.setText(interactivityContent.getName());
            notifyDesc.setText(interactivityContent.getDescription());
            // The tap pauses playback, hides the card and cancels its auto-hide, then chooses
            // between login and the action.
            notify.setOnClickListener(v -> {

                player.setPlayWhenReady(false);
                notify.setVisibility(View.INVISIBLE);

                notify.startAnimation(translateLeftAnimation);
                hideNotifyHandler.removeCallbacksAndMessages(null);

                // Cart, buy and email actions need a logged-in user. The login result comes back
                // in onActivityResult, which runs the stored interactivity.
                if (!Utils.isLogin() && !player.isPlayingAd() && interactivityRequiresUserLogged(interactivityContent)) {

                    Intent intent = new Intent(this, ModalLoginActivity.class);
                    intent.putExtra("oblemex", platform);
                    startActivityForResult(intent, REQUEST_MODAL_LOGIN);
                    this.pendingToHandleInteractivity = interactivityContent;
                    return;
                } else {
                    checkInteractivityType(interactivityContent);
                }
            });
        }

        notify.setVisibility(View.VISIBLE);

        notify.startAnimation(translateRightAnimation);
        // Replaces the shared slide-out animation's listener: its end now hides the card and
        // clears the type icon, until a label sets its own listener again.
        translateLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                notify.setVisibility(View.INVISIBLE);
                notifyType.setImageResource(R.color.transparent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        Handler handler = new Handler();
        // The auto-hide animates the card out only if it is still visible, so a card already
        // tapped away is left alone.
        hideNotify = () -> {
            if (notify.getVisibility() == View.VISIBLE)
                notify.startAnimation(translateLeftAnimation);
        };

        handler.postDelayed(hideNotify, interactivityContent.getTime() * 1000);
        hideNotifyHandler = handler;

    }


    /**
     * Login is needed for the email connector, or when the target resource is a cart or buy type.
     * With no matching resource, only the connector counts.
     */
    private boolean interactivityRequiresUserLogged(InteractivityContent interactivityContent) {
        ContentResource interactivityContentResource = getResource(interactivityContent.getResource_end());
        boolean interactivityContentRequiresLogin = interactivityContent.getConnect().equals(EMAIL_CONNECTOR);
        if (interactivityContentResource == null) {
            return interactivityContentRequiresLogin;
        }

        return interactivityContentRequiresLogin || interactivityContentResource.getType().equals(ADD_TO_CART_INTERACTIVITY) ||
                interactivityContentResource.getType().equals(DIRECT_BUY_INTERACTIVITY) ||
                interactivityContentResource.getType().equals(ADD_TO_CART_API2CART) ||
                interactivityContentResource.getType().equals(DIRECT_BUY_API2CART);
    }

    /**
     * Linear search of the content's resources by id; returns null when none matches.
     */
    private ContentResource getResource(int id) {
        for (ContentResource contentResource : content.getContent_resources()) {
            if (contentResource.getId() == id) {
                return contentResource;
            }
        }
        return null;
    }

    /**
     * Runs a card's action, with the connector choosing the branch. GOT acts on the target
     * resource by its type. PUS opens the push URL only for WEB pushes. ACR opens the
     * recommendation URL. EMA asks the presenter to send the email. Other connectors do nothing.
     * Playback resumes through the matching callback: the dialog's OK, the cart result, or
     * onResume after a link.
     */
    private void checkInteractivityType(InteractivityContent interactivityContent) {
        int number;
        switch (interactivityContent.getConnect()) {
            case "ACR":
                number = 2;
                break;
            case PUSH_NOTIFICATION_CONNECTOR:
                number = 1;
                break;
            case "GOT":
                number = 0;
                break;
            case EMAIL_CONNECTOR:
                number = 3;
                break;
            default:
                number = -1;
                break;
        }
        switch (number) {
            case 0:
                for (ContentResource contentResource : content.getContent_resources()) {
                    if (interactivityContent.getResource_end() == contentResource.getId()) {
                        Utils.log("checkInteractivityType, type:" + contentResource.getType());
                        switch (contentResource.getType()) {
                            case PLAIN_TEXT_INTERACTIVTY:
                                mediaContentPresentInterface.getPlain(contentResource.getPlain());
                                // Views are recorded in Countly only when its shared instance is
                                // initialised.
                                if (Countly.sharedInstance().isInitialized())
                                    Countly.sharedInstance().recordView(Globals.STATS_Plain + " " + interactivityContent.getId() + ": " + interactivityContent.getName());
                                break;

                            case FORM_INTERACTIVITY:
                                mediaContentPresentInterface.getTest(contentResource.getTest());
                                if (Countly.sharedInstance().isInitialized())

                                    Countly.sharedInstance().recordView(Globals.STATS_Test + " " + interactivityContent.getId() + ": " + interactivityContent.getName());
                                break;

                            case VIDEO_REDIRECT_INTERACTIVITY:
                                updateVideo(interactivityContent);

                                break;

                            case ADD_TO_CART_INTERACTIVITY:
                                addProduct(contentResource);
                                break;

                            case ADD_TO_CART_API2CART:
                                addProduct(contentResource);
                                break;

                            case DIRECT_BUY_INTERACTIVITY:
                                showBuyProduct(contentResource.getProduct());
                                break;

                            case DIRECT_BUY_API2CART:
                                showBuyProduct(contentResource.getProduct());
                                break;

                            default:
                                break;
                        }
                    }
                }
                break;
            case 1:
                if (interactivityContent.getType_push().equals("WEB")) {
                    goToLink(interactivityContent.getUrl_push());
                }
                break;
            case 2:
                goToLink(interactivityContent.getUrl_reco());
                break;
            case 3:
                playerPresenter.onClickEmailInteractivity(interactivityContent.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Opens product detail in buy mode, passing the product and platform.
     */
    private void showBuyProduct(Product product) {

        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("buy", true);
        Bundle args = new Bundle();
        args.putSerializable("product_detail", product);
        args.putSerializable("oblemex", platform);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Switches to the resource named by item's resource_end. Its interactivities replace the
     * watched list (null if it has none), and its direct URL, else its file, plays as content in
     * the current phase.
     */
    private void updateVideo(InteractivityContent item) {
        for (ContentResource contentResource : content.getContent_resources()) {
            if (contentResource.getId() == item.getResource_end()) {
                if (contentResource.getResource_interactivity().size() > 0) {
                    interactivityContentList = contentResource.getResource_interactivity();
                } else {
                    interactivityContentList = null;
                }
                if (!contentResource.getDirect_url().isEmpty()) {
                    preparePlayer(contentResource.getDirect_url(), false);
                } else if (contentResource.getFile() != null) {
                    preparePlayer(contentResource.getFile().getMedia(), false);
                }
            }
        }
    }

    private void goToLink(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Adds one unit to the cart, choosing the first value of each product feature. For example, a
     * feature with values v1 and v2 is sent as the feature id mapped to v1's id.
     */
    private void addProduct(ContentResource contentResource) {
        Product product = contentResource.getProduct();
        HashMap<String, String> hashFeatures = new HashMap<>();
        if (product.getFeatures().size() > 0) {
            for (Features features : product.getFeatures()) {
                hashFeatures.put(features.getId(), features.getValues().get(0).getId());
            }
        }
        cartPresenterInterface.addProduct(contentResource.getProduct().getId(), hashFeatures, "1");
    }

    /**
     * A cart failure resumes the playback that the card tap paused.
     */
    @Override
    public void errorAddProduct() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void errorGetMediaContent() {
        Utils.log("errorGetMediaContent");
        player.setPlayWhenReady(true);
    }

    @Override
    public void goToMediaContent(Content content) {
    }

    /**
     * Shows a snackbar over the player, then resumes the playback that the card tap paused.
     */
    @Override
    public void successAddProduct() {
        Snackbar.make(playerView, getString(R.string.product_add_success), Snackbar.LENGTH_SHORT).show();
        player.setPlayWhenReady(true);
    }


    /**
     * The test dialog's answer resumes playback; the selection itself is not used here.
     */
    @Override
    public void onFinishSelect(int selection) {
        player.setPlayWhenReady(true);
    }

    /**
     * An IMA ad error ends the ad part the same way as the loader's onError: it shows the
     * interactive label and starts the watcher.
     */
    @Override
    public void onAdError(AdErrorEvent event) {
        showInteractiveText();
        createInteractivitiesWatcher();
    }

    /**
     * Attaches a fetched product to every resource whose remote product id equals the product's
     * id, so later cards and actions see it.
     */
    @Override
    public void onSuccessGetProduct(Product product) {

        if (content != null && content.getContent_resources() != null && content.getContent_resources().size() > 0) {
            for (ContentResource contentResource : content.getContent_resources()) {
                if (product.getId().equals(contentResource.getRemote_product_id())) {
                    contentResource.setProduct(product);
                }
            }
        }
    }

    @Override
    public void onErrorGetProduct() {
    }

    /**
     * True when any watched interactivity has the GOF connector. A null list gives false.
     */
    private boolean contentHasGoFinishInteractivity() {
        if (interactivityContentList != null) {
            for (InteractivityContent interactivityContent : interactivityContentList) {
                if (interactivityContent.getConnect().equals(GO_FINAL_INTERACTIVITY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For each GOF interactivity, switches to its target video and seeks to second_file seconds;
     * for example, 12 seeks to 12000 ms. The loop keeps going over the list it started with, even
     * though updateVideo replaces the field.
     */
    private void executeGoFinishInteractivity() {
        for (InteractivityContent interactivityContent : interactivityContentList) {
            if (interactivityContent.getConnect().equals(GO_FINAL_INTERACTIVITY)) {
                int mseconds = interactivityContent.getSecond_file() * 1000;
                updateVideo(interactivityContent);
                player.seekTo(mseconds);
                player.setPlayWhenReady(true);
            }
        }
    }
}
