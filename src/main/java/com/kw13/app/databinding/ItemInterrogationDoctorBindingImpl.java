/*
 * Fills a doctor interrogation row from an InquiryListBean.Inquiry and wires the edit view's click
 * listener. Each setter sets one dirty bit, 0x1 for the listener and 0x2 for the inquiry, and
 * requests a rebind. executeBindings then writes the four texts and the tip visibility for 0x2 or
 * invalidate all (0x4), and the listener for 0x1 or 0x4. Neither variable is observed, so edits
 * inside an Inquiry only show after setInterrogation is called again.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kw13.app.R;
import com.kw13.lib.model.inquiry.InquiryListBean;

public class ItemInterrogationDoctorBindingImpl extends ItemInterrogationDoctorBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public ItemInterrogationDoctorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemInterrogationDoctorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Bound view numbers map to views as 0 root, 1 typeTip, 2 name, 3 count, 4 edit; the base
        // constructor takes them in count, edit, name, typeTip order.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.count.setTag(null);
        this.edit.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.typeTip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both the 0x6 and 0x5 masks, so texts, tip and listener are all
                // written.
                mDirtyFlags = 0x4L;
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
            // 24: editListener
            if (24 == variableId) {
                // Variable 24 must be a View.OnClickListener and 35 an Inquiry, or the cast
                // throws; other ids return false.
                setEditListener((View.OnClickListener) variable);
        }
        // 35: interrogation
        else if (35 == variableId) {
                setInterrogation((InquiryListBean.Inquiry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEditListener(@Nullable View.OnClickListener EditListener) {
        this.mEditListener = EditListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setInterrogation(@Nullable InquiryListBean.Inquiry Interrogation) {
        this.mInterrogation = Interrogation;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable fields are registered, so no field change can arrive.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener editListener = mEditListener;
        String interrogationQuestions_countCountStringTplCount = null;
        InquiryListBean.Inquiry interrogation = mInterrogation;
        String interrogationTpl_name = null;
        // Stays 0 when interrogation is null, so the count text is still formatted, with zero.
        int interrogationQuestions_countCountInt0 = 0;
        int typeTipVisibility = 0;

        String interrogationAbbr = null;
        boolean interrogationShowTypeTip = false;

        // Mask 0x6 is interrogation (0x2) plus invalidate all (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

                // A null interrogation leaves name and tip text null and the tip hidden, since
                // showTypeTip stays false.
                if (interrogation != null) {
                    // read interrogation.tpl_name
                    interrogationTpl_name = interrogation.getTpl_name();
                    // read interrogation.abbr
                    interrogationAbbr = interrogation.abbr;
                    // read interrogation.questions_count
                    interrogationQuestions_countCountInt0 = interrogation.questions_count;
                    // read interrogation.showTypeTip
                    interrogationShowTypeTip = interrogation.showTypeTip();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(interrogationShowTypeTip) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                    // read count.getResources().getString(interrogation_doctor_questions_count_format, interrogation.questions_count)
                    interrogationQuestions_countCountStringTplCount = count.getResources().getString(R.string.interrogation_doctor_questions_count_format, interrogationQuestions_countCountInt0);

                // read interrogation.showTypeTip ? visible : invisible
                typeTipVisibility = interrogationShowTypeTip ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.count, interrogationQuestions_countCountStringTplCount);
            TextViewBindingAdapter.setText(this.name, interrogationTpl_name);
            TextViewBindingAdapter.setText(this.typeTip, interrogationAbbr);
            // INVISIBLE hides the tip but keeps its layout space.
            this.typeTip.setVisibility(typeTipVisibility);
        }
        // Example: after only setEditListener, dirtyFlags is 0x1, the 0x6 test fails so the texts
        // are left as they were, and this test passes, replacing the listener.
        if ((dirtyFlags & 0x5L) != 0) {

            this.edit.setOnClickListener(editListener);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editListener
        flag 1 (0x2L): interrogation
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): interrogation.showTypeTip ? visible : invisible
        flag 4 (0x10L): interrogation.showTypeTip ? visible : invisible
    flag mapping end*/
}
