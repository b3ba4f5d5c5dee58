/*
 * Static factory that builds a Retrofit instance on Constants.API_BASE_URL with Gson conversion
 * and returns its ApiService implementation.
 */
package com.ixlaro.tv.data.remote;

import com.ixlaro.tv.util.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {

    private RetrofitClient() {
    }

    /**
     * Each call builds a fresh Retrofit and service; nothing is cached.
     */
    public static ApiService create() {
        return new Retrofit.Builder()
                .baseUrl(Constants.API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
