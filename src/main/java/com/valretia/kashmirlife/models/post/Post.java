/*
 * Serves both as the Gson target for the REST response and as a Room entity whose columns are
 * these fields. Gson fills each field straight from the JSON key named in @SerializedName, or from
 * the field's own name where there is none. Room reads and writes every column through the getter
 * and setter pairs, and the nested Rendered, list and image values pass through PostConverters as
 * JSON text.
 */
package com.valretia.kashmirlife.models.post;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A WordPress post as /wp/v2/posts returns it, and the row a saved post is kept in for offline
 * reading. Nested objects are stored as JSON text through PostConverters.
 */
@Entity(tableName = "posts")
@TypeConverters(PostConverters.class)
public class Post {

    /**
     * The WordPress post id is also the table key, so saving the same post again uses the same key
     * instead of adding a second one.
     */
    @PrimaryKey
    @SerializedName("id")
    private int id;

    /** Local time of publishing, e.g. "2018-07-21T10:15:00". */
    @SerializedName("date")
    private String date;

    @SerializedName("slug")
    private String slug;

    @SerializedName("link")
    private String link;

    /**
     * Title, content and excerpt each become one JSON text column and are null when the response
     * lacks the key.
     */
    @SerializedName("title")
    private Rendered title;

    @SerializedName("content")
    private Rendered content;

    @SerializedName("excerpt")
    private Rendered excerpt;

    /** Ids of the post's categories. */
    @SerializedName("categories")
    private List<Integer> categories;

    /**
     * Only filled when the response carries "categories_detail"; otherwise it stays null.
     */
    @SerializedName("categories_detail")
    private List<CategoriesDetailItem> categoriesDetail;

    /** "open" when new comments are accepted, "closed" otherwise. */
    private String comment_status;

    /**
     * Stays null when the response has no "author_name" key.
     */
    @SerializedName("author_name")
    private String authorName;

    /**
     * Gson leaves this at 0 when "comment_count" is missing.
     */
    @SerializedName("comment_count")
    private int commentCount;

    /**
     * Null when the post has no featured image; DummyItem then shows the placeholder.
     */
    @SerializedName("better_featured_image")
    private BetterFeaturedImage betterFeaturedImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Rendered getTitle() {
        return title;
    }

    public void setTitle(Rendered title) {
        this.title = title;
    }

    public Rendered getContent() {
        return content;
    }

    public void setContent(Rendered content) {
        this.content = content;
    }

    public Rendered getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(Rendered excerpt) {
        this.excerpt = excerpt;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }

    public List<CategoriesDetailItem> getCategoriesDetail() {
        return categoriesDetail;
    }

    public void setCategoriesDetail(List<CategoriesDetailItem> categoriesDetail) {
        this.categoriesDetail = categoriesDetail;
    }

    /**
     * The underscore name matches the JSON key under Gson's default mapping and also becomes the
     * Room column name, so renaming the field changes both.
     */
    public String getComment_status() {
        return comment_status;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public BetterFeaturedImage getBetterFeaturedImage() {
        return betterFeaturedImage;
    }

    public void setBetterFeaturedImage(BetterFeaturedImage betterFeaturedImage) {
        this.betterFeaturedImage = betterFeaturedImage;
    }
}
