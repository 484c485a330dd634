/*
 * Shows the answer of an InquirySubQuestions in tvValue; the holder is the root, and the title is
 * looked up by id but never written. setData stores the object, sets dirty bit 0x1, notifies
 * property 14 and requests a rebind, while invalidateAll sets 0x2. executeBindings takes and
 * clears the flags under the lock. It then calls getAnswer when data is non-null and writes the
 * result, or null, to tvValue.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.R;

public class ItemInterrogationPatientDescBindingImpl extends ItemInterrogationPatientDescBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the title is found by id, at slot 2; slots 0 and 1 are filled by mapBindings from
        // the layout.
        sViewsWithIds.put(R.id.title, 2);
    }

    public ItemInterrogationPatientDescBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root holder, tvValue and title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemInterrogationPatientDescBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes to tvValue and slot 2 to title, matching sViewsWithIds, even though the
        // parent takes title before tvValue.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.clyPatientIllnessDescHolder.setTag(null);
        this.tvValue.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the first pass writes tvValue even before setData is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        boolean variableSet = true;
        // 14 is the id this class matches for data; any other id is ignored and returns false.
        if (14 == variableId) {
            setData((com.kw13.lib.model.inquiry.InquirySubQuestions) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.kw13.lib.model.inquiry.InquirySubQuestions Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.kw13.lib.model.inquiry.InquirySubQuestions data = mData;
        java.lang.String dataAnswer = null;

        // Runs for either flag. For example, after invalidateAll with no data set, dataAnswer
        // stays null and tvValue is given null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.answer
                    dataAnswer = data.getAnswer();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, dataAnswer);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
