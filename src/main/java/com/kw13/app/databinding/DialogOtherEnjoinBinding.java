/*
 * Declares the typed view of the other-enjoin dialog layout: the close icon, the text input and
 * the list view. It also declares four bindable fields (enjoin text, handlers, save flag, maximum
 * length). The getters read these fields directly, while the setters are left to the subclass,
 * which also marks them dirty. The static inflate and bind methods create or attach the binding
 * for R.layout.dialog_other_enjoin, and the shorter overloads fill in the default binding
 * component.
 */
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

public abstract class DialogOtherEnjoinBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView close;
    @NonNull
    public final android.widget.EditText input;
    /**
     * Each bindable field holds the last value passed to its setter, and the views catch up on the
     * next executeBindings.
     */
    @Bindable
    public java.lang.String mEnjoin;
    @Bindable
    public com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog mHandlers;
    @Bindable
    public boolean mSave;
    @Bindable
    public int mMaxLength;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView enjoinList;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The three views
     * come from the subclass's mapped binding array, so their order here must match the slots it
     * passes.
     */
    public DialogOtherEnjoinBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView close, androidx.recyclerview.widget.RecyclerView enjoinList, android.widget.EditText input) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.enjoinList = enjoinList;
        this.input = input;
    }

    public abstract void setEnjoin(@Nullable java.lang.String Enjoin);
    @Nullable
    public java.lang.String getEnjoin() {
        return mEnjoin;
    }

    public abstract void setHandlers(@Nullable com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog Handlers);
    @Nullable
    public com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog getHandlers() {
        return mHandlers;
    }

    public abstract void setSave(boolean Save);
    public boolean getSave() {
        return mSave;
    }

    public abstract void setMaxLength(int MaxLength);
    public int getMaxLength() {
        return mMaxLength;
    }

    @NonNull
    public static DialogOtherEnjoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Both short overloads use the default component from DataBindingUtil and end in
        // inflateInternal with the dialog layout id.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogOtherEnjoinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogOtherEnjoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // Inflates with no parent and without attaching, so layout params of a parent are not
        // applied to the root.
        return (DialogOtherEnjoinBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_other_enjoin, null, false, _bindingComponent);
    }
    @Deprecated
    @NonNull
    public static DialogOtherEnjoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return (DialogOtherEnjoinBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_other_enjoin, root, attachToRoot, _bindingComponent);
    }
    public static DialogOtherEnjoinBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogOtherEnjoinBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // Looks up or creates the binding of view for the dialog layout id and casts it to this
        // type.
        return (DialogOtherEnjoinBinding)bind(_bindingComponent, view, com.kw13.app.R.layout.dialog_other_enjoin);
    }
}
