/*
 * Declares the typed binding for the fragment_my_order_bind layout: two text views, a recycler and
 * a swipe refresh layout, plus three bindable inputs, a LiveData list of items, an item layout id
 * and a filter event. The setters are abstract, left for a subclass to implement, while the
 * getters here only return the stored fields. The static inflate and bind methods create or attach
 * an instance for that layout, with the default binding component or one passed in.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kw13.app.R;
import com.kw13.app.model.push.FilterOrderEvent;

import java.util.List;

public abstract class FragmentMyOrderBindBinding extends ViewDataBinding {

    @NonNull
    public final TextView emptyShow;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final SwipeRefreshLayout refresh;
    @NonNull
    public final TextView tipsShow;

    @Bindable
    public LiveData<List<Object>> mList;
    /**
     * A plain int with no null state; it reads 0 until a setter assigns it.
     */
    @Bindable
    public int mItemLayout;
    @Bindable
    public FilterOrderEvent mFilter;


    /**
     * The four views arrive already resolved; _localFieldCount goes unchanged to ViewDataBinding.
     */
    public FragmentMyOrderBindBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView emptyShow, RecyclerView recycler, SwipeRefreshLayout refresh, TextView tipsShow) {
        super(_bindingComponent, _root, _localFieldCount);
                this.emptyShow = emptyShow;
                this.recycler = recycler;
                this.refresh = refresh;
                this.tipsShow = tipsShow;
    }

    public abstract void setList(@Nullable LiveData<List<Object>> List);

    /**
     * Null until a list is set.
     */
    @Nullable
    public LiveData<List<Object>> getList() {
        return mList;
    }

    public abstract void setItemLayout(int ItemLayout);

    public int getItemLayout() {
        return mItemLayout;
    }

    public abstract void setFilter(@Nullable FilterOrderEvent Filter);

    @Nullable
    public FilterOrderEvent getFilter() {
        return mFilter;
    }


    @NonNull
    public static FragmentMyOrderBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever default component DataBindingUtil currently holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMyOrderBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentMyOrderBindBinding>inflateInternal(inflater, R.layout.fragment_my_order_bind, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMyOrderBindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMyOrderBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller adds the returned root
        // view itself.
        return ViewDataBinding.<FragmentMyOrderBindBinding>inflateInternal(inflater, R.layout.fragment_my_order_bind, null, false, bindingComponent);
    }

    public static FragmentMyOrderBindBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMyOrderBindBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Attaches to a view already inflated from fragment_my_order_bind instead of inflating a
        // new one.
        return (FragmentMyOrderBindBinding)bind(bindingComponent, view, R.layout.fragment_my_order_bind);
    }
}
