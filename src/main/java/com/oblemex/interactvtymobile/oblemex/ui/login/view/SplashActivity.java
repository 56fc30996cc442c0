/*
 * Runs the launch screen: it themes the splash from a Platform passed in the intent, asks for
 * location permission when the manifest declares it, and gets a location through GetLocation
 * before login starts. Location success, location error, a cancelled GPS dialog, and a denied or
 * empty permission result each call checkPreferences, which chooses platform login, token refresh
 * or demo login on the presenter. The Presenter, built with this activity, reports back through
 * the SplashActivityInterface methods. Platform data leads to an optional update check and then to
 * user data. onGetUserData stores the user and calls finishSplash, which opens the next screen and
 * finishes this one.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.common.PreferencesManager;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.Presenter;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.PresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.SubscriptionCheckoutActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.GetLocation;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Class SplashActivity    &Rightarrow; Activity que abre la aplicacion.
 **/

public class SplashActivity extends AppCompatActivity implements SplashActivityInterface, GetLocation.OnLocationGetInterface {

    //region UI Objects
    @BindView(R.id.imgSplash)
    protected ImageView imageSplash;
    @BindView(R.id.progressSplash)
    protected ProgressBar progressBar;
    @BindView(R.id.coordinatorLayoutSplash)
    protected CoordinatorLayout coordinatorLayout;
    //endregion
    //region
    private PresenterInterface presenterInterface;
    /**
     * Set from the intent in onCreate and replaced by onSuccessGetPlatformData; finishSplash
     * forwards it as the "oblemex" extra even when it is null.
     */
    private Platform platformData;
    @Inject
    protected StoreFirebaseTokenInterface storeFirebase;
    /**
     * Filled only by onGetUserData and passed to BottomNavActivity as "USUARIO"; it stays null
     * until then.
     */
    private User user;
    /**
     * The real or default location from the location callbacks, handed to the presenter by
     * saveUID; it is null if saveUID runs before any callback.
     */
    private Location lastLocation;
    /**
     * Request code given to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int PERMISSION_LOCATION = 1;
    /**
     * Request code for the location settings screen; onActivityResult recreates the location
     * client on any result for it, whether or not GPS was turned on.
     */
    private final int ACTIVE_GPS_REQUEST = 2;
    /**
     * Set when fine location is granted, so the permission handler skips the immediate
     * checkPreferences and waits for a location callback instead.
     */
    private boolean isGettingLocation = false;

    //endregion

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);

        // The toolbar id is taken from the sorpresas R class, not from this package's R.
        Toolbar toolbar = findViewById(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar);
        setSupportActionBar(toolbar);
        // Binding must follow setContentView so that imageSplash, progressBar and
        // coordinatorLayout resolve in the inflated layout.
        ButterKnife.bind(this);

        OblemexApp application = (OblemexApp) getApplicationContext();
        // Injects storeFirebase from the application component; onGetUserData depends on it being
        // set.
        application.getComponent().inject(this);
        // The three extra logo images are shown only in the Cuaderno Agrario variant.
        if(Utils.isCuadernoAgrario()){
            ImageView imgAndalucia = findViewById(R.id.imagenAndalucia);
            ImageView imgUE = findViewById(R.id.imagenUE);
            ImageView imgLema = findViewById(R.id.imagenLema);
            imgAndalucia.setVisibility(View.VISIBLE);
            imgUE.setVisibility(View.VISIBLE);
            imgLema.setVisibility(View.VISIBLE);
        }

        presenterInterface = new Presenter(this);
        // Must follow the presenter's construction, because sending a push statistic goes through
        // presenterInterface.
        getIntentFromPush();
        // Null when the launching intent carries no "oblemex" extra; every later use of
        // platformData has to allow for that, except checkPreferences when Globals.ISPLATAFORMA is
        // set.
        platformData = (Platform) getIntent().getSerializableExtra("oblemex");

        //Formular bindings y ajustes visibles segun la plataforma
        if (platformData != null) {
            if(!TextUtils.isEmpty(platformData.getLogo())) {
                Picasso.get().load(platformData.getLogo()).into(imageSplash);
            }
            // The platform's first color tints the indeterminate spinner, and Utils keeps the
            // platform as the current client.
            Utils.setColorFilter(progressBar.getIndeterminateDrawable(), platformData.getColor1());
            Utils.setClientData(platformData);

        } else {
            // Below Lollipop, with no platform given, the spinner is tinted with colorAccent by
            // hand.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Utils.setColorFilter(progressBar.getIndeterminateDrawable(),
                        getResources().getColor(R.color.colorAccent));
            }
        }

        String[] permissions;
        // ACCESS_FINE_LOCATION is requested only when the manifest declares it; WAKE_LOCK is
        // requested in both cases.
        if(isPermissionRequired(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WAKE_LOCK};

        }
        else {
            permissions = new String[] {Manifest.permission.WAKE_LOCK};
        }
        // Without Play Services neither the location client nor the permission request starts
        // here, and isGooglePlayServicesAvailable may show a resolution dialog.
        if (isGooglePlayServicesAvailable(this)) {
            if (hasPermissions(this, permissions)) {
                GetLocation location = new GetLocation(this);
                location.createGoogleApiClient();
            }
            else {
                // The answer comes back in onRequestPermissionsResult under PERMISSION_LOCATION.
                ActivityCompat.requestPermissions(this, permissions , PERMISSION_LOCATION);
            }
        }
        // Runs last, so when accent and background colors match, its darker filter replaces any
        // tint set above.
        setProgressBarColor();
    }

    //region pulbic metodos
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Al volver de los ajustes del GPS crea el GoogleApiClient
        if (requestCode == ACTIVE_GPS_REQUEST) {
            GetLocation location = new GetLocation(this);
            location.createGoogleApiClient();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Recibe resultado de los permisos solicitados
        if (requestCode == PERMISSION_LOCATION) {
            if (grantResults.length > 0) {
                // grantResults runs parallel to permissions, so i indexes the result of the
                // current permission. For example, permissions {FINE_LOCATION, WAKE_LOCK} with
                // results {DENIED, GRANTED} create no client, leave isGettingLocation false and
                // lead to checkPreferences.
                int i = 0;
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                            //Si el permisoLocalización se acepta, se crea al GoogleApiClient
                            GetLocation location = new GetLocation(this);
                            location.createGoogleApiClient();
                            isGettingLocation = true;
                        }
                    }
                    i++;
                }

                if (!isGettingLocation)
                    checkPreferences();
            } else {
                // An empty result array means the request was interrupted, so login goes ahead
                // without a location.
                checkPreferences();
            }
        }
    }

    /**
     * Recibe la ubicación en caso de que el permiso de localización fue aceptado
     */
    @Override
    public void locationGetSuccessful(Location location) {
        // Stored first, so that saveUID reads this location if the presenter calls it.
        lastLocation = location;
        checkPreferences();
        Utils.setLocation(lastLocation);
    }

    /**
     * En caso de error genera una ubicación genérica
     */
    @Override
    public void locationGetError(Location location) {
        // The location passed in is ignored, and a fix at the PreferencesManager default
        // coordinates is used instead.
        lastLocation = new Location("Location");
        lastLocation.setLatitude(PreferencesManager.DEFAULT_LATITUDE);
        lastLocation.setLongitude(PreferencesManager.DEFAULT_LONGITUDE);
        checkPreferences();
        Utils.setLocation(lastLocation);
    }

    /**
     * Muestra un diálogo al usuario para activar el GPS
     */
    @Override
    public void onDisabledLocationProviders() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        // The dialog cannot be cancelled, so the user must choose. The settings button returns
        // through onActivityResult, and the cancel button continues login without GPS.
        builder.setMessage(getString(R.string.gps_off))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.gps_put_on),
                        (dialog, id) ->
                                startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), ACTIVE_GPS_REQUEST));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> {
                    dialog.cancel();
                    checkPreferences();
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Finaliza el SplashScreen dirigiendo al usuario a la activity principal de la aplicacion
     */
    @Override
    public void finishSplash() {
        // The Stripe key is copied only when platform data exists; otherwise Globals.STRIPETOKEN
        // keeps its earlier value.
        if (platformData != null) {
            Globals.STRIPETOKEN = platformData.getStripe_api_key();
        }

        // Subscription platforms go to checkout without the user extra. Everything else goes to
        // BottomNavActivity with both extras, and either extra may be null.
        if(platformData != null && platformData.getIs_subscriptions()) {
            Intent i = new Intent(SplashActivity.this, SubscriptionCheckoutActivity.class);
            i.putExtra("oblemex", platformData);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(SplashActivity.this, BottomNavActivity.class);
            i.putExtra("oblemex", platformData);
            i.putExtra("USUARIO", user);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * En casos de error al logear un usuario logea al usuario demo
     */
    @Override
    public void showError(String msgError) {
        // Any login error reported here falls back to logging in the demo user.
        presenterInterface.tryToLoginDemoUser();
    }

    @Override
    public void showErrorConnection() {
        // The activity finishes once the snackbar is dismissed, whether it times out after
        // LENGTH_LONG or the user dismisses it.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.error_network), Snackbar.LENGTH_LONG);
        snackbar.show();
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                finish();
            }
        });
    }

    @Override
    public void saveData(LoginResponse c, boolean isPlatform) {
        Utils.saveTokens(c, isPlatform);
    }

    @Override
    public void saveUID() {
        // Sends lastLocation, which holds a real or default fix once a location callback has run.
        presenterInterface.saveUID(lastLocation);
    }

    @Override
    public void shareUID(String UIDLogged) {
        Utils.setPreferenceUID(UIDLogged);
    }

    //region manejo plataforma
    @Override
    public void getPlatformData() {
        presenterInterface.getPlatformData();
    }

    @Override
    public void errorLoginPlatform() {
        Utils.showToast(getApplicationContext(), R.string.message_error_platform, false);
        // After the toast, onBackPressed leaves the splash instead of continuing login.
        onBackPressed();
    }

    @Override
    public void successLoginPlatform(LoginResponse c) {
        // Stores the tokens as platform tokens, the same as saveData with isPlatform set to true.
        Utils.saveTokens(c, true);
    }
    //endregion

    @Override
    public void onSuccessGetPlatformData(Platform platform) {
        platformData = platform;
        Utils.setPlatformData(platformData);

        // A positive version turns on the update check, and getUserData runs from its callback.
        // Otherwise getUserData runs at once; for example, version 0 skips the check.
        if(platform.getAndroid_app_version() > 0) {
            Globals.UPDATE_VERSION = platform.getAndroid_app_version();
            Globals.UPDATE_NAME = platform.getAndroid_app_download_apk();
            Utils.checkForUpdate(this, () -> {
                getUserData();
                return null;
            });
        } else getUserData();
    }

    @Override
    public void getUserData() {
        presenterInterface.getUserData();
    }

    @Override
    public void onGetUserData(User user) {
        this.user = user;
        // user must be non-null, because its id and username are stored before anything else.
        Utils.setUserId(user.getId());
        Utils.setPreferenceString(user.getUsername(), "USERNAME");

        // The purchases client, when present, is tied to this username; the demo branch of
        // checkPreferences resets it.
        if(OblemexApp.appPurchases != null) {
            OblemexApp.appPurchases.identify(user.getUsername());
        }

        Utils.log("SplashActivity, storeFirebaseToken");
        // Registers the push token under the device UID before leaving the splash.
        storeFirebase.storeFirebaseToken(Utils.getUIDDevice(getContentResolver()));
        hideLoading();
        // This is the only call to finishSplash in this class, so navigation waits for user data.
        finishSplash();
    }
    //endregion

    //region private methods
    //Verifica Si el Intent fue lanzado por un Push
    private void getIntentFromPush() {
        // 0 is the default for a missing extra, so only a non-zero id from a notification sends a
        // statistic.
        int interactivityId = getIntent().getIntExtra("NOTIFICATION_ID", 0);
        if(interactivityId != 0) {
            sendStatistic(interactivityId);
        }
    }

    //Envia Estadistica de interaccion con el Push
    private void sendStatistic(int interactivityId) {
        String uid = Utils.getUIDDevice(getContentResolver());
        String interactivityIdText = String.valueOf(interactivityId);
        // The same type and action codes are sent with every push-open statistic.
        String type = "ACR";
        String action = "USE";
        presenterInterface.sendStadistic(interactivityIdText, uid, type, action);
    }

    //Coloreado barre de carga
    private void setProgressBarColor() {
        //Si los colores del tema y fondo son iguales se coloreara con un color oscuro para hacer contraste
        if (ContextCompat.getColor(this, R.color.colorAccent) == ContextCompat.getColor(this, R.color.colorBackground)) {
            // MULTIPLY with colorPrimaryDark darkens the spinner so that it stays visible against
            // a background of the same color.
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        }
    }

    //Verifica si los playServices están instalados
    private boolean isGooglePlayServicesAvailable(final Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // Any status other than success returns false. A user-resolvable status also shows the
        // error dialog, which cannot be dismissed by touching outside it.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                Dialog dlg = googleApiAvailability.getErrorDialog(activity, status, PLAY_SERVICES_RESOLUTION_REQUEST);
                if (dlg != null) {
                    dlg.show();
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.setOnDismissListener(dialog -> {
                        // Only SERVICE_INVALID closes the activity when the dialog is dismissed;
                        // other statuses leave the splash open.
                        if (ConnectionResult.SERVICE_INVALID == status)
                            finish();
                    });
                }
            }
            return false;
        }
        return true;
    }

    /**
     When the application starts the SplashActivity,
        if it is a platform, it logs in with the platform's final user.
        Else if a token is saved and the user was logged in, it tries to refresh the existing token.
            Else it logs out and uses the demo user to log in anonymously.
     */
    private void checkPreferences() {
        // Every branch records the login flag with Utils.saveLogin first. Only the demo branch
        // clears the stored username and the purchases identity.
        if (Globals.ISPLATAFORMA) {
            Utils.saveLogin(true);
            presenterInterface.tryToLogin(platformData.getClient_id(),
                    platformData.getFinal_user(),
                    "PLATFORM_PASSWORD_PLACEHOLDER");

        } else if (!Utils.getPreferencesString("TOKENACCES").isEmpty() && Utils.isLogin()) {
            // A refresh is tried only when a TOKENACCES value is stored and the login flag is set.
            Utils.saveLogin(true);
            presenterInterface.attempRefreshToken(Globals.CLIENT_ID_DATA);

        } else {
            Utils.saveLogin(false);
            Utils.removePreference("USERNAME");

            if(OblemexApp.appPurchases != null) {
                OblemexApp.appPurchases.reset();
            }
            presenterInterface.tryToLoginDemoUser();
        }
    }
    //endregion

    /**
     * Check if the permission is declared in the AndroidManifest
     **/
    private boolean isPermissionRequired(final String permission) {
        try {
        // requestedPermissions lists this package's declared permissions; a lookup failure is
        // logged and treated as not declared.
        PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
        if (packageInfo.requestedPermissions != null)
            for (String p : packageInfo.requestedPermissions)
                if (p.equals(permission))
                    return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted; an empty list returns true.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
