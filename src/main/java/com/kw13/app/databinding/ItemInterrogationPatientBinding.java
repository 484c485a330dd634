/*
 * Declares the typed view handles and a bindable SimpleInquiryBean for the
 * item_interrogation_patient layout, plus static helpers to inflate or bind it. Each inflate and
 * bind overload without a component supplies DataBindingUtil's default component and forwards to a
 * deprecated overload. That overload hands R.layout.item_interrogation_patient to ViewDataBinding.
 * The constructor only stores the views it is given; moving the record into them is left to
 * whatever implements setInfo.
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
import com.kw13.app.model.response.GetPatientInquiryList;

public abstract class ItemInterrogationPatientBinding extends ViewDataBinding {
    @NonNull
    public final TextView ageTv;
    @NonNull
    public final TextView contentTv;
    @NonNull
    public final TextView dateTv;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final TextView sexTv;
    @NonNull
    public final View vLine;
    @Bindable
    public GetPatientInquiryList.SimpleInquiryBean mInfo;

    /**
     * Views arrive already resolved, in the order ageTv, contentTv, dateTv, ivIcon, nameTv, sexTv,
     * vLine, and localFieldCount is passed straight to ViewDataBinding.
     */
    public ItemInterrogationPatientBinding(Object bindingComponent, View root, int localFieldCount, TextView ageTv,
        TextView contentTv, TextView dateTv, ImageView ivIcon, TextView nameTv, TextView sexTv, View vLine) {
        super(bindingComponent, root, localFieldCount);
        this.ageTv = ageTv;
        this.contentTv = contentTv;
        this.dateTv = dateTv;
        this.ivIcon = ivIcon;
        this.nameTv = nameTv;
        this.sexTv = sexTv;
        this.vLine = vLine;
    }

    /**
     * Abstract; the subclass decides how the record is stored and when the views are refreshed.
     */
    public abstract void setInfo(@Nullable GetPatientInquiryList.SimpleInquiryBean Info);

    @Nullable
    public GetPatientInquiryList.SimpleInquiryBean getInfo() {
        return mInfo;
    }

    @NonNull
    public static ItemInterrogationPatientBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot follows LayoutInflater's rule: when it is true, the inflated view is added
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemInterrogationPatientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemInterrogationPatientBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemInterrogationPatientBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemInterrogationPatientBinding>inflateInternal(inflater, R.layout.item_interrogation_patient, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ItemInterrogationPatientBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // itself.
        return ViewDataBinding.<ItemInterrogationPatientBinding>inflateInternal(inflater, R.layout.item_interrogation_patient, null, false, bindingComponent);
    }

    @Deprecated
    public static ItemInterrogationPatientBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Attaches a binding to a view already inflated from this layout instead of inflating a
        // new one.
        return (ItemInterrogationPatientBinding) ViewDataBinding.<ItemInterrogationPatientBinding>bind(bindingComponent, view, R.layout.item_interrogation_patient);
    }
}
