/*
 * Abstract binding for the item_interrogation_image layout: it exposes the FlexboxLayout named
 * optionLayout and one variable, an InquirySubQuestions. The subclass implements setData and
 * decides how the data reaches the views. The static methods inflate the layout or bind an
 * existing view, using the default component unless one is passed.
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

import com.google.android.flexbox.FlexboxLayout;
import com.kw13.app.R;
import com.kw13.lib.model.inquiry.InquirySubQuestions;

public abstract class ItemInterrogationImageBinding extends ViewDataBinding {

    @NonNull
    public final FlexboxLayout optionLayout;

    /**
     * Set only through setData so a change is marked for binding; getData returns it as stored.
     */
    @Bindable
    public InquirySubQuestions mData;

    /**
     * optionLayout is found by the subclass from the layout and passed in, so it is expected
     * non-null once constructed.
     */
    public ItemInterrogationImageBinding(Object _bindingComponent, View _root, int _localFieldCount, FlexboxLayout optionLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.optionLayout = optionLayout;
    }

    public abstract void setData(@Nullable InquirySubQuestions data);

    @Nullable
    public InquirySubQuestions getData() {
        return mData;
    }

    @NonNull
    public static ItemInterrogationImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemInterrogationImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemInterrogationImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemInterrogationImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding for the inflated item_interrogation_image root; the root is attached
        // to the parent only when attachToRoot is true.
        return ViewDataBinding.<ItemInterrogationImageBinding>inflateInternal(inflater, R.layout.item_interrogation_image, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemInterrogationImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemInterrogationImageBinding>inflateInternal(inflater, R.layout.item_interrogation_image, null, false, component);
    }

    @Deprecated
    public static ItemInterrogationImageBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view of this layout rather than inflating a new one.
        return (ItemInterrogationImageBinding)bind(component, view, R.layout.item_interrogation_image);
    }
}
