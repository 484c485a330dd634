/*
 * Base for page decorators attached to a BusinessActivity. When the view inflates it binds
 * ButterKnife views and creates a network lifecycle observer. It forwards lifecycle,
 * activity-result and permission callbacks to a list of registered view delegates. It pushes the
 * page to BuriedManager when the view is created and pops it on destroy only if that push reported
 * success. Loading indicators, UI-thread posting and launch-argument readers all go through the
 * decorated activity.
 */
package com.kw13.lib.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import butterknife.ButterKnife;

import com.zenlenix.app.BaseActivity;
import com.zenlenix.network.FullResponseParse;
import com.zenlenix.network.INetTransformer;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.KwLifecycleObserver;
import com.zenlenix.utils.SafeValueUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.utils.buried.BuriedManager;
import com.kw13.lib.view.iview.ILoadingView;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class BaseDecorator extends Decorator implements ILoadingView, LifecycleOwner, INetTransformer {

    /**
     * Stays empty until onViewInflated sets it, so log lines from earlier callbacks carry no tag.
     */
    public String logTag = "";
    public KwLifecycleObserver netLifecycleObserver;
    public boolean pagePushed = false;
    /**
     * Evaluated at construction with the runtime subclass name, so each subclass is tracked under
     * its own name unless it reassigns this field before onViewCreated.
     */
    public String buriedName = getClass().getSimpleName();
    public ArrayList<IViewDelegate> viewDelegates = new ArrayList<>();

    /**
     * A null delegate is ignored but still returned, so call sites can write field =
     * addViewDelegate(new X()). Delegates are notified in the order they were added.
     */
    public IViewDelegate addViewDelegate(IViewDelegate viewDelegate) {
        if (viewDelegate != null) {
            viewDelegates.add(viewDelegate);
        }
        return viewDelegate;
    }

    @Override
    public void onViewInflated(@NonNull View view) {
        logTag = SafeValueUtils.getString(getClass().getSimpleName());
        ButterKnife.bind(this, view);
        // The observer is created here rather than in the constructor, so netTransformer() and the
        // related methods need the view to be inflated first.
        netLifecycleObserver = new KwLifecycleObserver(this);
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        // The decorator uses the host activity's Lifecycle, so anything bound to this decorator
        // ends with the activity.
        return getActivity().getLifecycle();
    }

    public BusinessActivity getBusinessActivity() {
        return getDecorated();
    }

    /**
     * The Bundle, String, int and list readers all share the key "arguments", so a launch intent
     * carries only one of these forms. The Parcelable object lives inside that Bundle under
     * "obj_arguments".
     */
    public Bundle getBundleArgs() {
        Intent intent = getDecorated().getIntent();
        if (intent != null) {
            return intent.getBundleExtra("arguments");
        }
        return null;
    }

    public String getStringArgs() {
        Intent intent = getDecorated().getIntent();
        if (intent != null) {
            return intent.getStringExtra("arguments");
        }
        return null;
    }

    public int getIntArgs(int defaultValue) {
        Intent intent = getDecorated().getIntent();
        if (intent != null) {
            return intent.getIntExtra("arguments", defaultValue);
        }
        return defaultValue;
    }

    /**
     * arguments
     *
     * @param <T> 类型
     * @return obj
     */
    public <T extends Parcelable> T getObjArgs() {
        Bundle bundleArgs = getBundleArgs();
        return bundleArgs != null ? bundleArgs.getParcelable("obj_arguments") : null;
    }

    /**
     * arguments
     * 列表类型的参数，使用：getParcelableArrayListArgs
     *
     * @param <T> 类型
     * @return List Parcelable
     */
    public <T extends Parcelable> ArrayList<T> getParcelableArrayListArgs() {
        Intent intent = getDecorated().getIntent();
        if (intent != null) {
            return intent.getParcelableArrayListExtra("arguments");
        }
        return null;
    }

    /**
     * Does nothing once there is no decorated activity, so the runnable is dropped rather than
     * run.
     */
    public final void runOnUiThread(Runnable runnable) {
        if (getDecorated() != null) {
            getDecorated().runOnUiThread(runnable);
        }
    }

    @Override
    public void showLoading() {
        if (getDecorated() != null) {
            getDecorated().showLoading();
        }
    }

    @Override
    public void showLoading(String title) {
        if (getDecorated() != null) {
            getDecorated().showLoading(title);
        }
    }

    @Override
    public void hideLoading() {
        if (getDecorated() != null) {
            getDecorated().hideLoading();
        }
    }

    /**
     * Unlike the loading methods above, this one does not check for a missing activity.
     */
    public void setLoadingFocus(boolean focus) {
        getDecorated().setFocus(focus);
    }

    @Override
    public void onDestroy() {
        // Pops only when pushPage reported a push, which keeps BuriedManager's page stack
        // balanced.
        if (pagePushed) {
            BuriedManager.popPage();
        }
        KwApp.getInstance().catchLog(Log.INFO,"ExistDecorator--------" + logTag);
        // Delegates are torn down before the superclass destroy runs. onStart notifies them after
        // super and onStop before it, mirroring the order.
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onDestroyView();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        KwApp.getInstance().catchLog(Log.INFO,"DecoratorOnStart--------" + logTag);
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onStart();
        }
    }

    @Override
    public void onStop() {
        KwApp.getInstance().catchLog(Log.INFO,"DecoratorOnStop--------" + logTag);
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onStop();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // buried() decides whether this page is recorded; subclasses override it to opt out.
        pagePushed = BuriedManager.pushPage(buriedName, buried());
        Log.i("Buried", getClass().getSimpleName());
        KwApp.getInstance().catchLog(Log.INFO,"EnterDecorator--------" + logTag);
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public KwLifecycleObserver getNetLifecycleObserver() {
        return netLifecycleObserver;
    }

    @Override
    public <T> Observable.Transformer<JsonDataResponse<T>, T> netTransformer() {
        return netLifecycleObserver.netTransformer();
    }

    @Override
    public <T, D> Observable.Transformer<JsonDataResponse<T>, D> netTransformer(Func1<T, D> func1) {
        return netLifecycleObserver.netTransformer(func1);
    }

    public <T> Observable.Transformer<JsonDataResponse<T>, JsonDataResponse<T>> netFullTransformer() {
        // Keeps the whole JsonDataResponse through FullResponseParse instead of unwrapping its
        // data the way netTransformer does.
        return netLifecycleObserver.normalTransformer(new FullResponseParse<T>());
    }

    public  boolean buried(){
        return true;
    }

    public BaseActivity getActivity() {
        return getDecorated();
    }

    public String getExtra() {
        // Unlike the other readers, this one reads the "extra_argument" key and does not check for
        // a null intent.
        return getActivity().getIntent().getStringExtra("extra_argument");
    }
}
