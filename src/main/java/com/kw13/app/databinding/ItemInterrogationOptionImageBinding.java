/*
 * Declares the bound view type for R.layout.item_interrogation_option_image, whose only bound
 * value is an image URL string held in mUrl. The static inflate and bind methods create or attach
 * it through the data binding library, and the concrete subclass implements setUrl to load the URL
 * into the view.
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

public abstract class ItemInterrogationOptionImageBinding extends ViewDataBinding {

    @Bindable
    public String mUrl;

    public ItemInterrogationOptionImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        // No view arguments are passed up; the subclass holds its single ImageView itself.
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setUrl(@Nullable String url);

    @Nullable
    public String getUrl() {
        // Returns the last URL given to setUrl, or null before the first call.
        return mUrl;
    }

    @NonNull
    public static ItemInterrogationOptionImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemInterrogationOptionImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemInterrogationOptionImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemInterrogationOptionImageBinding>inflateInternal(inflater, R.layout.item_interrogation_option_image, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemInterrogationOptionImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated without a parent and not attached, so adding the view is up to the caller.
        return ViewDataBinding.<ItemInterrogationOptionImageBinding>inflateInternal(inflater, R.layout.item_interrogation_option_image, null, false, component);
    }
    public static ItemInterrogationOptionImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemInterrogationOptionImageBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view by the item_interrogation_option_image layout ID and casts the
        // result.
        return (ItemInterrogationOptionImageBinding)bind(component, view, R.layout.item_interrogation_option_image);
    }
}
