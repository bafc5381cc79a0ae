package com.valretia.kashmirlife.models.comment;

import com.google.gson.annotations.SerializedName;

/**
 * A comment author's avatar URLs, keyed by pixel size ("24", "48", "96").
 */
public class AuthorAvatarUrls {

    @SerializedName("96")
    private String jsonMember96;

    public String getJsonMember96() {
        return jsonMember96;
    }
}
