/*
 * Holds one platform's configuration as a Serializable bean: name, colors, image and logo strings,
 * six card Aspect settings, lists of intro, subscription and country entries, credential and URL
 * strings, and an app version number. The constructor fills twenty of these fields, and every
 * other field keeps its Java default (null, 0 or false) until its setter is called, so readers
 * must expect those defaults. Each getter and setter reads or writes its field directly, with no
 * checks, copies or derived values, so an instance is plain shared state handed between the code
 * that builds it and the code that reads it.
 */
package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes every non-null Aspect, introData, Subscription and
 * Country it references, along with the list objects themselves, so each of those must be
 * serializable or writing the object throws NotSerializableException.
 */
public class Platform implements Serializable {
    private String name;
    /**
     * The false initializer never survives construction, because the only constructor always
     * assigns its is_shop argument to this field.
     */
    private Boolean is_shop = false;
    private String tabbar;
    private String menu_image;
    private String background;
    private String background_admin;
    private String logo;
    private String logo_mono;
    private String color1;
    private String color2;
    private String color3;
    private String template;
    /**
     * Held as a String rather than a boolean, so it carries whatever text was stored; nothing in
     * this class converts or checks it.
     */
    private String is_block_interactivity;
    /**
     * Primitive, so it reads 0 rather than null when given 0, and it is the only int that the
     * constructor fills.
     */
    private int interactivity_time;
    /**
     * statistics_api_key comes from the constructor while statistics_url is only set through
     * setStatistics_url, so one can be present while the other is still null.
     */
    private String statistics_api_key;
    private String currency;
    private String client_id;
    private String demo_username;
    private String demo_password;
    private String final_user;
    private String acr_api_key;
    private String display_name;
    /**
     * None of the six Aspect fields is a constructor parameter, so each stays null until its own
     * setter runs and any of their getters may return null.
     */
    private Aspect card_contents;
    private Aspect card_categories;
    private Aspect card_products;
    private Aspect card_categories_products;
    private Aspect card_contents_mobile;
    private Aspect card_categories_mobile;
    private String urlBase;
    private List<introData> introData;
    private List<Subscription> subscriptions;
    private String statistics_url;
    /**
     * Unlike is_shop this has no initializer, so it is null until setIs_subscriptions runs;
     * unboxing getIs_subscriptions in a condition before then throws NullPointerException.
     */
    private Boolean is_subscriptions;
    private String client_id_pay;
    private String client_secret_pay;
    private String client_refresh_token_pay;
    private String stripe_api_key;
    private String stripe_secret_key;
    private String stripe_publish_key;
    private List<Country> countries;
    private String terms_url;
    /**
     * only_stripe and is_invoice are primitive booleans, so they read false when never set and
     * cannot be null; their getters are named isOnly_stripe and isIs_invoice.
     */
    private boolean only_stripe;
    private boolean is_invoice;
    /**
     * Primitive int that stays 0 until setAndroid_app_version is called, so a reader comparing
     * versions sees 0 for a value that was never set.
     */
    private int android_app_version;
    private String android_app_download_apk;
    private String legal_texts;
    private String external_pay_method;
    private String bucket_type;
    private String od_user;
    private String od_password;
    private String type_shop;
    private String web_url;
    private String preorder_shop_status;
    private String external_type_shop;
    /**
     * Assigns twenty fields in the order of its parameters, which differs from the declaration
     * order (tabbar and the images come before name, and is_shop comes after template), so
     * arguments must be matched by position with care; no argument is checked for null.
     */
    public Platform(String tabbar, String menu_image, String background, String logo, String logo_mono, String name,
                    String color1, String color2, String color3, String template, Boolean is_shop, String is_block_interactivity,
                    int interactivity_time, String statistics_api_key, String currency, String client_id,
                    String demo_username, String demo_password, String final_user, String acr_api_key) {

        this.tabbar = tabbar;
        this.menu_image = menu_image;
        this.background = background;
        this.logo = logo;
        this.logo_mono = logo_mono;
        this.name = name;
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.template = template;
        // A null argument is stored as is, so getIs_shop can return null even though the field was
        // declared as false.
        this.is_shop = is_shop;
        this.is_block_interactivity = is_block_interactivity;
        this.interactivity_time = interactivity_time;
        this.statistics_api_key = statistics_api_key;
        this.currency = currency;
        this.client_id = client_id;
        this.demo_username = demo_username;
        this.demo_password = demo_password;
        this.final_user = final_user;
        this.acr_api_key = acr_api_key;
    }

    /**
     * display_name is not a constructor parameter, so this returns null until setDisplay_name is
     * called.
     */
    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getTabbar() {
        return tabbar;
    }

    public void setTabbar(String tabbar) {
        this.tabbar = tabbar;
    }

    public String getMenu_image() {
        return menu_image;
    }

    public void setMenu_image(String menu_image) {
        this.menu_image = menu_image;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * background is set at construction but background_admin is not, so this returns null until
     * setBackground_admin runs.
     */
    public String getBackground_admin() {
        return background_admin;
    }

    public void setBackground_admin(String background_admin) {
        this.background_admin = background_admin;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_mono() {
        return logo_mono;
    }

    public void setLogo_mono(String logo_mono) {
        this.logo_mono = logo_mono;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor1() {
        return color1;
    }

    public void setColor1(String color1) {
        this.color1 = color1;
    }

    public String getColor2() {
        return color2;
    }

    public void setColor2(String color2) {
        this.color2 = color2;
    }

    public String getColor3() {
        return color3;
    }

    public void setColor3(String color3) {
        this.color3 = color3;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public Boolean getIs_shop() {
        return is_shop;
    }

    public void setIs_shop(Boolean is_shop) {
        this.is_shop = is_shop;
    }

    public String getIs_block_interactivity() {
        return is_block_interactivity;
    }

    public void setIs_block_interactivity(String is_block_interactivity) {
        this.is_block_interactivity = is_block_interactivity;
    }

    public int getInteractivity_time() {
        return interactivity_time;
    }

    public void setInteractivity_time(int interactivity_time) {
        this.interactivity_time = interactivity_time;
    }

    public String getStatistics_api_key() {
        return statistics_api_key;
    }

    public void setStatistics_api_key(String statistics_api_key) {
        this.statistics_api_key = statistics_api_key;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getDemo_username() {
        return demo_username;
    }

    public void setDemo_username(String demo_username) {
        this.demo_username = demo_username;
    }

    public String getDemo_password() {
        return demo_password;
    }

    public void setDemo_password(String demo_password) {
        this.demo_password = demo_password;
    }

    public String getFinal_user() {
        return final_user;
    }

    public void setFinal_user(String final_user) {
        this.final_user = final_user;
    }

    public String getAcr_api_key() {
        return acr_api_key;
    }

    public void setAcr_api_key(String acr_api_key) {
        this.acr_api_key = acr_api_key;
    }

    public Aspect getCard_contents() {
        return card_contents;
    }

    public void setCard_contents(Aspect card_contents) {
        this.card_contents = card_contents;
    }

    public Aspect getCard_categories() {
        return card_categories;
    }

    public void setCard_categories(Aspect card_categories) {
        this.card_categories = card_categories;
    }

    public Aspect getCard_products() {
        return card_products;
    }

    public void setCard_products(Aspect card_products) {
        this.card_products = card_products;
    }

    public Aspect getCard_categories_products() {
        return card_categories_products;
    }

    public void setCard_categories_products(Aspect card_categories_products) {
        this.card_categories_products = card_categories_products;
    }

    public Aspect getCard_contents_mobile() {
        return card_contents_mobile;
    }

    public void setCard_contents_mobile(Aspect card_contents_mobile) {
        this.card_contents_mobile = card_contents_mobile;
    }

    public Aspect getCard_categories_mobile() {
        return card_categories_mobile;
    }

    public void setCard_categories_mobile(Aspect card_categories_mobile) {
        this.card_categories_mobile = card_categories_mobile;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change this
     * Platform's list too; it is null until setIntroData runs.
     */
    public List<introData> getIntroData() {
        return introData;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, so later changes to that list
     * show through this object.
     */
    public void setIntroData(List<introData> introData) {
        this.introData = introData;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public void setUrlBase(String urlBase) {
        this.urlBase = urlBase;
    }

    public String getStatistics_url() {
        return statistics_url;
    }

    public void setStatistics_url(String statistics_url) {
        this.statistics_url = statistics_url;
    }

    /**
     * Works like the intro list: the returned list is the stored reference, and it is null until
     * setSubscriptions is called.
     */
    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public Boolean getIs_subscriptions() {
        return is_subscriptions;
    }

    public void setIs_subscriptions(Boolean is_subscriptions) {
        this.is_subscriptions = is_subscriptions;
    }

    /**
     * client_id_pay, client_secret_pay and client_refresh_token_pay are separate from client_id,
     * which the constructor sets; these three start null.
     */
    public String getClient_id_pay() {
        return client_id_pay;
    }

    public void setClient_id_pay(String client_id_pay) {
        this.client_id_pay = client_id_pay;
    }

    public String getClient_secret_pay() {
        return client_secret_pay;
    }

    public void setClient_secret_pay(String client_secret_pay) {
        this.client_secret_pay = client_secret_pay;
    }

    public String getClient_refresh_token_pay() {
        return client_refresh_token_pay;
    }

    public void setClient_refresh_token_pay(String client_refresh_token_pay) {
        this.client_refresh_token_pay = client_refresh_token_pay;
    }

    public String getStripe_secret_key() {
        return stripe_secret_key;
    }

    public void setStripe_secret_key(String stripe_secret_key) {
        this.stripe_secret_key = stripe_secret_key;
    }

    public String getStripe_publish_key() {
        return stripe_publish_key;
    }

    public void setStripe_publish_key(String stripe_publish_key) {
        this.stripe_publish_key = stripe_publish_key;
    }

    /**
     * stripe_api_key, stripe_secret_key and stripe_publish_key are three independent fields; each
     * getter returns only its own value, with no fallback from one to another.
     */
    public String getStripe_api_key() {
        return stripe_api_key;
    }

    public void setStripe_api_key(String stripe_api_key) {
        this.stripe_api_key = stripe_api_key;
    }

    /**
     * Returns the stored country list by reference, null until setCountries runs; setCountries
     * likewise keeps the caller's list without copying.
     */
    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public String getTerms_url() {
        return terms_url;
    }

    public void setTerms_url(String terms_url) {
        this.terms_url = terms_url;
    }

    public boolean isOnly_stripe() {
        return only_stripe;
    }

    public void setOnly_stripe(boolean only_stripe) {
        this.only_stripe = only_stripe;
    }

    public boolean isIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(boolean is_invoice) {
        this.is_invoice = is_invoice;
    }

    public int getAndroid_app_version() {
        return android_app_version;
    }

    public void setAndroid_app_version(int android_app_version) {
        this.android_app_version = android_app_version;
    }

    public String getAndroid_app_download_apk() {
        return android_app_download_apk;
    }

    public void setAndroid_app_download_apk(String android_app_download_apk) {
        this.android_app_download_apk = android_app_download_apk;
    }

    public String getLegal_texts() {
        return legal_texts;
    }

    public void setLegal_texts(String legal_texts) {
        this.legal_texts = legal_texts;
    }

    public String getExternal_pay_method() {
        return external_pay_method;
    }

    public void setExternal_pay_method(String external_pay_method) {
        this.external_pay_method = external_pay_method;
    }

    public String getBucket_type() {
        return bucket_type;
    }

    public void setBucket_type(String bucket_type) {
        this.bucket_type = bucket_type;
    }

    public String getOd_user() {
        return od_user;
    }

    public void setOd_user(String od_user) {
        this.od_user = od_user;
    }

    public String getOd_password() {
        return od_password;
    }

    public void setOd_password(String od_password) {
        this.od_password = od_password;
    }

    public String getType_shop() {
        return type_shop;
    }

    public void setType_shop(String type_shop) {
        this.type_shop = type_shop;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getPreorder_shop_status() {
        return preorder_shop_status;
    }

    public void setPreorder_shop_status(String preorder_shop_status) {
        this.preorder_shop_status = preorder_shop_status;
    }

    public String getExternal_type_shop() {
        return external_type_shop;
    }

    /**
     * Stores external_type_shop independently of type_shop; neither setter changes the other
     * field.
     */
    public void setExternal_type_shop(String external_type_shop) {
        this.external_type_shop = external_type_shop;
    }
}
