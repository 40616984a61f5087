/*
 * Holds one sticker category: a view_vis flag, shown as the row's bottom view only when it equals
 * "yes", a drawable resource id for the icon, and a name. Only the flag has a setter.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor.arraylist;

public class Category_Sticker_Arraylist {

    String view_vis,category_name;
    int photo;
    public Category_Sticker_Arraylist(String view_vis, int photo, String category_name){

        this.view_vis = view_vis;
        this.photo = photo;
        this.category_name = category_name;

    }

    public String getView_vis() {
        return view_vis;
    }

    public void setView_vis(String view_vis) {
        this.view_vis = view_vis;
    }

    public int getPhoto() {
        return photo;
    }

    public String getCategory_name() {
        return category_name;
    }
}
