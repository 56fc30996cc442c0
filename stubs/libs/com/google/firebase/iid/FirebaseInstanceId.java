// Stand-in for Firebase Instance ID (not served by the registry): the registration token of this app instance.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

/**
 * Keeps one registration token per process, made from a random UUID on the first request and kept
 * until deleteToken or deleteInstanceId clears it; the next request then makes a new one.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** A task already completed with the current token. */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(currentToken()));
    }

    /** Clears the token; authorizedEntity and scope are not checked, as there is only one. */
    public void deleteToken(String authorizedEntity, String scope) throws IOException {
        clearToken();
    }

    /** Clears the token. */
    public void deleteInstanceId() throws IOException {
        clearToken();
    }

    private synchronized String currentToken() {
        if (token == null) {
            // Lives only for this process, unlike Firebase, which keeps the token across restarts.
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    private synchronized void clearToken() {
        token = null;
    }
}
