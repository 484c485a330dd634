/*
 * Implements ItemInterrogationOptionBinding by showing the title label of an InquirySubQuestions
 * in a single text view. It hands the FlexboxLayout to the base class without binding anything to
 * it. setData records the object and raises bit 0x1, invalidateAll raises bit 0x2, and
 * executeBindings clears the flags and writes the label whenever either bit was set.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.flexbox.FlexboxLayout;
import com.kw13.app.R;
import com.kw13.lib.model.inquiry.InquirySubQuestions;

public class ItemInterrogationOptionBindingImpl extends ItemInterrogationOptionBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The FlexboxLayout is found by its R.id.option_layout ID and stored in slot 2, unlike
        // slots 0 and 1, which are matched by tag; for that reason the constructor leaves its tag
        // untouched.
        sViewsWithIds.put(R.id.option_layout, 2);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView mboundView1;

    public ItemInterrogationOptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 holds the root LinearLayout, 1 the title TextView and 2 the
        // FlexboxLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemInterrogationOptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FlexboxLayout) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh replaces any pending bits with 0x2, which the 0x3 test in
                // executeBindings still accepts.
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
        // Only ID 14 is handled; any other ID returns false and leaves mData unchanged.
        if (14 == variableId) {
            setData((InquirySubQuestions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable InquirySubQuestions Data) {
        this.mData = Data;
        synchronized(this) {
            // Guarded by the lock that executeBindings holds while it snapshots and clears the
            // flags.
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
            // Clearing before the views are touched lets a setData call that arrives mid-pass
            // raise a new bit and trigger another pass.
            mDirtyFlags = 0;
        }
        java.lang.String dataTitleLabel = null;
        @Nullable InquirySubQuestions data = mData;

        if ((dirtyFlags & 0x3L) != 0) {

                // Null data leaves the label null, so the text view is cleared rather than keeping
                // the earlier title.
                if (data != null) {
                    // read data.titleLabel
                    dataTitleLabel = data.getTitleLabel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // optionLayout gets no binding here; only the label is written.
            TextViewBindingAdapter.setText(this.mboundView1, dataTitleLabel);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
