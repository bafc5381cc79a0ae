package com.valretia.kashmirlife.models.playlistvideos;

import com.google.gson.annotations.SerializedName;

/**
 * The id of a playlist item's video.
 */
public class ContentDetails {

    @SerializedName("videoId")
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
