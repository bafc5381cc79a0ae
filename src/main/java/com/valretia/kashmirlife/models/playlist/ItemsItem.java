package com.valretia.kashmirlife.models.playlist;

import com.google.gson.annotations.SerializedName;

/**
 * One playlist of the channel: its id, title and thumbnails, and how many videos it holds.
 */
public class ItemsItem {

    /** The playlist id. */
    @SerializedName("id")
    private String id;

    @SerializedName("snippet")
    private Snippet snippet;

    @SerializedName("contentDetails")
    private ContentDetails contentDetails;

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }
}
