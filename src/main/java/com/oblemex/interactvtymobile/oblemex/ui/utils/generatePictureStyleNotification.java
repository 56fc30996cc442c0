/*
 * Built from the notification's text, an image URL, an id and the intent to open. doInBackground
 * fetches and decodes the image on a worker thread; onPostExecute then builds and posts the
 * notification on the main thread. The id is both the PendingIntent request code and the
 * notification id, so a later notification with the same id replaces the earlier one. Subclasses
 * pass their own intent through the protected constructor.
 */
package com.oblemex.interactvtymobile.oblemex.ui.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivity;

import java.io.InputStream;
import java.net.URL;

/**
 * Posts a push notification with the pushed image as a big picture; the image is downloaded off
 * the main thread and the notification goes out without it when that fails. A tap opens the app.
 */
public class generatePictureStyleNotification extends AsyncTask<Void, Void, Bitmap> {

    private final Context context;
    private final String title;
    private final String message;
    private final String imageUrl;
    private final int notificationId;
    /**
     * The activity intent a tap opens, wrapped in a PendingIntent in onPostExecute.
     */
    private final Intent intent;

    public generatePictureStyleNotification(Context context, String title, String message, String imageUrl,
                                            Product product, int notificationId) {
        this(context, title, message, imageUrl, notificationId, new Intent(context, SplashActivity.class));
    }

    protected generatePictureStyleNotification(Context context, String title, String message, String imageUrl,
                                               int notificationId, Intent intent) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.notificationId = notificationId;
        this.intent = intent;
        // Added to every intent, including one a subclass passes in; when the target activity is
        // already in the task, the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // A null or empty URL means no picture, and no network call is made.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        try (InputStream in = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Utils.log("generatePictureStyleNotification, image not loaded", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap picture) {
        String channelName = context.getString(R.string.channel_name);
        // FLAG_ONE_SHOT lets the pending intent be sent only once; FLAG_IMMUTABLE keeps its extras
        // from being changed when it is sent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, and the channel name string serves as both the
        // channel's id and its visible name; creating a channel that already exists leaves its
        // importance unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelName)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // decodeStream also returns null for data that is not an image.
        if (picture != null) {
            builder.setLargeIcon(picture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        }
        notificationManager.notify(notificationId, builder.build());
    }
}
