/*
 * Declares the view fields and static factories for the fragment_headlines_school layout, leaving
 * the variable setters and binding logic to a concrete subclass. The constructor stores each view
 * it is given and marks the nested bodyLayout binding as contained. The inflate and bind helpers
 * all go through ViewDataBinding with that layout id and use DataBindingUtil's default component
 * unless one is passed.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jude.rollviewpager.RollPagerView;
import com.kw13.app.R;
import com.kw13.app.view.fragment.index.HeadlinesFragment;
import com.kw13.app.viewmodel.HeadlinesViewModel;

public abstract class FragmentHeadlinesSchoolBinding extends ViewDataBinding {

    /**
     * The getters below return these fields as they are, and storing new values is left to the
     * subclass's setters.
     */
    @Bindable
    public HeadlinesViewModel mViewModel;

    @Bindable
    public HeadlinesFragment mHandlers;
    /**
     * _localFieldCount goes straight to ViewDataBinding. The view arguments come in alphabetical
     * order of name, from appBarLayout to over, and a subclass must pass them in that order.
     */
    public FragmentHeadlinesSchoolBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBarLayout, RollPagerView banner, LayoutHeadlinesBodyBinding bodyLayout,
            CollapsingToolbarLayout collapsingLayout, CoordinatorLayout coordinatorLayout, LinearLayout headerLayout,
            RecyclerView headlinesList, SwipeRefreshLayout headlinesRefresh, ImageView imageLeft, ImageView imageRight,
            View over) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.banner = banner;
        this.bodyLayout = bodyLayout;
        // Must follow the bodyLayout assignment, since it reads the stored field to mark that
        // binding as contained in this one.
        setContainedBinding(this.bodyLayout);
        this.collapsingLayout = collapsingLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.headerLayout = headerLayout;
        this.headlinesList = headlinesList;
        this.headlinesRefresh = headlinesRefresh;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.over = over;
    }

    /**
     * Only the subclass implements both setters, so any notify or rebind step on change is done
     * there.
     */
    public abstract void setHandlers(@Nullable com.kw13.app.view.fragment.index.HeadlinesFragment handlers);

    @Nullable
    public com.kw13.app.view.fragment.index.HeadlinesFragment getHandlers() {
        return mHandlers;
    }

    public abstract void setViewModel(@Nullable com.kw13.app.viewmodel.HeadlinesViewModel viewModel);

    @Nullable
    public com.kw13.app.viewmodel.HeadlinesViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The overloads without a component delegate to the deprecated ones with
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static FragmentHeadlinesSchoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHeadlinesSchoolBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHeadlinesSchoolBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentHeadlinesSchoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_headlines_school into root, and the cast
        // expects that layout's binding to be this type.
        return (FragmentHeadlinesSchoolBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_headlines_school, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentHeadlinesSchoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the returned root view is not
        // attached to anything.
        return (FragmentHeadlinesSchoolBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_headlines_school, null, false, component);
    }

    @Deprecated
    public static FragmentHeadlinesSchoolBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds view against the same layout id and casts the result; unlike the inflate helpers,
        // the bind methods carry no @NonNull.
        return (FragmentHeadlinesSchoolBinding)bind(component, view, com.kw13.app.R.layout.fragment_headlines_school);
    }

    @NonNull
    public final android.widget.ImageView imageLeft;
    @NonNull
    public final android.widget.ImageView imageRight;
    // 下拉刷新的布局
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout headlinesRefresh;
    @NonNull
    public final com.jude.rollviewpager.RollPagerView banner;
    // 折叠布局
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout;
    // 头部布局
    @NonNull
    public final android.widget.LinearLayout headerLayout;
    // 内容主体布局
    @NonNull
    public final com.kw13.app.databinding.LayoutHeadlinesBodyBinding bodyLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView headlinesList;
    @NonNull
    public final android.view.View over;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    // 协调者布局
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

}
