/*
 * Holds one exhibition: English and Arabic name, address and details, city and country, start and
 * end times and dates, photo and cover references, and longitude and latitude, all as strings.
 * DBHelper.get_Exhibitions builds it from an Exhibition table row. Values are set only by the
 * constructor, and there are no setters, though the package-private fields can still be assigned
 * from within the package.
 */
package com.sylevo.exhibtions;

public class Exhibition {
    String id;
    String name;
    String name_ar;
    String address;
    String address_ar;
    /**
     * Filled from the state column of the Exhibition table, because DBHelper stores the city
     * there.
     */
    String city;
    String country;
    String s_time;
    String e_time;
    String s_date;
    String e_date;
    String photo;
    String cover;
    String details;
    String details_ar;
    /**
     * The coordinates are kept as text and are not parsed into numbers here.
     */
    String lon;
    String lat;

    public String getName_ar() {
        return name_ar;
    }

    public String getAddress_ar() {
        return address_ar;
    }

    public String getDetails_ar() {
        return details_ar;
    }

    /**
     * The parameter order does not follow the table columns: city and country come before the
     * times, and times come before dates. DBHelper.get_Exhibitions passes its arguments in this
     * order, so any change here must be matched there.
     */
    public Exhibition(String id, String name,String name_ar, String address, String address_ar, String city, String country, String s_time, String e_time, String s_date, String e_date, String photo, String cover, String details, String details_ar, String lon, String lat) {
        this.id = id;
        this.name = name;
        this.name_ar=name_ar;
        this.address = address;
        this.address_ar=address_ar;
        this.city = city;
        this.country = country;
        this.s_time = s_time;
        this.e_time = e_time;
        this.s_date = s_date;
        this.e_date = e_date;
        this.photo = photo;
        this.cover = cover;
        this.details = details;
        this.details_ar = details_ar;
        this.lon = lon;
        this.lat = lat;
    }
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getS_time() {
        return s_time;
    }

    public String getE_time() {
        return e_time;
    }

    public String getS_date() {
        return s_date;
    }

    public String getE_date() {
        return e_date;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCover() {
        return cover;
    }

    public String getDetails() {
        return details;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }



}
