/*
 * Declares the typed view handle for the dialog_private_doctor_join layout. It exposes six views
 * as final fields and holds three bindable variables: a confirm listener, a close listener and a
 * DoctorBean. Getters for the variables live here, while the setters are left abstract for a
 * subclass that pushes the values into the views. Callers get an instance from the static inflate
 * or bind factories, which route through ViewDataBinding with this layout id. They then assign the
 * variables, and the views change on the next rebind.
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
import com.kw13.app.model.bean.DoctorBean;

public abstract class DialogPrivateDoctorJoinBinding extends ViewDataBinding {

    @NonNull
    public final TextView content;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView sign;
    @NonNull
    public final TextView signName;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    /**
     * Read by getConfirmListener and written by the subclass setter. Assigning this public field
     * directly marks nothing dirty, so the views keep the old listener.
     */
    @Bindable
    public View.OnClickListener mConfirmListener;
    @Bindable
    public View.OnClickListener mCloseListener;
    @Bindable
    public DoctorBean mDoctor;

    /**
     * The subclass casts the mapped views and passes them in. _localFieldCount goes unchanged to
     * ViewDataBinding.
     */
    public DialogPrivateDoctorJoinBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView content, ImageView icon, TextView sign, TextView signName, TextView subtitle,
        TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.icon = icon;
        this.sign = sign;
        this.signName = signName;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    public static DialogPrivateDoctorJoinBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component and delegates to the four-argument overload. With
        // attachToRoot true, the inflated root is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogPrivateDoctorJoinBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the result is not attached to any container and its root
        // layout params are not resolved against one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public View.OnClickListener getConfirmListener() {
        return mConfirmListener;
    }

    /**
     * The implementation stores the listener, marks it dirty and schedules a rebind. The view only
     * gets the listener when bindings execute.
     */
    public abstract void setConfirmListener(@Nullable View.OnClickListener confirmListener);

    @Deprecated
    @NonNull
    public static DialogPrivateDoctorJoinBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both deprecated overloads pass the fixed layout id here, so every factory yields a
        // binding for dialog_private_doctor_join.
        return ViewDataBinding.<DialogPrivateDoctorJoinBinding>inflateInternal(inflater,
                R.layout.dialog_private_doctor_join, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogPrivateDoctorJoinBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<DialogPrivateDoctorJoinBinding>inflateInternal(inflater,
                R.layout.dialog_private_doctor_join, null, false, component);
    }

    @Nullable
    public View.OnClickListener getCloseListener() {
        return mCloseListener;
    }

    public abstract void setCloseListener(@Nullable View.OnClickListener closeListener);

    /**
     * Expects the root view of an inflated dialog_private_doctor_join layout, because the layout
     * id handed to bind is fixed.
     */
    public static DialogPrivateDoctorJoinBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public DoctorBean getDoctor() {
        return mDoctor;
    }

    /**
     * Null is accepted. The implementation then passes null avatar and name values to the views
     * instead of failing.
     */
    public abstract void setDoctor(@Nullable DoctorBean doctor);

    @Deprecated
    public static DialogPrivateDoctorJoinBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogPrivateDoctorJoinBinding)bind(component, view, R.layout.dialog_private_doctor_join);
    }
}
