/*
 * Abstract callbacks for a download's lifecycle. Subclasses must handle the result, the start,
 * completion with the saved path, and progress. Pause, stop and error default to doing nothing.
 */
package com.kw13.lib.http.update;

/**
 * 下载请求回调，调用者自己对请求数据进行处理
 */

public abstract class HttpProgressOnNextListener<T> {

    /**
     * 请求成功回调
     */
    public abstract void onNext(T t);

    /**
     * 开始请求回调
     */
    public abstract void onStart();

    /**
     * 完成请求回调
     */
    public abstract void onComplete(String path);

    public abstract void updateProgress(long readLength, long countLength);

    /**
     * 暂停下载回调
     */
    public void onPuase() {
    }

    /**
     * 停止下载
     */
    public void onStop() {
    }

    /**
     * 失败或者错误方法
     * 主动调用，更加灵活
     */
    public void onError(Throwable e) {
    }

}
