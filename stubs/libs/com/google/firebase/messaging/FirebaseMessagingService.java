// Stand-in for Firebase Cloud Messaging (not served by the registry): the service that receives tokens and pushes.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service. The push service is the host here: a test (or the host) creates the
 * service and calls onNewToken or onMessageReceived on it directly.
 */
public class FirebaseMessagingService extends Service {

    /** Called with a new registration token for this app instance. */
    public void onNewToken(String token) {
    }

    /** Called with a push message for this app instance. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Not bindable. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
