/*
 * Declares the binding for the dialog_cache layout. It holds two bindable variables: a tip string
 * and a CacheDialog that supplies click handlers. Their setters are abstract so the concrete
 * subclass can record the change and schedule a rebind. Every inflate overload ends in
 * inflateInternal with R.layout.dialog_cache, and the bind overloads wrap a view that is already
 * inflated; overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.dialog.CacheDialog;

public abstract class DialogCacheBinding extends ViewDataBinding {

    /**
     * Change this through setTip. Assigning the public field directly raises no dirty flag, so no
     * rebind picks it up.
     */
    @Bindable
    public String mTip;

    /**
     * The subclass wraps this object's close and confirm methods in click listeners. A null value
     * leaves both buttons without listeners.
     */
    @Bindable
    public CacheDialog mHandlers;

    public DialogCacheBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setTip(@Nullable String tip);

    @Nullable
    public String getTip() {
        return mTip;
    }

    public abstract void setHandlers(@Nullable CacheDialog handlers);

    @Nullable
    public CacheDialog getHandlers() {
        return mHandlers;
    }

    /**
     * With attachToRoot true the inflated root is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static DialogCacheBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCacheBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogCacheBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogCacheBinding>inflateInternal(inflater, R.layout.dialog_cache, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogCacheBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogCacheBinding>inflateInternal(inflater, R.layout.dialog_cache, null, false, component);
    }

    public static DialogCacheBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogCacheBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of a dialog_cache layout.
        return (DialogCacheBinding)bind(component, view, R.layout.dialog_cache);
    }
}
