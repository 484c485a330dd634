/*
 * Declares the bound row type for R.layout.item_interrogation_option. It holds that layout's
 * FlexboxLayout as optionLayout and the bound InquirySubQuestions as mData. Callers create it
 * through the static inflate or bind methods, which hand the layout ID to the data binding
 * library, and the concrete subclass implements setData and turns the data into view updates.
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

public abstract class ItemInterrogationOptionBinding extends ViewDataBinding {
    @NonNull
    public final FlexboxLayout optionLayout;

    @Bindable
    public InquirySubQuestions mData;

    public ItemInterrogationOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FlexboxLayout optionLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        // optionLayout is set once at construction and stays fixed for the binding's lifetime.
        this.optionLayout = optionLayout;
    }

    public abstract void setData(@Nullable InquirySubQuestions data);

    @Nullable
    public InquirySubQuestions getData() {
        // Returns whatever setData last stored, which is null until then or after setData(null).
        return mData;
    }

    @NonNull
    public static ItemInterrogationOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent; passing attachToRoot as true adds the
        // inflated row to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemInterrogationOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemInterrogationOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemInterrogationOptionBinding>inflateInternal(inflater, R.layout.item_interrogation_option, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemInterrogationOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.<ItemInterrogationOptionBinding>inflateInternal(inflater, R.layout.item_interrogation_option, null, false, component);
    }
    public static ItemInterrogationOptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemInterrogationOptionBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks the binding up against the item_interrogation_option layout ID and casts the
        // result to this type.
        return (ItemInterrogationOptionBinding)bind(component, view, R.layout.item_interrogation_option);
    }
}
