/*
 * Observes a Resource wrapping a JsonDataResponse and turns it into onLoading, onSuccess or
 * onError callbacks. Success is judged by both the Resource status and the body's own isSuccess
 * check, and errors go to a NetFailureAction unless onError is overridden.
 */
package com.kw13.lib.http.livedata;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.NetFailureAction;
import com.zenlenix.network.ResponseCodeException;
import com.kw13.lib.databinding.Resource;

import rx.functions.Action1;

/**
 * 基于livedata的观察者封装，主要处理jsondataresponse的错误信息处理，直接回调业务类
 */
public abstract class KwNetObserver<T> implements Observer<Resource<JsonDataResponse<T>>> {

    //防止onError没有加上errorHandler回调
    private Action1<Throwable> errorHandler = new NetFailureAction();

    @Override
    public void onChanged(@Nullable Resource<JsonDataResponse<T>> resourceJsonDataResponse) {
        // A null Resource is ignored, so no callback fires.
        if (resourceJsonDataResponse != null) {
            JsonDataResponse<T> jsonDataResponse = resourceJsonDataResponse.data;
            // Without a body the status code is reported as 0 and the data as null.
            int statusCode = jsonDataResponse == null ? 0 : jsonDataResponse.statusCode;
            T data = jsonDataResponse == null ? null : jsonDataResponse.data;
            switch (resourceJsonDataResponse.status) {
                case SUCCESS:
                    if (jsonDataResponse != null) {
                        if (jsonDataResponse.isSuccess()) {
                            onSuccess(data);
                        } else {
                            onError(new ResponseCodeException(statusCode, jsonDataResponse.error));
                        }
                        break;
                    }
                // A SUCCESS with a null body has no break and falls through here, so it is
                // reported as loading with null data.
                case LOADING:
                    onLoading(data);
                    break;
                case ERROR:
                    // Uses the Resource's message, not the body's error text.
                    onError(new ResponseCodeException(statusCode, resourceJsonDataResponse.message));
                    break;
                default:
                    onError(new ResponseCodeException(statusCode, "empty"));
            }
        }
    }

    public void onLoading(@Nullable T data) {

    }

    public abstract void onSuccess(@Nullable T data);

    public void onError(Throwable throwable) {
        errorHandler.call(throwable);
    }
}
