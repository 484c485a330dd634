/*
 * Binds one sub-order row. setItemData stores a SubmitItemVM, sets dirty bit 0x1 and requests a
 * rebind. executeBindings then copies six model properties into the state, number, medicine, price
 * and logistics views and the logistics area's visibility. Bit 0x2, set by invalidateAll, also
 * attaches click and long-click listeners to the row root. Both forward to the model current at
 * event time and do nothing while none is set; mDirtyFlags is shared under synchronized(this).
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kw13.app.R;
import com.kw13.app.generated.callback.OnClickListener;
import com.kw13.app.generated.callback.OnLongClickListener;

public class ItemOrderSuborderBindBindingImpl extends ItemOrderSuborderBindBinding implements OnClickListener.Listener, OnLongClickListener.Listener {


    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // These two areas have ids but no bound values, so they are placed at slots 7 and 8.
        sViewsWithIds.put(R.id.llyNumberArea, 7);
        sViewsWithIds.put(R.id.llyMedicineArea, 8);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clRoot;
    @Nullable
    public final android.view.View.OnClickListener rootClickListener;
    @Nullable
    public final android.view.View.OnLongClickListener rootLongClickListener;

    public ItemOrderSuborderBindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size covering slots 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public ItemOrderSuborderBindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[2]
        );
        this.llyLogisticsArea.setTag(null);
        this.logisticsShow.setTag(null);
        // Slot 0 is the row root, which receives both listeners.
        this.clRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.clRoot.setTag(null);
        this.medicineShow.setTag(null);
        this.numberShow.setTag(null);
        this.priceShow.setTag(null);
        this.stateShow.setTag(null);
        setRootTag(root);
        // listeners
        rootClickListener = new OnClickListener(this, 1);
        rootLongClickListener = new OnLongClickListener(this, 2);
        // The first pass, with 0x2 and a null model, attaches the listeners and clears every text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment may drop a pending 0x1, but the 0x3 test in executeBindings still
            // re-reads the model.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Uses the same id 38 as the submitted-order row, so one setVariable call binds either row
        // type.
        if (38 == variableId) {
            setItemData((com.kw13.app.view.fragment.myorder.SubmitItemVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemData(@Nullable com.kw13.app.view.fragment.myorder.SubmitItemVM ItemData) {
        this.mItemData = ItemData;
        synchronized(this) {
            // OR keeps any pending full-rebind bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setItemData during this pass schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showSubLogistics = false;
        java.lang.String Item_stateText = null;
        java.lang.String itemData_medicineShow = null;
        java.lang.String itemData_subOrderNumberShow = null;
        java.lang.String Item_totalPrice = null;
        java.lang.String itemData_logisticsInfo = null;
        com.kw13.app.view.fragment.myorder.SubmitItemVM itemData = mItemData;

        // With a null model all five texts become null and showSubLogistics stays false.
        if ((dirtyFlags & 0x3L) != 0) {
                if (itemData != null) {
                    // read itemData.medicineShow
                    itemData_medicineShow = itemData.getMedicineShow();
                    // read itemData.logisticsInfo
                    itemData_logisticsInfo = itemData.getLogisticsInfo();
                    // read itemData.showSubLogistics
                    showSubLogistics = itemData.isShowSubLogistics();
                    // read itemData.stateText
                    Item_stateText = itemData.getStateText();
                    // read itemData.subOrderNumberShow
                    itemData_subOrderNumberShow = itemData.getSubOrderNumberShow();
                    // read itemData.totalPrice
                    Item_totalPrice = itemData.getTotalPrice();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.llyLogisticsArea, showSubLogistics);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.logisticsShow, itemData_logisticsInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.medicineShow, itemData_medicineShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberShow, itemData_subOrderNumberShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceShow, Item_totalPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateShow, Item_stateText);
        }
        // Only a full rebind reattaches listeners; a model change needs none, since clicks read
        // mItemData when they happen.
        if ((dirtyFlags & 0x2L) != 0) {
            this.clRoot.setOnClickListener(rootClickListener);
            this.clRoot.setOnLongClickListener(rootLongClickListener);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemData
        com.kw13.app.view.fragment.myorder.SubmitItemVM itemData = mItemData;
        // itemData != null
        boolean itemDataJavaLangObjectNull = false;
        // itemData.onLongClick()
        boolean itemDataOnLongClickInvoke = false;



        // Returns false with no model, leaving the long press unhandled.
        itemDataJavaLangObjectNull = (itemData) != (null);
        if (itemDataJavaLangObjectNull) {


            itemDataOnLongClickInvoke = itemData.onLongClick();
        }
        return itemDataOnLongClickInvoke;
    }
    /**
     * sourceId is ignored because the only click listener here is the root's, id 1.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemData != null
        boolean itemDataJavaLangObjectNull = false;
        // itemData
        com.kw13.app.view.fragment.myorder.SubmitItemVM itemData = mItemData;



        // itemData != null
        itemDataJavaLangObjectNull = (itemData) != (null);
        if (itemDataJavaLangObjectNull) {



            itemData.onClick();
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
