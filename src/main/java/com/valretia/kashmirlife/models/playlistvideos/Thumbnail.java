package com.valretia.kashmirlife.models.playlistvideos;

import com.google.gson.annotations.SerializedName;

/**
 * One thumbnail size of a YouTube resource.
 */
public class Thumbnail {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
