/*
 * Abstract binding for the item_home_normal layout, holding a DoctorHomeVM.FunctionItem; the
 * concrete subclass implements setItemData and the binding logic. The static inflate and bind
 * methods either inflate that layout or attach to an existing view, using the default binding
 * component unless one is passed.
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
import com.kw13.app.view.fragments.DoctorHomeVM;

public abstract class ItemHomeNormalBinding extends ViewDataBinding {

    /**
     * Read by getItemData and by the subclass's executeBindings; written only through setItemData
     * so that a rebind is scheduled.
     */
    @Bindable
    public DoctorHomeVM.FunctionItem mItemData;

    /**
     * _localFieldCount is how many observable objects the subclass tracks for field changes.
     */
    public ItemHomeNormalBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItemData(@Nullable DoctorHomeVM.FunctionItem itemData);

    @Nullable
    public DoctorHomeVM.FunctionItem getItemData() {
        return mItemData;
    }

    @NonNull
    public static ItemHomeNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeNormalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemHomeNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The inflated layout is attached to root only when attachToRoot is true.
        return ViewDataBinding.<ItemHomeNormalBinding>inflateInternal(inflater, R.layout.item_home_normal, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemHomeNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching.
        return ViewDataBinding.<ItemHomeNormalBinding>inflateInternal(inflater, R.layout.item_home_normal, null, false, component);
    }

    @Deprecated
    public static ItemHomeNormalBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated item_home_normal view instead of inflating a new one.
        return (ItemHomeNormalBinding)bind(component, view, R.layout.item_home_normal);
    }
}
