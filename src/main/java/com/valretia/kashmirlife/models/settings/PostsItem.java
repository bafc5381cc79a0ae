package com.valretia.kashmirlife.models.settings;

import com.google.gson.annotations.SerializedName;

/**
 * A post as listed inside a home section: id, title (may hold HTML), featured image URL and local
 * publishing time ("yyyy-MM-dd'T'HH:mm:ss").
 */
public class PostsItem {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("img")
    private String img;

    @SerializedName("date")
    private String date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getDate() {
        return date;
    }
}
