/*
 * Handles Firebase Cloud Messaging for the app: it registers each new device token with the
 * backend and turns incoming data messages into system notifications. onNewToken POSTs the token
 * with the device UID and falls back to a PUT when the answer is not 201. onMessageReceived routes
 * on the message's type: WEB and other typed messages fetch an interactivity by id before
 * notifying, RES messages ask a ListenPresenter for a product that arrives through
 * onSuccessGetResource, and untyped messages notify at once. The text, image URL and fetched
 * interactivity are kept in fields that the later asynchronous notification builders read.
 */
package com.oblemex.interactvtymobile.oblemex.service.fmc;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.ui.listen.presenter.ListenPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.listen.presenter.ListenPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.oblemex.interactvtymobile.oblemex.ui.utils.generatePictureStyleNotification;
import com.oblemex.interactvtymobile.oblemex.ui.utils.generatePictureStyleNotificationWeb;
import com.koushikdutta.ion.Ion;

import java.util.Map;
import java.util.Random;

public class CoreFirebaseMessagingService extends FirebaseMessagingService implements FCMListenerInterface {
    /**
     * This takes the simple name of the parent FirebaseMessagingService class, so log lines show
     * that name rather than this subclass.
     */
    public static final String TAG = FirebaseMessagingService.class.getSimpleName();
    /**
     * Every backend request in this class calls refreshToken on this object before it reads the
     * Authorization header.
     */
    private ContextApplication contextApplication = new ContextApplication();
    /**
     * This is written only in the getInteractivity callback, just before sendNotification or
     * sendNotificationWeb reads it.
     */
    private InteractivityComplete interactivity;
    /**
     * These are overwritten on each incoming message and read later by the web and product
     * notifications, once their fetch completes.
     */
    private String notificationText, logoUrl;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Utils.log("onNewToken " + TAG + ": " + token);
        sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // The presenter is built with this service, which implements FCMListenerInterface;
        // onSuccessGetResource and onErrorGetResource below are that interface's callbacks.
        ListenPresenterInterface listenPresenterInterface = new ListenPresenter(this);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);

        // Guardamos el texto largo
        String longText = data.get("text");
        // This is stored in a field, not passed as a parameter, because the web and product
        // notifications are built later from asynchronous callbacks.
        notificationText = longText;

        String type = data.get("type");
        String resource = data.get("resource");
        logoUrl = data.get("image");
        String id = data.get("id");
        Utils.log("onMessageReviced " + TAG + ". Type: " + type + ", id: " + id + ", Text: " + longText + ", resource: " + resource);

        // Matching uses substrings and WEB is tested first, so a type such as "WEB_RES" takes the
        // web path; "RES_ITEM" fetches a product; any other non-null type, such as "PROMO",
        // fetches a plain interactivity.
        if (type != null) {
            if (type.contains("WEB")) {
                getInteractivity(id, true);
            } else if (type.contains("RES")) {
                listenPresenterInterface.getResource(resource);
            } else {
                // The message's interactivity is fetched first; sendNotification reads it.
                getInteractivity(id, false);
            }
        } else {
            // A message with no type is shown at once, with the channel name as its title and the
            // text as its body.
            sendNewNotification(data.get("text"));
        }
    }

    /**
     * Registers the token by POSTing {name: uid, registration_id: token, device_id: uid}; the
     * device UID fills both name and device_id.
     */
    private void sendRegistrationToServer(String token) {
        contextApplication.refreshToken();
        JsonObject object = new JsonObject();
        String uid = Utils.getUIDDevice(getContentResolver());
        object.addProperty("name", uid);
        object.addProperty("registration_id", token);
        object.addProperty("device_id", uid);

        Ion.with(getApplicationContext())
                .load(Globals.API_GCMS)
                .setHeader("Authorization", Utils.getAuthHeaderToken())
                .setJsonObjectBody(object)
                .asJsonObject()
                .withResponse()
                .setCallback((e, result) -> {
                    // A null result ends the flow with no retry.
                    if (result != null) {
                        Utils.log("sendRegistrationToServer " + result.getHeaders().code());
                        // Any status other than 201, for example 200 or 400, resends the token
                        // through putGCM.
                        if (result.getHeaders().code() != 201) {
                            putGCM(token, uid); // Si el token no se pudo enviar al servidor se envia por put
                        }
                    }
                });
    }

    /**
     * Sends only registration_id, by PUT to the device's own endpoint built from the UID; the
     * callback is null, so the response is ignored.
     */
    private void putGCM(String token, String uid) {
        Utils.log("putGCM " + TAG + ", token: " + token + " device " + uid);
        contextApplication.refreshToken();

        JsonObject object = new JsonObject();
        object.addProperty("registration_id", token);

        Ion.with(getApplicationContext())
                .load("PUT", Globals.API_DEVICES + uid + Globals.API_GCM)
                .setHeader("Authorization", Utils.getAuthHeaderToken())
                .setJsonObjectBody(object)
                .asJsonObject()
                .withResponse()
                .setCallback(null);
    }

    /**
     * GETs the interactivity at API_INTERACTIVITIES + id + "/", so id "42" ends in "42/"; the web
     * flag chooses which notification is built.
     */
    private void getInteractivity(String id, boolean web) {
        Utils.log("getInteractivity " + TAG + ". Id: " + id);
        contextApplication.refreshToken();

        Ion.with(getApplication())
                .load(Globals.API_INTERACTIVITIES + id + "/")
                .setHeader("Authorization", Utils.getAuthHeaderToken())
                .as(new TypeToken<InteractivityComplete>() {
                })
                .withResponse()
                .setCallback((e, result) -> {
                    if (result != null) {
                        // A null result or any status other than 200 leaves interactivity
                        // unchanged and shows no notification.
                        if (result.getHeaders().code() == 200) {    // Informacion de la interactividad obtenida correctamente.
                            Utils.log("getInteractivity OK. " + result.getResult());
                            interactivity = result.getResult();
                            if (web) sendNotificationWeb(); else sendNotification();
                        }
                    }
                });
    }

    private void sendNewNotification(String message) {
        String channelName = getString(R.string.channel_name);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same random value serves as the PendingIntent request code and as the notification
        // id, so each notification gets its own intent and its own entry.
        int notificationId = getRandomNotificationId();
        // FLAG_ONE_SHOT lets the intent fire once; FLAG_IMMUTABLE states mutability, which Android
        // 12 and later require for a PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O onward a notification is not shown unless its channel exists, so the
        // channel is created before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(notificationManager);
        }
        notificationManager.notify(notificationId, getNotificationBuilder(pendingIntent, channelName, message).build());
    }

    // Notifica una interactividad
    private void sendNotification() {
        String channelName = getString(R.string.channel_name);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This passes the interactivity id to SplashActivity under the key NOTIFICATION_ID.
        intent.putExtra("NOTIFICATION_ID", interactivity.getId());
        int notificationId = getRandomNotificationId();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(notificationManager);
        }
        // The title and body come from the fetched interactivity's name and message_reco, not from
        // the incoming message text.
        notificationManager.notify(notificationId, getNotificationBuilder(pendingIntent, interactivity.getName(), interactivity.getMessage_reco()).build());
    }

    private void createChannel(NotificationManager notificationManager) {
        String channelName = getString(R.string.channel_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel_name string serves as both the channel id and its visible name;
            // getNotificationBuilder must pass the same string as the channel id.
            NotificationChannel notificationChannel = new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * This builds an auto-cancelling notification on the channel_name channel, with the default
     * notification sound and the given tap intent, title and text.
     */
    private NotificationCompat.Builder getNotificationBuilder(PendingIntent pendingIntent, String title, String message) {
        String channelName = getString(R.string.channel_name);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        return new NotificationCompat.Builder(this, channelName)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
    }

    private void sendNotificationWeb() {
        // This builds the picture-style notification from the interactivity name, the stored
        // message text and the image URL, then starts it with execute().
        new generatePictureStyleNotificationWeb(this, interactivity.getName(), notificationText, logoUrl, interactivity, getRandomNotificationId()).execute();
    }

    private void sendNotificationProduct(Product product) {
        new generatePictureStyleNotification(this, product.getName(), notificationText, logoUrl, product, getRandomNotificationId()).execute();
    }

    @Override
    public void onSuccessGetResource(Product product) {
        Utils.log("onSuccessGetResource " + TAG + " producto: " + product.getId());
        sendNotificationProduct(product);
    }

    @Override
    public void onErrorGetResource() {
        // A failed product lookup is only logged; no notification is shown.
        Utils.log("onErrorGetResource " + TAG + " al obtener el producto");
    }

    /**
     * Get a random notification id
     *
     * @return Notification id
     */
    private int getRandomNotificationId() {
        // A new Random is created on each call, and any int value, including negative numbers and
        // zero, can be returned.
        return new Random().nextInt();
    }
}
