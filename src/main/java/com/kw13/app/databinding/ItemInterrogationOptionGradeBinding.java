/*
 * Declares the bound row type for R.layout.item_interrogation_option_grade, which carries one
 * InquiryLabelImpl as mItem and no view fields of its own. The static inflate and bind methods
 * create or attach the binding through the data binding library. The concrete subclass implements
 * setItem and maps the item onto the row's views.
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
import com.kw13.lib.view.inquiry.multitype.model.InquiryLabelImpl;

public abstract class ItemInterrogationOptionGradeBinding extends ViewDataBinding {

    @Bindable
    public InquiryLabelImpl mItem;

    public ItemInterrogationOptionGradeBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        // Takes no view arguments; the concrete subclass keeps its own references to the bound
        // views.
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(@Nullable InquiryLabelImpl item);

    @Nullable
    public InquiryLabelImpl getItem() {
        // Returns the item last passed to setItem, or null if none was set.
        return mItem;
    }

    @NonNull
    public static ItemInterrogationOptionGradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Passes the default DataBindingComponent on to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemInterrogationOptionGradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemInterrogationOptionGradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemInterrogationOptionGradeBinding>inflateInternal(inflater, R.layout.item_interrogation_option_grade, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemInterrogationOptionGradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the returned root is detached and must be added
        // by the caller.
        return ViewDataBinding.<ItemInterrogationOptionGradeBinding>inflateInternal(inflater, R.layout.item_interrogation_option_grade, null, false, component);
    }
    public static ItemInterrogationOptionGradeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemInterrogationOptionGradeBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks the binding up against the item_interrogation_option_grade layout ID and casts the
        // result to this type.
        return (ItemInterrogationOptionGradeBinding)bind(component, view, R.layout.item_interrogation_option_grade);
    }
}
