/*
 * Declares the view handles and a bindable InquirySubQuestions for
 * item_interrogation_patient_desc, with static inflate and bind helpers. The overloads without a
 * component add DataBindingUtil's default component. They then forward to deprecated overloads
 * that pass R.layout.item_interrogation_patient_desc to ViewDataBinding. The constructor only
 * stores views; turning mData into text is left to whatever implements setData.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.lib.model.inquiry.InquirySubQuestions;

public abstract class ItemInterrogationPatientDescBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clyPatientIllnessDescHolder;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tvValue;
    @Bindable
    public InquirySubQuestions mData;

    /**
     * Expects the root holder, the title and the value view in that order, already resolved by the
     * caller.
     */
    public ItemInterrogationPatientDescBinding(Object bindingComponent, View root, int localFieldCount,
        ConstraintLayout clyPatientIllnessDescHolder, TextView title, TextView tvValue) {
        super(bindingComponent, root, localFieldCount);
        this.clyPatientIllnessDescHolder = clyPatientIllnessDescHolder;
        this.title = title;
        this.tvValue = tvValue;
    }

    /**
     * Abstract; the subclass decides how the data reaches tvValue and when the views are
     * refreshed.
     */
    public abstract void setData(@Nullable InquirySubQuestions Data);

    @Nullable
    public InquirySubQuestions getData() {
        return mData;
    }

    @NonNull
    public static ItemInterrogationPatientDescBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, LayoutInflater adds the inflated view to root; when it is
        // false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemInterrogationPatientDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemInterrogationPatientDescBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemInterrogationPatientDescBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemInterrogationPatientDescBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_desc, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ItemInterrogationPatientDescBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // itself.
        return ViewDataBinding.<ItemInterrogationPatientDescBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_desc, null, false, bindingComponent);
    }

    @Deprecated
    public static ItemInterrogationPatientDescBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Attaches a binding to a view already inflated from this layout rather than creating a
        // new one.
        return (ItemInterrogationPatientDescBinding) ViewDataBinding.<ItemInterrogationPatientDescBinding>bind(bindingComponent, view, R.layout.item_interrogation_patient_desc);
    }
}
