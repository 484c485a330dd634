/*
 * Callback that builds the request Observable of a JSON data response from a lastId string.
 */
package com.kw13.lib.http;

import com.zenlenix.network.JsonDataResponse;

import rx.Observable;

/**
 * Http 请求回调Listener
 */
public interface OnRequestListener<T> {
    Observable<JsonDataResponse<T>> onRequest(String lastId);
}
