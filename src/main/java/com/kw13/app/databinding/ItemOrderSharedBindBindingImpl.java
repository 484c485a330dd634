/*
 * Binds one order row to a SecreteItemVM. It watches five LiveData values of the item, keeps a bit
 * mask of what changed, and in executeBindings copies texts, visibility, colors and backgrounds
 * into the views. A change arrives either through setItemData, which marks the whole item, or
 * through onFieldChange, which marks one LiveData; both end in a rebind request, and
 * ViewDataBinding later runs executeBindings, which snapshots and clears the mask. Clicks on the
 * row and its buttons go through seven numbered listener objects. These call back into
 * _internalCallbackOnClick or _internalCallbackOnLongClick, which read the current item at click
 * time and call the matching view-model method.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kw13.app.R;

public class ItemOrderSharedBindBindingImpl extends ItemOrderSharedBindBinding implements com.kw13.app.generated.callback.OnClickListener.Listener, com.kw13.app.generated.callback.OnLongClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no expressions to their slots in the bindings array (15 to 21),
     * and mapBindings fills those slots by id lookup. Slots 0 to 14 hold the views that carry
     * binding tags.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rlyTitleArea, 15);
        sViewsWithIds.put(R.id.line_1, 16);
        sViewsWithIds.put(R.id.llyNumberArea, 17);
        sViewsWithIds.put(R.id.llyFunctionArea, 18);
        sViewsWithIds.put(R.id.llyPurchaseArea, 19);
        sViewsWithIds.put(R.id.llyPriceArea, 20);
        sViewsWithIds.put(R.id.barrier_left, 21);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    /**
     * Outermost layout of the row (slot 0). The base class has no field for it, so it is kept
     * here.
     */
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnLongClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    /**
     * Collects all 22 views of the inflated root into one array and hands it to the main
     * constructor. Tagged views are found by tag, and the others are found through sViewsWithIds.
     */
    public ItemOrderSharedBindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public ItemOrderSharedBindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 5 reserves slots 0 to 4 for the LiveData registrations made in executeBindings
        // and dispatched in onFieldChange. Each index below must match the slot mapBindings
        // filled; for example, deleteBtn is slot 10 and thirdBtn is slot 11.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.Barrier) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tags mapBindings used to find the views, so they do not stay on the views
        // after setup.
        this.deleteBtn.setTag(null);
        this.firstBtn.setTag(null);
        this.functionShow.setTag(null);
        this.homeTag.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.constraintRoot.setTag(null);
        this.nameShow.setTag(null);
        this.numberShow.setTag(null);
        this.priceShow.setTag(null);
        this.purchaseShow.setTag(null);
        this.secondBtn.setTag(null);
        this.shareBtn.setTag(null);
        this.stateShow.setTag(null);
        this.submitDateShow.setTag(null);
        this.thirdBtn.setTag(null);
        // Stores this binding on the root view, which is how bind() finds the existing binding for
        // the same view.
        setRootTag(root);
        // listeners
        mCallback5 = new com.kw13.app.generated.callback.OnClickListener(this, 5);
        mCallback1 = new com.kw13.app.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.kw13.app.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.kw13.app.generated.callback.OnClickListener(this, 7);
        mCallback6 = new com.kw13.app.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.kw13.app.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.kw13.app.generated.callback.OnLongClickListener(this, 2);
        // The field starts with every bit set, and this call narrows it to 0x80, which every mask
        // in executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x80 alone already satisfies every mask in executeBindings, so
        // finer bits would add nothing.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending until executeBindings clears the mask, including the
            // per-LiveData bits set in onFieldChange.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 38 selects the item and id 23 the app object. Any other id returns false, so a caller
        // can tell the variable is not part of this layout.
        if (38 == variableId) {
            setItemData((com.kw13.app.view.fragment.myorder.SecreteItemVM) variable);
        }
        else if (23 == variableId) {
            setDoctorApp((com.kw13.app.DoctorApp) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemData(@Nullable com.kw13.app.view.fragment.myorder.SecreteItemVM ItemData) {
        // Only 0x20 is set, but every mask in executeBindings except the listener one contains
        // 0x20. So replacing the item rereads every value and re-registers all five observers
        // against the new item's LiveData.
        this.mItemData = ItemData;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Reports the change for id 38 to anyone observing this binding as an Observable, before
        // the rebind is queued.
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public void setDoctorApp(@Nullable com.kw13.app.DoctorApp DoctorApp) {
        // Only assigns the field: no bit is set, no rebind is requested, and executeBindings does
        // not read it.
        this.mDoctorApp = DoctorApp;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 is publishToHomepageBtn, 1
        // isAllow, 2 btnText, 3 state and 4 publish. Returning true makes ViewDataBinding request
        // a rebind; an unknown slot returns false and changes nothing.
        switch (localFieldId) {
            case 0 :
                return onPublishToHomepageBtnChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onAllowChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onBtnTextChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onStateChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onPublishChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onPublishToHomepageBtnChanged(androidx.lifecycle.LiveData<java.lang.String> PublishToHomepageBtn, int fieldId) {
        // A LiveData emission arrives with field id 0, meaning the whole value changed. Bit 0x1
        // matches only the 0xa1 mask, so the next pass only rewrites the third button's text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onAllowChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Allow, int fieldId) {
        // Bit 0x2 matches only the 0xa2 mask, so an isAllow change restyles the first button and
        // recolors the state text without touching other views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onBtnTextChanged(androidx.lifecycle.LiveData<java.lang.String> BtnText, int fieldId) {
        // Bit 0x4 matches only the 0xa4 mask, which sets the first button's label.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onStateChanged(androidx.lifecycle.LiveData<java.lang.String> State, int fieldId) {
        // Bit 0x8 matches only the 0xa8 mask, which sets the state text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onPublishChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Publish, int fieldId) {
        // Bit 0x10 matches only the 0xb0 mask, which covers the home tag's visibility and the
        // third button's style.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the mask under the lock. A change that arrives while views are being
        // updated then sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> itemDataPublishToHomepageBtn = null;
        java.lang.String itemDataPublishToHomepageBtnGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> itemDataPublish = null;
        java.lang.Boolean itemDataPublishGetValue = null;
        boolean itemDataIsPublishGetValue1 = false;
        java.lang.String stringValueOfTotalRxPriceStr = null;
        java.lang.String itemDataTimeShow = null;
        java.lang.String itemDataOrderNumberShow = null;
        java.lang.String itemDataPurchaseShow = null;
        boolean itemDataAgainShow = false;
        boolean itemDataShowCancel = false;
        boolean itemDataShowStop = false;
        androidx.lifecycle.LiveData<java.lang.String> itemDataState = null;
        java.lang.String itemDataState3 = null;
        boolean itemDataShowShareValue2 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> itemDataIsAllow = null;
        java.lang.Boolean itemDataIsAllowGetValue = null;
        boolean itemDataIsAllowGetValue4 = false;
        android.graphics.drawable.Drawable itemDataIsAllowFirstBtnBackground = null;
        int itemDataIsAllowStateShowColor = 0;
        int itemDataIsAllowFirstBtnColor = 0;
        android.graphics.drawable.Drawable itemDataIsPublishThirdBtnBackground = null;
        int itemDataIsPublishThirdBtnColor = 0;
        java.lang.String topFunction = null;
        androidx.lifecycle.LiveData<java.lang.String> itemDataBtnText = null;
        java.lang.String itemDataBtnTextGetValue = null;
        com.kw13.app.model.response.GetPrescriptions2.PrescriptionOrderBean itemDataBean = null;
        java.lang.String prescriptionNameBtnPressedFlagNameBean = null;
        // Reads the item once, so every value in this pass comes from the same object even if
        // setItemData runs at the same time.
        com.kw13.app.view.fragment.myorder.SecreteItemVM itemData = mItemData;
        boolean itemDataIsAllowViewHomeShowPublish0 = false;

        // Every later mask lies within 0xbf, so when none of these bits is set, no block below
        // runs.
        if ((dirtyFlags & 0xbfL) != 0) {


            // These plain getters are not observed, so they are reread only when the item is
            // replaced (0x20) or everything is refreshed (0x80). A later change to them shows only
            // after setItemData or invalidateAll.
            if ((dirtyFlags & 0xa0L) != 0) {

                    if (itemData != null) {
                        // read itemData.totalPrice
                        stringValueOfTotalRxPriceStr = itemData.getTotalPrice();
                        // read itemData.bean
                        itemDataBean = itemData.getBean();
                        // read itemData.showPublish
                        itemDataIsAllowViewHomeShowPublish0 = itemData.isShowPublish();
                        // read itemData.showStop
                        itemDataShowStop = itemData.isShowStop();
                        // read itemData.functionShow
                        topFunction = itemData.getFunctionShow();
                        // read itemData.timeShow
                        itemDataTimeShow = itemData.getTimeShow();
                        // read itemData.againShow
                        itemDataAgainShow = itemData.getAgainShow();
                        // read itemData.showShare
                        itemDataShowShareValue2 = itemData.isShowShare();
                        // read itemData.orderNumberShow
                        itemDataOrderNumberShow = itemData.getOrderNumberShow();
                        // read itemData.purchaseShow
                        itemDataPurchaseShow = itemData.getPurchaseShow();
                        // read itemData.showCancel
                        itemDataShowCancel = itemData.isShowCancel();
                    }


                    // With a null item or bean, the name stays null and nameShow's text is set to
                    // null.
                    if (itemDataBean != null) {
                        // read itemData.bean.prescription_name
                        prescriptionNameBtnPressedFlagNameBean = itemDataBean.prescription_name;
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(itemData.againShow)
                    itemDataAgainShow = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(itemDataAgainShow));
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (itemData != null) {
                        // read itemData.publishToHomepageBtn
                        itemDataPublishToHomepageBtn = itemData.getPublishToHomepageBtn();
                    }
                // Registers slot 0 on the LiveData just fetched, moving the observer off the
                // previous item's instance. A null item passes null here, which leaves the slot
                // unobserved.
                updateLiveDataRegistration(0, itemDataPublishToHomepageBtn);


                    if (itemDataPublishToHomepageBtn != null) {
                        // read itemData.publishToHomepageBtn.getValue()
                        itemDataPublishToHomepageBtnGetValue = itemDataPublishToHomepageBtn.getValue();
                    }
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                    if (itemData != null) {
                        // read itemData.isAllow
                        itemDataIsAllow = itemData.isAllow();
                    }
                updateLiveDataRegistration(1, itemDataIsAllow);


                    // A missing LiveData or a null value leaves the Boolean null, which safeUnbox
                    // below turns into false.
                    if (itemDataIsAllow != null) {
                        // read itemData.isAllow.getValue()
                        itemDataIsAllowGetValue = itemDataIsAllow.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(itemData.isAllow.getValue())
                    itemDataIsAllowGetValue4 = androidx.databinding.ViewDataBinding.safeUnbox(itemDataIsAllowGetValue);
                    if((dirtyFlags & 0xa2L) != 0) {
                        // For example, when isAllow holds true, firstBtn gets the gray-light
                        // stroke and color_share_btn_unable, and stateShow gets color_share_able.
                        // When it holds false or null, firstBtn gets the green stroke and
                        // color_share_able, and stateShow gets color_share_unable.
                        if(itemDataIsAllowGetValue4) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                        } else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                        }
                    }


                    // read itemDataIsAllowGetValue4 ? @drawable/bg_circle_corner_stroke_gary_light_100dp : @drawable/bg_circle_corner_stroke_green_100dp
                    itemDataIsAllowFirstBtnBackground = itemDataIsAllowGetValue4 ? getDrawableFromResource(firstBtn, R.drawable.bg_circle_corner_stroke_gary_light_100dp) : getDrawableFromResource(firstBtn, R.drawable.bg_circle_corner_stroke_green_100dp);
                    // read itemDataIsAllowGetValue4 ? @color/color_share_able : @color/color_share_unable
                    itemDataIsAllowStateShowColor = itemDataIsAllowGetValue4 ? getColorFromResource(stateShow, R.color.color_share_able) : getColorFromResource(stateShow, R.color.color_share_unable);
                    // read itemDataIsAllowGetValue4 ? @color/color_share_btn_unable : @color/color_share_able
                    itemDataIsAllowFirstBtnColor = itemDataIsAllowGetValue4 ? getColorFromResource(firstBtn, R.color.color_share_btn_unable) : getColorFromResource(firstBtn, R.color.color_share_able);
            }
            // btnText (slot 2) only feeds the first button's label, which is applied separately
            // from that button's style.
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (itemData != null) {
                        // read itemData.btnText
                        itemDataBtnText = itemData.getBtnText();
                    }
                updateLiveDataRegistration(2, itemDataBtnText);


                    if (itemDataBtnText != null) {
                        // read itemData.btnText.getValue()
                        itemDataBtnTextGetValue = itemDataBtnText.getValue();
                    }
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (itemData != null) {
                        // read itemData.state
                        itemDataState = itemData.getState();
                    }
                updateLiveDataRegistration(3, itemDataState);


                    if (itemDataState != null) {
                        // read itemData.state.getValue()
                        itemDataState3 = itemDataState.getValue();
                    }
            }
            // publish (slot 4) drives the home tag's visibility and the third button's style; a
            // null value unboxes to false.
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (itemData != null) {
                        // read itemData.publish
                        itemDataPublish = itemData.isPublish();
                    }
                updateLiveDataRegistration(4, itemDataPublish);


                    if (itemDataPublish != null) {
                        // read itemData.publish.getValue()
                        itemDataPublishGetValue = itemDataPublish.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(itemData.publish.getValue())
                    itemDataIsPublishGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(itemDataPublishGetValue);
                    if((dirtyFlags & 0xb0L) != 0) {
                        // For example, when publish is true, homeTag is passed true and thirdBtn
                        // gets the gray-light stroke with color_share_btn_unable. When it is false
                        // or null, homeTag is passed false and thirdBtn gets the green stroke with
                        // color_share_able.
                        if(itemDataIsPublishGetValue1) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                        } else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                        }
                    }


                    // read itemDataIsPublishGetValue1 ? @drawable/bg_circle_corner_stroke_gary_light_100dp : @drawable/bg_circle_corner_stroke_green_100dp
                    itemDataIsPublishThirdBtnBackground = getDrawableFromResource(thirdBtn, !itemDataIsPublishGetValue1 ? R.drawable.bg_circle_corner_stroke_green_100dp : R.drawable.bg_circle_corner_stroke_gary_light_100dp);
                    // read itemDataIsPublishGetValue1 ? @color/color_share_btn_unable : @color/color_share_able
                    itemDataIsPublishThirdBtnColor = itemDataIsPublishGetValue1 ? getColorFromResource(thirdBtn, R.color.color_share_btn_unable) : getColorFromResource(thirdBtn, R.color.color_share_able);
            }
        }
        // The listeners never change and read the item at click time, so they are attached only on
        // a full refresh, not on every item change.
        if ((dirtyFlags & 0x80L) != 0) {

            this.deleteBtn.setOnClickListener(mCallback3);
            this.firstBtn.setOnClickListener(mCallback5);
            this.constraintRoot.setOnClickListener(mCallback1);
            this.constraintRoot.setOnLongClickListener(mCallback2);
            this.secondBtn.setOnClickListener(mCallback6);
            this.shareBtn.setOnClickListener(mCallback7);
            this.thirdBtn.setOnClickListener(mCallback4);
        }
        // With a null item, every visibility flag passed to setViewVisible is false and every text
        // here is set to null.
        if ((dirtyFlags & 0xa0L) != 0) {

            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.deleteBtn, itemDataShowCancel);
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.firstBtn, itemDataShowStop);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.functionShow, topFunction);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameShow, prescriptionNameBtnPressedFlagNameBean);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberShow, itemDataOrderNumberShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceShow, stringValueOfTotalRxPriceStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.purchaseShow, itemDataPurchaseShow);
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.secondBtn, itemDataAgainShow);
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.shareBtn, itemDataShowShareValue2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.submitDateShow, itemDataTimeShow);
            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.thirdBtn, itemDataIsAllowViewHomeShowPublish0);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.firstBtn, itemDataIsAllowFirstBtnBackground);
            this.firstBtn.setTextColor(itemDataIsAllowFirstBtnColor);
            this.stateShow.setTextColor(itemDataIsAllowStateShowColor);
        }
        // firstBtn's label comes from btnText, while its background and color come from isAllow,
        // so either can change without reapplying the other.
        if ((dirtyFlags & 0xa4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstBtn, itemDataBtnTextGetValue);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.homeTag, itemDataIsPublishGetValue1);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.thirdBtn, itemDataIsPublishThirdBtnBackground);
            this.thirdBtn.setTextColor(itemDataIsPublishThirdBtnColor);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateShow, itemDataState3);
        }
        // thirdBtn's label comes from publishToHomepageBtn, while its style comes from publish,
        // and each is written only under its own mask.
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdBtn, itemDataPublishToHomepageBtnGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemData
        com.kw13.app.view.fragment.myorder.SecreteItemVM itemData = mItemData;
        // itemData != null
        boolean itemDataJavaLangObjectNull = false;



        // Source ids match the numbers given to the listeners: 1 is the row, 3 deleteBtn, 4
        // thirdBtn, 5 firstBtn, 6 secondBtn and 7 shareBtn. A click while no item is set does
        // nothing.
        switch(sourceId) {
            case 1: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {
                    itemData.onClick();
                }
                break;
            }
            case 3: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {
                    itemData.onDelete();
                }
                break;
            }
            case 4: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {
                    itemData.onPublishToHomeClick();
                }
                break;
            }
            case 5: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {
                    itemData.toggleAllowPurchase();
                }
                break;
            }
            case 6: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {
                    itemData.onOpenAgain();
                }
                break;
            }
            case 7: {
                // itemData != null
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {
                    itemData.share();
                }
                break;
            }
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemData != null
        boolean itemDataJavaLangObjectNull = false;
        // itemData.onLongClick()
        boolean itemDataOnLongClickResult = false;
        // itemData
        com.kw13.app.view.fragment.myorder.SecreteItemVM itemData = mItemData;



        // itemData != null
        itemDataJavaLangObjectNull = (itemData) != (null);
        // With no item the method returns false, so the long press is not consumed; otherwise the
        // item's onLongClick result is returned.
        if (itemDataJavaLangObjectNull) {


            itemDataOnLongClickResult = itemData.onLongClick();
        }
        return itemDataOnLongClickResult;
    }
    // dirty flag: 0x1 publishToHomepageBtn, 0x2 isAllow, 0x4 btnText, 0x8 state, 0x10 publish, 0x20 itemData, 0x80 rebind all
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
