package com.oblemex.interactvtymobile.oblemex.ui.utils;

import android.content.Context;
import android.content.Intent;

import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivity;

/**
 * The picture notification of a pushed interactivity: a tap opens the app with the
 * interactivity's id, which the splash reports as a use of the push.
 */
public class generatePictureStyleNotificationWeb extends generatePictureStyleNotification {

    /**
     * The interactivity must not be null. Its id is sent as NOTIFICATION_ID for the splash to
     * read.
     */
    public generatePictureStyleNotificationWeb(Context context, String title, String message, String imageUrl,
                                               InteractivityComplete interactivity, int notificationId) {
        super(context, title, message, imageUrl, notificationId,
                new Intent(context, SplashActivity.class).putExtra("NOTIFICATION_ID", interactivity.getId()));
    }
}
