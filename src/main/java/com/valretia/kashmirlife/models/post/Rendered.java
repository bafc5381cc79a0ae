package com.valretia.kashmirlife.models.post;

import com.google.gson.annotations.SerializedName;

/**
 * The {"rendered": "..."} object WordPress uses for a post's title, content and excerpt and for a
 * comment's content. The text is HTML.
 */
public class Rendered {

    @SerializedName("rendered")
    private String rendered;

    public String getRendered() {
        return rendered;
    }
}
