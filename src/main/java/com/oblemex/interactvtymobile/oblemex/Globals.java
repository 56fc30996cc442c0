package com.oblemex.interactvtymobile.oblemex;

/**
 * App-wide settings: every server URL is built from one base URL, the demo credentials, the
 * statistics view names and a few values shared between screens at run time.
 */
public class Globals {

    /**
     * The one base-URL setting. It points at this machine unless the "oblemex.api.url" system
     * property names another server; it must end with "/".
     */
    public static final String API_BASE = System.getProperty("oblemex.api.url", "http://localhost:8723/api/");

    //region Login, devices and users
    public static final String API_TOKEN = API_BASE + "o/token/";
    /**
     * Every URL here is built once, when the class first loads, so the system property has to be
     * set before anything reads Globals. Setting it later changes nothing.
     */
    public static final String API_LOGOUT = API_BASE + "o/revoke_token/";
    public static final String API_CLIENTS = API_BASE + "clients/";
    public static final String API_VUSERS = API_BASE + "vusers/";
    /**
     * A device call joins three parts: API_DEVICES + "7" + API_GCM gives
     * ".../devices/7/change_gcm_user/". API_GCM starts with "/" because this value already ends
     * with one.
     */
    public static final String API_DEVICES = API_BASE + "devices/";
    /** Appended after a device id in API_DEVICES. */
    public static final String API_GCM = "/change_gcm_user/";
    /**
     * This is a full URL on its own, unlike the relative API_GCM suffix above.
     */
    public static final String API_GCMS = API_BASE + "gcms/";
    public static final String API_REMEMBER = API_BASE + "vusers/remember_password/";
    public static final String API_ZONES = API_BASE + "zones/";
    //endregion

    //region Contents
    public static final String API_CATEGORY_CONTENT = API_BASE + "categories_products/";
    /**
     * Every path below ends with "/" so that ids can be appended directly. The search URL instead
     * ends in "?search=" and expects the query text.
     */
    public static final String API_CONTENT = API_BASE + "contents/";
    /** The query text is appended to it. */
    public static final String API_SEARCH_CONTENT = API_BASE + "contents/contents/?search=";
    public static final String API_TEST = API_BASE + "tests/";
    public static final String API_PLAIN = API_BASE + "plains/";
    /** The content id is appended to it. */
    public static final String API_ADS = API_BASE + "ads/content/";
    public static final String API_FAVORITE = API_BASE + "favorites/";
    public static final String API_LAST_SEEN = API_BASE + "last_seen/";
    public static final String API_RESOURCES = API_BASE + "resources/";
    //endregion

    //region Interactivities
    public static final String API_INTERACTIVITIES = API_BASE + "interactivities/";
    public static final String API_PUSH_ACR = API_BASE + "interactivities/push_acr/";
    public static final String API_INTERACTIVITY_STATISTIC = API_BASE + "interactivities/statistic/";
    public static final String API_LINKS = API_BASE + "links/";
    //endregion

    //region Shop with the platform's own backend
    public static final String API_CATEGORIES = API_BASE + "shop/categories/";
    public static final String API_PRODUCT = API_BASE + "shop/products/";
    public static final String API_CART = API_BASE + "shop/cart/";
    public static final String API_PRODUCTS_CART = API_BASE + "shop/products_cart/";
    public static final String API_SUMMARY = API_BASE + "shop/summary/";
    public static final String API_PURCHASES = API_BASE + "shop/purchases/";
    public static final String API_DIRECT_PURCHASE = API_BASE + "shop/direct_purchase/";
    //endregion

    //region Shop with the API2Cart backend; query strings or "/<id>/" are appended to these
    public static final String API_SHOP_CATEGORY = API_BASE + "a2c/category";
    /**
     * Unlike the other groups, these paths have no trailing slash. An id is joined as "/5/", which
     * gives ".../a2c/product/5/".
     */
    public static final String API_SHOP_PRODUCTS = API_BASE + "a2c/product";
    /**
     * This one already ends with "product_id=", so the id follows with nothing in between, as in
     * "...?product_id=5".
     */
    public static final String API_SHOP_PRODUCT_CHILD = API_BASE + "a2c/product/children?product_id=";
    public static final String API_SHOP_CART = API_BASE + "a2c/cart";
    public static final String API_SHOP_CART_PROCESS = API_BASE + "a2c/cart/process";
    public static final String API_SHOP_ORDER = API_BASE + "a2c/order";
    public static final String API_SHOP_PAYMENT = API_BASE + "a2c/payment";
    //endregion

    //region Subscriptions
    public static final String API_SUBSCRIPTION = API_BASE + "subscriptions/";
    public static final String API_PAY_SUBSCRIPTION = API_BASE + "subscriptions/pay/";
    //endregion

    //region Demo access, sent on the password grant when nobody is logged in
    public static final String CLIENT_ID_DATA = "oblemex-mobile";
    /**
     * These are compiled-in constants that go with CLIENT_ID_DATA. Changing one means the server
     * must accept the new value.
     */
    public static final String USERNAME_DATA = "oblemex_demo";
    public static final String PASS_DATA = "demo";
    //endregion

    /** Preference key under which the platform's name is stored. */
    public static final String PLATFNAME = "platformName";

    /** False in this build: the app is not a single-platform build. */
    public static boolean ISPLATAFORMA = false;
    /** Login flag handed to the splash when a platform login succeeds. */
    public static boolean login = false;

    //region Values set at run time
    public static String STRIPETOKEN = "";
    /**
     * These are plain mutable statics shared by every screen. They fall back to these starting
     * values whenever the process restarts.
     */
    public static int UPDATE_VERSION = 0;
    public static String UPDATE_NAME = "";
    //endregion

    //region Statistics view names
    public static final String STATS_Intro = "Intro";
    /**
     * The names are case-sensitive text values and are used exactly as written.
     */
    public static final String STATS_ContentCategory = "ContentCategory";
    public static final String STATS_ContentDetail = "ContentDetail";
    public static final String STATS_ContentView = "ContentView";
    public static final String STATS_Test = "Test";
    public static final String STATS_Plain = "Plain";
    public static final String STATS_ProductList = "ProductList";
    public static final String STATS_RootSettings = "RootSettings";
    //endregion
}
