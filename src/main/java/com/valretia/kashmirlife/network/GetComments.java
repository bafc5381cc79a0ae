package com.valretia.kashmirlife.network;

import android.content.Context;
import android.util.Log;

import com.valretia.kashmirlife.models.comment.Comment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one page of comments of a post (or replies of a comment, by parent) and hands them to
 * the listener with the totals from X-WP-Total and X-WP-TotalPages. Failures are only logged.
 */
public class GetComments {

    private ApiInterface apiInterface;
    private Listner listner;
    private Integer post;
    private Integer parent;
    private int page = 1;

    public interface Listner {
        void onSuccessful(List<Comment> comments, int totalComments, int totalPages);
    }

    /** The context is not needed by the request itself. */
    public GetComments(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void setPost(Integer post) {
        this.post = post;
    }

    /** 0 for top level comments, a comment id for its replies, null for all. */
    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void execute() {
        Call<List<Comment>> call = apiInterface.getComments(post, parent, page);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    listner.onSuccessful(response.body(),
                            ApiClient.intHeader(response, "X-WP-Total"),
                            ApiClient.intHeader(response, "X-WP-TotalPages"));
                } else {
                    Log.e("GetComments", "Error: " + response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                Log.e("GetComments", "Failed: " + t.getLocalizedMessage());
            }
        });
    }
}
