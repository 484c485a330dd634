/*
 * Declares two bindable values for item_interrogation_patient_image_item, an image string and a
 * click listener, with no view handles, plus inflate and bind helpers. Each setter is abstract,
 * and each getter returns the stored field, so a getter sees a value only once the subclass's
 * setter has stored it. The helper overloads without a component add DataBindingUtil's default
 * one. They forward to the deprecated overloads, which pass
 * R.layout.item_interrogation_patient_image_item to ViewDataBinding.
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

public abstract class ItemInterrogationPatientImageItemBinding extends ViewDataBinding {
    @Bindable
    public String mImage;
    @Bindable
    public View.OnClickListener mListener;

    /**
     * Stores no child views, only what ViewDataBinding keeps for the root and the field count.
     */
    public ItemInterrogationPatientImageItemBinding(Object bindingComponent, View root,
        int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Abstract; the subclass decides how the image string is stored and applied.
     */
    public abstract void setImage(@Nullable String Image);

    @Nullable
    public String getImage() {
        return mImage;
    }

    /**
     * Abstract; the subclass decides how the listener is stored and attached.
     */
    public abstract void setListener(@Nullable View.OnClickListener Listener);

    @Nullable
    public View.OnClickListener getListener() {
        return mListener;
    }

    @NonNull
    public static ItemInterrogationPatientImageItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemInterrogationPatientImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemInterrogationPatientImageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemInterrogationPatientImageItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemInterrogationPatientImageItemBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_image_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ItemInterrogationPatientImageItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // itself.
        return ViewDataBinding.<ItemInterrogationPatientImageItemBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_image_item, null, false, bindingComponent);
    }

    @Deprecated
    public static ItemInterrogationPatientImageItemBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Attaches a binding to a view already inflated from this layout rather than creating a
        // new one.
        return (ItemInterrogationPatientImageItemBinding) ViewDataBinding.<ItemInterrogationPatientImageItemBinding>bind(bindingComponent, view, R.layout.item_interrogation_patient_image_item);
    }
}
