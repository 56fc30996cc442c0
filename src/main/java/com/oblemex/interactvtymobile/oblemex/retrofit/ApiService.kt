/*
 * Declares the backend endpoints as a Retrofit interface. Each method returns an unexecuted
 * Call<JsonObject> that the caller must enqueue or execute, and every path is relative to the base
 * URL of the Retrofit instance. Some endpoints take one Authorization header string, while others
 * take a whole header map built by the caller. Nullable @Query parameters are dropped from the URL
 * when null.
 */
package com.oblemex.interactvtymobile.oblemex.retrofit

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    // Login & signup API
    @POST("vusers/")
    fun signUpUser(
            @Header("Authorization") token: String,
            @Body requestBody: JsonObject
    ): Call<JsonObject>

    /**
     * Registers a device record. The body is passed through as a raw JsonObject with no schema
     * enforced here.
     */
    @POST("devices/")
    fun saveUID(
            @Header("Authorization") token: String,
            @Body requestBody: JsonObject
    ): Call<JsonObject>

    /**
     * Retrofit URL-encodes deviceId before substituting it into the path. The caller supplies the
     * whole header set.
     */
    @PUT("devices/{deviceId}/change_gcm_user/")
    fun persistFirebaseToken(
            @HeaderMap header: Map<String, String>,
            @Path("deviceId") deviceId: String,
            @Body requestBody: JsonObject
    ): Call<JsonObject>

    /**
     * A GET with headers only and no parameters.
     */
    @GET("gcms/")
    fun fetchFirebaseToken(
        @HeaderMap header: Map<String, String>
    ): Call<JsonObject>

    // Search Components API
    @GET("contents/{contentId}/")
    fun fetchContent(
            @HeaderMap header: Map<String, String>,
            @Path("contentId") contentId: String,
            @Query("preview") preview: String?
    ): Call<JsonObject>

    /**
     * Passing null for preview omits the query parameter entirely.
     */
    @GET("categories_products/{categoryId}/")
    fun fetchCategory(
            @HeaderMap header: Map<String, String>,
            @Path("categoryId") categoryId: String,
            @Query("preview") preview: String?
    ): Call<JsonObject>

    // Search
    @GET("contents/contents/")
    fun searchContent(
            @HeaderMap header: Map<String, String>,
            @Query("search") query: String,
            @Query("preview") preview: String?,
            @Query("language") language: String?
    ): Call<JsonObject>


    /**
     * Authorized with a single token string, like signUpUser and saveUID.
     */
    @POST("contents/user_answer/")
    fun sendSurveyAnswer(
            @Header("Authorization") token: String,
            @Body requestBody: JsonObject
    ): Call<JsonObject>

    /**
     * Although the path names an action, this is declared as a GET carrying only headers and the
     * id.
     */
    @GET("interactivities/{interactivityId}/send_email/")
    fun sendEmail(
            @HeaderMap header: Map<String, String>,
            @Path("interactivityId") interactivityId: String
    ): Call<JsonObject>
}
