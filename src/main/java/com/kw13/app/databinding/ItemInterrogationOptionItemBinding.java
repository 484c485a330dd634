/*
 * Declares the bound view type for R.layout.item_interrogation_option_item, whose one bound value
 * is a text string in mText. Instances come from the static inflate and bind methods, which go
 * through the data binding library with that layout ID, and a concrete subclass supplies setText.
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

public abstract class ItemInterrogationOptionItemBinding extends ViewDataBinding {

    @Bindable
    public String mText;

    public ItemInterrogationOptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        // Takes no view arguments, so this type exposes no bound views, only the text value.
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setText(@Nullable String text);

    @Nullable
    public String getText() {
        // Returns the current mText, which is null until it is assigned.
        return mText;
    }

    @NonNull
    public static ItemInterrogationOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Delegates with the default DataBindingComponent; passing attachToRoot as true adds the
        // row to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemInterrogationOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemInterrogationOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemInterrogationOptionItemBinding>inflateInternal(inflater, R.layout.item_interrogation_option_item, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemInterrogationOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attachment, the caller must add the returned root view.
        return ViewDataBinding.<ItemInterrogationOptionItemBinding>inflateInternal(inflater, R.layout.item_interrogation_option_item, null, false, component);
    }
    public static ItemInterrogationOptionItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemInterrogationOptionItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches to an already inflated view by the item_interrogation_option_item layout ID and
        // casts the result.
        return (ItemInterrogationOptionItemBinding)bind(component, view, R.layout.item_interrogation_option_item);
    }
}
