/*
 * Holds one agent's strings exactly as the constructor got them and returns them through getters,
 * with no parsing or checks.
 */
package com.sylevo.exhibtions;

/**
 * One agent as read from the server JSON by Exhibition_activity. Every field stays the raw string
 * received; the phone number is read back with getTel.
 */
public class Agents {
    String id;
    String name;
    String name_ar;
    String country;
    String city;
    String address;
    String address_ar;
    String phone;
    String email;
    String website;
    String logo;

    /**
     * Every argument is a String, so swapped arguments still compile; callers must keep this
     * order, with country before city and phone before email.
     */
    public Agents(String id, String name, String name_ar, String country, String city, String address, String address_ar, String phone, String email, String website, String logo) {
        this.id = id;
        this.name = name;
        this.name_ar = name_ar;
        this.country = country;
        this.city = city;
        this.address = address;
        this.address_ar = address_ar;
        this.phone = phone;
        this.email = email;
        this.website = website;
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public String getName_ar() {
        return name_ar;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_ar() {
        return address_ar;
    }

    public String getTel() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getLogo() {
        return logo;
    }
}
