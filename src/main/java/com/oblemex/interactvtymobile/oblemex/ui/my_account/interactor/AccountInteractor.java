/*
 * Sends the account screens' requests to the backend with Ion and reports each outcome through a
 * listener callback: logout, profile save, password change, profile fetch, device disassociation
 * and delivery zone fetch. Every method first checks Utils.isNetworkAvailable(context), and with
 * no network it calls the listener's error method at once without sending anything. Every request
 * carries the header from Utils.getAuthHeaderToken(), and every method except logout calls
 * refreshToken() just before building its request. Replies arrive asynchronously, so each method
 * returns before its listener is called. Each callback counts only a non-null response with HTTP
 * status 200 as success; any other code, a null result or an exception goes to the error method,
 * and the exception is not passed on.
 */
package com.oblemex.interactvtymobile.oblemex.ui.my_account.interactor;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.ResultVUser;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.data.model.Zone;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.List;

/**
 * context and refreshToken() come from ContextApplication, and the class declares no fields of its
 * own, so calls share no state here beyond what that base class holds.
 */
public class AccountInteractor extends ContextApplication implements AccountInteractorInterface {

    @Override
    public void logout(final onLogout accountPresenter, String uid) {
        // The uid goes straight into the path; for example, uid "abc" gives API_DEVICES +
        // "abc/logout_device/". Unlike the other methods, this one does not call refreshToken()
        // first.
        if(Utils.isNetworkAvailable(context)) {
        Ion.with(context)
                .load(Globals.API_DEVICES + uid + "/logout_device/")
                .setHeader("Authorization", Utils.getAuthHeaderToken())
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        // A null result counts as failure and is checked first, so getHeaders() is
                        // never called on null. Any status other than 200, such as 201 or 204,
                        // also counts as an error.
                        if (result != null && result.getHeaders().code() == 200) {
                            accountPresenter.onSuccessLogout();
                        } else {
                            accountPresenter.onErrorLogout();
                        }

                    }
                });
        }else{
            accountPresenter.onErrorLogout();
        }
    }

    @Override
    public void saveAccountData(final onSaveAccountData accountPresenter, User user) {
        if(Utils.isNetworkAvailable(context)) {

            // refreshToken() is called before the Authorization header is read below.
            refreshToken();
            // The properties from first_name through description are always added, so a getter
            // that returns null sends a JSON null value rather than leaving the key out.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("first_name", user.getFirst_name());
            jsonObject.addProperty("last_name", user.getLast_name());
            jsonObject.addProperty("email", user.getEmail());
            jsonObject.addProperty("gender", user.getGender());
            jsonObject.addProperty("age", user.getAge());
            jsonObject.addProperty("phone", user.getPhone());
            jsonObject.addProperty("address", user.getAddress());
            jsonObject.addProperty("city", user.getCity());
            jsonObject.addProperty("province", user.getProvince());
            jsonObject.addProperty("postal_code", user.getPostal_code());
            jsonObject.addProperty("country", user.getCountry());
            // country2 gets the same value as country; both keys carry user.getCountry().
            jsonObject.addProperty("country2", user.getCountry());
            jsonObject.addProperty("description", user.getDescription());
            // Unlike the properties above, delivery_zone and nif are left out of the body entirely
            // when they are null.
            if(user.getDelivery_zone() != null) {
                jsonObject.addProperty("delivery_zone", user.getDelivery_zone());
            }
            if(user.getNif() != null) {
                jsonObject.addProperty("nif", user.getNif());
            }
            // PUT to the user's own resource; for example, id 7 gives API_VUSERS + "7/".
            Ion.with(context)
                    .load("PUT", Globals.API_VUSERS + user.getId() + "/")
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .setJsonObjectBody(jsonObject)
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {

                            if (result != null && result.getHeaders().code() == 200) {
                                accountPresenter.onSuccessModify();
                            } else {
                                accountPresenter.onErrorModify();
                            }

                        }
                    });
        }else{
            accountPresenter.onErrorModify();
        }
    }

    @Override
    public void changePass(final onChangePasswordListener accountPresenter, String new_pass, int id_user) {
        if(Utils.isNetworkAvailable(context)) {
            refreshToken();
            JsonObject jsonObject = new JsonObject();
            // The new password is the only property in the body and is sent exactly as given; this
            // method checks nothing about it.
            jsonObject.addProperty("password", new_pass);
            Ion.with(context)
                    .load("PUT", Globals.API_VUSERS + id_user + "/change_password/")
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .setJsonObjectBody(jsonObject)
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {

                            if (result != null && result.getHeaders().code() == 200) {
                                accountPresenter.onSuccessChangePass();
                            } else {
                                accountPresenter.onErrorChangePass();
                            }

                        }
                    });
        }else{
            accountPresenter.onErrorChangePass();
        }
    }

    @Override
    public void getAccountData(final onGetDataListener accountPresenter) {
        if(Utils.isNetworkAvailable(context)) {
            refreshToken();
            // No user id appears in the path, and the reply is parsed into ResultVUser through a
            // TypeToken so the generic result type survives erasure.
            Ion.with(context)
                    .load(Globals.API_VUSERS)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .as(new TypeToken<ResultVUser>() {
                    })
                    .withResponse()
                    .setCallback(new FutureCallback<Response<ResultVUser>>() {
                        @Override
                        public void onCompleted(Exception e, Response<ResultVUser> result) {
                            if (result != null && result.getHeaders().code() == 200) {

                                // Only the first entry of the results list is passed on, and the
                                // list must not be empty here because get(0) on an empty list
                                // throws inside the callback.
                                accountPresenter.onSuccessGetUser(result.getResult().getResults().get(0));
                            } else {
                                accountPresenter.onErrorGetUser();
                            }
                        }
                    });
        }else{
            accountPresenter.onErrorGetUser();
        }
    }

    @Override
    public void setDisassociateDevice(final onSetDissasociateListener accountPresenter, int uid_user) {
        if(Utils.isNetworkAvailable(context)) {
            refreshToken();
            // The device UID is read from the content resolver here rather than taken from a
            // parameter. The path ends in logout_devices/, not the logout_device/ used by logout.
            String uid_device = Utils.getUIDDevice(context.getContentResolver());
            Ion.with(context)
                    .load(Globals.API_DEVICES + uid_device + "/logout_devices/")
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            if (result != null && result.getHeaders().code() == 200) {
                                accountPresenter.onSuccessDissasociate();
                            } else {
                                accountPresenter.onErrorDissasociate();
                            }

                        }
                    });
        }else{
            accountPresenter.onErrorDissasociate();
        }
    }

    @Override
    public void getDeliveryZones(final onGetDeliveryZonesListener accountPresenter) {
        if(Utils.isNetworkAvailable(context)) {
            refreshToken();
            // The body is parsed straight into List<Zone>, so the response must be a JSON array
            // for parsing to succeed.
            Ion.with(context)
                    .load(Globals.API_ZONES)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .as(new TypeToken<List<Zone>>() {
                    })
                    .withResponse()
                    .setCallback(new FutureCallback<Response<List<Zone>>>() {
                        @Override
                        public void onCompleted(Exception e, Response<List<Zone>> result) {
                            // getResult() is handed to the listener without a null or empty check.
                            if (result != null && result.getHeaders().code() == 200) {
                                //noinspection ConstantConditions
                                accountPresenter.onSuccessGetDeliveryZones(result.getResult());
                            } else {
                                accountPresenter.onErrorGetDeliveryZones();
                            }
                        }
                    });
        }else{
            accountPresenter.onErrorGetDeliveryZones();
        }
    }
}
