/*
 * Holds one exhibitor's account and contact details as strings. The constructor sets them and
 * getters read them, and other classes in this package can also reach the package-private fields
 * directly.
 */
package com.sylevo.exhibtions;

public class Exhibitors {
    String id;
    String name;
    String email;
    String password;
    String phone;
    String address;
    String country;
    String city;
    String photo;
    String cover;
    String website,name_ar,address_ar;

    public String getName_ar() {
        return name_ar;
    }

    public String getAddress_ar() {
        return address_ar;
    }

    /**
     * Arguments follow this order, not the field declaration order: name_ar comes right after name
     * and address_ar right after address, so callers must pass them in those positions.
     */
    public Exhibitors(String id, String name, String name_ar, String email, String password, String phone, String address, String address_ar, String country, String city, String photo, String cover, String website) {
        this.id = id;
        this.name = name;
        this.name_ar = name_ar;
        this.email = email;
        this.password = password;
        this.phone = phone;
        this.address = address;
        this.address_ar = address_ar;
        this.country = country;
        this.city = city;
        this.photo = photo;
        this.cover = cover;
        this.website = website;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCover() {
        return cover;
    }

    public String getWebsite() {
        return website;
    }
}
