package com.valretia.kashmirlife.models.playlistvideos;

import com.google.gson.annotations.SerializedName;

/**
 * The video a playlist item points to.
 */
public class ResourceId {

    @SerializedName("videoId")
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
