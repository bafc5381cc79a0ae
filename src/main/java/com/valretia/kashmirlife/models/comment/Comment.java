package com.valretia.kashmirlife.models.comment;

import com.valretia.kashmirlife.models.post.Rendered;

import com.google.gson.annotations.SerializedName;

/**
 * A WordPress comment as /wp/v2/comments returns it, also the answer to posting one.
 */
public class Comment {

    @SerializedName("id")
    private int id;

    /** Id of the post the comment belongs to. */
    @SerializedName("post")
    private int post;

    /** Id of the comment this one answers, 0 for a top-level comment. */
    @SerializedName("parent")
    private int parent;

    @SerializedName("author_name")
    private String authorName;

    @SerializedName("date")
    private String date;

    @SerializedName("content")
    private Rendered content;

    /** "approved", or "hold" for a new comment awaiting moderation. */
    @SerializedName("status")
    private String status;

    @SerializedName("author_avatar_urls")
    private AuthorAvatarUrls authorAvatarUrls;

    /** Number of direct replies to this comment. */
    @SerializedName("child_comment_count")
    private int childCommentCount;

    public int getId() {
        return id;
    }

    public int getPost() {
        return post;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getDate() {
        return date;
    }

    public Rendered getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public AuthorAvatarUrls getAuthorAvatarUrls() {
        return authorAvatarUrls;
    }

    public int getChildCommentCount() {
        return childCommentCount;
    }
}
