/*
 * Declares the binding class for the item_poster layout, exposing its posterImg ImageView. Each
 * inflate overload passes that layout id to DataBindingUtil.inflate, using the default
 * DataBindingComponent when none is given. bind wraps a view already inflated from the layout, and
 * the library's generic result is cast to this type.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class ItemPosterBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor, so it is ready as soon as inflate or bind returns.
     */
    @NonNull
    public final ImageView posterImg;

    /**
     * Subclasses supply the already located poster view; the local field count sets how many
     * observable fields the base class tracks.
     */
    protected ItemPosterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView posterImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.posterImg = posterImg;
    }

    @NonNull
    public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The library returns a generic ViewDataBinding for this layout id, hence the cast.
        return (ItemPosterBinding)DataBindingUtil.inflate(inflater, R.layout.item_poster, root, attachToRoot, component);
    }

    @NonNull
    public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With no parent, the view is created detached and gets no parent layout params.
        return (ItemPosterBinding)DataBindingUtil.inflate(inflater, R.layout.item_poster, null, false, component);
    }

    public static ItemPosterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPosterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Binds an existing view rather than inflating, so that view must come from item_poster.
        return (ItemPosterBinding)bind(component, view, R.layout.item_poster);
    }
}
