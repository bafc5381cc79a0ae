/*
 * Sets up one single-post request and reports its outcome to one listener. The caller sets the
 * listener and a slug or an id, then calls execute(), which enqueues a Retrofit call and later
 * answers through onSuccess or onError. The slug query returns a list that is narrowed to its
 * first entry, while the id query returns the post itself. Failed transport, a non-2xx status and
 * a missing body all end in onError with a message string.
 */
package com.valretia.kashmirlife.network;

import android.content.Context;

import com.valretia.kashmirlife.models.post.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one post, by slug when a slug is set, otherwise by id.
 */
public class GetPost {

    private ApiInterface apiInterface;
    private Listner listner;
    private int postId;
    /**
     * While non-null it wins over postId, so setSlug(null) is needed to query by id again.
     */
    private String slug;

    public interface Listner {
        void onSuccess(Post post);

        void onError(String message);
    }

    /** The context is not needed by the request itself. */
    public GetPost(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void execute() {
        if (slug != null) {
            apiInterface.getPostBySlug(slug).enqueue(new Callback<List<Post>>() {
                @Override
                public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                    // A 2xx answer with an empty list means no post has this slug.
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        // Only the first match is used; any further posts with the same slug are
                        // ignored.
                        listner.onSuccess(response.body().get(0));
                    } else if (response.isSuccessful()) {
                        listner.onError("Post not found");
                    } else {
                        listner.onError(response.message());
                    }
                }

                @Override
                public void onFailure(Call<List<Post>> call, Throwable t) {
                    // Throwable.getLocalizedMessage may return null, so the listener can receive a
                    // null message.
                    listner.onError(t.getLocalizedMessage());
                }
            });
        } else {
            apiInterface.getPostById(postId).enqueue(new Callback<Post>() {
                @Override
                public void onResponse(Call<Post> call, Response<Post> response) {
                    // A 2xx response with no body falls through to onError with the response's
                    // message.
                    if (response.isSuccessful() && response.body() != null) {
                        listner.onSuccess(response.body());
                    } else {
                        listner.onError(response.message());
                    }
                }

                @Override
                public void onFailure(Call<Post> call, Throwable t) {
                    listner.onError(t.getLocalizedMessage());
                }
            });
        }
    }
}
