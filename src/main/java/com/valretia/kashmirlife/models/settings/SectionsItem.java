package com.valretia.kashmirlife.models.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One home-feed section as the site's section endpoint returns it: a titled category with an
 * image, the row type it is drawn as and its newest posts. Type 1010 marks an ad placeholder row.
 */
public class SectionsItem {

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("type")
    private int type;

    /** Number of posts the section shows. */
    @SerializedName("post_count")
    private int postCount;

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("posts")
    private List<PostsItem> posts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public List<PostsItem> getPosts() {
        return posts;
    }

    public void setPosts(List<PostsItem> posts) {
        this.posts = posts;
    }
}
