package com.valretia.kashmirlife.network;

import android.content.Context;

import com.valretia.kashmirlife.models.settings.Setting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the app settings from the site. The answer arrives later on the main thread, so the
 * listener may also be set right after execute().
 */
public class GetSettings {

    private ApiInterface apiInterface;
    private onComplete listner;

    public interface onComplete {
        void onSuccess(Setting setting);

        void onError(String message);
    }

    /** The context is not needed by the request itself. */
    public GetSettings(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public void setListner(onComplete listner) {
        this.listner = listner;
    }

    public void execute() {
        apiInterface.getSettings().enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.isSuccessful() && response.body() != null) {
                    listner.onSuccess(response.body());
                } else {
                    listner.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
                listner.onError(t.getLocalizedMessage());
            }
        });
    }
}
