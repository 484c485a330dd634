/*
 * Keeps one Resource stream, results, and three LiveData mapped from it for status, data and
 * message. Producers hand over whole Resources through postResult or tryData, or set parts
 * directly with postData, postMessage and the postStatus helpers. Consumers register per-owner
 * callbacks that fire when status changes to the matching kind and, for success and error, the
 * type recorded by postStatus matches. Callbacks read data and msg when status changes, so those
 * must be set first.
 */
package com.kw13.lib.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zenlenix.network.SimpleNetAction;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

public class KwViewModel<T> extends ViewModel {

    /**
     * Every new value here is re-mapped into status, data and msg while those are observed.
     */
    public MutableLiveData<Resource<T>> results = new MutableLiveData<>();

    /**
     * Cast to MediatorLiveData so onCleared can detach results with removeSource.
     */
    public final MediatorLiveData<Status> status = (MediatorLiveData<Status>) Transformations.map(results, input -> input.status);

    public final MediatorLiveData<T> data = (MediatorLiveData<T>) Transformations.map(results, input -> input.data);

    public final MediatorLiveData<String> msg = (MediatorLiveData<String>) Transformations.map(results, input -> input.message);

    /**
     * No-op observers; their only effect is to keep data and msg active until onCleared.
     */
    private final Observer<T> dataKeeper = ignored -> {};

    private final Observer<String> msgKeeper = ignored -> {};

    /**
     * The type of the status last posted here. Status constants are shared by every model, so each
     * model keeps its own copy for its observers.
     */
    private int statusType;

    public KwViewModel() {
        // Keeps data and msg attached to results ahead of status, so status observers read their
        // current values.
        data.observeForever(dataKeeper);
        msg.observeForever(msgKeeper);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Detaches the mapped streams from results and drops the keepers, so no forever observer
        // outlives the model.
        status.removeSource(results);
        data.removeSource(results);
        msg.removeSource(results);
        data.removeObserver(dataKeeper);
        msg.removeObserver(msgKeeper);
    }

    public void onSuccess(LifecycleOwner owner, Action1<T> action) {
        onSuccess(owner, 0, action);
    }

    public void onError(LifecycleOwner owner, Action1<String> action) {
        onError(owner, 0, action);
    }

    public void onLoading(LifecycleOwner owner, final Action0 action) {
        // Fires for every loading status, whatever its type.
        status.observe(owner, new Observer<Status>() {
            @Override
            public void onChanged(@Nullable Status status) {
                if (status != null && status.isLoading()) {
                    action.call();
                }
            }
        });
    }

    public void postData(T entity) {
        // Overrides data directly; the next results value replaces it again. Main thread only,
        // like every setValue here.
        data.setValue(entity);
    }

    public void postStatus(Status status) {
        // Recorded before setValue, because setValue notifies observers synchronously and their
        // type checks read this field.
        statusType = status.getType();
        this.status.setValue(status);
    }

    public void postError() {
        postError(0);
    }

    public void postError(int type) {
        // Status constants are singletons; postStatus copies the type into this model at once.
        postStatus(Status.ERROR.setType(type));
    }

    public void postError(String message) {
        postError(0, message);
    }

    public void postError(int type, String message) {
        // Message first, so error callbacks reading msg.getValue() see this message.
        postMessage(message);
        postError(type);
    }

    public void postMessage(String message) {
        msg.setValue(message);
    }

    public void postLoading() {
        postStatus(Status.LOADING.setType(0));
    }

    public void postSuccess() {
        postStatus(Status.SUCCESS.setType(0));
    }

    public void postSuccess(int type) {
        postStatus(Status.SUCCESS.setType(type));
    }

    public void postResult(Resource<T> result) {
        // postValue may be called from any thread; several posts before the main thread runs
        // deliver only the last.
        results.postValue(result);
    }

    public void onSuccess(LifecycleOwner owner, final int type, final Action1<T> action) {
        status.observe(owner, new Observer<Status>() {
            @Override
            public void onChanged(@Nullable Status status) {
                // statusType changes only in postStatus, so statuses mapped from results keep the
                // last posted type, 0 at start. Example: after postSuccess(2) this fires for type
                // 2 but not for type 0.
                if (status != null && status.isSuccess() && statusType == type) {
                    action.call(data.getValue());
                }
            }
        });
    }

    public void onError(LifecycleOwner owner, final int type, final Action1<String> action) {
        status.observe(owner, new Observer<Status>() {
            @Override
            public void onChanged(@Nullable Status status) {
                if (status != null && status.isError() && statusType == type) {
                    action.call(msg.getValue());
                }
            }
        });
    }

    public void onError(LifecycleOwner owner, final Action2<String, T> action) {
        onError(owner, 0, action);
    }

    public void onError(LifecycleOwner owner, final int type, final Action2<String, T> action) {
        status.observe(owner, new Observer<Status>() {
            @Override
            public void onChanged(@Nullable Status status) {
                if (status != null && status.isError() && statusType == type) {
                    // Passes the message and whatever data holds at that moment, null if nothing
                    // was set.
                    action.call(msg.getValue(), data.getValue());
                }
            }
        });
    }

    public void tryData(@NonNull MutableLiveData<Resource<T>> resultLiveData) {
        // A MediatorLiveData feeds its sources only while observed, so the keeper observes forever
        // to start it.
        final MediatorLiveData<Resource<T>> mediatorLiveData = new MediatorLiveData<>();
        final Observer<Resource<T>> keeper = ignored -> {};
        mediatorLiveData.addSource(resultLiveData, new Observer<Resource<T>>() {
            @Override
            public void onChanged(@Nullable Resource<T> tResource) {
                // Detaches on the first value, so only one emission reaches results and no
                // observer stays on resultLiveData.
                mediatorLiveData.removeSource(resultLiveData);
                mediatorLiveData.removeObserver(keeper);
                results.postValue(tResource);
            }
        });
        mediatorLiveData.observeForever(keeper);
    }

    public void tryData(@NonNull Observable<T> observable) {
        observable.subscribe(new SimpleNetAction<T>() {
             @Override
             public void onSuccess(T t) {
                 // setValue needs the main thread, so the observable must deliver there.
                 results.setValue(Resource.success(t));
             }

             @Override
             public void onError(Throwable e) {
                 // Resource.error receives the throwable's message, which may be null, and null
                 // data.
                 results.setValue(Resource.<T>error(e.getMessage(), null));
             }
         });
    }
}
