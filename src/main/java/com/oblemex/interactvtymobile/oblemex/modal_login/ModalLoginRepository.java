package com.oblemex.interactvtymobile.oblemex.modal_login;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.retrofit.AuthService;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes a password grant for the platform's client and registers this device for the new
 * session, as the splash does for the demo user.
 */
public class ModalLoginRepository extends ContextApplication implements IModalLoginRepository {

    /**
     * Both services are injected; the auth one issues the token and the api one records the device
     * under it.
     */
    private final AuthService authService;
    private final ApiService apiService;

    public ModalLoginRepository(AuthService authService, ApiService apiService) {
        this.authService = authService;
        this.apiService = apiService;
    }

    @Override
    public void login(OnLogin listener, String username, String password) {
        // The grant type is fixed to "password", and the client id is the same for every user.
        authService.login("password", Globals.CLIENT_ID_DATA, username, password).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A 200 with an empty body is not a grant and falls through to the general login
                // error.
                if (response.code() == 200 && response.body() != null) {
                    LoginResponse loginResponse = new Gson().fromJson(response.body(), LoginResponse.class);
                    // Success is reported only after the device call returns, so the listener
                    // hears of it last.
                    saveDevice(listener, loginResponse);
                } else if (response.code() == 401 || response.code() == 400) {
                    // The server answers a bad user name or password with 400 or 401; both show as
                    // a wrong password.
                    listener.onErrorLogin(context.getString(R.string.invalid_pass));
                } else {
                    listener.onErrorLogin(context.getString(R.string.error_login));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure is reported as a connection error, apart from refused
                // credentials.
                listener.onErrorLogin(context.getString(R.string.message_connection_error));
            }
        });
    }

    /**
     * The login stands whatever the device registration answers; a new device id is kept.
     */
    private void saveDevice(OnLogin listener, LoginResponse loginResponse) {
        JsonObject json = new JsonObject();
        json.addProperty("device_type", "AND");
        json.addProperty("id_device", Utils.getUIDDevice(context.getContentResolver()));
        json.addProperty("name", Build.MODEL + " (" + Build.PRODUCT + ")");
        json.addProperty("system_version", Build.VERSION.RELEASE);
        // Token type and access token joined by one space, e.g. "Bearer" and "abc" give "Bearer
        // abc".
        String token = String.format("%s %s", loginResponse.getToken_type(), loginResponse.getAccess_token());
        apiService.saveUID(token, json).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a 201 carrying id_device replaces the stored device id; any other reply
                // keeps the previous one.
                if (response.code() == 201 && response.body() != null && response.body().has("id_device")) {
                    Utils.setPreferenceUID(response.body().get("id_device").getAsString());
                }
                listener.onSuccessLogin(loginResponse);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed registration still completes the login with the same response.
                listener.onSuccessLogin(loginResponse);
            }
        });
    }
}
