// Stand-in for Firebase Cloud Messaging (not served by the registry): the messaging entry point.
package com.google.firebase.messaging;

/**
 * Messaging settings of this process.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Whether a token is made without being asked for. The stand-in makes the token when it is
     * first asked for either way (see FirebaseInstanceId), so this changes nothing.
     */
    public void setAutoInitEnabled(boolean enable) {
    }
}
