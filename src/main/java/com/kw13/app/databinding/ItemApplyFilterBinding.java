/*
 * Declares the binding for the item_apply_filter layout, holding a checked flag and a name as
 * bindable fields that the concrete subclass sets and renders. The static inflate and bind helpers
 * all lead to inflateInternal or the base bind, using the default binding component when the
 * caller gives none.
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

public abstract class ItemApplyFilterBinding extends ViewDataBinding {
    /**
     * Written only by the subclass setter; it reads false until setChecked is called.
     */
    @Bindable
    public boolean mChecked;
    @Bindable
    public String mName;
    /**
     * _localFieldCount is the number of observable slots the subclass tracks;
     * ItemApplyFilterBindingImpl passes 0.
     */
    public ItemApplyFilterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setChecked(boolean checked);
    public boolean getChecked() {
        return mChecked;
    }
    public abstract void setName(@Nullable String name);
    @Nullable
    public String getName() {
        return mName;
    }
    @NonNull
    public static ItemApplyFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemApplyFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemApplyFilterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemApplyFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemApplyFilterBinding>inflateInternal(inflater, R.layout.item_apply_filter, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemApplyFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the returned root is unattached and gets no parent layout
        // parameters.
        return ViewDataBinding.<ItemApplyFilterBinding>inflateInternal(inflater, R.layout.item_apply_filter, null, false, component);
    }
    @Deprecated
    public static ItemApplyFilterBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemApplyFilterBinding)bind(component, view, R.layout.item_apply_filter);
    }
}
