package com.valretia.kashmirlife.network;

import android.content.Context;

import com.valretia.kashmirlife.models.category.Category;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one page of the site's categories and hands it to the listener together with the
 * number of pages (X-WP-TotalPages). Set the filters and the page before each execute().
 */
public class GetCategories {

    private ApiInterface apiInterface;
    private Listner listner;
    private int page = 1;
    private Integer hideEmpty;
    private Integer parent;
    private boolean loadall;
    private boolean contextEmbedEnabled;

    public interface Listner {
        void onSuccessful(List<Category> categories, int totalPages);

        void onError(String message);
    }

    /** The context is not needed by the request itself. */
    public GetCategories(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** 1 leaves out categories without posts, 0 keeps them. */
    public void setHideEmpty(Integer hideEmpty) {
        this.hideEmpty = hideEmpty;
    }

    /** Only children of this category; null for every level. */
    public void setParent(Integer parent) {
        this.parent = parent;
    }

    /** Asks for 100 categories per page, the most WordPress gives, instead of its default 10. */
    public void setLoadall(boolean loadall) {
        this.loadall = loadall;
    }

    /** Asks for the short "embed" form of each category. */
    public void setContextEmbedEnabled(boolean contextEmbedEnabled) {
        this.contextEmbedEnabled = contextEmbedEnabled;
    }

    public void execute() {
        Call<List<Category>> call = apiInterface.getCategoriesList(hideEmpty, parent, page,
                loadall ? 100 : null, contextEmbedEnabled ? "embed" : null);
        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    listner.onSuccessful(response.body(), ApiClient.intHeader(response, "X-WP-TotalPages"));
                } else {
                    listner.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                listner.onError(t.getLocalizedMessage());
            }
        });
    }
}
