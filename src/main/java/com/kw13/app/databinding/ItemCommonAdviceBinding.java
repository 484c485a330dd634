/*
 * Declares the binding for the item_common_advice layout, exposing a close image and a description
 * text as final view references that the subclass passes up from its bindings array. It declares
 * no bindable variables. The static inflate and bind helpers all lead to inflateInternal or the
 * base bind, using the default binding component when none is given.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class ItemCommonAdviceBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final TextView tvDesc;
    /**
     * Both views are fixed here at construction and never reassigned, so holders of the binding
     * can keep direct references to them.
     */
    public ItemCommonAdviceBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivClose, android.widget.TextView tvDesc) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.tvDesc = tvDesc;
    }
    @NonNull
    public static ItemCommonAdviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, which passes R.layout.item_common_advice to
        // inflateInternal.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCommonAdviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCommonAdviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemCommonAdviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemCommonAdviceBinding>inflateInternal(inflater, R.layout.item_common_advice, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemCommonAdviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the returned root is not attached to any view group.
        return ViewDataBinding.<ItemCommonAdviceBinding>inflateInternal(inflater, R.layout.item_common_advice, null, false, component);
    }
    @Deprecated
    public static ItemCommonAdviceBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemCommonAdviceBinding)bind(component, view, R.layout.item_common_advice);
    }
}
