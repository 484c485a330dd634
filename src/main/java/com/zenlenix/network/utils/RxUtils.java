package com.zenlenix.network.utils;

import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.ResponseParse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The schedulers of a network call: the request runs on the io threads, the caller gets the result
 * on the main thread; the parse variants unwrap the JsonDataResponse with ResponseParse (a failure
 * envelope ends the stream with ResponseCodeException). Errors wait behind items already emitted, so
 * a cacheApi() call whose server answer fails still hands its cached body to the caller first.
 */
public class RxUtils {

    public static <T> Observable.Transformer<T, T> normalSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), true);
            }
        };
    }

    public static <T> Observable.Transformer<JsonDataResponse<T>, T> normalParseSchedulers() {
        return new Observable.Transformer<JsonDataResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<JsonDataResponse<T>> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .map(new ResponseParse<T>())
                        .observeOn(AndroidSchedulers.mainThread(), true);
            }
        };
    }

    public static <T, D> Observable.Transformer<JsonDataResponse<T>, D> normalParseSchedulers(final Func1<T, D> finalMap) {
        return new Observable.Transformer<JsonDataResponse<T>, D>() {
            @Override
            public Observable<D> call(Observable<JsonDataResponse<T>> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .map(new ResponseParse<T>())
                        .map(finalMap)
                        .observeOn(AndroidSchedulers.mainThread(), true);
            }
        };
    }
}
