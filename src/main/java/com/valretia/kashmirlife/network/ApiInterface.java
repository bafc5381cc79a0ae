package com.valretia.kashmirlife.network;

import com.valretia.kashmirlife.models.category.Category;
import com.valretia.kashmirlife.models.comment.Comment;
import com.valretia.kashmirlife.models.playlist.Playlist;
import com.valretia.kashmirlife.models.playlistvideos.MPlaylistVideos;
import com.valretia.kashmirlife.models.post.Post;
import com.valretia.kashmirlife.models.searchPlaylist.PlaylistSearch;
import com.valretia.kashmirlife.models.settings.SectionsItem;
import com.valretia.kashmirlife.models.settings.Setting;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Requests to the site (WordPress REST v2 plus the app plugin's endpoints, relative to
 * ApiClient.BASE_URL) and to the YouTube Data API (full endpoint URL passed first). Null query
 * values are left out of the request.
 */
public interface ApiInterface {

    /** App settings from the site plugin: home tabs, sections and app version. */
    @GET("app/v1/settings")
    Call<Setting> getSettings();

    /** One home section from the site plugin: the newest count posts of a category, as type. */
    @GET("app/v1/section")
    Call<List<SectionsItem>> getCategorySection(@Query("category") String categoryId,
                                                @Query("count") int count,
                                                @Query("type") int type);

    /** Posts, newest first. categories and exclude take comma separated ids. */
    @GET("wp/v2/posts")
    Call<List<Post>> getPostsList(@Query("categories") String categories,
                                  @Query("search") String search,
                                  @Query("exclude") String exclude,
                                  @Query("page") int page,
                                  @Query("per_page") int perPage);

    @GET("wp/v2/posts/{id}")
    Call<Post> getPostById(@Path("id") int id);

    /** WordPress answers a slug query with a list holding the matching post, if any. */
    @GET("wp/v2/posts")
    Call<List<Post>> getPostBySlug(@Query("slug") String slug);

    @GET("wp/v2/categories")
    Call<List<Category>> getCategoriesList(@Query("hide_empty") Integer hideEmpty,
                                           @Query("parent") Integer parent,
                                           @Query("page") int page,
                                           @Query("per_page") Integer perPage,
                                           @Query("context") String context);

    @GET("wp/v2/categories")
    Call<List<Category>> get100CategoriesList(@Query("page") int page,
                                              @Query("hide_empty") int hideEmpty,
                                              @Query("per_page") int perPage);

    /** Comments of a post, or replies of a comment when parent is its id (0 = top level). */
    @GET("wp/v2/comments")
    Call<List<Comment>> getComments(@Query("post") Integer post,
                                    @Query("parent") Integer parent,
                                    @Query("page") int page);

    @FormUrlEncoded
    @POST("wp/v2/comments")
    Call<Comment> postComment(@Field("post") int post,
                              @Field("parent") int parent,
                              @Field("author_name") String name,
                              @Field("author_email") String email,
                              @Field("content") String content);

    /** YouTube playlists of a channel. */
    @GET
    Call<Playlist> getPlaylists(@Url String url,
                                @Query("key") String key,
                                @Query("channelId") String channelId,
                                @Query("pageToken") String pageToken,
                                @Query("part") String part,
                                @Query("maxResults") int maxResults);

    /** YouTube search, limited by type (e.g. "playlist") and channel. */
    @GET
    Call<PlaylistSearch> searchPlaylists(@Url String url,
                                         @Query("key") String key,
                                         @Query("q") String query,
                                         @Query("channelId") String channelId,
                                         @Query("pageToken") String pageToken,
                                         @Query("part") String part,
                                         @Query("type") String type,
                                         @Query("maxResults") int maxResults);

    /** YouTube playlistItems: the videos of one playlist. */
    @GET
    Call<MPlaylistVideos> getPlaylistVideos(@Url String url,
                                            @Query("key") String key,
                                            @Query("channelId") String channelId,
                                            @Query("pageToken") String pageToken,
                                            @Query("playlistId") String playlistId,
                                            @Query("part") String part,
                                            @Query("maxResults") int maxResults);
}
