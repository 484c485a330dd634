/*
 * Abstract binding for the item_interrogation_doctor layout, exposing its four TextViews and two
 * variables: a click listener for the edit view and an InquiryListBean.Inquiry shown in the row.
 * The subclass implements the setters and decides how the variables reach the views. The static
 * methods inflate or bind the layout with the default component unless one is given.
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

import com.kw13.app.R;
import com.kw13.lib.model.inquiry.InquiryListBean;

public abstract class ItemInterrogationDoctorBinding extends ViewDataBinding {

    @NonNull
    public final TextView count;

    @NonNull
    public final TextView edit;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView typeTip;

    /**
     * Held for the edit view's click handler; set only through setEditListener so the change is
     * scheduled for binding.
     */
    @Bindable
    public View.OnClickListener mEditListener;

    @Bindable
    public InquiryListBean.Inquiry mInterrogation;

    /**
     * The views are passed in already found by the subclass, so the public fields are set before
     * any binding pass runs.
     */
    public ItemInterrogationDoctorBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView count, TextView edit, TextView name, TextView typeTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.count = count;
        this.edit = edit;
        this.name = name;
        this.typeTip = typeTip;
    }

    public abstract void setEditListener(@Nullable View.OnClickListener editListener);

    @Nullable
    public View.OnClickListener getEditListener() {
        return mEditListener;
    }

    public abstract void setInterrogation(@Nullable InquiryListBean.Inquiry interrogation);

    @Nullable
    public InquiryListBean.Inquiry getInterrogation() {
        return mInterrogation;
    }

    @NonNull
    public static ItemInterrogationDoctorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemInterrogationDoctorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemInterrogationDoctorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemInterrogationDoctorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates item_interrogation_doctor and returns the binding for its root; the root is
        // attached to the parent only when attachToRoot is true.
        return ViewDataBinding.<ItemInterrogationDoctorBinding>inflateInternal(inflater, R.layout.item_interrogation_doctor, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemInterrogationDoctorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemInterrogationDoctorBinding>inflateInternal(inflater, R.layout.item_interrogation_doctor, null, false, component);
    }

    @Deprecated
    public static ItemInterrogationDoctorBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view of this layout instead of inflating one.
        return (ItemInterrogationDoctorBinding)bind(component, view, R.layout.item_interrogation_doctor);
    }
}
