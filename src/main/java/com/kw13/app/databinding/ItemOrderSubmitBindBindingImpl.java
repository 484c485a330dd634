/*
 * Binds one submitted-order list row to a SubmitItemVM. setItemData stores the model, marks it
 * dirty and requests a rebind. executeBindings later reads every property from the model and
 * pushes text, visibility, the avatar image and the sub-order list into the views. The two passes
 * share mDirtyFlags under synchronized(this): bit 0x1 means the item data changed, and bit 0x2
 * means a full rebind, which is also the only case that attaches the click listeners. Those
 * listeners are built once in the constructor and send each click, by its source id, to a method
 * on whichever model is current at click time.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kw13.app.R;
import com.kw13.app.generated.callback.OnClickListener;
import com.kw13.app.generated.callback.OnLongClickListener;

/**
 * Implements both listener interfaces, so this one object receives every click and long click from
 * the row's buttons and root through _internalCallbackOnClick and _internalCallbackOnLongClick.
 */
public class ItemOrderSubmitBindBindingImpl extends ItemOrderSubmitBindBinding implements OnClickListener.Listener, OnLongClickListener.Listener {


    /**
     * Null because the row includes no other layouts; it is passed straight to mapBindings.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that carry an id but no bound
     * expression.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // For example, the view with id ll_24_head ends up at bindings[26], which the constructor
        // passes to the superclass; slots 26 to 31 all come from this table.
        sViewsWithIds.put(R.id.ll_24_head, 26);
        sViewsWithIds.put(R.id.line_1, 27);
        sViewsWithIds.put(R.id.llyNumberArea, 28);
        sViewsWithIds.put(R.id.llySymptomArea, 29);
        sViewsWithIds.put(R.id.llyMedicineArea, 30);
        sViewsWithIds.put(R.id.llyPriceArea, 31);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clRoot;
    @NonNull
    public final android.widget.RelativeLayout rlSendTip;
    /**
     * Each listener field is final and built once in the constructor; it carries only a source id,
     * so the same instance stays valid when the row is rebound to another model.
     */
    @Nullable
    public final android.view.View.OnClickListener sendTipClickListener;
    @NonNull
    public final android.widget.LinearLayout llyRoot;
    @Nullable
    public final android.view.View.OnClickListener serviceClickListener;
    @Nullable
    public final android.view.View.OnLongClickListener rootLongClickListener;
    @NonNull
    public final android.widget.ImageView ivCloseSendTip;
    @NonNull
    public final android.widget.TextView tvPatientName;
    @NonNull
    public final android.widget.TextView tvPatientSex;
    @NonNull
    public final android.widget.TextView tvPatientAge;
    @NonNull
    public final android.widget.TextView tvPersonalHint;
    @NonNull
    public final android.widget.TextView tvSubmitType;
    @Nullable
    public final android.view.View.OnClickListener closeSendTipClickListener;
    @Nullable
    public final android.view.View.OnClickListener sendPatientClickListener;
    @Nullable
    public final android.view.View.OnClickListener viewLogisticsClickListener;
    @Nullable
    public final android.view.View.OnClickListener deleteOrderClickListener;
    @Nullable
    public final android.view.View.OnClickListener iconClickListener;
    @Nullable
    public final android.view.View.OnClickListener openAgainClickListener;
    @Nullable
    public final android.view.View.OnClickListener cancelOrderClickListener;
    @Nullable
    public final android.view.View.OnClickListener rootClickListener;

    /**
     * The 32 passed to mapBindings is the size of the bindings array, one more than the highest
     * slot the other constructor reads, bindings[31].
     */
    public ItemOrderSubmitBindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    /**
     * Casts each slot of bindings to the view type the superclass expects; slot 0 is the row root
     * and slots 26 to 31 come from sViewsWithIds.
     */
    public ItemOrderSubmitBindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[23]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[18]
                , (android.widget.LinearLayout) bindings[16]
                , (android.view.View) bindings[27]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[26]
                , (android.widget.TextView) bindings[15]
                , (com.zenlenix.widget.WholeShowRV) bindings[17]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[22]
        );
        // Each view's tag is reset to null once the view has been taken from bindings, so no
        // layout tag stays on it.
        this.againBtn.setTag(null);
        this.avatarShow.setTag(null);
        this.cancelBtn.setTag(null);
        this.deleteBtn.setTag(null);
        this.layoutSub.setTag(null);
        this.llyLogisticsArea.setTag(null);
        this.logisticsShow.setTag(null);
        this.llyRoot = (android.widget.LinearLayout) bindings[0];
        this.llyRoot.setTag(null);
        this.clRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.clRoot.setTag(null);
        this.rlSendTip = (android.widget.RelativeLayout) bindings[24];
        this.rlSendTip.setTag(null);
        this.ivCloseSendTip = (android.widget.ImageView) bindings[25];
        this.ivCloseSendTip.setTag(null);
        this.tvPatientName = (android.widget.TextView) bindings[3];
        this.tvPatientName.setTag(null);
        this.tvPatientSex = (android.widget.TextView) bindings[4];
        this.tvPatientSex.setTag(null);
        this.tvPatientAge = (android.widget.TextView) bindings[5];
        this.tvPatientAge.setTag(null);
        this.tvPersonalHint = (android.widget.TextView) bindings[6];
        this.tvPersonalHint.setTag(null);
        this.tvSubmitType = (android.widget.TextView) bindings[7];
        this.tvSubmitType.setTag(null);
        this.medicineShow.setTag(null);
        this.numberShow.setTag(null);
        this.priceShow.setTag(null);
        this.rvSubOrder.setTag(null);
        this.sendPatientBtn.setTag(null);
        this.serviceBtn.setTag(null);
        this.stateShow.setTag(null);
        this.submitDateShow.setTag(null);
        this.symptom.setTag(null);
        this.viewLogisticsBtn.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        sendTipClickListener = new OnClickListener(this, 10);
        serviceClickListener = new OnClickListener(this, 6);
        // Long-click id 2 never reaches the switch, because _internalCallbackOnLongClick ignores
        // sourceId.
        rootLongClickListener = new OnLongClickListener(this, 2);
        closeSendTipClickListener = new OnClickListener(this, 11);
        sendPatientClickListener = new OnClickListener(this, 7);
        viewLogisticsClickListener = new OnClickListener(this, 8);
        deleteOrderClickListener = new OnClickListener(this, 4);
        iconClickListener = new OnClickListener(this, 3);
        openAgainClickListener = new OnClickListener(this, 9);
        cancelOrderClickListener = new OnClickListener(this, 5);
        // The ids 1 to 11 given here are the ones _internalCallbackOnClick switches on; a new
        // button needs a new id plus a matching case there.
        rootClickListener = new OnClickListener(this, 1);
        // Requests the first pass with bit 0x2. That pass attaches the listeners and, since
        // mItemData is still null, clears every text and sets every flag-driven visibility to
        // false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment rather than OR: a pending 0x1 may be dropped, but executeBindings
            // tests the mask 0x3, so bit 0x2 alone still re-reads the model.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 38 is the only variable id accepted; any other id returns false and changes nothing, and
        // a non-SubmitItemVM value under 38 fails on the cast.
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
        // The field is written before the lock is taken; the dirty bit set under the lock is what
        // makes the next executeBindings read it.
        this.mItemData = ItemData;
        synchronized(this) {
            // OR keeps a pending 0x2, so a full rebind already requested still re-attaches the
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that variable 38 changed, before the rebind is
        // scheduled.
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
            // Bits are read and cleared in one locked step, so a setItemData arriving during this
            // pass sets 0x1 again and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean typeShow = false;
        int typeShowVisibility = 0;
        boolean showMainLogistics = false;
        java.lang.String timeShow = null;
        boolean showOpenAgain = false;
        boolean showSubOrder = false;
        boolean showPayUrl = false;
        java.lang.String submitType = null;
        boolean showSendTip = false;
        java.lang.String symptom = null;
        java.lang.String totalPriceShort = null;
        java.lang.String numberShow = null;
        boolean showViewLogisticsbtn = false;
        java.lang.String avatar = null;
        // mItemData is read once, so the whole pass uses one model even if setItemData runs
        // meanwhile.
        com.kw13.app.view.fragment.myorder.SubmitItemVM itemData = mItemData;
        java.lang.String patientAge = null;
        java.lang.String patientSex = null;
        java.lang.String stateText = null;
        boolean cancel = false;
        java.lang.String medicineShow = null;
        java.lang.String patientName = null;
        java.util.List subOrderList = null;
        boolean showConnectService = false;
        java.lang.String logisticsInfo = null;
        boolean personalShow = false;
        int personalShowVisibility = 0;
        boolean showCancelOrder = false;
        com.kw13.app.model.response.GetPrescriptions2.PrescriptionOrderBean bean = null;

        // Either bit triggers the reads; with a null model every local keeps its default: null
        // strings, false flags, a null list and a null bean.
        if ((dirtyFlags & 0x3L) != 0) {
                if (itemData != null) {
                    // read itemData.typeShow
                    typeShow = itemData.getTypeShow();
                    // read itemData.showMainLogistics
                    showMainLogistics = itemData.isShowMainLogistics();
                    // read itemData.timeShow
                    timeShow = itemData.getTimeShow();
                    // read itemData.showOpenAgain
                    showOpenAgain = itemData.isShowOpenAgain();
                    // read itemData.submitType
                    submitType = itemData.getSubmitType();
                    // read itemData.showSendTip
                    showSendTip = itemData.isShowSendTip();
                    // read itemData.symptom
                    symptom = itemData.getSymptom();
                    // read itemData.totalPriceShort
                    totalPriceShort = itemData.getTotalPriceShort();
                    // read itemData.orderNumberShow
                    numberShow = itemData.getOrderNumberShow();
                    // read itemData.showViewLogisticsbtn
                    showViewLogisticsbtn = itemData.isShowViewLogisticsbtn();
                    // read itemData.patientAge
                    patientAge = itemData.getPatientAge();
                    // read itemData.patientSex
                    patientSex = itemData.getPatientSex();
                    // read itemData.stateText
                    stateText = itemData.getStateText();
                    // read itemData.cancel
                    cancel = itemData.isCancel();
                    // read itemData.medicineShow
                    medicineShow = itemData.getMedicineShow();
                    // read itemData.patientName
                    patientName = itemData.getPatientName();
                    // read itemData.subOrderList
                    subOrderList = itemData.getSubOrderList();
                    // read itemData.showConnectService
                    showConnectService = itemData.isShowConnectService();
                    // read itemData.logisticsInfo
                    logisticsInfo = itemData.getLogisticsInfo();
                    // read itemData.personalShow
                    personalShow = itemData.getPersonalShow();
                    // read itemData.showCancelOrder
                    showCancelOrder = itemData.isShowCancelOrder();
                    // read itemData.bean
                    bean = itemData.getBean();
                    // read itemData.showPayUrl
                    showPayUrl = itemData.isShowPayUrl();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(personalShow) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(typeShow) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Hidden state is GONE rather than INVISIBLE, so the type label takes no space; for
            // example, typeShow false gives GONE.
            typeShowVisibility = typeShow ? android.view.View.VISIBLE : android.view.View.GONE;
            // the sub order list is shown only when it has entries
            showSubOrder = com.zenlenix.utils.lang.CheckUtils.isAvailable(subOrderList);
            personalShowVisibility = personalShow ? android.view.View.VISIBLE : android.view.View.GONE;
            // With no bean, avatar stays null and loadImage below receives a null URL alongside
            // the ic_patient_default drawable.
            if (bean != null) {
                // read itemData.bean.avatar
                avatar = bean.avatar;
            }
        }

        // Listeners are attached only on a full rebind, not on a model change, because each one
        // reads mItemData at click time; swapping the model needs no rewiring.
        if ((dirtyFlags & 0x2L) != 0) {
                this.againBtn.setOnClickListener(openAgainClickListener);
                this.avatarShow.setOnClickListener(iconClickListener);
                this.cancelBtn.setOnClickListener(cancelOrderClickListener);
                this.deleteBtn.setOnClickListener(deleteOrderClickListener);
                this.clRoot.setOnClickListener(rootClickListener);
                this.clRoot.setOnLongClickListener(rootLongClickListener);
                this.rlSendTip.setOnClickListener(sendTipClickListener);
                this.ivCloseSendTip.setOnClickListener(closeSendTipClickListener);
                this.sendPatientBtn.setOnClickListener(sendPatientClickListener);
                this.serviceBtn.setOnClickListener(serviceClickListener);
                this.viewLogisticsBtn.setOnClickListener(viewLogisticsClickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.againBtn, showOpenAgain);
            // Passes the avatar URL, the integer 2, the ic_patient_default drawable from resources
            // and five null arguments.
            com.kw13.app.binding.ImageViewAttrAdapter.loadImage(this.avatarShow, avatar, java.lang.Integer.valueOf(2), androidx.databinding.ViewDataBinding.getDrawableFromResource(avatarShow, com.kw13.app.R.drawable.ic_patient_default), null, null, null, null, null);
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.cancelBtn, showCancelOrder);
            // The delete button follows the model's isCancel value rather than a separate show
            // flag.
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.deleteBtn, cancel);
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.layoutSub, showSubOrder);
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.llyLogisticsArea, showMainLogistics);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.logisticsShow, logisticsInfo);
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.rlSendTip, showSendTip);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPatientName, patientName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPatientSex, patientSex);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPatientAge, patientAge);
            // The personal hint uses setVisibility with the VISIBLE or GONE value computed above,
            // unlike the setViewVisible calls.
            this.tvPersonalHint.setVisibility(personalShowVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubmitType, submitType);
            this.tvSubmitType.setVisibility(typeShowVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.medicineShow, medicineShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberShow, numberShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceShow, totalPriceShort);
            // Fills the nested list with rows of layout item_order_suborder_bind, the layout whose
            // binding classes follow; subOrderList is passed even when empty or null, while
            // layoutSub's visibility comes from showSubOrder.
            com.kw13.lib.databinding.adapter.AdapterProvider.setAdapterItems(this.rvSubOrder, null, R.layout.item_order_suborder_bind, subOrderList, null, null);
            // The send-to-patient button's visibility follows isShowPayUrl.
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.sendPatientBtn, showPayUrl);
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.serviceBtn, showConnectService);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateShow, stateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.submitDateShow, timeShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.symptom, symptom);
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.viewLogisticsBtn, showViewLogisticsbtn);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemData != null
        boolean itemDataJavaLangObjectNull = false;
        // itemData
        com.kw13.app.view.fragment.myorder.SubmitItemVM itemData = mItemData;
        // itemData.onLongClick()
        boolean itemDataOnLongClickInvoke = false;



        // With no model the long press returns false, so it is reported as not handled; otherwise
        // the model's onLongClick result is returned.
        itemDataJavaLangObjectNull = (itemData) != (null);
        if (itemDataJavaLangObjectNull) {


            itemDataOnLongClickInvoke = itemData.onLongClick();
        }
        return itemDataOnLongClickInvoke;
    }
    /**
     * Dispatches on sourceId: 10 send tip, 6 service, 11 close send tip, 7 send to patient, 8 view
     * logistics, 4 delete, 3 avatar, 9 open again, 5 cancel, 1 row root. The clicked view,
     * callbackArg_0, is unused.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemData
        com.kw13.app.view.fragment.myorder.SubmitItemVM itemData = mItemData;
        // itemData != null
        boolean itemDataJavaLangObjectNull = false;



        // An id without a case does nothing, and each case checks for a null model before calling
        // it.
        switch(sourceId) {
            case 10: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {



                    itemData.onSendTipClick();
                }
                break;
            }
            case 6: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {



                    itemData.onService();
                }
                break;
            }
            case 11: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {



                    itemData.onCloseSendTip();
                }
                break;
            }
            case 7: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {



                    itemData.onSendToPatient();
                }
                break;
            }
            case 8: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {



                    itemData.onViewLogistics();
                }
                break;
            }
            case 4: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {



                    itemData.onDeleteOrder();
                }
                break;
            }
            case 3: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {



                    itemData.onIconClick();
                }
                break;
            }
            case 9: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {



                    itemData.onOpenAgain();
                }
                break;
            }
            case 5: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {



                    itemData.onCancelOrder();
                }
                break;
            }
            case 1: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {



                    itemData.onClick();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
