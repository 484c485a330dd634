/*
 * Base fragment that connects each screen to a shared business helper and to pluggable view
 * delegates. On creation it builds a BusinessDelegate for the host activity and a lifecycle
 * observer bound to this fragment. The view is inflated from the subclass's layout id and bound
 * with ButterKnife. Registered IViewDelegate objects then receive the view-created, start, stop,
 * destroy-view, activity-result and permission-result callbacks in registration order. Loading,
 * alert and navigation calls are forwarded to the business helper, and network response
 * transformers come from the lifecycle observer.
 */
package com.kw13.lib.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenlenix.app.BaseFragment;
import com.zenlenix.network.INetTransformer;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.KwLifecycleObserver;
import com.kw13.lib.view.delegate.BusinessDelegate;
import com.kw13.lib.view.iview.ILoadingView;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public abstract class BusinessFragment extends BaseFragment implements ILoadingView, INetTransformer {

    public Unbinder unbinder;

    /**
     * Delegates are called in insertion order. One added after onSafeViewCreated has run misses
     * that callback, and one added twice is called twice.
     */
    public ArrayList<IViewDelegate> viewDelegates = new ArrayList<>();

    /**
     * Null is ignored but still returned, so a caller can register and keep the reference in one
     * expression.
     */
    public IViewDelegate addViewDelegate(IViewDelegate delegate) {
        if (delegate != null) {
            viewDelegates.add(delegate);
        }
        return delegate;
    }

    public BusinessDelegate delegate;
    public KwLifecycleObserver mLifecycleObserver;


    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        super.onSafeCreate(savedInstanceState);
        // Built here rather than in the view callbacks, so the loading, alert and navigation
        // methods below depend on onSafeCreate having run.
        delegate = new BusinessDelegate(getActivity());
        mLifecycleObserver = new KwLifecycleObserver(this);
    }

    @Override
    public View onSafeCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(getContentLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSafeDestroyView() {
        // Assumes onSafeCreateView ran through this class and set the unbinder; a subclass that
        // skips super there leaves it null.
        unbinder.unbind();
        // The subclass's destroyHideKeyBoard answer, true unless overridden, is handed to the
        // helper here.
        delegate.onDestroy(destroyHideKeyBoard());
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onDestroyView();
        }
        super.onSafeDestroyView();
    }

    @Override
    public void onSafeStart() {
        super.onSafeStart();
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onStart();
        }
    }

    @Override
    public void onSafeStop() {
        // Delegates stop before the base stop handling runs, the reverse of onSafeStart where the
        // base runs first.
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onStop();
        }
        super.onSafeStop();
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onSafeActivityResult(int requestCode, int resultCode, Intent data) {
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSafeRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (IViewDelegate viewDelegate : viewDelegates) {
            viewDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads a nested Bundle stored under the key "arguments", not the top-level arguments; returns
     * null when the fragment has no arguments or that key is absent.
     */
    public Bundle getBundleArgs() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getBundle("arguments");
        }
        return null;
    }

    /**
     * T is inferred from the caller's assignment and not checked here, so a stored value of
     * another type fails at the caller's cast.
     */
    public <T extends Parcelable> T getObjArgs() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getParcelable("obj_arguments");
        }
        return null;
    }

    @Override
    public void showLoading() {
        delegate.showLoading(this);
    }

    @Override
    public void showLoading(String msg) {
        delegate.showLoading(this, msg);
    }

    @Override
    public void hideLoading() {
        delegate.hideLoading();
    }

    public void alert(String msg) {
        delegate.alert(msg);
    }

    public void alert(String msg, View.OnClickListener onClickListener) {
        delegate.alert(msg, onClickListener);
    }

    public void alert(String title, String msg) {
        delegate.alert(title, msg);
    }

    public void alert(String title, String msg, View.OnClickListener onClickListener) {
        delegate.alert(title, msg, onClickListener);
    }

    public void gotoActivity(String uriStr) {
        delegate.gotoActivity(uriStr);
    }

    public void gotoActivityForResult(String uriStr, int code) {
        delegate.gotoActivityForResult(uriStr, code);
    }

    @Override
    public <T> Observable.Transformer<JsonDataResponse<T>, T> netTransformer() {
        return mLifecycleObserver.netTransformer();
    }

    @Override
    public <T, D> Observable.Transformer<JsonDataResponse<T>, D> netTransformer(Func1<T, D> func) {
        return mLifecycleObserver.netTransformer(func);
    }

    public boolean destroyHideKeyBoard() {
        return true;
    }

    /**
     * Layout resource that onSafeCreateView inflates and DataBindFragment later binds.
     */
    public abstract int getContentLayoutId();
}
