package com.valretia.kashmirlife.models.searchPlaylist;

import com.google.gson.annotations.SerializedName;

/**
 * One search result: the found playlist's id and its snippet.
 */
public class ItemsItem {

    @SerializedName("id")
    private Id id;

    @SerializedName("snippet")
    private Snippet snippet;

    public Id getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }
}
