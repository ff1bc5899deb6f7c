/*
 * Holds one post's fields as strings, including the English and Arabic title and content, the
 * image path, the exhibition and exhibitor ids, the status and a notification value. The fields
 * are package-private, and the class only reads them back through getters.
 */
package com.sylevo.exhibtions;

public class Post {
 String id;
 String title;
 String content;
 String img;
 String extion_id;
 String exor_id;
 String status;
 String title_ar;
 String content_ar;
 String notif;

    /**
     * The parameter order differs from the field order (title_ar before content, img before the
     * ids, notif last). Callers must pass arguments in this order, since every parameter is a
     * String and a mix-up would not be caught.
     */
    public Post(String id, String title, String title_ar, String content, String content_ar, String img, String extion_id, String exor_id, String status, String notif) {
        this.id = id;
        this.title = title;
        this.title_ar = title_ar;
        this.content = content;
        this.content_ar = content_ar;
        this.img = img;
        this.extion_id = extion_id;
        this.exor_id = exor_id;
        this.status = status;
        this.notif=notif;

    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getExtion_id() {
        return extion_id;
    }

    public String getExor_id() {
        return exor_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle_ar() {
        return title_ar;
    }

    public String getContent_ar() {
        return content_ar;
    }

    public String getNotif() {
        return notif;
    }
}
