package com.valretia.kashmirlife.network;

import com.valretia.kashmirlife.Config;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit instance for the site's REST API. Changing the site sets a new BASE_URL
 * and clears retrofit, so the next getClient() builds against the new address.
 */
public class ApiClient {

    public static String BASE_URL = Config.SITE_URL + "/wp-json/";
    public static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /** A paging header as a number, 0 when it is missing. */
    static int intHeader(Response<?> response, String name) {
        String value = response.headers().get(name);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
