/*
 * Abstract binding for the sub-order row layout item_order_suborder_bind. It holds the views a
 * subclass passes to its constructor, plus the current SubmitItemVM, and offers static bind and
 * inflate helpers. The helpers without a component forward to the deprecated overloads with
 * DataBindingUtil.getDefaultComponent(). Those overloads go through ViewDataBinding with this
 * layout id and cast the result. Subclasses supply setItemData, which must store the model and
 * schedule a rebind.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.view.fragment.myorder.SubmitItemVM;

public abstract class ItemOrderSuborderBindBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llyLogisticsArea;

    @NonNull
    public final LinearLayout llyMedicineArea;

    @NonNull
    public final LinearLayout llyNumberArea;

    @NonNull
    public final TextView logisticsShow;

    /**
     * Written only through a subclass's setItemData and read by getItemData; it may be null.
     */
    @Bindable
    public SubmitItemVM mItemData;

    @NonNull
    public final TextView medicineShow;

    @NonNull
    public final TextView numberShow;

    @NonNull
    public final TextView priceShow;

    @NonNull
    public final TextView stateShow;

    @Deprecated
    public static ItemOrderSuborderBindBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemOrderSuborderBindBinding) ViewDataBinding.bind(component, view, R.layout.item_order_suborder_bind);
    }

    @Deprecated
    @NonNull
    public static ItemOrderSuborderBindBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        // When attachToParent is true, the inflated row is added to viewGroup.
        return (ItemOrderSuborderBindBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_order_suborder_bind, viewGroup, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ItemOrderSuborderBindBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so no layout parameters from a parent
        // apply.
        return (ItemOrderSuborderBindBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_order_suborder_bind, null, false, component);
    }

    public static ItemOrderSuborderBindBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrderSuborderBindBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrderSuborderBindBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * localFieldCount is passed on to ViewDataBinding; the shown subclass gives 0, since it
     * observes no model fields.
     */
    public ItemOrderSuborderBindBinding(Object component, View view, int localFieldCount, LinearLayout llyLogisticsArea, LinearLayout llyMedicineArea, LinearLayout llyNumberArea, TextView logisticsShow, TextView medicineShow, TextView numberShow, TextView priceShow, TextView stateShow) {
        super(component, view, localFieldCount);
        this.llyLogisticsArea = llyLogisticsArea;
        this.llyMedicineArea = llyMedicineArea;
        this.llyNumberArea = llyNumberArea;
        this.logisticsShow = logisticsShow;
        this.medicineShow = medicineShow;
        this.numberShow = numberShow;
        this.priceShow = priceShow;
        this.stateShow = stateShow;
    }

    @Nullable
    public SubmitItemVM getItemData() {
        return this.mItemData;
    }

    /**
     * Implementations store the model and request a rebind rather than updating views at once.
     */
    public abstract void setItemData(@Nullable SubmitItemVM itemData);
}
