/*
 * Combines a local source and a network call into one Resource stream. It emits loading, reads
 * local data once, and either serves that data as success or fetches, showing the cached data as
 * loading meanwhile. A successful response is saved on a background thread and a fresh local load
 * is emitted as success. A failed one calls onFetchFailed and re-emits local data as an error.
 * Every source is removed from the mediator before the next is attached.
 */
package com.kw13.lib.http.livedata;

import android.os.AsyncTask;

import androidx.annotation.MainThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.kw13.lib.databinding.Resource;

@SuppressWarnings("all")
public abstract class NetworkBoundResource<ResultType> implements INetworkBoundResource<ResultType> {
    /**
     * 核心一个livedata，进行多数据转换
     */
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    @MainThread
    protected NetworkBoundResource() {
        result.setValue(Resource.loading(null));
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, o -> onDbLoaded(dbSource, o));
    }

    private void onDbLoaded(LiveData dbSource, Object o) {
        // Only the first local value decides whether to fetch; later changes are handled by the
        // source attached next.
        result.removeSource(dbSource);
        if (shouldFetch((ResultType) o)) {
            fetchFromNetwork(dbSource);
        } else {
            result.addSource(dbSource, o1 -> postSuccess(o1));
        }
    }

    private void postSuccess(Object o) {
        result.setValue(Resource.success((ResultType) o));
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<ApiResponse<ResultType>> apiResponse = createCall();
        // we re-attach dbSource as a new source, it will dispatch its latest value quickly
        result.addSource(dbSource, o -> postLoading(o));

        result.addSource(apiResponse, response -> onNetworkResponse(apiResponse, dbSource, response));
    }

    private void postLoading(Object o) {
        result.setValue(Resource.loading((ResultType) o));
    }


    /**
     * 保存数据前，需要先清除数据源
     */
    private void onNetworkResponse(LiveData<ApiResponse<ResultType>> apiResponse, LiveData dbSource, ApiResponse<ResultType> response) {
        result.removeSource(dbSource);
        result.removeSource(apiResponse);
        if (response.isSuccessful()) {
            saveInBackground(response);
        } else {
            onFetchFailed();
            // Re-attaching the local source makes the error carry whatever data is stored locally.
            result.addSource(dbSource, o -> postError(response, o));
        }
    }

    private void postError(ApiResponse<ResultType> response, Object o) {
        result.setValue(Resource.error(response.getErrorMessage(), (ResultType) o));
    }


    @MainThread
    private void saveInBackground(BodyHolder<ResultType> response) {
        new AsyncTask<Void, Void, Void>() {

            // saveCallResult runs off the main thread; onPostExecute then resumes on the main
            // thread, where setting mediator values is allowed.
            @Override
            protected Void doInBackground(Void... voids) {
                saveCallResult(response.getBody());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // we specially request a new live data,
                // otherwise we will get immediately last cached value,
                // which may not be updated with latest results received from network.
                result.addSource(loadFromDb(), o -> postResult(o));
            }

            private void postResult(Object o) {
                result.setValue(Resource.success((ResultType) o));
            }
        }.execute();
    }

    @Override
    public final LiveData<Resource<ResultType>> getAsLiveData() {
        return result;
    }
}
