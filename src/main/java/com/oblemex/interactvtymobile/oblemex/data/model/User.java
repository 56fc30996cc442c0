package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * The logged-in user, as returned by the users endpoint. Serializable because it travels as the
 * "USUARIO" extra. The profile setters are for the edit form, whose values are sent back as they
 * are; boxed numbers stay null when unknown and are then sent as JSON null or left out.
 */
public class User implements Serializable {
    private int id;
    private String username;
    private String first_name;
    private String last_name;
    private String email;
    /**
     * "F" or "M", or null.
     */
    private String gender;
    private Integer age;
    private String phone;
    private String address;
    private String city;
    private String province;
    private String postal_code;
    /**
     * Country id. Saving sends it as both "country" and "country2".
     */
    private Integer country;
    /**
     * The country object. Login reads its language without a null check, so the server must
     * send it.
     */
    private Country country2;
    private String description;
    /**
     * Zone id; left out of the saved profile when null.
     */
    private Integer delivery_zone;
    /**
     * Tax id; left out of the saved profile when null.
     */
    private String nif;

    /**
     * Primitive int, so a user sent without an id reads as 0.
     */
    public int getId() {
        return id;
    }

    /**
     * Has no setter, so the edit form cannot change the username through this class.
     */
    public String getUsername() {
        return username;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Pass "F", "M" or null; any other value is sent to the server as it is.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Boxed: null means unknown, and unboxing it into an int throws.
     */
    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public Integer getCountry() {
        return country;
    }

    /**
     * Sets only the id; country2 has no setter and keeps the old country object.
     */
    public void setCountry(Integer country) {
        this.country = country;
    }

    /**
     * The login path reads its language directly; elsewhere check it for null first.
     */
    public Country getCountry2() {
        return country2;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getDelivery_zone() {
        return delivery_zone;
    }

    /**
     * Null leaves the zone out of the saved profile; pass a Zone id to set one.
     */
    public void setDelivery_zone(Integer delivery_zone) {
        this.delivery_zone = delivery_zone;
    }

    public String getNif() {
        return nif;
    }

    /**
     * Null leaves the tax id out of the saved profile.
     */
    public void setNif(String nif) {
        this.nif = nif;
    }
}
