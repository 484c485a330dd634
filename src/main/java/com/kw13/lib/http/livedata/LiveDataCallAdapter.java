/*
 * Retrofit call adapter that returns each call as LiveData delivering a single ApiResponse. The
 * request starts when the LiveData first gains an active observer, and the outcome, either the
 * response or the throwable, is emitted once.
 */
package com.kw13.lib.http.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("all")
public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {
    private final Type type;

    public LiveDataCallAdapter(Type type) {
        this.type = type;
    }

    @Override
    public Type responseType() {
        return type;
    }

    @Override
    public LiveData<ApiResponse<R>> adapt(@NonNull final Call<R> call) {
        final MediatorLiveData<ApiResponse<R>> newData = new MediatorLiveData<>();
        final LiveData<ApiResponse<R>> inner = new LiveData<ApiResponse<R>>() {
            // Guards against enqueuing the same Call twice, since onActive runs again each time
            // observers return after going inactive.
            AtomicBoolean enqueued = new AtomicBoolean(false);

            @Override
            public void onActive() {
                super.onActive();
                if (enqueued.compareAndSet(false, true)) {
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(@NonNull Call<R> call, @NonNull Response<R> response) {
                            // postValue hands the result to the main thread whichever thread the
                            // callback runs on.
                            postValue(new ApiResponse<>(response));
                        }

                        @Override
                        public void onFailure(@NonNull Call<R> call, @NonNull Throwable throwable) {
                            postValue(new ApiResponse<>(throwable));
                        }
                    });
                }
            }
        };
        // The mediator observes inner only while it is itself active, which is what triggers
        // onActive and the request.
        newData.addSource(inner, (Observer<ApiResponse>) response -> forwardResponse(newData, inner, response));
        return newData;
    }

    private static void forwardResponse(MediatorLiveData newData, LiveData inner, ApiResponse response) {
        // Detaching inner after its first value makes the mediator forward exactly one response.
        newData.removeSource(inner);
        newData.setValue(response);
    }
}
