/*
 * Base activity that sends loading indicators, alerts and navigation to a BusinessDelegate, and
 * builds Rx network transformers from a KwLifecycleObserver. Both are created in onCreate after
 * super.onCreate, so these methods need onCreate to have run first. netLoadingTransformer combines
 * lifecycle binding, the library parse and scheduler step, and a loading indicator whose
 * visibility follows the subscription.
 */
package com.kw13.lib.base;

import android.os.Bundle;
import android.view.View;

import com.zenlenix.app.BaseActivity;
import com.zenlenix.network.INetTransformer;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.KwLifecycleObserver;
import com.zenlenix.network.utils.RxUtils;
import com.kw13.lib.view.delegate.BusinessDelegate;
import com.kw13.lib.view.iview.ILoadingView;

import rx.Observable;
import rx.functions.Func1;

public class BusinessActivity extends BaseActivity implements ILoadingView, INetTransformer {
    public BusinessDelegate businessDelegate;
    public KwLifecycleObserver mKwLifecycleObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        businessDelegate = new BusinessDelegate(this);
        mKwLifecycleObserver = new KwLifecycleObserver(this);
    }

    @Override
    public void showLoading() {
        businessDelegate.showLoading();
    }

    @Override
    public void showLoading(String title) {
        businessDelegate.showLoading(title);
    }

    public void setFocus(boolean focus) {
        businessDelegate.setFocus(focus);
    }

    @Override
    public void hideLoading() {
        businessDelegate.hideLoading();
    }

    public void alert(String message, String positive,
                      View.OnClickListener positiveClickListener) {
        businessDelegate.alert(message, positive, positiveClickListener);
    }

    public void alert(String message, View.OnClickListener positiveClickListener) {
        businessDelegate.alert(message, positiveClickListener);
    }

    public void alert(String message, String positive) {
        businessDelegate.alert(message, positive);
    }

    public void alert(String message) {
        businessDelegate.alert(message);
    }


    @Override
    public <T> Observable.Transformer<JsonDataResponse<T>, T> netTransformer() {
        return mKwLifecycleObserver.netTransformer();
    }

    @Override
    public <T, D> Observable.Transformer<JsonDataResponse<T>, D> netTransformer(Func1<T,D> func1) {
        return mKwLifecycleObserver.netTransformer(func1);
    }

    public <T> Observable.Transformer<T, T> normalTransformer() {
        return mKwLifecycleObserver.normalTransformer();
    }

    public <T> Observable.Transformer<JsonDataResponse<T>, T> netLoadingTransformer() {
        return new Observable.Transformer< JsonDataResponse<T>, T>() {

            @Override
            public Observable<T> call(Observable<JsonDataResponse<T>> jsonDataResponseObservable) {
                // bindUntilEvent goes first, so the lifecycle can cut the whole chain. showLoading
                // runs on subscribe and hideLoading on unsubscribe, so in RxJava 1 the indicator
                // is hidden after completion, after an error, or when the lifecycle ends the
                // stream.
                return jsonDataResponseObservable.compose(BusinessActivity.this.<JsonDataResponse<T>>bindUntilEvent())
                        .compose(RxUtils.<T>normalParseSchedulers())
                        .doOnSubscribe(() -> showLoading()).doOnUnsubscribe(() -> hideLoading());
            }
        };
    }

    public <T> Observable.Transformer<T, T> bindUntilEvent() {
        return mKwLifecycleObserver.bindUntilEvent();
    }

    public void gotoActivity(String clzName) {
        businessDelegate.gotoActivity(clzName);
    }

    public void gotoActivityForResult(String clzName, int requestCode) {
        businessDelegate.gotoActivityForResult(clzName, requestCode);
    }

    @Override
    public void onDestroy() {
        // The delegate is cleaned up only after the superclass destroy has finished.
        super.onDestroy();
        businessDelegate.onDestroy();
    }

    public KwLifecycleObserver getKwLifecycleObserver() {
        return mKwLifecycleObserver;
    }

    public int getContentView() {
        return 0;
    }
}
