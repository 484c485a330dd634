/*
 * Declares the typed view of the plaster discounts dialog layout: a shape constraint layout as the
 * root plus six text views held in final fields. No bindable variables are declared, so any text
 * shown comes from the layout or from code that sets the views directly. Static inflate and bind
 * methods create or attach the binding for R.layout.dialog_plaster_discounts, and the shorter
 * overloads supply DataBindingUtil's default component.
 */
package com.kw13.app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogPlasterDiscountsBinding extends ViewDataBinding {

    @NonNull
    public final com.hjq.shape.layout.ShapeConstraintLayout sclRoot;
    @NonNull
    public final android.widget.TextView tvConfirm;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final android.widget.TextView tvDiscountMoney;
    @NonNull
    public final android.widget.TextView tvOriginalMoney;
    @NonNull
    public final android.widget.TextView tvOriginalMoneyDesc;
    @NonNull
    public final android.widget.TextView tvTitle;


    /**
     * The fields are set once from the subclass's mapped views. Parameter order, not the names,
     * decides which view lands in which field, so it must match the slots the subclass passes.
     */
    public DialogPlasterDiscountsBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount,
            com.hjq.shape.layout.ShapeConstraintLayout sclRoot, android.widget.TextView tvConfirm, android.widget.TextView tvDesc, android.widget.TextView tvDiscountMoney, android.widget.TextView tvOriginalMoney, android.widget.TextView tvOriginalMoneyDesc, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);

        this.sclRoot = sclRoot;
        this.tvConfirm = tvConfirm;
        this.tvDesc = tvDesc;
        this.tvDiscountMoney = tvDiscountMoney;
        this.tvOriginalMoney = tvOriginalMoney;
        this.tvOriginalMoneyDesc = tvOriginalMoneyDesc;
        this.tvTitle = tvTitle;
    }

    @NonNull public static DialogPlasterDiscountsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot)
 {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull public static DialogPlasterDiscountsBinding inflate(@NonNull android.view.LayoutInflater inflater)
 {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull public static DialogPlasterDiscountsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object _bindingComponent)
 {
        // Inflates with no parent and without attaching, so layout params of a parent are not
        // applied to the root.
        return (DialogPlasterDiscountsBinding) ViewDataBinding.inflateInternal(inflater, com.kw13.app.R.layout.dialog_plaster_discounts, null, false, _bindingComponent);
    }
    @Deprecated
    @NonNull public static DialogPlasterDiscountsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent)
 {
        return (DialogPlasterDiscountsBinding) ViewDataBinding.inflateInternal(inflater, com.kw13.app.R.layout.dialog_plaster_discounts, root, attachToRoot, _bindingComponent);
    }
    public static DialogPlasterDiscountsBinding bind(@NonNull android.view.View view)
 {
        // Looks up or creates the binding of view for the dialog layout id, using the default
        // component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogPlasterDiscountsBinding bind(@NonNull android.view.View view, @Nullable Object _bindingComponent)
 {
        return (DialogPlasterDiscountsBinding)bind(_bindingComponent, view, com.kw13.app.R.layout.dialog_plaster_discounts);
    }
}
