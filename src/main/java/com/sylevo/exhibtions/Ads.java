/*
 * Holds one advertisement: an id, a photo reference, English and Arabic text and titles, a link,
 * start and end dates and a status, all as strings. DBHelper.get_ads builds it from an Ads table
 * row and maps the content and content_ar columns to text and text_ar. There are no setters, but
 * the fields are package-private, so classes in this package can read and assign them directly.
 */
package com.sylevo.exhibtions;

public class Ads {

    String id;
    String photo;
    String text;
    String text_ar;
    String url;
    String title;
    String title_ar;
    /**
     * Both dates stay as the strings read from the table and are never parsed here.
     */
    String s_date;
    String e_date;
    String status;
    public String getText_ar() {
        return text_ar;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_ar() {
        return title_ar;
    }

    /**
     * The arguments come in a different order from the fields: the dates come before the titles.
     * Callers must keep this order, as DBHelper.get_ads does.
     */
    public Ads(String id, String photo, String text, String text_ar, String url, String s_date, String e_date, String title, String title_ar, String status) {
        this.id = id;
        this.photo = photo;
        this.text = text;
        this.text_ar = text_ar;
        this.url = url;
        this.title=title;
        this.title_ar=title_ar;
        this.s_date = s_date;
        this.e_date = e_date;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getText() {
        return text;
    }


    public String getUrl() {
        return url;
    }

    public String getS_date() {
        return s_date;
    }

    public String getE_date() {
        return e_date;
    }

    public String getStatus() {
        return status;
    }
}
