package com.kw13.lib.http.livedata;

/**
 * Something that holds the body of a response (ApiResponse); NetworkBoundResource saves it.
 */
public interface BodyHolder<T> {
    T getBody();
}
