package com.valretia.kashmirlife.models.playlist;

import com.google.gson.annotations.SerializedName;

/**
 * The thumbnail sizes of a playlist; the list shows the "high" one.
 */
public class Thumbnails {

    @SerializedName("high")
    private Thumbnail high;

    public Thumbnail getHigh() {
        return high;
    }
}
