/*
 * Gives typed access to the five id-bearing views of the inquiry list layout. Instances come from
 * static inflate and bind factories that pass the layout resource to the data binding library and
 * cast the result. The layout declares no binding variables, so this class has no setters or
 * bindable fields.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;

public abstract class ActivityInquiryListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView checkIv;
    @NonNull
    public final FrameLayout createInquiryTv;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final TextView tvInquiryCount;
    @NonNull
    public final RelativeLayout writeInquiryRl;
    /**
     * Stores the views the caller has already located; the annotations require that none of them
     * is null.
     */
    public ActivityInquiryListBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView checkIv, FrameLayout createInquiryTv,
            RecyclerView recycler, TextView tvInquiryCount, RelativeLayout writeInquiryRl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIv = checkIv;
        this.createInquiryTv = createInquiryTv;
        this.recycler = recycler;
        this.tvInquiryCount = tvInquiryCount;
        this.writeInquiryRl = writeInquiryRl;
    }

    /**
     * Inflates with the default binding component. When attachToRoot is false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ActivityInquiryListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that takes an explicit binding component. The cast assumes the library
     * maps this layout to this binding type.
     */
    @Deprecated
    @NonNull
    public static ActivityInquiryListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityInquiryListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_inquiry_list, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the returned root view is detached.
     */
    @NonNull
    public static ActivityInquiryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityInquiryListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ActivityInquiryListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_inquiry_list, null, false, component);
    }

    /**
     * Binds a view tree that was already inflated from this layout, using the default component.
     */
    public static ActivityInquiryListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityInquiryListBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityInquiryListBinding)bind(component, view, R.layout.activity_inquiry_list);
    }
}
