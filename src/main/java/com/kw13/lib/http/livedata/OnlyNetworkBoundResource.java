/*
 * Network-only variant: the local source is an in-memory LiveData that starts as null, and
 * fetching always happens. The saved response is written into that same LiveData, so the post-save
 * reload emits it as success.
 */
package com.kw13.lib.http.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenlenix.network.JsonDataResponse;
import com.kw13.lib.databinding.Resource;

@SuppressWarnings("unchecked")
public class OnlyNetworkBoundResource<ResultType> extends NetworkBoundResource<ResultType> {

    /**
     * Must keep no initializer: loadFromDb fills it during the superclass constructor, and an
     * initializer would run afterwards and reset it.
     */
    private MutableLiveData<ResultType> data;
    private final LiveData<ApiResponse<ResultType>> callSource;


    public OnlyNetworkBoundResource(LiveData<ApiResponse<ResultType>> callSource) {
        this.callSource = callSource;
    }

    /**
     * Wraps a call for a JsonDataResponse body, giving the stream type that KwNetObserver
     * observes.
     */
    public static <T> LiveData<Resource<JsonDataResponse<T>>> create(LiveData<ApiResponse<JsonDataResponse<T>>> callSource) {
        NetworkBoundResource<JsonDataResponse<T>> resource = new OnlyNetworkBoundResource<>(callSource);
        return resource.getAsLiveData();
    }

    @Override
    public boolean shouldFetch(@Nullable ResultType data) {
        return true;
    }

    @Override
    public void onFetchFailed() {

    }

    @Override
    @MainThread
    public void saveCallResult(@NonNull ResultType item) {
        // called from a background thread, so the value has to be posted
        data.postValue(item);
    }

    @NonNull
    @Override
    public LiveData<ResultType> loadFromDb() {
        // Lazy creation returns the same instance on every call, including the reload after
        // saving.
        if (data == null) {
            data = new MutableLiveData<>();
            // Start with an empty value so the first load emits and the fetch begins.
            data.setValue(null);
        }
        return data;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<ResultType>> createCall() {
        return callSource;
    }
}
