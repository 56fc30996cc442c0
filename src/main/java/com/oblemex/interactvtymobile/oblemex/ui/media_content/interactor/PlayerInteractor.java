/*
 * Sends the e-mail request for an interactivity and turns the asynchronous Retrofit result into
 * one of the listener's two callbacks.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Player screen calls over the Retrofit ApiService.
 */
public class PlayerInteractor extends ContextApplication implements IPlayerInteractor {

    private final ApiService apiService;

    public PlayerInteractor(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void sendEmail(OnSendEmail listener, int interactivityId) {
        // refreshToken runs before the Authorization header is read from Utils.
        refreshToken();
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", Utils.getAuthHeaderToken());
        // The id is sent as a string. enqueue returns at once, and the result arrives later
        // through the callback.
        apiService.sendEmail(header, String.valueOf(interactivityId)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a 2xx status counts as success. Any other status, like a network failure
                // below, reports onErrorSendEmail with no detail.
                if (response.isSuccessful()) {
                    listener.onSuccessSendEmail();
                } else {
                    listener.onErrorSendEmail();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onErrorSendEmail();
            }
        });
    }
}
