/*
 * Holds one named image tied to an exhibition through ex_id, with its own id, English and Arabic
 * names and an image path. Everything is set once in the constructor and read through getters.
 */
package com.sylevo.exhibtions;

public class Exhibition_Map {
    String id;
    String ex_id;
    String name;
    String name_ar;
    String img_path;

    public String getName_ar() {
        return name_ar;
    }

    public Exhibition_Map(String id, String ex_id, String name, String name_ar,String img_path) {
        this.id = id;
        this.ex_id = ex_id;
        this.name = name;
        this.name_ar = name_ar;
        this.img_path = img_path;
    }

    public String getId() {
        return id;
    }

    public String getEx_id() {
        return ex_id;
    }

    public String getName() {
        return name;
    }

    public String getImg_path() {
        return img_path;
    }
}
