/*
 * Declares the binding for the item_enjoin layout, whose only referenced view is a description
 * text supplied by the subclass. No bindable variables are declared. The static helpers inflate or
 * bind the layout through ViewDataBinding, using the default binding component when the caller
 * passes none.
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

public abstract class ItemEnjoinBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvDesc;
    /**
     * tvDesc is final and set once here, from the view the subclass takes out of its bindings
     * array.
     */
    public ItemEnjoinBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvDesc) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvDesc = tvDesc;
    }
    @NonNull
    public static ItemEnjoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, which passes R.layout.item_enjoin to
        // inflateInternal.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEnjoinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEnjoinBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemEnjoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemEnjoinBinding>inflateInternal(inflater, R.layout.item_enjoin, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemEnjoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view comes back unattached.
        return ViewDataBinding.<ItemEnjoinBinding>inflateInternal(inflater, R.layout.item_enjoin, null, false, component);
    }
    @Deprecated
    public static ItemEnjoinBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemEnjoinBinding)bind(component, view, R.layout.item_enjoin);
    }
}
