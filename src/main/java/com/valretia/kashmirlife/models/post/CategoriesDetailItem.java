package com.valretia.kashmirlife.models.post;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a post's "categories_detail": the category's id and name, so a list can name
 * a post's category without fetching it.
 */
public class CategoriesDetailItem {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
