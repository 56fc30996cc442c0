/*
 * Sends the login-area HTTP requests through the Ion library and reports each outcome to a
 * listener that the caller passes in. Every public method first checks Utils.isNetworkAvailable
 * with the context field inherited from ContextApplication, and when offline it calls an error
 * method of the listener at once without sending anything. Otherwise it builds the request and, in
 * Ion's asynchronous callback, turns the HTTP status code into one success or error call. Most
 * authenticated calls run refreshToken() first and read the Authorization header from Utils. A
 * null result in a callback means no response arrived, and its exception is used only for logging.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.interactor;

import android.location.Location;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.Country;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.ResultVUser;
import com.oblemex.interactvtymobile.oblemex.data.model.Subscription;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

public class Interactor extends ContextApplication implements InteractorInterface {

    /**
     * Sends a refresh_token grant with the client id and both stored tokens, read from the
     * preference keys TOKENACCES and TOKENREFRESH, as form fields, and parses the body as a
     * LoginResponse. Only a 401 reaches onErrorRefresh. Being offline, getting no response or
     * getting any status other than 200 and 401 all reach the same onErrorConnection.
     */
    @Override
    public void refreshTokenCall(final InteractorInterface.OnRefreshTokenListener listener,
                                 final String clientID) {
        if (Utils.isNetworkAvailable(context)) {


                Ion.with(context).load(Globals.API_TOKEN)
                        .setBodyParameter("grant_type", "refresh_token")
                        .setBodyParameter("client_id", clientID)
                        .setBodyParameter("access_token", Utils.getPreferencesString("TOKENACCES"))
                        .setBodyParameter("refresh_token", Utils.getPreferencesString("TOKENREFRESH"))
                        .as(new TypeToken<LoginResponse>() {
                        })
                        .withResponse()
                        .setCallback((e, result) -> {
                            if (result == null) {
                                Utils.log("REFRESH TOKEN ERROR:" + String.valueOf(e));
                                listener.onErrorConnection();
                            } else {
                                // The order of the tests only sorts outcomes: 401 means the
                                // refresh was refused, 200 hands the parsed LoginResponse to the
                                // listener, and anything else, such as 500, counts as a connection
                                // error.
                                if (result.getHeaders().code() == 401) {
                                    Utils.log("REFRESH TOKEN ERROR: " + result.getHeaders().code() + " , " + result.getHeaders().message());
                                    listener.onErrorRefresh();
                                } else if (result.getHeaders().code() == 200) {
                                    listener.onSuccessRefresh(result.getResult());
                                } else {
                                    Utils.log("REFRESH TOKEN ERROR: " + result.getHeaders().code() + " , " + result.getHeaders().message());
                                    listener.onErrorConnection();
                                }

                            }

                        });


        } else {
            listener.onErrorConnection();
        }
    }

    /**
     * Registers this device with a JSON body. Latitude and longitude are sent only when location
     * is non-null, device_type is always "AND", and name joins model and product, so model "Pixel
     * 4" with product "flame" gives "Pixel 4 (flame)". Only status 201 is success; even 200 is
     * reported as onErrorSaveUID.
     */
    @Override
    public void saveUID(final InteractorInterface.OnSaveUIDListener listener,
                        final String androidID, Location location) {
        if (Utils.isNetworkAvailable(context)) {
            // Runs before the request is built, so it comes ahead of the getAuthHeaderToken() read
            // below.
            refreshToken();

            JsonObject json = new JsonObject();
            if (location != null) {
                json.addProperty("latitude", location.getLatitude());
                json.addProperty("longitude", location.getLongitude());
            }
            json.addProperty("device_type", "AND");
            json.addProperty("id_device", androidID);
            json.addProperty("name", Build.MODEL + " (" + Build.PRODUCT + ")");

            json.addProperty("system_version", Build.VERSION.RELEASE);


                Ion.with(context).load(Globals.API_DEVICES)
                        .setHeader("Authorization", Utils.getAuthHeaderToken())
                        .setJsonObjectBody(json)
                        .asJsonObject()
                        .withResponse()
                        .setCallback((e, result) -> {
                            if (result == null) {
                                Utils.log("SAVEUID ERROR:" + e);
                                listener.onErrorSaveUID();
                            } else {
                                if (result.getHeaders().code() == 201) {

                                    // The listener receives the id_device value from the response
                                    // body, not the androidID argument.
                                    listener.onSuccesSaveUID(result.getResult().get("id_device").getAsString());
                                } else {
                                    Utils.log("SAVEUID ERROR: " + result.getHeaders().code() + " , " + result.getResult());
                                    listener.onErrorSaveUID();
                                }
                            }

                        });


        } else {
            listener.onErrorSaveUID();
        }
    }


    /**
     * Creates an account from a JSON body in which username, email, names, password and device are
     * always present. gender and country (sent as its id under the key country2) are added only
     * when non-null. The six address and contact fields are added only in the flavor that
     * Utils.isCientifixFlavor() reports. Status 201 passes the localized user_register text to
     * onSuccess, and every failure goes to onGetregisterError with a message string.
     */
    @Override
    public void registerUser(final InteractorInterface.OnGetRegisterFinishedListener listener,
                             final String username, final String email, final String first_name,
                             final String last_name, final String pass, final String age,
                             final String device, final Country country, final String gender,
                             final String province, final String city, final String postalCode,
                             final String description, final String address, final String phone) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            JsonObject json = new JsonObject();
            json.addProperty("username", username);
            json.addProperty("email", email);
            json.addProperty("first_name", first_name);
            json.addProperty("last_name", last_name);
            json.addProperty("password", pass);
            json.addProperty("device", device);


            if (gender != null)
                json.addProperty("gender", gender);
            if(country != null)
                json.addProperty("country2",country.getId());

            // age must not be null, since isEmpty() is called on it. A value like "30" is sent as
            // the number 30, and a non-numeric value throws NumberFormatException before any
            // request is made.
            if (!age.isEmpty())
                json.addProperty("age", Integer.parseInt(age));

            if(Utils.isCientifixFlavor()) {
                json.addProperty("province", province);

                json.addProperty("city", city);

                json.addProperty("postal_code", postalCode);

                json.addProperty("description", description);

                json.addProperty("address", address);

                json.addProperty("phone", phone);
            }

                // The method is given explicitly as POST; getAccountData loads the same API_VUSERS
                // URL without a method and without a body.
                Ion.with(context).load("POST", Globals.API_VUSERS)
                        .setHeader("Authorization", Utils.getAuthHeaderToken())
                        .setJsonObjectBody(json)
                        .asJsonObject()
                        .withResponse()
                        .setCallback((e, result) -> {

                            // With no response, the listener gets the text of the exception that
                            // Ion reported.
                            if (result == null) {
                                Utils.log("REGISTER ERROR", e);
                                listener.onGetregisterError(e.getMessage());
                            } else {
                                if (result.getHeaders().code() == 401) {
                                    Utils.log("REGISTER ERROR: " + result.getHeaders().code() +
                                            " , " + result.getHeaders().message());
                                    listener.onGetregisterError("Error");
                                } else {
                                    if (result.getHeaders().code() == 201) {
                                        listener.onSuccess(context.getResources().getString(R.string.user_register));
                                    } else {
                                        // A 400 reports the username array's first message
                                        // when it contains "existe", otherwise the reason phrase.
                                        if (result.getHeaders().code() == 400) {
                                            //error de usuario ya existente
                                            JsonArray jobj = result.getResult() != null ? result.getResult().getAsJsonArray("username") : null;
                                            // toString() on a Gson string element keeps its JSON
                                            // quotes, so server text such as ya existe reaches the
                                            // contains check, and the listener, wrapped in quote
                                            // marks.
                                            String mss = jobj != null ? jobj.get(0).toString() : "";
                                            listener.onGetregisterError(mss.contains("existe") ? mss : result.getHeaders().message());

                                        } else {
                                            // For other codes a string "detail" field of the body
                                            // is the message when there is one.
                                            if(result.getResult() != null && result.getResult().has("detail"))
                                                listener.onGetregisterError(result.getResult().get("detail").getAsString());
                                            else
                                                listener.onGetregisterError("Server error");
                                            Utils.log("REGISTER ERROR: " + result.getHeaders().code() + " , " + result.getHeaders().message(), e);
                                        }
                                    }
                                }

                            }

                        });


        } else {
            listener.onGetregisterError(context.getResources().getString(R.string.message_connection_error));
        }
    }

    /**
     * Logs in with a password grant for the caller's client id and parses the body as a
     * LoginResponse. A 401 gives the localized invalid_pass text. A missing response and any other
     * non-200 status both give error_login, so the listener cannot tell them apart. Only being
     * offline gives message_connection_error.
     */
    @Override
    public void tryToLogin(final InteractorInterface.OnGetDateFinishedListener listener,
                           final String client_id, final String username, final String password) {
        if (Utils.isNetworkAvailable(context)) {


            Ion.with(context).load(Globals.API_TOKEN)
                    .setBodyParameter("grant_type", "password")
                    .setBodyParameter("client_id", client_id)
                    .setBodyParameter("username", username)
                    .setBodyParameter("password", password)
                    .as(new TypeToken<LoginResponse>() {
                    })
                    .withResponse()
                    .setCallback((e, result) -> {
                        if (result == null) {
                            Utils.log("LOGIN ERROR:", e);
                            listener.onErrorLogin(context.getResources().getString(R.string.error_login));
                        } else {
                            // 401 is a wrong password; any other status but 200 is a login error.
                            if (result.getHeaders().code() == 401) {
                                Utils.log("LOGIN ERROR: " + result.getHeaders().code() + " , " + result.getHeaders().message());
                                //user not found
                                listener.onErrorLogin(context.getResources().getString(R.string.invalid_pass));

                            } else if (result.getHeaders().code() == 200) {
                                listener.onSuccessLogin(result.getResult());
                            } else {
                                listener.onErrorLogin(context.getResources().getString(R.string.error_login));
                            }

                        }

                    });


        } else {
            listener.onErrorLogin(context.getResources().getString(R.string.message_connection_error));
        }

    }

    /**
     * Same password grant as tryToLogin, but the client id is always Globals.CLIENT_ID_DATA. Being
     * offline and getting no response both call onErrorLoginDemoConnection with no text. A 401
     * passes invalid_pass, and any other non-200 status passes the literal "Server Error".
     */
    @Override
    public void tryToLoginDemo(final InteractorInterface.OnLoginDemo demo, final String username, final String password) {
        if (Utils.isNetworkAvailable(context)) {


                Ion.with(context).load(Globals.API_TOKEN)
                        .setBodyParameter("grant_type", "password")
                        .setBodyParameter("client_id", Globals.CLIENT_ID_DATA)
                        .setBodyParameter("username", username)
                        .setBodyParameter("password", password)
                        .as(new TypeToken<LoginResponse>() {
                        })
                        .withResponse()
                        .setCallback((e, result) -> {
                            if (result == null) {
                                Utils.log("LOGINDEMO ERROR:", e);
                                demo.onErrorLoginDemoConnection();
                            } else {
                                if (result.getHeaders().code() == 200) {
                                    demo.onSuccessLoginDemo(result.getResult());
                                } else if (result.getHeaders().code() == 401) {
                                    Utils.log("LOGINDEMO ERROR: " + result.getHeaders().code() + " , " + result.getHeaders().message());
                                    //user not found
                                    demo.onErrorLoginDemo(context.getResources().getString(R.string.invalid_pass));

                                } else {
                                    Utils.log("LOGINDEMO ERROR: " + result.getHeaders().code() + " , " + result.getHeaders().message());
                                    demo.onErrorLoginDemo("Server Error");

                                }
                            }

                        });


        } else {
            demo.onErrorLoginDemoConnection();
        }
    }

    /**
     * Posts one usage record holding device, type, use and interactivity_id. Only 200 is success.
     * A 401 is logged as an expired token but otherwise ends, like every other failure, in the
     * argument-less onErrorSendStadistic.
     */
    @Override
    public void sendStadistic(final InteractorInterface.onSendStadisticListener listener,
                              final String device, final String type, final String use, final String idInter) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            JsonObject json = new JsonObject();
            json.addProperty("device", device);
            json.addProperty("type", type);
            json.addProperty("use", use);
            json.addProperty("interactivity_id", idInter);


                Ion.with(context).load(Globals.API_INTERACTIVITY_STATISTIC)
                        .setHeader("Authorization", Utils.getAuthHeaderToken())
                        .setJsonObjectBody(json)
                        .asJsonObject()
                        .withResponse()
                        .setCallback((e, result) -> {
                            if (result == null) {
                                Utils.log("INTERACTIVITY STADISTICS ERROR:", e);
                                listener.onErrorSendStadistic();
                            } else {
                                if (result.getHeaders().code() == 401) {
                                    Utils.log("INTERACTIVITY STADISTICS TOKEN CADUCADO");
                                    listener.onErrorSendStadistic();
                                } else {
                                    if (result.getHeaders().code() == 200) {
                                        listener.onSuccessSendStadistic();
                                    } else {
                                        Utils.log("INTERACTIVITY STADISTICS ERROR: " + result.getHeaders().code() + " , " + result.getHeaders().message());
                                        listener.onErrorSendStadistic();
                                    }
                                }
                            }

                        });


        } else {
            listener.onErrorSendStadistic();
        }
    }

    /**
     * Posts the username for a password reminder and ignores the response body. Success and 401
     * both pass the HTTP reason phrase, so a 200 with reason OK passes "OK". Other statuses pass
     * code and phrase joined by a hyphen, for example "500-Internal Server Error". No response
     * passes "ERROR", and being offline passes the localized connection message.
     */
    @Override
    public void sendForgotPass(final onSendForgotPass listener, String username) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            JsonObject json = new JsonObject();
            json.addProperty("username", username);


                Ion.with(context).load(Globals.API_REMEMBER)
                        .setHeader("Authorization", Utils.getAuthHeaderToken())
                        .setJsonObjectBody(json)
                        .asJsonObject()
                        .withResponse()
                        .setCallback((e, result) -> {
                            if (result == null) {
                                Utils.log("REMEMBER PASS ERROR", e);
                                listener.onErrorForgotPass("ERROR");
                            } else {
                                if (result.getHeaders().code() == 401) {
                                    Utils.log("REMEMBER PASS TOKEN CADUCADO");
                                    listener.onErrorForgotPass(result.getHeaders().message());
                                } else {
                                    if (result.getHeaders().code() == 200) {
                                        listener.onSuccessForgotPass(result.getHeaders().message());
                                    } else {
                                        //servidor no atiende peticion
                                        Utils.log("REMEMBER PASS ERROR: " + result.getHeaders().code() + "-" + result.getHeaders().message());
                                        listener.onErrorForgotPass(result.getHeaders().code() + "-" + result.getHeaders().message());
                                    }
                                }
                            }

                        });


        } else {
            listener.onErrorForgotPass(context.getResources().getString(R.string.message_connection_error));
        }
    }

    /**
     * Fetches client data and, on 200, keeps only the first element of the results array,
     * converted to a Platform. An empty array is an error too, and the log line written for it
     * shows status 200.
     */
    @Override
    public void getPlatformData(final onGetPlatformData listener) {
        if (Utils.isNetworkAvailable(context)) {


                Ion.with(context).load(Globals.API_CLIENTS)
                        .setHeader("Authorization", Utils.getAuthHeaderToken())
                        .asJsonObject()
                        .withResponse()
                        .setCallback((e, result) -> {
                            if (result == null) {
                                Utils.log("GET PLATFORM ERROR:", e);
                                listener.onErrorGetPlatformData();
                            } else {
                                if (result.getHeaders().code() == 401) {
                                    Utils.log("GET PLATFORM TOKEN CADUCADO");
                                    listener.onErrorGetPlatformData();
                                } else {
                                    if (result.getHeaders().code() == 200) {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<Platform>() {
                                        }.getType();
                                        JsonObject jresult = result.getResult();
                                        JsonArray results = jresult.getAsJsonArray("results");
                                        if (results.size() != 0) {
                                            JsonObject json = results.get(0).getAsJsonObject();
                                            Utils.log("GET PLATFORM RESULT:" + json.toString());

                                            // The element is written back to JSON text and parsed
                                            // again by Gson into the Platform type captured by the
                                            // TypeToken above.
                                            listener.onSuccessGetPlatformData(gson.fromJson(json.toString(), type));
                                        } else {
                                            Utils.log("GET PLATFORM ERROR: " + result.getHeaders().code() + "-" + result.getHeaders().message());
                                            //error no results

                                            listener.onErrorGetPlatformData();
                                        }

                                    } else {
                                        Utils.log("GET PLATFORM ERROR: " + result.getHeaders().code() + "-" + result.getHeaders().message());
                                        listener.onErrorGetPlatformData();
                                    }

                                }
                            }

                        });

        } else {
            listener.onErrorGetPlatformData();
        }
    }

    /**
     * Ion parses the body straight into a ResultVUser. Only a 200 with a non-null body and a
     * non-empty results list succeeds, and it passes the first User. Every other case calls
     * onErrorGetUser with no detail. Unlike the authenticated calls that post data, this one does
     * not run refreshToken() first.
     */
    @Override
    public void getAccountData(final onGetDataListener listener) {
        if (Utils.isNetworkAvailable(context)) {


                Ion.with(context).load(Globals.API_VUSERS)
                        .setHeader("Authorization", Utils.getAuthHeaderToken())
                        .as(new TypeToken<ResultVUser>() {
                        })
                        .withResponse()
                        .setCallback((e, result) -> {
                            if (result == null) {
                                Utils.log("GET USER ERROR:", e);
                                listener.onErrorGetUser();
                            } else {
                                if (result.getHeaders().code() == 401) {
                                    Utils.log("GET USER TOKEN CADUCADO");
                                    listener.onErrorGetUser();
                                } else {
                                    if (result.getHeaders().code() == 200) {
                                        if (result.getResult() != null) {
                                            List<User> listUser = result.getResult().getResults();
                                            if (listUser.size() != 0)
                                                listener.onSuccessGetUser(listUser.get(0));
                                            else
                                                listener.onErrorGetUser();

                                        } else {
                                            listener.onErrorGetUser();
                                        }
                                    } else
                                        listener.onErrorGetUser();


                                }
                            }

                        });


        } else {
            listener.onErrorGetUser();
        }

    }

    /**
     * Sends the caller's client id and token as form fields with no Authorization header, so the
     * token revoked is the one passed in, not one read from preferences. A 400 gets its own log
     * line, but any non-200 status ends in onErrorLogout.
     */
    @Override
    public void setLogout(final OnSetLogout logout, final String clientID, final String token) {
        if (Utils.isNetworkAvailable(context)) {

                Ion.with(context).load(Globals.API_LOGOUT)
                        .setBodyParameter("client_id", clientID)
                        .setBodyParameter("token", token)
                        .asJsonObject()
                        .withResponse()
                        .setCallback((e, result) -> {
                            if (result == null) {
                                Utils.log("setLogout ERROR:", e);
                                logout.onErrorLogout();

                            } else {
                                if (result.getHeaders().code() == 400) {
                                    Utils.log("setLogout ERROR:" + result.getHeaders().code() + "-" + result.getHeaders().message());
                                    //token no salio , error
                                    logout.onErrorLogout();

                                } else {
                                    if (result.getHeaders().code() == 200) {
                                        logout.onSuccessLogout();
                                    } else {
                                        Utils.log("setLogout ERROR:" + result.getHeaders().code() + "-" + result.getHeaders().message());
                                        logout.onErrorLogout();
                                    }

                                }
                            }

                        });

        } else {
            logout.onErrorLogout();
        }
    }

    /**
     * Searches content by appending the URL-encoded query to API_SEARCH_CONTENT, so "hello world"
     * is appended as "hello+world". In the flavor that isCanalsurFlavor() reports, "&preview=1" is
     * added with an & because the search text already sits in a query string.
     */
    @Override
    public void searchContent(String query, final OnSearchContent content) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            String url;
            try {
                // Every Java platform must support UTF-8, so in practice the catch below is not
                // reached.
                query = URLEncoder.encode(query, "UTF-8");

                url = Globals.API_SEARCH_CONTENT + query;

                if (Utils.isCanalsurFlavor())
                    url += "&preview=1";

                Ion.with(context).load(url)
                        .setHeader("Authorization", Utils.getAuthHeaderToken())
                        .asJsonObject()
                        .withResponse()
                        .setCallback((e, result) -> {
                            Gson gson;
                            Type type;
                            gson = new Gson();
                            type = new TypeToken<List<ContentCategory>>() {
                            }.getType();
                            // A missing response and a response without a parsable body both fall
                            // to the else branch. A 200 whose results array is empty also ends in
                            // onErrorGetContent, so the listener cannot tell "no matches" from a
                            // failed request.
                            if (result != null && result.getResult() != null) {
                                if (result.getHeaders().code() == 200) {
                                    JsonObject jresult = result.getResult();
                                    JsonArray jcont = jresult.getAsJsonArray("results");
                                    if (jcont.size() != 0) {
                                        Utils.log("SEARCH CONTENT RESULT: " + jcont.toString());
                                        // This fromJson overload takes the JsonArray itself, so
                                        // unlike getPlatformData there is no round trip through
                                        // text.
                                        content.onSuccessGetContent(gson.fromJson(jcont, type));
                                    } else {
                                        Utils.log("SEARCH CONTENT NO RESULTS");
                                        //no content
                                        content.onErrorGetContent();
                                    }

                                } else {
                                    Utils.log("SEARCH CONTENT ERROR: " + result.getHeaders().code() + "-" + result.getHeaders().message());
                                    content.onErrorGetContent();
                                }
                            } else {
                                // When a response arrived without a body, its status is logged;
                                // otherwise the exception is logged.
                                if (result != null)
                                    Utils.log("SEARCH CONTENT ERROR: " + result.getHeaders().code() + "-" + result.getHeaders().message());
                                else
                                    Utils.log("SEARCH CONTENT ERROR", e);
                                content.onErrorGetContent();
                            }
                        });

            } catch (UnsupportedEncodingException e) {
                Utils.log("SEARCH CONTENT EXCEPTION", e);
            }


        } else {
            content.onErrorGetContent();
        }
    }

    /**
     * Lists subscriptions, optionally filtered by country. A country with id 34 loads
     * API_SUBSCRIPTION + "?country=34". On 200 the results element is converted to a
     * List<Subscription>. An empty array therefore reaches onSuccessGetSubscriptions as an empty
     * list, unlike searchContent, which reports an empty result as an error.
     */
    @Override
    public void getSubscriptions(String clientId, final CallBacksSubscriptions subscriptions, Country country) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            String url = Globals.API_SUBSCRIPTION;
            // The country filter is added only when a country is given. clientId is not used;
            // the header comes from stored preferences.
            if(country != null)
                url = url + "?country="+country.getId();
            Ion.with(context).load(url)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .asJsonObject()
                    .withResponse()
                    .setCallback((e, result) -> {
                        if (result != null) {
                            if (result.getHeaders().code() == 200) {
                                JsonObject jresult = result.getResult();
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Subscription>>() {}.getType();
                                // Gson returns null for a null element, so a 200 body without a
                                // results key passes null to the success callback.
                                subscriptions.onSuccessGetSubscriptions(gson.fromJson(jresult.get("results"),type));

                            } else {
                                Utils.log("SUSCRIPTIONS ERROR: " + result.getHeaders().code() + "-" + result.getHeaders().message());
                                subscriptions.onErrorGetSubscriptions();
                            }
                        } else {
                            Utils.log("SUSCRIPTIONS ERROR", e);
                            subscriptions.onErrorGetSubscriptions();
                        }
                    });

        } else {
                subscriptions.onErrorGetSubscriptions();
        }
    }

}
