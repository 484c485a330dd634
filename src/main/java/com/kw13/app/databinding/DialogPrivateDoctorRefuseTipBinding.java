package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

/**
 * Binding for R.layout.dialog_private_doctor_refuse_tip. It exposes no views, only the tip and close
 * listeners, and both may be null.
 */
public abstract class DialogPrivateDoctorRefuseTipBinding extends ViewDataBinding {
    @Bindable
    public View.OnClickListener mTipListener;
    @Bindable
    public View.OnClickListener mCloseListener;

    /**
     * The setters are abstract so the subclass can flag the change and schedule a rebind.
     * Assigning these fields directly is never seen by the views.
     */
    public abstract void setTipListener(@Nullable View.OnClickListener tipListener);


    @Nullable
    public View.OnClickListener getTipListener() {
        return mTipListener;
    }

    public abstract void setCloseListener(@Nullable View.OnClickListener closeListener);


    @Nullable
    public View.OnClickListener getCloseListener() {
        return mCloseListener;
    }

    /**
     * There are no view fields, so the constructor takes only the component, the root and the
     * local field count.
     */
    public DialogPrivateDoctorRefuseTipBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static DialogPrivateDoctorRefuseTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogPrivateDoctorRefuseTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogPrivateDoctorRefuseTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogPrivateDoctorRefuseTipBinding>inflateInternal(inflater, R.layout.dialog_private_doctor_refuse_tip, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static DialogPrivateDoctorRefuseTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogPrivateDoctorRefuseTipBinding>inflateInternal(inflater, R.layout.dialog_private_doctor_refuse_tip, null, false, component);
    }
    /**
     * Binds to a view of this layout that is already inflated, instead of inflating a new one.
     */
    public static DialogPrivateDoctorRefuseTipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogPrivateDoctorRefuseTipBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogPrivateDoctorRefuseTipBinding)bind(component, view, R.layout.dialog_private_doctor_refuse_tip);
    }
}
