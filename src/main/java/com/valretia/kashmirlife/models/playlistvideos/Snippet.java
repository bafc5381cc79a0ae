package com.valretia.kashmirlife.models.playlistvideos;

import com.google.gson.annotations.SerializedName;

/**
 * A playlist video's title, thumbnails and the id of the video it points to.
 */
public class Snippet {

    @SerializedName("title")
    private String title;

    @SerializedName("thumbnails")
    private Thumbnails thumbnails;

    @SerializedName("resourceId")
    private ResourceId resourceId;

    public String getTitle() {
        return title;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }
}
