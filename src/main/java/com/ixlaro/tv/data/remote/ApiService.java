/*
 * Retrofit interface with three GET endpoints, each returning a Call that the caller must enqueue
 * or execute.
 */
package com.ixlaro.tv.data.remote;

import com.ixlaro.tv.data.model.LiveStatus;
import com.ixlaro.tv.data.model.Program;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The management server's API, relative to {@code Constants.API_BASE_URL}.
 */
public interface ApiService {

    @GET("programs")
    Call<List<Program>> getPrograms();

    /**
     * The id fills the path, so getProgram(7) requests programs/7.
     */
    @GET("programs/{id}")
    Call<Program> getProgram(@Path("id") long id);

    @GET("live")
    Call<LiveStatus> getLiveStatus();
}
