package com.valretia.kashmirlife.models.playlist;

import com.google.gson.annotations.SerializedName;

/**
 * A playlist's size.
 */
public class ContentDetails {

    /** Number of videos in the playlist. */
    @SerializedName("itemCount")
    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }
}
