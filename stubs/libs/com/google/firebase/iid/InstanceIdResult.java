// Stand-in for Firebase Instance ID (not served by the registry): the answer of getInstanceId().
package com.google.firebase.iid;

/**
 * The registration token of this app instance.
 */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
