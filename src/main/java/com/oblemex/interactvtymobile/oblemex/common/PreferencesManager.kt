/*
 * Gives the app static access to one SharedPreferences store. It holds typed accessors for the
 * login and demo flags, the last location, platform branding, token fields and user name, plus
 * generic get and put by key. Platform data comes in through setClientData and setPlatformData,
 * and token fields through setTokens. getAuthHeaderToken rebuilds the header from those stored
 * fields, so it only gives a usable value after setTokens has run. Keys are plain strings shared
 * between methods, and missing keys read back as 0, "", false or 0L.
 */
package com.oblemex.interactvtymobile.oblemex.common

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.location.Location

import androidx.appcompat.app.AppCompatActivity

import com.oblemex.interactvtymobile.oblemex.Globals
import com.oblemex.interactvtymobile.oblemex.OblemexApp
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse
import com.oblemex.interactvtymobile.oblemex.data.model.Platform

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Holds all app settings in one private "OBLEMEX" file; every write uses apply(), so it is
 * saved in the background and may not be on disk yet when the call returns.
 */
class PreferencesManager {

    companion object {

        /**
         * Opened once, on first access to the companion object, and shared by every method below.
         */
        private val mSharedPreferences: SharedPreferences = OblemexApp.getInstance().getSharedPreferences("OBLEMEX", AppCompatActivity.MODE_PRIVATE)

        /**
         * Returned by getLocation only when no location has been stored.
         */
        const val DEFAULT_LATITUDE = 37.855095f
        const val DEFAULT_LONGITUDE = -4.708674f
        private const val DEFAULT_INT = 0
        private const val DEFAULT_STRING = ""
        private const val DEFAULT_BOOLEAN = false
        private const val DEFAULT_LONG = 0L

        //Login service
        val isUserLogged: Boolean
            get() = mSharedPreferences.getBoolean("ISLOGIN", false)

        fun setUserIsLogged() {
            mSharedPreferences.edit().putBoolean("ISLOGIN", true).apply()
        }

        fun setUserIsNotLogged() {
            mSharedPreferences.edit().putBoolean("ISLOGIN", false).apply()
        }
        fun setUserIsDemo() {
            mSharedPreferences.edit().putBoolean("USERDEMO", true).apply()
        }
        fun isUserDemo(): Boolean {
            return mSharedPreferences.getBoolean("USERDEMO", false)
        }

        fun setUserIsNotDemo() {
            mSharedPreferences.edit().putBoolean("USERDEMO", false).apply()
        }

        /**
         * Stored as floats, so coordinates keep only about seven significant digits.
         */
        fun setLocation(location: Location) {
            mSharedPreferences.edit().putFloat("latitude", location.latitude.toFloat())
                .putFloat("longitude", location.longitude.toFloat()).apply()
        }

        fun getLocation(): Location {
            val location = Location("Location")
            val latitude = mSharedPreferences.getFloat("latitude", DEFAULT_LATITUDE)
            val longitude = mSharedPreferences.getFloat("longitude", DEFAULT_LONGITUDE)
            // Going through the double's string and rounding to 10 decimals caps the value's
            // digits; for example, "1.23456789012345" becomes 1.2345678901.
            val latitudeBD = BigDecimal(latitude.toDouble().toString())
            val longitudeBD = BigDecimal(longitude.toDouble().toString())
            val latitudedef = latitudeBD.setScale(10, RoundingMode.HALF_UP)
            val longitudedef = longitudeBD.setScale(10, RoundingMode.HALF_UP)
            location.latitude = latitudedef.toDouble()
            location.longitude = longitudedef.toDouble()
            return location
        }

        fun setClientData(platform: Platform) {
            // "acr_api_key" is also written by setPlatformData, so whichever runs last wins;
            // "plataforma" stores the current Globals flag, not a Platform field.
            mSharedPreferences.edit().putString("clientid",platform.client_id).putString("acr_api_key",platform.acr_api_key)
                .putBoolean("plataforma",Globals.ISPLATAFORMA).apply()
        }

        fun setPlatformData(platform: Platform) {
            // These keys are read back elsewhere by the same names through the generic getters;
            // note that the statistics key is stored as "statistic".
            mSharedPreferences.edit()
                .putString("color1", platform.color1)
                .putString("color2", platform.color2)
                .putString("color3", platform.color3)
                .putString("template", platform.template)
                .putString("isBlockInteractivity", platform.is_block_interactivity)
                .putString(Globals.PLATFNAME, platform.name)
                .putString("currency", platform.currency)
                .putString("tabbar", platform.tabbar)
                .putString("background", platform.menu_image)
                .putString("background_admin",platform.background_admin)
                .putString("acr_api_key", platform.acr_api_key)
                .putString("logo", platform.logo).putString("logoMono",platform.logo_mono).putInt("interactivityTime",platform.interactivity_time)
                .putString("statistic", platform.statistics_api_key)
                .putBoolean("isShop", platform.is_shop)
                .putString("typeShop", platform.type_shop)
                .apply()
        }

        @SuppressLint("DefaultLocale")
        fun setTokens(loginResponse: LoginResponse, isLogin: Boolean): String {
            // "expiresdate" is now plus 99% of the lifetime in ms; for expires_in = 3600 that is
            // now + 3,564,000 ms, 36 s before the real expiry. This also overwrites ISLOGIN with
            // isLogin.
            mSharedPreferences.edit().putString("TOKENACCES", loginResponse.access_token).putString("TOKENREFRESH", loginResponse.refresh_token)
                .putString("TOKENTYPE", loginResponse.token_type).putLong("TOKENEXPIRES", loginResponse.expires_in.toLong()).putString("TOKENSCOPE", loginResponse.scope)
                .putLong("expiresdate", System.currentTimeMillis() + loginResponse.expires_in.toLong()*990).putBoolean("ISLOGIN",isLogin).apply()
            // Returns "type token", for example "T abc" for token_type "T" and access_token "abc",
            // the same shape getAuthHeaderToken rebuilds later.
            return String.format("%s %s", loginResponse.token_type, loginResponse.access_token)
        }

        fun setUserName(name: String, surname: String) {
            mSharedPreferences.edit().putString("FIRSTNAME", name).putString("LASTNAME", surname).apply()
        }

        fun getString(key: String): String {
            // The elvis covers the platform type of getString, so callers never receive null.
            return mSharedPreferences.getString(key, DEFAULT_STRING) ?: DEFAULT_STRING
        }
        fun getString(key: String, default: String): String {
            return mSharedPreferences.getString(key, default) ?: default
        }
        fun putString(key: String, value: String) {
            mSharedPreferences.edit().putString(key, value).apply()
        }
        fun getInt(key: String): Int {
            return mSharedPreferences.getInt(key, DEFAULT_INT)
        }
        fun putInt(key: String, value: Int) {
            mSharedPreferences.edit().putInt(key, value).apply()
        }
        fun getLong(key: String): Long {
            return mSharedPreferences.getLong(key, DEFAULT_LONG)
        }

        fun putLong(key: String, value: Long) {
            mSharedPreferences.edit().putLong(key, value).apply()
        }

        fun putBoolean(key: String, value: Boolean) {
            mSharedPreferences.edit().putBoolean(key, value).apply()
        }
        fun getBoolean(key: String): Boolean {
            return mSharedPreferences.getBoolean(key, DEFAULT_BOOLEAN)
        }

        @SuppressLint("DefaultLocale")
        fun getAuthHeaderToken(): String {
            // If setTokens never ran, both parts fall back to the default and the result is not a
            // usable header.
            return String.format("%s %s", getString("TOKENTYPE"), getString("TOKENACCES"))
        }

        fun remove(key: String) {
            mSharedPreferences.edit().remove(key).apply()
        }

        fun clear() {
            // Wipes every key at once, so afterwards isUserLogged is false, the tokens are gone
            // and getLocation returns the defaults.
            mSharedPreferences.edit().clear().apply()
        }
    }
}
