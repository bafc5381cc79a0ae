/*
 * Enqueues the category-section request built from the id, count and type set before execute().
 * The parsed list goes to onSuccess, and an unsuccessful status or a transport failure goes to
 * onError as a message string. Each execute() issues a new call with the current field values.
 */
package com.valretia.kashmirlife.network;

import android.content.Context;

import com.valretia.kashmirlife.models.settings.SectionsItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one home section: the newest count posts of category id, laid out as type.
 */
public class GetSectionItem {

    private ApiInterface apiInterface;
    private onComplete listner;
    /**
     * Kept as a String and passed unchanged to getCategorySection; null if never set.
     */
    private String id;
    /**
     * Unset, count and type are sent as 0; nothing here checks their range.
     */
    private int count;
    private int type;

    public interface onComplete {
        void onSuccess(List<SectionsItem> sectionsItems);

        void onError(String error);
    }

    /** The context is not needed by the request itself. */
    public GetSectionItem(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public void setListner(onComplete listner) {
        this.listner = listner;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void execute() {
        Call<List<SectionsItem>> call = apiInterface.getCategorySection(id, count, type);
        call.enqueue(new Callback<List<SectionsItem>>() {
            @Override
            public void onResponse(Call<List<SectionsItem>> call, Response<List<SectionsItem>> response) {
                // A 2xx response without a body is treated as an error, so onSuccess never
                // receives null.
                if (response.isSuccessful() && response.body() != null) {
                    listner.onSuccess(response.body());
                } else {
                    listner.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<SectionsItem>> call, Throwable t) {
                // The throwable's localized message may be null.
                listner.onError(t.getLocalizedMessage());
            }
        });
    }
}
