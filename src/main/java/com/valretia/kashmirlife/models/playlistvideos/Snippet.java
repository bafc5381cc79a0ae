/*
 * A playlist video's snippet as Gson maps it; title or thumbnails stays null when the response
 * omits that key.
 */
package com.valretia.kashmirlife.models.playlistvideos;

import com.google.gson.annotations.SerializedName;

/**
 * A playlist video's title and thumbnails.
 */
public class Snippet {

    @SerializedName("title")
    private String title;

    @SerializedName("thumbnails")
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
