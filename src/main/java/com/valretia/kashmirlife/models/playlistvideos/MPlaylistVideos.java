package com.valretia.kashmirlife.models.playlistvideos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a playlist's videos (YouTube Data API playlistItems.list).
 */
public class MPlaylistVideos {

    /** Token for the next page; absent on the last page. */
    @SerializedName("nextPageToken")
    private String nextPageToken;

    @SerializedName("items")
    private List<ItemsItem> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ItemsItem> getItems() {
        return items;
    }
}
