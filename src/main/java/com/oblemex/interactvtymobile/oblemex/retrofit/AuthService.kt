package com.oblemex.interactvtymobile.oblemex.retrofit

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * OAuth token endpoint; the reply is returned unparsed, like the ApiService calls.
 */
interface AuthService {

    /**
     * Form-encoded POST; the path has no leading slash, so it resolves under the base URL's path.
     */
    @FormUrlEncoded
    @POST("o/token/")
    fun login(
            @Field("grant_type") grantType: String,
            @Field("client_id") clientId: String,
            @Field("username") username: String,
            @Field("password") password: String
    ): Call<JsonObject>
}
