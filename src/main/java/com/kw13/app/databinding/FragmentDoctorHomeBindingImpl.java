/*
 * Binds the doctor home screen's views to a DoctorHomeVM and sends their clicks to a
 * DoctorHomeFragment held as decorator. Calling setVm or setDecorator, or a change in one of the
 * nine LiveData values the VM exposes, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock, re-reads only the values whose
 * masks match, and re-registers them in observer slots 0 to 8. It then writes text, visibility and
 * list items into the views. Click listeners are created once in the constructor and read the
 * current decorator when clicked, so they are never re-attached.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kw13.app.R;

/**
 * Implements both listener interfaces so each callback object built in the constructor calls back
 * into _internalCallbackOnClick or _internalCallbackOnItemClick with its own source id.
 */
public class FragmentDoctorHomeBindingImpl extends FragmentDoctorHomeBinding implements com.kw13.app.generated.callback.OnClickListener.Listener, com.kw13.app.generated.callback.OnItemClickListener.Listener {

    /**
     * Null means mapBindings is given no included-layout table for this layout.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry pairs a view id with its slot in the 36-element bindings array that
        // mapBindings fills, covering slots 16 to 35; the constructor casts each slot to its view
        // type.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131364295, 16);
        sViewsWithIds.put(2131362958, 17);
        // For example, R.id.rly_info_holder lands in slot 18, which the three-argument constructor
        // casts to RelativeLayout.
        sViewsWithIds.put(R.id.rly_info_holder, 18);
        sViewsWithIds.put(2131363108, 19);
        sViewsWithIds.put(R.id.icon_holder, 20);
        sViewsWithIds.put(R.id.icon_bg, 21);
        sViewsWithIds.put(2131362923, 22);
        sViewsWithIds.put(2131362804, 23);
        sViewsWithIds.put(2131363352, 24);
        sViewsWithIds.put(2131364868, 25);
        sViewsWithIds.put(2131363040, 26);
        sViewsWithIds.put(2131363298, 27);
        sViewsWithIds.put(R.id.tvTask, 28);
        sViewsWithIds.put(2131365444, 29);
        sViewsWithIds.put(2131362873, 30);
        sViewsWithIds.put(2131365300, 31);
        sViewsWithIds.put(2131365429, 32);
        sViewsWithIds.put(2131363758, 33);
        sViewsWithIds.put(R.id.tv_func_title, 34);
        sViewsWithIds.put(2131362801, 35);
    }
    // views
    @NonNull
    public final android.widget.ScrollView mboundView0;
    /**
     * The root ScrollView and the containers in slots 5 and 7 are not passed to the superclass
     * constructor, so they are kept here; slot 5 leads to prescribeClick and slot 7 to
     * followUpClick.
     */
    @NonNull
    public final android.widget.RelativeLayout mboundView5;
    @NonNull
    public final android.widget.LinearLayout mboundView7;
    /**
     * The field suffix is not the source id: mCallback3 is 1 (toTask), mCallback1 is 2 (qrClick),
     * mCallback5 is 3 (prescribeClick), mCallback6 is 4 (followUpClick), mCallback7 is 5
     * (patientClick), mCallback8 is 6 (noticeClick), mCallback9 is 7 and mCallback10 is 8 for list
     * items.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final com.kw13.lib.databinding.adapter.AdapterProvider.OnItemClickListener mCallback10;
    @Nullable
    public final android.view.View.OnClickListener mCallback8;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final com.kw13.lib.databinding.adapter.AdapterProvider.OnItemClickListener mCallback9;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;

    /**
     * Looks up 36 views under root, slots 0 to 35, using the include and id tables above, then
     * hands the array to the three-argument constructor.
     */
    public FragmentDoctorHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    public FragmentDoctorHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the count of observed local fields, matching slots 0 to 8 used by
        // updateLiveDataRegistration and onFieldChange. The casts follow the superclass
        // constructor's parameter order, so those indices and that order must change together.
        super(bindingComponent, root, 9
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.jude.rollviewpager.RollPagerView) bindings[14]
            , (android.widget.FrameLayout) bindings[3]
            , (com.kw13.app.widget.ActivityFloatView) bindings[35]
            , (androidx.constraintlayout.widget.Group) bindings[23]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[4]
            , (com.hjq.shape.layout.ShapeLinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.kw13.app.view.NoticeView) bindings[33]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]);
        // Runs after super() returns, so the superclass view fields are already assigned when
        // their tags are cleared.
        this.assistantList.setTag(null);
        this.banner.setTag(null);
        this.flyCertMissionHolder.setTag(null);
        this.ivQr.setTag(null);
        this.llyNoticeArea.setTag(null);
        // Slots 0, 5 and 7 go into this class's own fields, since only here are they stored.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.normalList.setTag(null);
        this.patient.setTag(null);
        this.tvFollowCount.setTag(null);
        this.tvLevel.setTag(null);
        this.tvName.setTag(null);
        this.tvPatientCount.setTag(null);
        this.tvPatientReward.setTag(null);
        this.tvPrescriptionCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.kw13.app.generated.callback.OnClickListener(this, 4);
        // Click callbacks use ids 1 to 6 and item-click callbacks ids 7 and 8, so the two dispatch
        // switches never share an id.
        mCallback10 = new com.kw13.app.generated.callback.OnItemClickListener(this, 8);
        mCallback8 = new com.kw13.app.generated.callback.OnClickListener(this, 6);
        mCallback3 = new com.kw13.app.generated.callback.OnClickListener(this, 1);
        mCallback1 = new com.kw13.app.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.kw13.app.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.kw13.app.generated.callback.OnItemClickListener(this, 7);
        mCallback7 = new com.kw13.app.generated.callback.OnClickListener(this, 5);
        // Sets the full-rebind bit, so the first pass updates every view and attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: bit 11 (0x800) is in every mask tested in
                // executeBindings, so this one bit forces every view to update, and it is the only
                // bit that attaches the listeners.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit, counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 86 and 15 are the ids that setVm and setDecorator pass to notifyPropertyChanged. A
        // variable of the wrong type throws ClassCastException at the cast, and any other id
        // returns false to show the variable is not handled here.
        if (86 == variableId) {
            setVm((com.kw13.app.view.fragments.DoctorHomeVM) variable);
        }
        else if (15 == variableId) {
            setDecorator((com.kw13.app.view.fragment.index.DoctorHomeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.kw13.app.view.fragments.DoctorHomeVM Vm) {
        // Bit 9 (0x200) is in every VM-dependent mask, so the next pass re-reads all nine values
        // and re-registers slots 0 to 8 against the new VM's LiveData.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Tells observers of this binding's own vm property about the change before the rebind is
        // requested.
        notifyPropertyChanged(86);
        super.requestRebind();
    }
    @Override
    public void setDecorator(@Nullable com.kw13.app.view.fragment.index.DoctorHomeFragment Decorator) {
        // Bit 10 (0x400) appears only in the list masks 0xe02 and 0xe20, because only the adapters
        // are given decorator; the click handlers read mDecorator at click time.
        this.mDecorator = Decorator;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings; slot
        // 3, for example, is vm.doctorName and sets bit 0x8. An id outside 0 to 8 returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPatientRewardShowAndroidxLifecycleMutableLiveDataJavaLangBoolean((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmAssistantUtilItemListAndroidxLifecycleMutableLiveDataJavaUtilList((androidx.lifecycle.MutableLiveData<java.util.List<com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem>>) object, fieldId);
            case 2 :
                return onChangeVmPatientNumberAndroidxLifecycleMutableLiveDataJavaLangString((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmDoctorNameAndroidxLifecycleMutableLiveDataJavaLangString((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmBannerImageAndroidxLifecycleMutableLiveDataJavaUtilListComKw13AppModelResponseGetHomeConfig$BannerItem((androidx.lifecycle.MutableLiveData<java.util.List<com.kw13.app.model.response.GetHomeConfig.BannerItem>>) object, fieldId);
            case 5 :
                return onChangeVmNormalUtilItemListAndroidxLifecycleMutableLiveDataJavaUtilList((androidx.lifecycle.MutableLiveData<java.util.List<com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem>>) object, fieldId);
            case 6 :
                return onChangeVmDoctorLevelAndroidxLifecycleMutableLiveDataJavaLangString((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVmPrescribeNumberAndroidxLifecycleMutableLiveDataJavaLangString((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeVmFollowUpNumberAndroidxLifecycleMutableLiveDataJavaLangString((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPatientRewardShowAndroidxLifecycleMutableLiveDataJavaLangBoolean(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmPatientRewardShow, int fieldId) {
        // Only a whole-value change (BR._all) marks the bit and returns true; any other field id
        // returns false. Each of the eight handlers below follows this pattern and sets bit 1
        // shifted left by its slot.
        if (fieldId == com.kw13.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAssistantUtilItemListAndroidxLifecycleMutableLiveDataJavaUtilList(androidx.lifecycle.MutableLiveData<java.util.List<com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem>> VmAssistantUtilItemList, int fieldId) {
        if (fieldId == com.kw13.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPatientNumberAndroidxLifecycleMutableLiveDataJavaLangString(androidx.lifecycle.MutableLiveData<java.lang.String> VmPatientNumber, int fieldId) {
        if (fieldId == com.kw13.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDoctorNameAndroidxLifecycleMutableLiveDataJavaLangString(androidx.lifecycle.MutableLiveData<java.lang.String> VmDoctorName, int fieldId) {
        if (fieldId == com.kw13.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBannerImageAndroidxLifecycleMutableLiveDataJavaUtilListComKw13AppModelResponseGetHomeConfig$BannerItem(androidx.lifecycle.MutableLiveData<java.util.List<com.kw13.app.model.response.GetHomeConfig.BannerItem>> VmBannerImage, int fieldId) {
        // Bit 0x10 feeds only the banner's visibility, since the banner list is read just for the
        // isAvailable check.
        if (fieldId == com.kw13.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmNormalUtilItemListAndroidxLifecycleMutableLiveDataJavaUtilList(androidx.lifecycle.MutableLiveData<java.util.List<com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem>> VmNormalUtilItemList, int fieldId) {
        if (fieldId == com.kw13.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDoctorLevelAndroidxLifecycleMutableLiveDataJavaLangString(androidx.lifecycle.MutableLiveData<java.lang.String> VmDoctorLevel, int fieldId) {
        if (fieldId == com.kw13.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPrescribeNumberAndroidxLifecycleMutableLiveDataJavaLangString(androidx.lifecycle.MutableLiveData<java.lang.String> VmPrescribeNumber, int fieldId) {
        if (fieldId == com.kw13.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmFollowUpNumberAndroidxLifecycleMutableLiveDataJavaLangString(androidx.lifecycle.MutableLiveData<java.lang.String> VmFollowUpNumber, int fieldId) {
        if (fieldId == com.kw13.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while views are
            // being written sets fresh bits for a later pass instead of being wiped by this clear.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay when vm or a LiveData is null: text is set to null, lists are passed
        // as null, and the visibility inputs stay false.
        java.util.List<com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem> vmAssistantUtilItemListGet = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem>> vmAssistantUtilItemList = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPatientNumber = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPrescribeNumber = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem>> vmNormalUtilItemList = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmPatientRewardShow = null;
        // vm and decorator are read once, so the whole pass uses one pair even if a setter runs
        // during it.
        com.kw13.app.view.fragments.DoctorHomeVM vm = mVm;
        java.lang.String vmPrescribeNumberGet = null;
        com.kw13.app.view.fragment.index.DoctorHomeFragment decorator = mDecorator;
        java.lang.String vmPatientNumberGet = null;
        boolean androidDatabindingViewDataBindingSafeUnboxVmPatientRewardShowGet = false;
        androidx.lifecycle.MutableLiveData<java.util.List<com.kw13.app.model.response.GetHomeConfig.BannerItem>> vmBannerImage = null;
        java.util.List<com.kw13.app.model.response.GetHomeConfig.BannerItem> vmBannerImageGet = null;
        java.lang.String vmFollowUpNumberGet = null;
        java.util.List<com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem> vmNormalUtilItemListGet = null;
        java.lang.String vmDoctorLevelGet = null;
        java.lang.String vmDoctorNameGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmDoctorLevel = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmFollowUpNumber = null;
        boolean vmBannerImageGetIsAvailableVmBannerImageGet = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmDoctorName = null;
        java.lang.Boolean vmPatientRewardShowGet = null;

        // 0xfff covers bits 0 to 11, every input bit.
        if ((dirtyFlags & 0xfffL) != 0) {


            // 0xa01 is full rebind 0x800, vm 0x200 and patientRewardShow 0x1. After setVm alone,
            // dirtyFlags is 0x200, and 0x200 & 0xa01 is nonzero, so the value is re-read.
            if ((dirtyFlags & 0xa01L) != 0) {

                    if (vm != null) {
                        // read vm.patientRewardShow
                        vmPatientRewardShow = vm.getPatientRewardShow();
                    }
                    // Registration runs even when vm is null, with a null LiveData, so slot 0
                    // always matches the current vm.
                    updateLiveDataRegistration(0, vmPatientRewardShow);


                    // A null LiveData or a null value leaves the Boolean null, and safeUnbox turns
                    // that into false, which hides the reward label.
                    if (vmPatientRewardShow != null) {
                        // read vm.patientRewardShow.getValue()
                        vmPatientRewardShowGet = vmPatientRewardShow.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.patientRewardShow.getValue())
                    androidDatabindingViewDataBindingSafeUnboxVmPatientRewardShowGet = androidx.databinding.ViewDataBinding.safeUnbox(vmPatientRewardShowGet);
                if((dirtyFlags & 0xa01L) != 0) {
                    if(androidDatabindingViewDataBindingSafeUnboxVmPatientRewardShowGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
            // 0xe02 also holds decorator bit 0x400, because the assistant adapter is given
            // decorator as well as the list.
            if ((dirtyFlags & 0xe02L) != 0) {

                    if (vm != null) {
                        // read vm.assistantUtilItemList
                        vmAssistantUtilItemList = vm.getAssistantUtilItemList();
                    }
                    updateLiveDataRegistration(1, vmAssistantUtilItemList);


                    if (vmAssistantUtilItemList != null) {
                        // read vm.assistantUtilItemList.getValue()
                        vmAssistantUtilItemListGet = vmAssistantUtilItemList.getValue();
                    }
            }
            if ((dirtyFlags & 0xa04L) != 0) {

                    if (vm != null) {
                        // read vm.patientNumber
                        vmPatientNumber = vm.getPatientNumber();
                    }
                    updateLiveDataRegistration(2, vmPatientNumber);


                    if (vmPatientNumber != null) {
                        // read vm.patientNumber.getValue()
                        vmPatientNumberGet = vmPatientNumber.getValue();
                    }
            }
            if ((dirtyFlags & 0xa08L) != 0) {

                    if (vm != null) {
                        // read vm.doctorName
                        vmDoctorName = vm.getDoctorName();
                    }
                    updateLiveDataRegistration(3, vmDoctorName);


                    if (vmDoctorName != null) {
                        // read vm.doctorName.getValue()
                        vmDoctorNameGet = vmDoctorName.getValue();
                    }
            }
            // The banner list is read only to compute visibility through CheckUtils.isAvailable;
            // its items are not bound here.
            if ((dirtyFlags & 0xa10L) != 0) {

                    if (vm != null) {
                        // read vm.bannerImage
                        vmBannerImage = vm.getBannerImage();
                    }
                    updateLiveDataRegistration(4, vmBannerImage);


                    if (vmBannerImage != null) {
                        // read vm.bannerImage.getValue()
                        vmBannerImageGet = vmBannerImage.getValue();
                    }


                    // read com.zenlenix.utils.lang.CheckUtils.isAvailable(vm.bannerImage.getValue())
                    vmBannerImageGetIsAvailableVmBannerImageGet = com.zenlenix.utils.lang.CheckUtils.isAvailable(vmBannerImageGet);
            }
            // 0xe20 pairs normalUtilItemList (0x20) with vm and decorator, as the assistant list
            // mask does.
            if ((dirtyFlags & 0xe20L) != 0) {

                    if (vm != null) {
                        // read vm.normalUtilItemList
                        vmNormalUtilItemList = vm.getNormalUtilItemList();
                    }
                    updateLiveDataRegistration(5, vmNormalUtilItemList);


                    if (vmNormalUtilItemList != null) {
                        // read vm.normalUtilItemList.getValue()
                        vmNormalUtilItemListGet = vmNormalUtilItemList.getValue();
                    }
            }
            if ((dirtyFlags & 0xa40L) != 0) {

                    if (vm != null) {
                        // read vm.doctorLevel
                        vmDoctorLevel = vm.getDoctorLevel();
                    }
                    updateLiveDataRegistration(6, vmDoctorLevel);


                    if (vmDoctorLevel != null) {
                        // read vm.doctorLevel.getValue()
                        vmDoctorLevelGet = vmDoctorLevel.getValue();
                    }
            }
            if ((dirtyFlags & 0xa80L) != 0) {

                    if (vm != null) {
                        // read vm.prescribeNumber
                        vmPrescribeNumber = vm.getPrescribeNumber();
                    }
                    updateLiveDataRegistration(7, vmPrescribeNumber);


                    if (vmPrescribeNumber != null) {
                        // read vm.prescribeNumber.getValue()
                        vmPrescribeNumberGet = vmPrescribeNumber.getValue();
                    }
            }
            // 0xb00 is 0x800, 0x200 and followUpNumber bit 0x100.
            if ((dirtyFlags & 0xb00L) != 0) {

                    if (vm != null) {
                        // read vm.followUpNumber
                        vmFollowUpNumber = vm.getFollowUpNumber();
                    }
                    updateLiveDataRegistration(8, vmFollowUpNumber);


                    if (vmFollowUpNumber != null) {
                        // read vm.followUpNumber.getValue()
                        vmFollowUpNumberGet = vmFollowUpNumber.getValue();
                    }
            }
        }
        // Each write below tests the same mask as the read that produced its value, so a view
        // changes only when one of its inputs may have changed.
        if ((dirtyFlags & 0xe02L) != 0) {

                // Items are bound with item_home_assistant and decorator, and mCallback10 (source
                // id 8) routes item clicks to onAssistantUtilClick.
                com.kw13.lib.databinding.adapter.AdapterProvider.setAdapterItems(this.assistantList, decorator, R.layout.item_home_assistant, vmAssistantUtilItemListGet, null, mCallback10);
        }
        if ((dirtyFlags & 0xa10L) != 0) {

                // setViewVisible gets the isAvailable result, which is computed from a null list
                // until both vm and its banner value exist.
                com.kw13.lib.databinding.adapter.AdapterProvider.setViewVisible(this.banner, vmBannerImageGetIsAvailableVmBannerImageGet);
        }
        // Only the full-rebind bit reaches this branch, so a later setVm or setDecorator leaves
        // the listeners as they are.
        if ((dirtyFlags & 0x800L) != 0) {

                this.flyCertMissionHolder.setOnClickListener(mCallback3);
                this.ivQr.setOnClickListener(mCallback1);
                this.llyNoticeArea.setOnClickListener(mCallback8);
                this.mboundView5.setOnClickListener(mCallback5);
                this.mboundView7.setOnClickListener(mCallback6);
                this.patient.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0xe20L) != 0) {

                // Uses item_home_normal, and mCallback9 (source id 7) routes item clicks to
                // onNormalUtilClick.
                com.kw13.lib.databinding.adapter.AdapterProvider.setAdapterItems(this.normalList, decorator, R.layout.item_home_normal, vmNormalUtilItemListGet, null, mCallback9);
        }
        if ((dirtyFlags & 0xb00L) != 0) {

            // The String passed is null when vm or its LiveData is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFollowCount, vmFollowUpNumberGet);
        }
        if ((dirtyFlags & 0xa40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLevel, vmDoctorLevelGet);
        }
        if ((dirtyFlags & 0xa08L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, vmDoctorNameGet);
        }
        if ((dirtyFlags & 0xa04L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPatientCount, vmPatientNumberGet);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            // VISIBLE only when the unboxed value is true; a null value and false both give GONE.
            this.tvPatientReward.setVisibility(androidDatabindingViewDataBindingSafeUnboxVmPatientRewardShowGet ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0xa80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrescriptionCount, vmPrescribeNumberGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // decorator
        com.kw13.app.view.fragment.index.DoctorHomeFragment decorator = mDecorator;
        // decorator != null
        boolean decoratorJavaLangObjectNull = false;

        // 1 is flyCertMissionHolder to toTask, 2 is ivQr to qrClick, 3 is mboundView5 to
        // prescribeClick, 4 is mboundView7 to followUpClick, 5 is patient to patientClick, and 6
        // is llyNoticeArea to noticeClick. A null decorator makes the click do nothing, an unknown
        // id is ignored, and the clicked view is unused.
        switch(sourceId) {
            case 1: {
                // decorator != null
                decoratorJavaLangObjectNull = (decorator) != (null);
                if (decoratorJavaLangObjectNull) {




                    decorator.toTask();
                }
                break;
            }
            case 2: {
                // decorator != null
                decoratorJavaLangObjectNull = (decorator) != (null);
                if (decoratorJavaLangObjectNull) {




                    decorator.qrClick();
                }
                break;
            }
            case 3: {
                // decorator != null
                decoratorJavaLangObjectNull = (decorator) != (null);
                if (decoratorJavaLangObjectNull) {




                    decorator.prescribeClick();
                }
                break;
            }
            case 4: {
                // decorator != null
                decoratorJavaLangObjectNull = (decorator) != (null);
                if (decoratorJavaLangObjectNull) {




                    decorator.followUpClick();
                }
                break;
            }
            case 5: {
                // decorator != null
                decoratorJavaLangObjectNull = (decorator) != (null);
                if (decoratorJavaLangObjectNull) {




                    decorator.patientClick();
                }
                break;
            }
            case 6: {
                // decorator != null
                decoratorJavaLangObjectNull = (decorator) != (null);
                if (decoratorJavaLangObjectNull) {




                    decorator.noticeClick();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnItemClick(int sourceId , com.kw13.lib.databinding.recyclerview.DataBindingViewHolder callbackArg_0, java.lang.Object callbackArg_1, int callbackArg_2) {
        // localize variables for thread safety
        // decorator != null
        boolean decoratorJavaLangObjectNull = false;
        // decorator
        com.kw13.app.view.fragment.index.DoctorHomeFragment decorator = mDecorator;


        // Source 7 is the normal list and 8 the assistant list. callbackArg_1 is the clicked item
        // and is cast to FunctionItem, so an item of another type throws ClassCastException. The
        // view holder and the int argument are unused.
        switch(sourceId) {
            case 7: {
                // decorator != null
                decoratorJavaLangObjectNull = (decorator) != (null);
                if (decoratorJavaLangObjectNull) {


                    com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem functionItemJavaLangObject = (com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem) callbackArg_1;

                    decorator.onNormalUtilClick(functionItemJavaLangObject);
                }
                break;
            }
            case 8: {
                // decorator != null
                decoratorJavaLangObjectNull = (decorator) != (null);
                if (decoratorJavaLangObjectNull) {


                    com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem functionItemJavaLangObject = (com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem) callbackArg_1;

                    decorator.onAssistantUtilClick(functionItemJavaLangObject);
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.patientRewardShow
        flag 1 (0x2L): vm.assistantUtilItemList
        flag 2 (0x4L): vm.patientNumber
        flag 3 (0x8L): vm.doctorName
        flag 4 (0x10L): vm.bannerImage
        flag 5 (0x20L): vm.normalUtilItemList
        flag 6 (0x40L): vm.doctorLevel
        flag 7 (0x80L): vm.prescribeNumber
        flag 8 (0x100L): vm.followUpNumber
        flag 9 (0x200L): vm
        flag 10 (0x400L): decorator
        flag 11 (0x800L): null
        flag 12 (0x1000L): androidx.databinding.ViewDataBinding.safeUnbox(vm.patientRewardShow.getValue()) ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): androidx.databinding.ViewDataBinding.safeUnbox(vm.patientRewardShow.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
