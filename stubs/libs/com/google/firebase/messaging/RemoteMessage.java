// Stand-in for Firebase Cloud Messaging (not served by the registry): a received push message.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message with its data payload; built by a test or the host and handed to the app's
 * FirebaseMessagingService.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * Firebase builds this from a Bundle instead.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /** The data payload, for example {"type": "WEB", "id": "12"}. */
    public Map<String, String> getData() {
        return data;
    }
}
