/*
 * Gives every abstract callback an empty body, so callers can override only the ones they need.
 */
package com.kw13.lib.http.update;

public class SimpleHttpProgressOnNextListener<T> extends HttpProgressOnNextListener<T> {
    @Override
    public void onNext(T t) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(String path) {

    }

    @Override
    public void updateProgress(long readLength, long countLength) {

    }
}
