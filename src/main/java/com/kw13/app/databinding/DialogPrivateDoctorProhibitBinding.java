/*
 * Typed view handle for dialog_private_doctor_prohibit. It exposes one tip TextView and one
 * bindable close listener whose setter a subclass implements. Every inflate and bind factory ends
 * in ViewDataBinding with this layout id, and the short forms supply the default binding
 * component. After creation the caller sets the close listener, and the layout receives it when
 * bindings run.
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

public abstract class DialogPrivateDoctorProhibitBinding extends ViewDataBinding {
    /**
     * Read by getCloseListener. A change has to go through setCloseListener to be marked dirty,
     * because assigning the field directly leaves the views as they were.
     */
    @Bindable
    public View.OnClickListener mCloseListener;

    public abstract void setCloseListener(@Nullable View.OnClickListener closeListener);


    @Nullable
    public View.OnClickListener getCloseListener() {
        return mCloseListener;
    }

    @NonNull
    public final TextView tip;

    /**
     * Only tip is passed up, as it is the one view this class exposes.
     */
    public DialogPrivateDoctorProhibitBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tip = tip;
    }

    @NonNull
    public static DialogPrivateDoctorProhibitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogPrivateDoctorProhibitBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent container, so the root is not attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogPrivateDoctorProhibitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogPrivateDoctorProhibitBinding>inflateInternal(inflater, R.layout.dialog_private_doctor_prohibit, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static DialogPrivateDoctorProhibitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogPrivateDoctorProhibitBinding>inflateInternal(inflater, R.layout.dialog_private_doctor_prohibit, null, false, component);
    }
    /**
     * Expects the root view of an inflated dialog_private_doctor_prohibit layout, because the
     * layout id is fixed.
     */
    public static DialogPrivateDoctorProhibitBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogPrivateDoctorProhibitBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogPrivateDoctorProhibitBinding)bind(component, view, R.layout.dialog_private_doctor_prohibit);
    }
}
