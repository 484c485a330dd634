/*
 * Declares the binding for the dialog_call_patient layout. It exposes seven views as final fields
 * and has no bindable variables. The subclass picks each view out of the mapped bindings array and
 * passes it to the constructor, which only stores it; callers then read the fields to set text and
 * wire clicks themselves. The inflate overloads inflate R.layout.dialog_call_patient through
 * inflateInternal. The bind overloads attach a binding to a view already inflated from that
 * layout, using the default component when none is given.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.kw13.app.R;
import com.kw13.app.view.OnlyPhoneNumberEditText;

public abstract class DialogCallPatientBinding extends ViewDataBinding {

    /**
     * Phone input of a custom EditText type. The binding only exposes it and never reads its text.
     */
    @NonNull
    public final OnlyPhoneNumberEditText etPhone;

    /**
     * Root of the layout, taken from slot 0 of the bindings array.
     */
    @NonNull
    public final ShapeConstraintLayout sclRoot;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final ShapeTextView tvConfirm;

    /**
     * Nothing in the binding sets the text of tvDes or tvError, so callers fill them.
     */
    @NonNull
    public final TextView tvDes;

    /**
     * Error text view, kept as a field so callers can show or change it.
     */
    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvTop;

    /**
     * _localFieldCount is the number of observable fields the binding watches; the subclass passes
     * 0. The view arguments must arrive in this parameter order.
     */
    public DialogCallPatientBinding(Object _bindingComponent, View _root, int _localFieldCount
        , OnlyPhoneNumberEditText etPhone, ShapeConstraintLayout sclRoot, TextView tvCancel
        , ShapeTextView tvConfirm, TextView tvDes, TextView tvError, TextView tvTop
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etPhone = etPhone;
        this.sclRoot = sclRoot;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvDes = tvDes;
        this.tvError = tvError;
        this.tvTop = tvTop;
    }

    @NonNull
    public static DialogCallPatientBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCallPatientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogCallPatientBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogCallPatientBinding>inflateInternal(inflater, R.layout.dialog_call_patient, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogCallPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogCallPatientBinding>inflateInternal(inflater, R.layout.dialog_call_patient, null, false, component);
    }

    public static DialogCallPatientBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogCallPatientBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of a dialog_call_patient layout.
        return (DialogCallPatientBinding)bind(component, view, R.layout.dialog_call_patient);
    }
}
