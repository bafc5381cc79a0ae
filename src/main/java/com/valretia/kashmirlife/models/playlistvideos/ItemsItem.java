/*
 * One playlistItems entry as Gson maps it: the title and thumbnails come from snippet, the video
 * id from contentDetails, either null if absent.
 */
package com.valretia.kashmirlife.models.playlistvideos;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a playlist.
 */
public class ItemsItem {

    @SerializedName("snippet")
    private Snippet snippet;

    @SerializedName("contentDetails")
    private ContentDetails contentDetails;

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }
}
