/*
 * Fetches interactivity records over HTTP with Ion and reports each outcome through the caller's
 * callback. Both methods follow the same path: check the network, call refreshToken, then send a
 * request with the Authorization header built afterwards, and sort the response by status. Only a
 * 200 response reaches the success callback; a missing network, a null response, a 401 or any
 * other code all end in the error callback. The list method unwraps a nested object from each
 * entry of a "results" array, while the single-item method lets Ion parse the whole body.
 */
package com.oblemex.interactvtymobile.oblemex.ui.interactivities.interactor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InteractivitiesInteractor extends ContextApplication implements InteractivitiesInteractorInteface{

    @Override
    public void getInteractivities(final onGetInteractivities onGetInteractivities) {
        // Without a network no request is sent and the error callback runs at once, on the calling
        // thread.
        if (Utils.isNetworkAvailable(context)) {
            // refreshToken runs before getAuthHeaderToken, so the header is read after any refresh
            // it makes.
            refreshToken();
            Ion.with(context).load(Globals.API_PUSH_ACR)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .asJsonObject()
                    .withResponse()
                    .setCallback((e, result) -> {
                        // A null response counts as failure; the exception e is only logged, not
                        // passed on.
                        if(result == null){
                            Log.d("INTERACTIVITY", "ERROR:"+e);
                            onGetInteractivities.onErrorGetInteractivities();
                        }else {
                            Log.d("INTERACTIVITY", "CODE->" + result.getHeaders().code());
                            // An expired token (401) is reported as a plain error, with no retry
                            // here.
                            if (result.getHeaders().code() == 401) {
                                Log.d("INTERACTIVITY", "TOKEN CADUCADO");
                                onGetInteractivities.onErrorGetInteractivities();
                            } else if (result.getHeaders().code() == 200) {
                                Log.d("INTERACTIVITY", "CORRECTO");

                                Gson gson = new Gson();
                                List<InteractivityComplete> data = new ArrayList<>();
                                // The token describes a single InteractivityComplete, since each
                                // array entry is parsed on its own.
                                Type interactivityType = new TypeToken<InteractivityComplete>() {
                                }.getType();

                                // The body must hold a "results" array whose entries each carry an
                                // "interactivity_id" object. That inner object is turned back into
                                // a string and parsed, so three entries give a list of three items
                                // in the same order, and an empty array still reaches the success
                                // callback with an empty list.
                                JsonArray array = result.getResult().getAsJsonArray("results");
                                for (int i = 0; i < array.size(); i++) {
                                    data.add(gson.fromJson(array.get(i).getAsJsonObject()
                                            .getAsJsonObject("interactivity_id").toString(), interactivityType));
                                }
                                onGetInteractivities.onSuccessGetInteractivities(data);
                            } else {
                                onGetInteractivities.onErrorGetInteractivities();
                            }
                        }
                    });
        } else {
            onGetInteractivities.onErrorGetInteractivities();
        }
    }

    @Override
    public void getInteractivity(final onGetInteractivity onGetInteractivity, final int id) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            Ion.with(context)
                    .load(Globals.API_INTERACTIVITIES+id+"/")
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .as(new TypeToken<InteractivityComplete>() {})
                    .withResponse()
                    .setCallback((e, result) -> {
                        if(result == null){
                            Log.d("INTERACTIVITY", "ERROR:" + e);
                            onGetInteractivity.onErrorGetInteractivity();
                        }else {
                            Log.d("INTERACTIVITY", "CODE->" + result.getHeaders().code());
                            if (result.getHeaders().code() == 401) {
                                Log.d("INTERACTIVITY", "TOKEN CADUCADO");
                                onGetInteractivity.onErrorGetInteractivity();

                            } else if (result.getHeaders().code() == 200) {
                                Log.d("INTERACTIVITY", "CORRECTO");
                                // getResult() is the body already parsed by Ion into an
                                // InteractivityComplete.
                                onGetInteractivity.onSuccessGetInteractivity(result.getResult());
                            } else {
                                onGetInteractivity.onErrorGetInteractivity();
                            }
                        }
                    });
        } else {
            onGetInteractivity.onErrorGetInteractivity();
        }
    }
}
