/*
 * Declares the views of the simple_refresh_layout layout: a content frame, a recycler, an
 * empty-state layout with its text, and the swipe-refresh view. It also declares four bindable
 * variables: empty text, whether content shows, item list and item layout id. Setters are abstract
 * so the generated subclass can mark dirty bits and schedule a rebind. The getters return the
 * stored fields directly. The static inflate and bind methods create or attach an instance through
 * ViewDataBinding, using the default binding component unless one is given.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kw13.app.R;

import java.util.List;

public abstract class SimpleRefreshLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final TextView emptyShow;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final SwipeRefreshLayout refresh;
    /**
     * These fields hold the last values given to the setters. The subclass reads them in
     * executeBindings, so writes must go through the setters to trigger a rebind.
     */
    @Bindable
    public String mEmptyText;
    @Bindable
    public boolean mShowContent;
    /**
     * Raw List: item type is not checked here and depends on the layout given by mItemLayoutId.
     */
    @Bindable
    public List mItemDatas;
    @Bindable
    public int mItemLayoutId;

    /**
     * _localFieldCount tells the base class how many observable slots to track; the generated
     * subclass passes 0.
     */
    public SimpleRefreshLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout contentLayout
        , RelativeLayout emptyLayout
        , TextView emptyShow
        , RecyclerView recycler
        , SwipeRefreshLayout refresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.emptyShow = emptyShow;
        this.recycler = recycler;
        this.refresh = refresh;
    }
    public abstract void setEmptyText(@Nullable String EmptyText);

    @Nullable
    public String getEmptyText() {
        return mEmptyText;
    }

    public abstract void setShowContent(boolean ShowContent);

    public boolean getShowContent() {
        return mShowContent;
    }

    public abstract void setItemDatas(@Nullable List ItemDatas);

    @Nullable
    public List getItemDatas() {
        return mItemDatas;
    }

    public abstract void setItemLayoutId(int ItemLayoutId);

    public int getItemLayoutId() {
        return mItemLayoutId;
    }

    @NonNull
    public static SimpleRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SimpleRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (SimpleRefreshLayoutBinding)ViewDataBinding.<SimpleRefreshLayoutBinding>inflateInternal(inflater, com.kw13.app.R.layout.simple_refresh_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SimpleRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SimpleRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (SimpleRefreshLayoutBinding)ViewDataBinding.<SimpleRefreshLayoutBinding>inflateInternal(inflater, com.kw13.app.R.layout.simple_refresh_layout, null, false, bindingComponent);
    }
    /**
     * Attaches a binding to a view already inflated from simple_refresh_layout, using the default
     * component.
     */
    public static SimpleRefreshLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SimpleRefreshLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (SimpleRefreshLayoutBinding)ViewDataBinding.<SimpleRefreshLayoutBinding>bind(bindingComponent, view, R.layout.simple_refresh_layout);
    }
}
