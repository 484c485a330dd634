/*
 * Typed view handle for the dialog_private_doctor_pass layout. It exposes a tip TextView and a
 * topIcon ImageView, plus one bindable confirm listener whose setter a subclass supplies. Every
 * static inflate and bind factory reaches ViewDataBinding with this layout id, and the shorter
 * ones fill in the default binding component. Callers then set the listener, and the layout picks
 * it up on the next rebind.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class DialogPrivateDoctorPassBinding extends ViewDataBinding {
    /**
     * Read by getConfirmListener and written through the abstract setter. Writing the public field
     * directly marks nothing dirty, so the view keeps its old listener.
     */
    @Bindable
    public View.OnClickListener mConfirmListener;

    public abstract void setConfirmListener(@Nullable View.OnClickListener confirmListener);


    @Nullable
    public View.OnClickListener getConfirmListener() {
        return mConfirmListener;
    }

    @NonNull
    public final TextView tip;
    @NonNull
    public final ImageView topIcon;

    /**
     * Receives the two views the subclass has already cast from its bindings array.
     */
    public DialogPrivateDoctorPassBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tip, ImageView topIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tip = tip;
        this.topIcon = topIcon;
    }

    @NonNull
    public static DialogPrivateDoctorPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogPrivateDoctorPassBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the result is not attached and its root layout params are not
        // computed from a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogPrivateDoctorPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogPrivateDoctorPassBinding>inflateInternal(inflater, R.layout.dialog_private_doctor_pass, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static DialogPrivateDoctorPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogPrivateDoctorPassBinding>inflateInternal(inflater, R.layout.dialog_private_doctor_pass, null, false, component);
    }
    /**
     * Expects the root view of an inflated dialog_private_doctor_pass layout, because the layout
     * id passed to bind is fixed.
     */
    public static DialogPrivateDoctorPassBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogPrivateDoctorPassBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogPrivateDoctorPassBinding)bind(component, view, R.layout.dialog_private_doctor_pass);
    }
}
