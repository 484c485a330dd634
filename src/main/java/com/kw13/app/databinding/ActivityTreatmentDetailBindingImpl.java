/*
 * Implements the treatment detail binding: it finds the layout's views once, then copies five
 * strings from the current TreatmentDetail into five text views whenever a change is pending.
 * Pending changes are bits in mDirtyFlags, guarded by the object's lock: setDetail sets 0x1,
 * invalidateAll sets 0x2, and each then requests a rebind. executeBindings takes and clears the
 * bits, so several setDetail calls before one pass collapse into a single update.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import butterknife.R;

import com.kw13.app.model.response.TreatmentDetail;

public class ActivityTreatmentDetailBindingImpl extends ActivityTreatmentDetailBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views needing only a lookup get slots 6 to 13 here; slots 0 to 5 are the root and the
        // five text views that receive detail text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(com.kw13.app.R.id.line, 7);
        sViewsWithIds.put(com.kw13.app.R.id.v_complaint, 8);
        sViewsWithIds.put(com.kw13.app.R.id.tv_complaint_title, 9);
        sViewsWithIds.put(com.kw13.app.R.id.v_diagnosis, 10);
        sViewsWithIds.put(com.kw13.app.R.id.tv_diagnosis_title, 11);
        sViewsWithIds.put(com.kw13.app.R.id.v_suggest, 12);
        sViewsWithIds.put(com.kw13.app.R.id.tv_suggest_title, 13);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityTreatmentDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the length of the bindings array, slots 0 through 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityTreatmentDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands each slot to its field, for example slot 1 to tvName and slot 7 to line; 0 local
        // fields means nothing observable is watched.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[12]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the view tag on the root and on each view that executeBindings writes to.
        this.rootLayout.setTag(null);
        this.tvComplaintContent.setTag(null);
        this.tvDiagnosisContent.setTag(null);
        this.tvName.setTag(null);
        this.tvSuggestContent.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Queues the first pass, so all five texts are written once even if setDetail is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with 0x2 instead of OR-ing; because executeBindings tests 0x3 this
        // still forces a full rewrite from the current mDetail.
        synchronized(this) {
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
        // Only variable id 20 is accepted and routed to setDetail; other ids return false, and a
        // value of another type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (20 == variableId) {
            setDetail((com.kw13.app.model.response.TreatmentDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetail(@Nullable TreatmentDetail Detail) {
        // The field is set before the flag so the pass that the rebind request schedules reads the
        // new value.
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is handled.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, then work unlocked; a setDetail arriving during the
        // work sets fresh flags for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailAllergies = null;
        java.lang.String detailNameShow = null;
        java.lang.String detailOpinion = null;
        java.lang.String detailMainDes = null;
        com.kw13.app.model.response.TreatmentDetail detail = mDetail;
        java.lang.String detailCreateAt = null;

        // Example: after one setDetail the snapshot is 0x1, and 0x1 & 0x3 is 1, so the getters
        // run; a snapshot of 0 skips both blocks.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null detail leaves all five strings null, and those nulls are still passed to
                // the text views below.
                if (detail != null) {
                    // read detail.allergies
                    detailAllergies = detail.getAllergies();
                    // read detail.nameShow
                    detailNameShow = detail.getNameShow();
                    // read detail.opinion
                    detailOpinion = detail.getOpinion();
                    // read detail.mainDes
                    detailMainDes = detail.getMainDes();
                    // read detail.createAt
                    detailCreateAt = detail.getCreateAt();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Complaint text comes from mainDes, diagnosis text from allergies and suggestion text
            // from opinion.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvComplaintContent, detailMainDes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDiagnosisContent, detailAllergies);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, detailNameShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSuggestContent, detailOpinion);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, detailCreateAt);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detail
        flag 1 (0x2L): null
    flag mapping end*/
}
