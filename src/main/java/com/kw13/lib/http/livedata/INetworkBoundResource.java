/*
 * Declares the hooks of a loader that serves local data and refreshes it from the network: whether
 * to fetch, how to call, load and save, failure handling, and the combined Resource stream.
 */
package com.kw13.lib.http.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;

import com.kw13.lib.databinding.Resource;

@SuppressWarnings("all")
public interface INetworkBoundResource<ResultType> {

    @MainThread
    boolean shouldFetch(@Nullable ResultType data);

    @MainThread
    void onFetchFailed();

    @WorkerThread
    void saveCallResult(@NonNull ResultType item);

    @MainThread
    @NonNull
    LiveData<ApiResponse<ResultType>> createCall();

    @MainThread
    @NonNull
    LiveData<ResultType> loadFromDb();

    LiveData<Resource<ResultType>> getAsLiveData();
}
