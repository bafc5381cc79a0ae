package com.valretia.kashmirlife.models.searchPlaylist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of playlist search results (YouTube Data API search.list with type=playlist).
 */
public class PlaylistSearch {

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
