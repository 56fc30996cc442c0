package com.oblemex.interactvtymobile.oblemex.service.fmc;

/**
 * Stores this device's push token on the server for the signed-in user.
 */
public interface StoreFirebaseTokenInterface {
    /**
     * deviceUid is matched against each registration's device_id and names the device the token is
     * bound to.
     */
    void storeFirebaseToken(String deviceUid);
}
