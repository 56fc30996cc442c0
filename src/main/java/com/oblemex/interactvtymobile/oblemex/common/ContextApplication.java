/*
 * Refreshes the stored access token on demand. refreshToken asks Utils whether the token has
 * expired, posts a refresh request with Ion to Globals.API_TOKEN using the tokens kept in
 * preferences, and on HTTP 200 passes the parsed LoginResponse to Utils.saveTokens. The only state
 * held is the application context, read once at construction.
 */
package com.oblemex.interactvtymobile.oblemex.common;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

public class ContextApplication {


    /**
     * Base context of the application singleton, used as the context for the Ion request.
     */
    public Context context;

    /**
     * Reads the context from the OblemexApp singleton, so this must not be constructed before
     * that instance exists.
     */
    public ContextApplication(){
        this.context  = OblemexApp.getInstance().getBaseContext();
    }


    /**
     * Intenta renovar el token en caso lo requiera
     */
     public void refreshToken(){
        // Does nothing unless Utils reports the token as expired, so frequent calls cost only that
        // check.
        if(Utils.isTokenExpired()){
            String idClient = "";
            String storedClientId = Utils.getPreferencesString("clientid");

            // A saved client id is used as is; when none is saved, the request falls back to the
            // Globals constant.
            if(storedClientId.isEmpty()){
                idClient = Globals.CLIENT_ID_DATA;
            }else{
                idClient = storedClientId;
            }



            try {
                // get() blocks the calling thread until the response arrives or the request fails.
                Response<LoginResponse> response = Ion.with(context).load(Globals.API_TOKEN)
                        .setBodyParameter("grant_type", "refresh_token")
                        .setBodyParameter("client_id", idClient)
                        .setBodyParameter("access_token",Utils.getPreferencesString("TOKENACCES") )
                        .setBodyParameter("refresh_token", Utils.getPreferencesString("TOKENREFRESH"))
                        .as(new TypeToken<LoginResponse>(){})
                        .withResponse()
                        .get();
                // Only a 200 status saves new tokens; any other status leaves the stored ones as
                // they were.
                if(response != null && response.getHeaders().code()==200){
                    Utils.log("Token renovado");
                    LoginResponse loginResponse = response.getResult();
                    Utils.saveTokens(loginResponse, Utils.isLogin());
                }else{
                    Utils.log("Token no renovado "+response.getHeaders().code());
                }
            } catch (Exception e) {
                // Network, parsing and interruption failures all end here and are only logged, so
                // the caller gets no signal that the refresh failed.
                Utils.log("Excepcion renovando token", e);
            }
        }
    }


}
