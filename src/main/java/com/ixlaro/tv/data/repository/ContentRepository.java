package com.ixlaro.tv.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixlaro.tv.data.model.LiveStatus;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.data.model.Resource;
import com.ixlaro.tv.data.remote.ApiService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads programs and live status from the server. Each load is a new LiveData that emits LOADING,
 * then SUCCESS with the body or ERROR with a message.
 */
public class ContentRepository {

    private final ApiService service;

    public ContentRepository(ApiService service) {
        this.service = service;
    }

    public LiveData<Resource<List<Program>>> loadPrograms() {
        return load(service.getPrograms());
    }

    public LiveData<Resource<Program>> loadProgram(long id) {
        return load(service.getProgram(id));
    }

    public LiveData<Resource<LiveStatus>> loadLiveStatus() {
        return load(service.getLiveStatus());
    }

    private static <T> LiveData<Resource<T>> load(Call<T> call) {
        // Retrofit may call back off the main thread, so results are posted, not set.
        MutableLiveData<Resource<T>> result = new MutableLiveData<>(Resource.loading());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (response.isSuccessful()) {
                    result.postValue(Resource.success(response.body()));
                } else {
                    result.postValue(Resource.error("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                result.postValue(Resource.error(t.getMessage() != null ? t.getMessage() : t.toString()));
            }
        });
        return result;
    }
}
