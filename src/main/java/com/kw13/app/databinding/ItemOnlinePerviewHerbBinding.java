/*
 * Declares the binding class for the item_online_perview_herb layout, holding the single name
 * TextView found in it. Every inflate overload passes that layout id to DataBindingUtil.inflate
 * and fills in the default DataBindingComponent when none is given. bind wraps a view already
 * inflated from the layout. The library returns a generic binding, which each method casts to this
 * type.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class ItemOnlinePerviewHerbBinding extends ViewDataBinding {
    /**
     * Set once by the constructor and never reassigned, so callers may read it straight after
     * inflate or bind.
     */
    @NonNull
    public final TextView name;

    /**
     * Subclasses pass the already located name view; the local field count tells the base class
     * how many observable fields it tracks.
     */
    protected ItemOnlinePerviewHerbBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.name = name;
    }

    @NonNull
    public static ItemOnlinePerviewHerbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOnlinePerviewHerbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The library returns a generic ViewDataBinding for this layout id, so it is cast to this
        // type.
        return (ItemOnlinePerviewHerbBinding)DataBindingUtil.inflate(inflater, R.layout.item_online_perview_herb, root, attachToRoot, component);
    }

    @NonNull
    public static ItemOnlinePerviewHerbBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOnlinePerviewHerbBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // No parent is given, so the view is created detached and no parent layout params are
        // applied.
        return (ItemOnlinePerviewHerbBinding)DataBindingUtil.inflate(inflater, R.layout.item_online_perview_herb, null, false, component);
    }

    public static ItemOnlinePerviewHerbBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlinePerviewHerbBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps an existing view instead of inflating, so the view must come from this same
        // layout.
        return (ItemOnlinePerviewHerbBinding)bind(component, view, R.layout.item_online_perview_herb);
    }
}
