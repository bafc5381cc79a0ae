package com.valretia.kashmirlife.models.category;

import com.google.gson.annotations.SerializedName;

/**
 * A WordPress category as /wp/v2/categories returns it.
 */
public class Category {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /** Number of published posts in the category. */
    @SerializedName("count")
    private int count;

    /** Id of the parent category, 0 for a top-level one. */
    @SerializedName("parent")
    private int parent;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
