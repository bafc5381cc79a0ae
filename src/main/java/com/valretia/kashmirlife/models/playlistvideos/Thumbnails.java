package com.valretia.kashmirlife.models.playlistvideos;

import com.google.gson.annotations.SerializedName;

/**
 * The thumbnail sizes of a video: "medium" for the home row, "high" for the video list.
 */
public class Thumbnails {

    @SerializedName("medium")
    private Thumbnail medium;

    @SerializedName("high")
    private Thumbnail high;

    public Thumbnail getMedium() {
        return medium;
    }

    public Thumbnail getHigh() {
        return high;
    }
}
