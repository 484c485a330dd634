/*
 * Holds typed references to the medical record layout's views: a root container, an empty-state
 * view, a toolbar view, a list inside a pull-to-refresh container, and a text view. Static inflate
 * and bind factories pass the layout resource to the data binding library and cast the result. No
 * binding variables are declared, so nothing in this class fills the list or switches the empty
 * view.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityMedicalRecordBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clRoot;
    /**
     * Typed only as View, so code that needs a specific widget type must cast it.
     */
    @NonNull
    public final View lcEmptyRecord;
    @NonNull
    public final View llToolbar;
    @NonNull
    public final RecyclerView rvData;
    @NonNull
    public final SmartRefreshLayout srlData;
    @NonNull
    public final TextView tvWrite;
    /**
     * Receives the views the caller has already located. In the concrete binding, clRoot is also
     * the layout's root view.
     */
    public ActivityMedicalRecordBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout clRoot, View lcEmptyRecord, View llToolbar,
            RecyclerView rvData, SmartRefreshLayout srlData, TextView tvWrite) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.lcEmptyRecord = lcEmptyRecord;
        this.llToolbar = llToolbar;
        this.rvData = rvData;
        this.srlData = srlData;
        this.tvWrite = tvWrite;
    }

    /**
     * Inflates with the default binding component. When attachToRoot is false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ActivityMedicalRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that takes an explicit binding component. The cast assumes the library
     * maps this layout to this binding type.
     */
    @Deprecated
    @NonNull
    public static ActivityMedicalRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityMedicalRecordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_medical_record, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMedicalRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the returned root view is detached.
     */
    @Deprecated
    @NonNull
    public static ActivityMedicalRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ActivityMedicalRecordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_medical_record, null, false, component);
    }

    /**
     * Wraps an existing view tree inflated from this layout, using the default component.
     */
    public static ActivityMedicalRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMedicalRecordBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMedicalRecordBinding)bind(component, view, R.layout.activity_medical_record);
    }
}
