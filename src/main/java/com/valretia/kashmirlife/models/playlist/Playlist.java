package com.valretia.kashmirlife.models.playlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a channel's playlists (YouTube Data API playlists.list).
 */
public class Playlist {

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
