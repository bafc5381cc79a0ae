package com.valretia.kashmirlife.models.searchPlaylist;

import com.google.gson.annotations.SerializedName;

/**
 * What a search result found: the playlist id.
 */
public class Id {

    @SerializedName("playlistId")
    private String playlistId;

    public String getPlaylistId() {
        return playlistId;
    }
}
