package com.valretia.kashmirlife.models.post;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A post's "better_featured_image": the full-size image URL plus the sizes the site generated
 * under media_details.sizes, each with its own source_url.
 */
public class BetterFeaturedImage {

    @SerializedName("source_url")
    private String sourceUrl;

    @SerializedName("media_details")
    private MediaDetails mediaDetails;

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * URL of the theme's "post-thumbnail" size, or null when the site generated no such size.
     */
    public String getPostThumbnail() {
        if (mediaDetails == null || mediaDetails.sizes == null) {
            return null;
        }
        ImageSize size = mediaDetails.sizes.get("post-thumbnail");
        return size == null ? null : size.sourceUrl;
    }

    static class MediaDetails {
        @SerializedName("sizes")
        Map<String, ImageSize> sizes;
    }

    static class ImageSize {
        @SerializedName("source_url")
        String sourceUrl;
    }
}
