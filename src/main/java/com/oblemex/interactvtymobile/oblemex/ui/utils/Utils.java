/*
 * Static helpers used across the app. They wrap PreferencesManager for session, user and platform
 * settings. They turn shop product payloads into the app's Product, Features and FeaturesSelected
 * models. They also run an update check that can download an APK and hand it to the installer,
 * build a Cast queue popup, and supply small formatting, parsing, display and logging routines.
 * The class keeps no state beyond constants: persisted values live in PreferencesManager, and the
 * update check reads and writes Globals.UPDATE_NAME and Globals.UPDATE_VERSION.
 * productApi2CartToProduct with combinations enabled, and checkForUpdate on the platform build,
 * block the calling thread on network requests. Most failures are logged through log and become
 * null, empty or default results instead of being thrown.
 */
package com.oblemex.interactvtymobile.oblemex.ui.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.common.PreferencesManager;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.CombinationApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ImageApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductCartOptionApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductChildrenApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductChildrenResultApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductOptionItemApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductOptionsApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Combination;
import com.oblemex.interactvtymobile.oblemex.data.model.Feature;
import com.oblemex.interactvtymobile.oblemex.data.model.Features;
import com.oblemex.interactvtymobile.oblemex.data.model.FeaturesSelected;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.ProductContent;
import com.oblemex.interactvtymobile.oblemex.data.model.SelectedValue;
import com.oblemex.interactvtymobile.oblemex.data.model.Values;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.QueueDataProvider;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.ExpandedControlsActivity;
import com.oblemex.interactvtymobile.oblemex.ui.platforms.view.ProgressShowInterface;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class Utils {

    /**
     * Log tag for every message written by the log overloads below.
     */
    private static final String TAG = "Oblemex.sorpresas";
    /**
     * Preload time in seconds, passed to the Cast queue item builder in showQueuePopup so the
     * receiver starts loading a queued item before it is reached.
     */
    private static final int PRELOAD_TIME_S = 20;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    public static String getPreferencesString(String key){
        return PreferencesManager.Companion.getString(key);
    }

    public static String getPreferencesString(String key, String defaultValue){
        return PreferencesManager.Companion.getString(key,defaultValue);
    }

    /**
     * The value comes first and the key second, the reverse of the underlying putString call, so
     * callers must not swap them.
     */
    public static void setPreferenceString(String value, String key){
        PreferencesManager.Companion.putString(key, value);
    }

    public static void setPreferenceBoolean(boolean value, String key) {
        PreferencesManager.Companion.putBoolean(key, value);
    }

    public static int getPreferenceInt(String key){
        return PreferencesManager.Companion.getInt(key);
    }

    public static boolean getPreferenceBoolean(String key){
        return PreferencesManager.Companion.getBoolean(key);
    }

    public static String getAuthHeaderToken(){
        return PreferencesManager.Companion.getAuthHeaderToken();
    }

    public static boolean isLogin(){
        return PreferencesManager.Companion.isUserLogged();
    }

    public static boolean isUserDemo(){
        return PreferencesManager.Companion.isUserDemo();
    }

    /**
     * Stored through the manager's dedicated setters rather than a raw boolean key, so isUserDemo
     * reads the same flag back.
     */
    public static void setUserDemo(boolean isDemo){
        if(isDemo){
            PreferencesManager.Companion.setUserIsDemo();
        } else{
            PreferencesManager.Companion.setUserIsNotDemo();
        }
    }

    public static void setPreferenceUID(String UID) {
        PreferencesManager.Companion.putString("UID", UID);
    }

    public static void setLocation(Location location){
        PreferencesManager.Companion.setLocation(location);
    }

    public static Location getLocation(){
        return PreferencesManager.Companion.getLocation();
    }


    /**
     * Guarda los valores de un objeto platform de los valores devueltos en la api de platform info del client id
     * @param objectPlatform
     */
    public static void setClientData(Platform objectPlatform){
        PreferencesManager.Companion.setClientData(objectPlatform);
    }

    /**
     * Logs the client id before saving, so objectPlatform must not be null here.
     */
    public static void setPlatformData(Platform objectPlatform){
        log("Utils, save platform data client id:" + objectPlatform.getClient_id());
        PreferencesManager.Companion.setPlatformData(objectPlatform);
    }


    /**
     * @description Guarda los tokens devueltos en el login.
     * @param loginResponse 
     */
    public static String saveTokens(LoginResponse loginResponse, boolean passwordOk){
        return PreferencesManager.Companion.setTokens(loginResponse, passwordOk);
    }

    /**
     * @description Guarda que el login se ha realizado o no
     * @param islogin
     */
    public static void saveLogin(boolean islogin){
        if(islogin) {
            PreferencesManager.Companion.setUserIsLogged();
        } else {
            PreferencesManager.Companion.setUserIsNotLogged();
        }
    }

    /**
     * @description Guarda la cuenta (email) y el nombre para mostrar al usuario
     * @param account
     * @param userName
     */
    public static void saveUser(String account, String userName){
        PreferencesManager.Companion.setUserName(account, userName);
    }

    /**
     * An empty or null language falls back to the device language, so the stored "language" value
     * is never empty; for example, "" on a Spanish device stores "es".
     */
    public static void saveUserLanguage(String language){
        String newLang;
        if(TextUtils.isEmpty(language)) {
            newLang = Locale.getDefault().getLanguage();
        } else {
            newLang = language;
        }
        PreferencesManager.Companion.putString("language", newLang);

    }

    /**
     * Reads the same "language" key saveUserLanguage writes, with the device language as the
     * default when nothing was saved yet.
     */
    public static String getLanguageUser() {
        return PreferencesManager.Companion.getString("language", Locale.getDefault().getLanguage());
    }

    public static void setUserId(int userId) {
        PreferencesManager.Companion.putInt("userid", userId);
    }

    public static void setTokenToServer(boolean sendTokenToServer) {

        PreferencesManager.Companion.putBoolean("sentTokenToServer", sendTokenToServer);
    }

    /**
     * Compares the stored "expiresdate" epoch milliseconds with the current clock. The test is
     * strictly greater-than, so a token whose expiry equals the current millisecond still counts
     * as valid.
     */
    public static boolean isTokenExpired(){
        long expires = PreferencesManager.Companion.getLong("expiresdate");
        long current = System.currentTimeMillis();
        boolean isExpired = current > expires;
        log("Utils, is expired: " + isExpired + ", " + current + " > " + expires);

        return isExpired;
    }

    /**
     * Prefixes the user name with the stored platform name and an underscore; for example,
     * platform "shop" and user "user1" give "shop_user1".
     */
    public static String formatUsername(String username){
        return String.format("%s_%s", PreferencesManager.Companion.getString(Globals.PLATFNAME), username);
    }

    /**
     * Reads the raw "USERDEMO" boolean key directly instead of going through
     * PreferencesManager.isUserDemo.
     */
    public static boolean isDemoUser() {
        return PreferencesManager.Companion.getBoolean("USERDEMO");
    }

    public static boolean isShop(){
        return PreferencesManager.Companion.getBoolean("isShop");
    }

    /**
     * @description Elimina un preference
     * @param key
     */
    public static void removePreference(String key){
        PreferencesManager.Companion.remove(key);
    }

    /**
     * @description Elimina todas las preferencias
     */
    public static void clearPreferences(){
        PreferencesManager.Companion.clear();
    }

    /**
     * Builds a Product from a shop product payload in three stages: image and price selection,
     * optional child combinations fetched over the network, then the available options as
     * Features. The product contents list is always empty, and the same image URL fills both image
     * arguments of the Product constructor.
     */
    public static Product productApi2CartToProduct(ProductApi2Cart productApi2Cart, boolean loadCombinations){
        String imgUrl = "";
        // Picks the last image that is available and of base type. If none qualifies, it falls
        // back to the first image in the list, whatever its type or availability.
        if(productApi2Cart.images != null && productApi2Cart.images.size() > 0) {
            for (ImageApi2Cart image : productApi2Cart.images) {
                if (image.avail && "IMAGE_TYPE_BASE".equals(image.type)) {
                    imgUrl = image.http_path;
                }
            }
            if(TextUtils.isEmpty(imgUrl)){
                imgUrl = productApi2Cart.images.get(0).http_path;
            }
        }

        // price and regularPrice become strings at the end. When no special price applies,
        // regularPrice stays 0.0 and the Product receives "0.0".
        Double price  = productApi2Cart.price;
        Double regularPrice = 0.0;
        // The special price applies only if it is available and the current time falls inside its
        // optional window. With no dates it always applies; with only created_at, from then on;
        // with only expired_at, until then; with both, between them inclusive. For example,
        // created yesterday and expiring tomorrow means the special value becomes the price and
        // the list price becomes regularPrice.
        if(productApi2Cart.special_price != null && productApi2Cart.special_price.avail
                && ((productApi2Cart.special_price.created_at == null && productApi2Cart.special_price.expired_at == null)
                ||(productApi2Cart.special_price.created_at != null && productApi2Cart.special_price.expired_at != null
                    && new Date().compareTo(productApi2Cart.special_price.created_at.toDate()) >= 0
                    && new Date().compareTo(productApi2Cart.special_price.expired_at.toDate()) <= 0)
                ||(productApi2Cart.special_price.created_at != null && productApi2Cart.special_price.expired_at == null
                    && new Date().compareTo(productApi2Cart.special_price.created_at.toDate()) >= 0)
                ||(productApi2Cart.special_price.expired_at != null && productApi2Cart.special_price.created_at == null
                    && new Date().compareTo(productApi2Cart.special_price.expired_at.toDate()) <= 0))) {
            price = productApi2Cart.special_price.value;
            regularPrice = productApi2Cart.price;
        }

        List<Combination> combinationsList = null;
        // Fetches the product's children with a blocking get() on the Ion future, so the calling
        // thread waits for the request. Any exception, including a network or parse failure, is
        // logged and leaves combinationsList null.
        if(loadCombinations) {
            try {
                ProductChildrenResultApi2Cart childrenResultApi2Cart =
                        Ion.with(OblemexApp.getInstance().getBaseContext())
                                .load(Globals.API_SHOP_PRODUCT_CHILD + productApi2Cart.id)
                                .setHeader("Authorization", getAuthHeaderToken())
                                .as(new TypeToken<ProductChildrenResultApi2Cart>() {
                                }).get();

                // A result with total_count of 0 also leaves combinationsList null rather than
                // empty, and children without a combination are skipped.
                if (childrenResultApi2Cart != null && childrenResultApi2Cart.total_count > 0) {
                    combinationsList = new ArrayList<>();
                    Combination combination;
                    for (ProductChildrenApi2Cart productChildrenApi2Cart : childrenResultApi2Cart.children) {
                        if(productChildrenApi2Cart.combination != null) {
                            combination = new Combination();
                            combination.featuresMaps = new HashMap<>();
                            combination.id = productChildrenApi2Cart.id;
                            combination.available = productChildrenApi2Cart.avail_for_sale;
                            combination.price = productChildrenApi2Cart.default_price;
                            combination.advanced_prices = productChildrenApi2Cart.advanced_price;

                            // As with the parent, the last available base-type image wins; if
                            // there is none, combination.image is left unset.
                            for (ImageApi2Cart image : productChildrenApi2Cart.images) {
                                if (image.avail && "IMAGE_TYPE_BASE".equals(image.type)) {
                                    combination.image = image.http_path;
                                }
                            }
                            // Maps each option id to the chosen option value id, so a combination
                            // can be matched against a selection of one value per option.
                            for (CombinationApi2Cart combinationApi2Cart : productChildrenApi2Cart.combination) {
                                combination.featuresMaps.put(combinationApi2Cart.option_id, combinationApi2Cart.option_value_id);
                            }
                            combinationsList.add(combination);
                        }
                    }
                }
            } catch (Exception e) {
                log("Excepcion obteniendo combinaciones del producto " + productApi2Cart.id, e);
            }
        }
        List<Features> features = new ArrayList<>();
        // Only options flagged available become Features. Their descriptions lose HTML through
        // stripHtml, and each item keeps its id, name, price and price type.
        if(productApi2Cart.product_options != null && productApi2Cart.product_options.size() > 0 ){
            List<Values> values;
            for(ProductOptionsApi2Cart productOptionsApi2Cart: productApi2Cart.product_options){
                if(productOptionsApi2Cart.available) {
                    values = new ArrayList<>();
                    for (ProductOptionItemApi2Cart productOptionItemApi2Cart : productOptionsApi2Cart.option_items) {
                        values.add(new Values(productOptionItemApi2Cart.id, productOptionItemApi2Cart.name,
                                productOptionItemApi2Cart.price, productOptionItemApi2Cart.type_price));
                    }
                    features.add(new Features(productOptionsApi2Cart.id, values, productOptionsApi2Cart.name,
                            stripHtml(productOptionsApi2Cart.description), productOptionsApi2Cart.type,
                            productOptionsApi2Cart.required));
                }
            }
        }
        List<ProductContent> productContents = new ArrayList<>();
        return new Product(productApi2Cart.id, productApi2Cart.name, productApi2Cart.u_model,
                stripHtml(productApi2Cart.short_description), imgUrl, imgUrl, null, price.toString(),
                regularPrice.toString(), productApi2Cart.advanced_price, features, productContents,
                combinationsList);

    }

    /**
     * Returns null when the product has no options, otherwise one FeaturesSelected per available
     * option. The chosen value comes from the cart options when any are given, otherwise from the
     * option's first item, otherwise an empty value.
     */
    public static List<FeaturesSelected> getFeaturesSelectedApi2Cart(ProductApi2Cart productApi2Cart, List<ProductCartOptionApi2Cart> productCartOptionApi2CartList){
        List<FeaturesSelected> featuresSelectedList = null;
        if(productApi2Cart.product_options != null && productApi2Cart.product_options.size() > 0 ) {
            featuresSelectedList = new ArrayList<>();
            FeaturesSelected featuresSelected;
            Feature feature;
            for (ProductOptionsApi2Cart productOptionsApi2Cart : productApi2Cart.product_options) {
                if (productOptionsApi2Cart.available) {
                    feature = new Feature(productOptionsApi2Cart.id, productOptionsApi2Cart.name,
                            stripHtml(productOptionsApi2Cart.description), productOptionsApi2Cart.type,
                            productOptionsApi2Cart.required);
                    if(productCartOptionApi2CartList != null && productCartOptionApi2CartList.size() > 0) {
                        SelectedValue selectedValue = null;
                        for (ProductCartOptionApi2Cart productCartOptionApi2Cart : productCartOptionApi2CartList) {
                            // Scans every cart option, so when several match the same option id,
                            // the last one decides the selection. If none matches, selectedValue
                            // stays null.
                            if (productCartOptionApi2Cart.option_id.equals(productOptionsApi2Cart.id)) {
                                // For text options, the cart stores the typed text in
                                // selected_option. It becomes the value's name, with an empty id
                                // and a price of 0.0.
                                if("text".equals(productOptionsApi2Cart.type)){
                                    selectedValue = new SelectedValue("", productCartOptionApi2Cart.selected_option, 0.0, null);
                                }else {
                                    for (ProductOptionItemApi2Cart productOptionItemApi2Cart : productOptionsApi2Cart.option_items) {
                                        // Matches the cart's selected item id against the option
                                        // items. If no item matches, the FeaturesSelected carries
                                        // a null value. A price string that is not a number makes
                                        // parseDouble throw NumberFormatException out of this
                                        // method.
                                        if (productCartOptionApi2Cart.selected_option.equals(productOptionItemApi2Cart.id)) {
                                            selectedValue = new SelectedValue(productOptionItemApi2Cart.id,
                                                    productOptionItemApi2Cart.name,
                                                    Double.parseDouble(productOptionItemApi2Cart.price), productOptionItemApi2Cart.type_price);
                                        }
                                    }
                                }
                            }
                        }
                        featuresSelected = new FeaturesSelected(feature, selectedValue);

                    } else if (productOptionsApi2Cart.option_items != null && productOptionsApi2Cart.option_items.size() > 0) {
                        // With no cart data, the first item is preselected as the default choice.
                        ProductOptionItemApi2Cart productOptionItemApi2Cart = productOptionsApi2Cart.option_items.get(0);
                        SelectedValue selectedValue = new SelectedValue(productOptionItemApi2Cart.id,
                                productOptionItemApi2Cart.name,
                                Double.parseDouble(productOptionItemApi2Cart.price), productOptionItemApi2Cart.type_price);
                        featuresSelected = new FeaturesSelected(feature, selectedValue);
                    } else{
                        // An option with no items still gets an entry, with an empty id and name
                        // and a price of 0.0, so the list stays aligned with the available
                        // options.
                        featuresSelected = new FeaturesSelected(feature, new SelectedValue("", "", 0.0, null));
                    }
                    featuresSelectedList.add(featuresSelected);
                }
            }
        }
        return featuresSelectedList;
    }

    /**
     * Uses the Euclidean distance between the two colours in RGB space, ignoring alpha. Distances
     * up to 10 count as similar; for example, red 255 vs 249 and green 0 vs 8 give sqrt(36+64) =
     * 10, which is still similar.
     */
    public static boolean similarColors(int actualColor, int oldColor) {
        double distance = Math.sqrt(
                (Color.red(actualColor) - Color.red(oldColor)) * (Color.red(actualColor) - Color.red(oldColor)) +
                        (Color.green(actualColor) - Color.green(oldColor)) * (Color.green(actualColor) - Color.green(oldColor)) +
                        (Color.blue(actualColor) - Color.blue(oldColor)) * (Color.blue(actualColor) - Color.blue(oldColor)));
        return !(distance > 10);
    }

    /**
     *
     * @param value Product Price
     * @return Currency string formatted
     ****/

    public static String convertCurrency(Object value){
        final NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.getDefault());
        String currency = Utils.getPreferencesString("currency", "USD");
        formatter.setCurrency(Currency.getInstance(currency));
        return formatter.format(value);
    }

    /** Get version code **/
    public static int getVersionCode(Activity activity) {
        // On failure it returns Integer.MAX_VALUE, so checkForUpdate never finds a server version
        // higher than the installed one and offers no update.
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            log("Excepción obteniendo el versión code de la app", e);
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Decides whether an update exists, then either shows an update dialog or goes straight to the
     * continuation method. On the platform build it fetches a JSON descriptor with a 10-second
     * timeout, blocking the caller. Otherwise it compares the installed version with the preset
     * Globals.UPDATE_VERSION. Any exception along the way means no update is offered.
     */
    public static void checkForUpdate(Activity activity, Callable<Void> method) {
        boolean updateAvailable = false;
        int versioncode = getVersionCode(activity);

        try {
            if(Globals.ISPLATAFORMA) {
                JsonObject versionJson = Ion.with(OblemexApp.getInstance().getBaseContext())
                        .load("https://updates.example/apk/mobile/data.json")
                        .noCache()
                        .asJsonObject()
                        .get(10, TimeUnit.SECONDS);

                if (versionJson != null) {
                    // The JSON must hold "version_code" as an integer and "url" as a string. A
                    // missing field throws, which the catch below turns into no update.
                    int serverVersionCode = versionJson.get("version_code").getAsInt();
                    if(versioncode<serverVersionCode){
                        // The download URL and version are stored in Globals, where the dialog
                        // message and the download step read them later.
                        Globals.UPDATE_NAME = versionJson.get("url").getAsString();
                        Globals.UPDATE_VERSION = serverVersionCode;
                        updateAvailable = true;
                    }
                }
            }else {
                updateAvailable = versioncode<Globals.UPDATE_VERSION;
             }
        } catch(Exception e){
            log("Excepcion obteniendo la versión en el servidor", e);
        }

        if (updateAvailable) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.AlertDialogTheme);
            builder.setTitle(R.string.update_available);
            builder.setMessage(String.format(Locale.getDefault(), OblemexApp.getInstance().getString(R.string.update_available_message), "" + Globals.UPDATE_VERSION));

            // Pressing OK dismisses without firing the cancel listener, so on this path the
            // continuation runs only from the download callback or the catch below.
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                try {
                    if(activity instanceof ProgressShowInterface) {
                        ((ProgressShowInterface)activity).showProgressBar();
                    }

                    // Downloads into the app's external files directory as app.apk. A stale copy
                    // is deleted first so Ion writes a fresh file. A null external directory
                    // throws and falls into the catch, which runs the continuation.
                    String path = Objects.requireNonNull(activity.getExternalFilesDir(null)).getAbsolutePath();
                    File actualPath = new File(path);
                    actualPath.mkdirs();
                    File file = new File(actualPath, "app.apk");
                    if (file.exists()) {
                        file.delete();
                    }

                    Ion.with(OblemexApp.getInstance().getBaseContext())
                            .load(Globals.UPDATE_NAME)
                            .write(file)
                            .setCallback((e, readfile) -> {
                                // The installer is launched only when the download succeeded and
                                // the archive has this app's package name and signatures.
                                // Otherwise the continuation runs as if no update had been
                                // offered.
                                if (e == null && readfile != null && isSameAppAndSigner(activity, readfile)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);

                                    // From Android N onwards a file URI cannot be shared with
                                    // another app, so the APK is exposed through the FileProvider
                                    // authority and read and write grants are added before the
                                    // installer starts.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Uri uri = FileProvider.getUriForFile(activity, "com.oblemex.interactvtymobile.oblemex.sorpresas.provider", readfile);
                                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                        for (ResolveInfo resolveInfo : resInfoList) {
                                            activity.grantUriPermission("com.oblemex.interactvtymobile.oblemex.sorpresas.provider", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    } else {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                                        intent.setDataAndType(Uri.fromFile(readfile), "application/vnd.android.package-archive");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    activity.startActivity(intent);
                                    // The current activity closes once the installer is started,
                                    // so the continuation is not called on this path.
                                    activity.finish();
                                } else {
                                    try {
                                        method.call();
                                    } catch (Exception ex) {
                                        log("Excepción llamando a la función de continuación", ex);
                                        activity.finish();
                                    }
                                }
                            });
                } catch (Exception e) {
                    log("Excepción en el proceso de actulización de la aplicación", e);
                    try {
                        method.call();
                    } catch (Exception ex) {
                        log("Excepción llamando a la función de continuación", ex);
                        activity.finish();
                    }
                }

            });
            // Cancel calls dialog.cancel(), which fires the cancel listener below; that listener,
            // and a back press, both lead to the continuation.
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel());
            builder.setOnCancelListener(dialog -> {
                try {
                    method.call();
                } catch (Exception e) {
                    log("Excepción llamando a la función de continuación", e);
                    activity.finish();
                }
            });
            builder.show();
        } else {
            try {
                method.call();
            } catch (Exception e) {
                log("Excepción llamando a la función de continuación", e);
                activity.finish();
            }
        }


    }

    /**
     * Returns true only when the downloaded archive can be parsed, declares the same package name
     * as the running app, and has a non-empty signature array equal element by element, in order,
     * to the installed package's. Any exception gives false.
     */
    private static boolean isSameAppAndSigner(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSignatures = archive.signatures;
            Signature[] installedSignatures = installed.signatures;
            return archiveSignatures != null && archiveSignatures.length > 0
                    && installedSignatures != null
                    && Arrays.equals(archiveSignatures, installedSignatures);
        } catch (Exception e) {
            log("Excepción comprobando la firma del paquete descargado", e);
            return false;
        }
    }

    public static boolean isBrocheroFlavor() {
        return false;
    }

    public static boolean isCuadernoAgrario() {
        return false;
    }

    public static boolean isCanalsurFlavor() {
        return false;
    }

    public static boolean isPinkoFlavor() {
        return false;
    }

    public static boolean isCientifixFlavor() {
        return false;
    }

    public static boolean isCepsaFlavor() {
        return false;
    }

    /**
     * Eliminar las etiquetas HTML de un texto.
     *
     * @param html Texto HTML.
     * @return Texto.
     */
    public static String stripHtml(String html) {
        // A null input returns null, so callers passing payload fields must handle a null result.
        if(html == null) {
            return null;
        }
        // After HTML is converted to plain text, every newline and carriage return is removed, so
        // block breaks join the text directly; for example, "<b>Hola</b> mundo" gives "Hola
        // mundo".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().replaceAll("\\n|\\r", "");
        } else {
            return Html.fromHtml(html).toString().replaceAll("\\n|\\r", "");
        }
    }

    /***
     * Muestra los log por consola
     */

    public static void log(String msg) {
        log(msg, null);
    }

    public static void log(Exception ex) {
        log(null, ex);
    }

    /**
     * Every message is logged at info level under TAG. A null message logs the fixed text
     * "Excepción" with the exception; a null exception logs the message alone.
     */
    public static void log(String msg, Exception ex) {

        if (msg == null) {
            Log.i(TAG, "Excepción", ex);
        } else if (ex == null) {
            Log.i(TAG, msg);
        } else {
            Log.i(TAG, msg, ex);
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour name, and throws
     * IllegalArgumentException otherwise.
     */
    public static void setColorFilter(Drawable drawable, String colorString) {
        int color = Color.parseColor(colorString);
        // From Android Q the colour is applied with SRC_ATOP, which replaces the drawable's
        // colour. Older versions use MULTIPLY, which blends the two, so the same colour can look
        // different across versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    public static void setColorFilter(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Comprobar si un email es válido.
     *
     * @param email Email a comprobar.
     * @return true si el email es válido, false en otro caso.
     */
    public static boolean isValidEmail(String email) {
        // Null and empty strings are rejected before the platform email pattern is applied to the
        // whole string.
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    /**
     * Comprobar si tenemos conexión a internet.
     *
     * @param context Contexto de ejecución.
     * @return boolean.
     */
    public static Boolean isNetworkAvailable(Context context) {
        // Uses the active network only; a network that is still connecting already counts as
        // available. Returns a boxed Boolean.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Obtener el identificador (ANDROID_ID) del dispositivo.
     *
     * @param contentResolver parámetro que da acceso a content provider.
     * @return ANDROID_ID.
     */
    public static String getUIDDevice(ContentResolver contentResolver) {

        // The ID is written to the log each time this is called.
        String androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        log("getUIDDevice " + androidId);
        return androidId;
    }

    /**
     * Obtener el tamaño de la pantalla.
     *
     * @param context Contexto de ejecución.
     * @return Point.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Returns the default display's width and height in pixels, for the current orientation.
        return new Point(display.getWidth(), display.getHeight());
    }

    /**
     * Obtener la orientación de la pantalla.
     *
     * @param context Contexto de ejecución.
     * @return booleano.
     */
    public static boolean isOrientationPortrait(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Obtener  el nombre de la versión de la aplicación.
     *
     * @param context Contexto de ejecución.
     * @return String.
     */
    public static String getAppVersionName(Context context) {
        // Any lookup failure is swallowed and yields null, so callers must accept a null version
        // name.
        String appVersion = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
        }
        return appVersion;
    }

    /**
     * Visualizar un toast con un mensaje.
     *
     * @param context   Contexto de ejecución.
     * @param stringId  Identificador del mensaje.
     * @param isLongToast Si el toast se mantendra en la pantalla mucho mas tiempo de lo normal.
     */
    public static void showToast(Context context, int stringId, boolean isLongToast) {
        Toast.makeText(context, context.getString(stringId), isLongToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, adding the hours field only when it is
     * above zero. For example, 3723000 gives "1:02:03" and 65000 gives "1:05". Locale.ROOT keeps
     * the digits ASCII.
     */
    public static String formatMillis(int millis) {
        String result;
        int seconds = (millis / 1000) % 60;
        int minutes = (millis / (1000 * 60)) % 60;
        int hours = millis / (1000 * 60 * 60);

        if (hours > 0) {
            result = String.format(Locale.ROOT,"%d:%02d:%02d", hours, minutes, seconds);
        } else {
            result = String.format(Locale.ROOT,"%d:%02d", minutes, seconds);
        }

        return result;
    }

    /**
     * Shows an add-to-queue popup for mediaInfo, but only while a Cast session is connected and
     * has a remote media client; otherwise it logs and returns without showing anything.
     */
    public static void showQueuePopup(final Context context, View view, MediaInfo mediaInfo) {
        CastSession castSession = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
        if (castSession == null || !castSession.isConnected()) {
            log("showQueuePopup, not connected to a cast device");
            return;
        }

        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            log("showQueuePopup, null RemoteMediaClient");
            return;
        }

        final QueueDataProvider provider = QueueDataProvider.getInstance(context);

        Context wrapper = new ContextThemeWrapper(context, R.style.PopupStyle);
        PopupMenu popup = new PopupMenu(wrapper, view);
        MenuInflater inflater = popup.getMenuInflater();
        int menuId;
        // The popup_add_to_queue menu is used when the queue is detached or empty, and the
        // detached_popup_add_to_queue menu when an attached queue has items.
        if (provider.isQueueDetached() || provider.getCount() == 0) {
            menuId = R.menu.popup_add_to_queue;
        } else {
            menuId = R.menu.detached_popup_add_to_queue;
        }
        inflater.inflate(menuId, popup.getMenu());
        popup.setOnMenuItemClickListener(menuItem -> {
            String message = null;
            boolean handled = false;

            // The provider is fetched again at click time because the queue state may have changed
            // after the popup was shown.
            QueueDataProvider providerLocal = QueueDataProvider.getInstance(context);
            MediaQueueItem item = new MediaQueueItem.Builder(mediaInfo).setAutoplay(true).setPreloadTime(Utils.PRELOAD_TIME_S).build();
            MediaQueueItem[] newItemArray = {item};

            // In detached mode with items, both actions reload the whole queue with the new item
            // appended. The start index equals the old count, which is the new item's index; for
            // example, 3 old items give a 4-item queue starting at index 3.
            if (providerLocal.isQueueDetached() && providerLocal.getCount() > 0) {

                if (menuItem.getItemId() == R.id.action_play_now
                        || menuItem.getItemId() == R.id.action_add_to_queue) {
                    // since we are playing the queue detached and we have a current queue loaded,
                    // we are loading the new queue with 'item' as the new item and playing it.
                    remoteMediaClient.queueLoad(rebuildQueueAndAppend(providerLocal.getItems(), item),
                            providerLocal.getCount(), MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
                    handled = true;
                }
            } else {
                if (providerLocal.getCount() == 0) {
                    // We are in attached mode but there is no active queue loaded in the session,
                    // so we are just loading the newly selected item now.
                    remoteMediaClient.queueLoad(newItemArray, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
                    handled = true;

                } else {
                    // In attached mode with items, the current item's id anchors play-now: the new
                    // item is inserted before it and played. Add-to-queue appends to the end and
                    // reports it with a toast.
                    int currentItemId = providerLocal.getCurrentItemId();

                    if (menuItem.getItemId() == R.id.action_play_now) {
                        // we are in attached mode, playing the same queue as the one in the
                        // receiver. So interaction is the same for both cases here.
                        remoteMediaClient.queueInsertAndPlayItem(item, currentItemId, null);

                        handled = true;
                    } else if (menuItem.getItemId() == R.id.action_add_to_queue) {

                        remoteMediaClient.queueAppendItem(item, null);
                        message = context.getString(R.string.queue_item_added_to_queue);
                        handled = true;
                    }
                }
            }

            // Expanded controls open only after a handled play-now action; add-to-queue stays on
            // the current screen.
            if (handled && menuItem.getItemId() == R.id.action_play_now) {
                Intent intent = new Intent(context, ExpandedControlsActivity.class);
                context.startActivity(intent);
            }
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            return handled;
        });
        popup.show();
    }

    /**
     * Convierte una cola de reprudcción en un conjunto de MediaQueueItems
     *
     * @param queue una cola.
     * @return Un array de MediaQueueItem
     */
    public static MediaQueueItem[] rebuildQueue(List<MediaQueueItem> queue) {
        // A null or empty queue yields null rather than an empty array.
        if (queue == null || queue.isEmpty()) {
            return null;
        }

        MediaQueueItem[] items = new MediaQueueItem[queue.size()];
        for (int i = 0; i < queue.size(); i++) {
            items[i] = rebuildQueueItem(queue.get(i));
        }
        return items;
    }

    /**
     * Existing items are copied without item ids, and the new item is placed at the end as given.
     * A null or empty queue yields a one-item array holding just the new item.
     */
    public static MediaQueueItem[] rebuildQueueAndAppend(List<MediaQueueItem> queue,
                                                         MediaQueueItem item) {
        MediaQueueItem[] items;
        if (queue != null && !queue.isEmpty()) {
            items = new MediaQueueItem[queue.size() + 1];
            for (int i = 0; i < queue.size(); i++) {
                items[i] = rebuildQueueItem(queue.get(i));
            }
            items[queue.size()] = item;
        } else {
            items = new MediaQueueItem[]{item};
        }
        return items;
    }

    /**
     * Prepara una MediaQueueItem para ser reproducida.
     *
     * @param existing Elemento MediaQueueItem existente.
     * @return Nuevo MediaQueueItem.
     */
    public static MediaQueueItem rebuildQueueItem(MediaQueueItem existing) {
        // Copies the item without its item id, since items loaded into a new Cast queue must not
        // carry ids from an earlier queue.
        return new MediaQueueItem.Builder(existing).clearItemId().build();
    }


    /**
     * Converts with the display metrics and truncates toward zero; for example, 1dp at density 1.5
     * gives 1.
     */
    public static int convertDpToPixels(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Multiplies by the density and rounds instead of truncating; for example, 1dp at density 1.5
     * gives 2, where convertDpToPixels gives 1.
     */
    public static int convertDpPixels(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Obtener un String a través de un key.
     *
     * @param context Contexto de ejecución.
     * @param key     Identificador del String.
     * @return String.
     */
    public static String getStringResource(Context context, String key) {
        // Null gives "". Otherwise the key is lowercased and looked up as a string resource, and
        // getIdentifier returns 0 when no resource exists, in which case the lowercased key itself
        // is returned; for example, "HELLO" with no resource gives "hello".
        if (key == null) return "";
        int resId = context.getResources().getIdentifier(key.toLowerCase(), "string", context.getPackageName());
        if (resId > 0) {
            key = context.getString(resId);
        } else {
            key = key.toLowerCase();
        }
        return key;
    }

    public static void tintMenuIcons(Context context, Menu menu, int menuIconsColor) {
        // Enables vector drawables for the whole process as a side effect. A menu item without an
        // icon is skipped.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // menuIconsColor is a colour resource id, resolved through ContextCompat on each pass, not
        // a packed colour value.
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) DrawableCompat.setTint(drawable, ContextCompat.getColor(context, menuIconsColor));
        }
    }

    public static Date parseIsoStringToDate(String dateIso) {
        Date date = null;
        if(dateIso != null) {
            // The six fraction digits are microseconds, so only the first three (milliseconds)
            // are parsed. The suffix is a 'Z' for UTC or an offset such as +02:00. A parse
            // failure returns null.
            String pattern = "yyyy-MM-dd'T'HH:mm:ss" + ".SSSXXX";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.UK);
            try {
                // The regex keeps the first three fraction digits and drops the rest; for example,
                // ".123456Z" becomes ".123Z". Input with no fraction at all fails the pattern and
                // returns null.
                date = sdf.parse(dateIso.replaceFirst("(\\.\\d{3})\\d+", "$1"));
            } catch (ParseException e) {
                log("Excepción parseando fecha", e);
            }
        }
        return date;
    }

    public static Date parseDateStringToDate(String dateString) {
        Date date = null;
        if(dateString != null) {
            // Expects a space-separated date and time with no zone, read in the device's default
            // time zone. A parse failure is logged and gives null.
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.UK);
            try {
                date = sdf.parse(dateString);
            } catch (ParseException e) {
                log("Excepción parseando fecha", e);
            }
        }
        return date;
    }

    /**
     * Converts a pattern written with tokens such as Y, m, i and O into SimpleDateFormat syntax
     * before parsing. For example, "Y-m-d\TH:i:sO" becomes "y-M-d'T'H:m:s". The trailing offset is
     * dropped from the pattern, and because parse may stop before the end of the text, any offset
     * in the input is ignored and the time is read in the default zone.
     */
    public static Date parseDateStringToDate(String dateString, String pattern) {
        Date date = null;
        if(dateString != null && pattern != null) {
            pattern = pattern.replace("\\T","'T'")
                    .replace("Y-","y-")
                    .replace("-m-","-M-")
                    .replace(":i:",":m:")
                    .replace(":sO",":s");

            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            try {
                date = sdf.parse(dateString);
            } catch (ParseException e) {
                log("Excepción parseando fecha", e);
            }
        }
        return date;
    }

    /**
     * Divides the size by 0.25 and then by 1080; for example, 270 gives 1080 / 1080 = 1.0.
     */
    public static float getPercentage(float elementSize) {
        return (elementSize / 0.25f) / 1080f;
    }

    /**
     * Same calculation as getPercentage but divided by 1920; for example, 480 gives 1920 / 1920 =
     * 1.0.
     */
    public static float getPercentageHeigth(float elementSize) {
        return (elementSize / 0.25f) / 1920f;
    }
}
