package com.oblemex.interactvtymobile.oblemex.service.fmc;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores this device's push token on the server for the signed-in user: the registrations the
 * server already holds are read first, and the device is rebound to the token only when none of
 * them matches.
 */
public class StoreFirebaseToken implements StoreFirebaseTokenInterface {

    private final ApiService apiService;

    public StoreFirebaseToken(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void storeFirebaseToken(String deviceUid) {
        // Only a successful token lookup goes on; if it fails no request is made and the server
        // flag stays as it was.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> {
            String token = result.getToken();
            Map<String, String> header = new HashMap<>();
            // The same header map is reused for the rebind, so both calls carry one token value.
            header.put("Authorization", Utils.getAuthHeaderToken());
            apiService.fetchFirebaseToken(header).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A failed status and a list without a match both lead to rebinding.
                    if (response.isSuccessful() && isStored(response.body(), token, deviceUid)) {
                        Utils.setTokenToServer(true);
                    } else {
                        persistToken(header, deviceUid, token);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failed read marks the token as not on the server, without trying to
                    // rebind.
                    Utils.log("StoreFirebaseToken, fetch failed: " + t.getMessage());
                    Utils.setTokenToServer(false);
                }
            });
        });
    }

    private void persistToken(Map<String, String> header, String deviceUid, String token) {
        JsonObject body = new JsonObject();
        body.addProperty("registration_id", token);
        apiService.persistFirebaseToken(header, deviceUid, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The flag follows the rebind status: true only for a 2xx reply.
                Utils.setTokenToServer(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utils.log("StoreFirebaseToken, persist failed: " + t.getMessage());
                Utils.setTokenToServer(false);
            }
        });
    }

    /**
     * True when the server lists this device with this token among the user's registrations.
     */
    private boolean isStored(JsonObject body, String token, String deviceUid) {
        // No body or no "results" counts as not stored, so the token is sent.
        if (body == null || !body.has("results")) {
            return false;
        }
        JsonArray results = body.getAsJsonArray("results");
        for (JsonElement element : results) {
            // Every element must be a JSON object; any other element throws here.
            JsonObject registration = element.getAsJsonObject();
            // Called on token, so a null from stringOf is a mismatch, not an exception; both
            // fields must match in one entry.
            if (token.equals(stringOf(registration, "registration_id"))
                    && deviceUid.equals(stringOf(registration, "device_id"))) {
                return true;
            }
        }
        return false;
    }

    private String stringOf(JsonObject object, String key) {
        // A missing key or a JSON null gives null, since getAsString throws on JsonNull.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }
}
