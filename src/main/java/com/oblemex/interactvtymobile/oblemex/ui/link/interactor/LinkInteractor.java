package com.oblemex.interactvtymobile.oblemex.ui.link.interactor;

import android.location.Location;
import android.util.Log;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.koushikdutta.ion.Ion;

/**
 * Sends a PUT that marks the link with the given code (the one typed in text_code) as linked.
 * Every outcome ends in exactly one call to onLinkSuccess or onLinkError on the given callback.
 */
public class LinkInteractor extends ContextApplication implements LinkInteractorInterface {
    @Override
    public void tryToLink(onTryToLink listener, String code) {
        if (Utils.isNetworkAvailable(context)) {
            // The token is refreshed before the Authorization header is read below, so the request
            // carries the current value.
            refreshToken();
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("is_link", true);
            if (Utils.isBrocheroFlavor()) {
                // Only this flavor adds coordinates to the body; with no location fix the request
                // goes without them.
                Location location = Utils.getLocation();
                if (location != null) {
                    Log.d("LOCALIZACION", "LATITUD: " + location.getLatitude() + " LONGITUD: " + location.getLongitude());
                    jsonObject.addProperty("latitude", location.getLatitude());
                    jsonObject.addProperty("longitude", location.getLongitude());
                }
            }
            // The code is put straight into the path with a trailing slash. An empty value
            // gives the collection URL itself.
            Ion.with(context)
                    .load("PUT", Globals.API_LINKS + code + "/")
                    .setHeader("Authorization",  Utils.getAuthHeaderToken())
                    .setJsonObjectBody(jsonObject)
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                // No response means the request itself failed
                if (result == null) {
                    listener.onLinkError();
                    return;
                }
                Log.d("LINK", "Result:" + result.getHeaders().code());
                // Only an exact 200 counts as linked. Any other status, including other 2xx codes,
                // is reported as an error.
                if (result.getHeaders().code() == 200) {
                    listener.onLinkSuccess();
                } else {
                    Log.d("LINK", "ERROR:" + result.getHeaders().code());
                    Log.d("LINK", "ERROR:" + result.getHeaders().message());
                    listener.onLinkError();
                }
            });
        } else {
            // With no network the error callback fires synchronously, before this method returns.
            listener.onLinkError();
        }
    }
}
