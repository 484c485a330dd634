/*
 * Declares the title and a FlexboxLayout image list for item_interrogation_patient_image, with no
 * bindable variable, plus inflate and bind helpers. Overloads that lack a component use
 * DataBindingUtil's default one. They forward to the deprecated versions, which hand
 * R.layout.item_interrogation_patient_image to ViewDataBinding. No code here adds images; callers
 * reach the FlexboxLayout through imageList.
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

import com.google.android.flexbox.FlexboxLayout;
import com.kw13.app.R;

public abstract class ItemInterrogationPatientImageBinding extends ViewDataBinding {
    @NonNull
    public final FlexboxLayout imageList;
    @NonNull
    public final TextView title;

    /**
     * Takes imageList before title; localFieldCount goes to ViewDataBinding unchanged.
     */
    public ItemInterrogationPatientImageBinding(Object bindingComponent, View root, int localFieldCount,
        FlexboxLayout imageList, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.imageList = imageList;
        this.title = title;
    }

    @NonNull
    public static ItemInterrogationPatientImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, LayoutInflater adds the inflated view to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemInterrogationPatientImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemInterrogationPatientImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemInterrogationPatientImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemInterrogationPatientImageBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ItemInterrogationPatientImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates without a parent, so the returned root stays detached until the caller adds it.
        return ViewDataBinding.<ItemInterrogationPatientImageBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_image, null, false, bindingComponent);
    }

    @Deprecated
    public static ItemInterrogationPatientImageBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Attaches a binding to a view already inflated from this layout instead of inflating a
        // new one.
        return (ItemInterrogationPatientImageBinding) ViewDataBinding.<ItemInterrogationPatientImageBinding>bind(bindingComponent, view, R.layout.item_interrogation_patient_image);
    }
}
