/*
 * Callbacks for a token refresh outcome: the new LoginResponse, or a bare error.
 */
package com.oblemex.interactvtymobile.oblemex.ui.utils;

import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;

public interface RefreshTokenInterface {
	void onSuccessRefreshToken(LoginResponse result);
	void onErrorRefreshToken();
}
