/*
 * Refreshes the login tokens by posting the grant type, client data, access token and refresh
 * token as form fields to Globals.API_TOKEN with Ion, using the context inherited from
 * ContextApplication. The call is asynchronous and returns nothing; only the callback handles the
 * outcome.
 */
package com.oblemex.interactvtymobile.oblemex.ui.utils;

import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.koushikdutta.ion.Ion;

public class RefreshToken extends ContextApplication {

	public void refreshToken(String grantType, String clientIdData, String accessToken, String refreshToken){
		// Without network nothing is sent and only a log line is written, so the caller gets no
		// signal.
		if(Utils.isNetworkAvailable(context)){
			Ion.with(context)
					.load(Globals.API_TOKEN)
					.setBodyParameter("grant_type", grantType)
					.setBodyParameter("CLIENT_ID_DATA", clientIdData)
					.setBodyParameter("access_token", accessToken)
					.setBodyParameter("refresh_token", refreshToken)
					.as(new TypeToken<LoginResponse>(){})
					.withResponse()
					.setCallback((e, response) -> {
						// A null response means the request itself failed, and the exception is
						// logged; any status other than 200 logs code and message without calling
						// saveTokens.
						if(response == null){
							Utils.log("refreshToken result == null", e);
						}else if(response.getHeaders().code() == 200) Utils.saveTokens(response.getResult(), true);
						else Utils.log("refreshToken code "+response.getHeaders().code()+" message "+response.getHeaders().message());
					});
		}else Utils.log("refreshToken, Error network");
	}
}
