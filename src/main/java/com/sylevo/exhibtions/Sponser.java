/*
 * Holds one sponsor entry: ids, English and Arabic names, logo, URL, email and the category names.
 * The flag set by setToSectionHeader lets a list mark certain entries as category headers rather
 * than ordinary sponsor rows.
 */
package com.sylevo.exhibtions;

public class Sponser {
    String id;

    String extion_id;
    String cat_id;
    String name;
    String name_ar;
    String logo;
    String url;
    String email;
    String cat_name;
    String cat_name_ar;

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_name_ar() {
        return cat_name_ar;
    }

    /**
     * Starts as false, and setToSectionHeader can only turn it on; the class has no way to clear
     * it.
     */
    private boolean isSectionHeader;



    /**
     * The parameter order matches the field order. All ten values are Strings, so a swapped
     * argument would still compile.
     */
    public Sponser(String id, String extion_id, String cat_id, String name, String name_ar, String logo, String url, String email, String cat_name, String cat_name_ar) {
        this.id = id;
        this.extion_id = extion_id;
        this.cat_id = cat_id;
        this.name = name;
        this.name_ar = name_ar;
        this.logo = logo;
        this.url = url;
        this.email = email;
        this.cat_name = cat_name;
        this.cat_name_ar = cat_name_ar;
    }


    public String getId() {
        return id;
    }

    public String getExtion_id() {
        return extion_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public void setToSectionHeader() {
        this.isSectionHeader = true;
    }

    public String getName_ar() {
        return name_ar;
    }

    public String getEmail() {
        return email;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }
}
