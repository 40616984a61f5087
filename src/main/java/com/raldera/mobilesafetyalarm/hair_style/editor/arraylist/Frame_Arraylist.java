/*
 * Holds three strings for one frame, photo, photo_url and category_name, which are set in the
 * constructor and read through getters, with no setters.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor.arraylist;

public class Frame_Arraylist {

    String photo,photo_url,category_name;

    public Frame_Arraylist(String photo, String photo_url, String category_name) {
        this.photo = photo;
        this.photo_url = photo_url;
        this.category_name = category_name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCategory_name() {
        return category_name;
    }

}
