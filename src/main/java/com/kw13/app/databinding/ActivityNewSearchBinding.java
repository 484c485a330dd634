/*
 * Gives typed access to the search screen's views: a constraint container, a text input, an image,
 * a list inside a pull-to-refresh container, and two text views. Instances come from static
 * inflate and bind factories that pass the layout resource to the data binding library and cast
 * the result. No binding variables are declared, so this class neither reads the input nor fills
 * the list.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityNewSearchBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clSearch;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final RecyclerView rvPatients;
    @NonNull
    public final SmartRefreshLayout srlPatients;
    @NonNull
    public final TextView tvEmpty;
    @NonNull
    public final TextView tvSearch;
    /**
     * Stores the views the caller has already located. The local field count tells the base class
     * how many observable fields the concrete binding watches.
     */
    public ActivityNewSearchBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout clSearch, EditText etSearch, ImageView ivBack,
            RecyclerView rvPatients, SmartRefreshLayout srlPatients, TextView tvEmpty,
            TextView tvSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clSearch = clSearch;
        this.etSearch = etSearch;
        this.ivBack = ivBack;
        this.rvPatients = rvPatients;
        this.srlPatients = srlPatients;
        this.tvEmpty = tvEmpty;
        this.tvSearch = tvSearch;
    }

    /**
     * Inflates with the default binding component. When attachToRoot is false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ActivityNewSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that takes an explicit binding component. The cast assumes the library
     * maps this layout to this binding type.
     */
    @Deprecated
    @NonNull
    public static ActivityNewSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityNewSearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_search, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityNewSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent (root null, attachToRoot false), so the returned root view is
     * detached.
     */
    @Deprecated
    @NonNull
    public static ActivityNewSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ActivityNewSearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_search, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from this layout; the default component is used.
     */
    public static ActivityNewSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload of bind that takes an explicit binding component instead of the default.
     */
    @Deprecated
    public static ActivityNewSearchBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityNewSearchBinding)bind(component, view, R.layout.activity_new_search);
    }
}
