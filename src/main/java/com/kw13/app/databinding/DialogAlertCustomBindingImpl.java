/*
 * Keeps the alert dialog's views in step with its nine bindable values. A setter stores its value,
 * ORs one of bits 0x1 to 0x100 into mDirtyFlags, notifies property listeners and requests a
 * rebind. executeBindings then takes and clears the flags under the lock and updates only the
 * views whose masks match. Bit 0x200 stands for a full rebind and is part of every mask, so
 * invalidateAll refreshes everything. The tip and title hide when their text is null or empty, and
 * the Group in slot 6 follows showCancel.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class DialogAlertCustomBindingImpl extends DialogAlertCustomBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only line and option_line are found by id, at slots 7 and 8. Slots 0 to 6 come from
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.option_line, 8);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final Group mboundView6;

    public DialogAlertCustomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, 0 to 8, cover the highest index used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public DialogAlertCustomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 1 title, 2 content, 3 tip, 4 cancel button, 5 confirm button, 6 the Group,
        // 7 line and 8 option line.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.buttonCancel.setTag(null);
        this.buttonConfirm.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (Group) bindings[6];
        // Each view located by its binding tag has that tag cleared once it has been captured.
        this.mboundView6.setTag(null);
        this.tvContent.setTag(null);
        this.tvTip.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind sees every view field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 alone satisfies every mask in executeBindings.
                mDirtyFlags = 0x200L;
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
        // Maps each id to its setter, and an unknown id returns false. Ids 59 and 67 are unboxed,
        // so their values must be a non-null Float and Boolean.
        if (12 == variableId) {
            setContent((String) variable);
        }
        else if (11 == variableId) {
            setConfirmListener((android.view.View.OnClickListener) variable);
        }
        else if (6 == variableId) {
            setCancelListener((android.view.View.OnClickListener) variable);
        }
        else if (17 == variableId) {
            setDesc((String) variable);
        }
        else if (59 == variableId) {
            setRadius((Float) variable);
        }
        else if (10 == variableId) {
            setConfirm((String) variable);
        }
        else if (79 == variableId) {
            setTitle((String) variable);
        }
        else if (67 == variableId) {
            setShowCancel((Boolean) variable);
        }
        else if (5 == variableId) {
            setCancel((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContent(@Nullable String Content) {
        this.mContent = Content;
        synchronized(this) {
            // The lock pairs with the read-and-clear in executeBindings, so this bit cannot be
            // lost between them.
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the change immediately, while tvContent updates only when the
        // scheduled rebind runs.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setConfirmListener(@Nullable android.view.View.OnClickListener ConfirmListener) {
        this.mConfirmListener = ConfirmListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setCancelListener(@Nullable android.view.View.OnClickListener CancelListener) {
        this.mCancelListener = CancelListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setDesc(@Nullable String Desc) {
        this.mDesc = Desc;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setRadius(float Radius) {
        // The radius reaches the root layout only on rebind, through
        // ViewAttrAdapter.setRoundRectCrop.
        this.mRadius = Radius;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    @Override
    public void setConfirm(@Nullable String Confirm) {
        this.mConfirm = Confirm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    @Override
    public void setShowCancel(boolean ShowCancel) {
        // Drives the Group's visibility, not buttonCancel's. buttonCancel is only given its text
        // and listener.
        this.mShowCancel = ShowCancel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    public void setCancel(@Nullable String Cancel) {
        this.mCancel = Cancel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(5);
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
            // Snapshot then clear, so a setter that runs during the view updates leaves its bit
            // set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String content = mContent;
        android.view.View.OnClickListener confirmListener = mConfirmListener;
        android.view.View.OnClickListener cancelListener = mCancelListener;
        java.lang.String desc = mDesc;
        float radius = mRadius;
        java.lang.String confirm = mConfirm;
        java.lang.String title = mTitle;
        boolean showCancel = mShowCancel;
        java.lang.String cancel = mCancel;
        int descLength = 0;
        boolean descEmptyTvTipJavaLangObjectNull = false;
        int tvTipVISIBLETvTipGONE = 0;
        int titleLength = 0;
        boolean titleEmptyTvTitleJavaLangObjectNull = false;
        int tvTitleVISIBLETvTitleGONE = 0;
        // The derived values keep these defaults unless their own mask matches, and each is used
        // only under that same mask below.
        int cancelGroupVisibility = 0;

        // 0x208 is desc or a full rebind. A null desc leaves descLength at 0, so null and empty
        // both hide the tip: null gives GONE, "" gives GONE, and "Note" (length 4) gives VISIBLE.
        if ((dirtyFlags & 0x208L) != 0) {

                if (desc != null) {
                    // read desc.length()
                    descLength = desc.length();
                }
            descEmptyTvTipJavaLangObjectNull = (descLength) == (0);
            if ((dirtyFlags & 0x208L) != 0) {
                if(descEmptyTvTipJavaLangObjectNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            tvTipVISIBLETvTipGONE = ((descEmptyTvTipJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The title follows the same rule under mask 0x240, so an absent or empty title collapses
        // tvTitle.
        if ((dirtyFlags & 0x240L) != 0) {

                if (title != null) {
                    // read title.length()
                    titleLength = title.length();
                }
            titleEmptyTvTitleJavaLangObjectNull = (titleLength) == (0);
            if ((dirtyFlags & 0x240L) != 0) {
                if(titleEmptyTvTitleJavaLangObjectNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            tvTitleVISIBLETvTitleGONE = ((titleEmptyTvTitleJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0x280 is showCancel or a full rebind. true yields VISIBLE, and false yields GONE, which
        // takes the Group's views out of the layout.
        if ((dirtyFlags & 0x280L) != 0) {

            if ((dirtyFlags & 0x280L) != 0) {
                if(showCancel) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            cancelGroupVisibility = ((showCancel) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x300 is the cancel text or a full rebind, and a null cancel is passed to setText as is.
        if ((dirtyFlags & 0x300L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonCancel, cancel);
        }
        // A null cancelListener removes any listener set earlier.
        if ((dirtyFlags & 0x204L) != 0) {

            this.buttonCancel.setOnClickListener(cancelListener);
        }
        if ((dirtyFlags & 0x220L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonConfirm, confirm);
        }
        if ((dirtyFlags & 0x202L) != 0) {

            this.buttonConfirm.setOnClickListener(confirmListener);
        }
        // The radius applies to the root ConstraintLayout. At the default 0 it is still passed
        // through on the first rebind.
        if ((dirtyFlags & 0x210L) != 0) {

            com.kw13.app.binding.ViewAttrAdapter.setRoundRectCrop(this.mboundView0, radius);
        }
        if ((dirtyFlags & 0x280L) != 0) {

            this.mboundView6.setVisibility(cancelGroupVisibility);
        }
        // Content gets no visibility rule here, unlike the tip and the title.
        if ((dirtyFlags & 0x201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, content);
        }
        // Text and visibility share the desc mask, so both change in the same pass.
        if ((dirtyFlags & 0x208L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTip, desc);
            this.tvTip.setVisibility(tvTipVISIBLETvTipGONE);
        }
        // Example: setTitle(null) gives 0x40. 0x40 & 0x240 computes GONE above, and here the text
        // is cleared and tvTitle collapses.
        if ((dirtyFlags & 0x240L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
            this.tvTitle.setVisibility(tvTitleVISIBLETvTitleGONE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): confirmListener
        flag 2 (0x4L): cancelListener
        flag 3 (0x8L): desc
        flag 4 (0x10L): radius
        flag 5 (0x20L): confirm
        flag 6 (0x40L): title
        flag 7 (0x80L): showCancel
        flag 8 (0x100L): cancel
        flag 9 (0x200L): null
        flag 10 (0x400L): showCancel ? View.VISIBLE : View.GONE
        flag 11 (0x800L): showCancel ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): descEmptyTvTipJavaLangObjectNull ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): descEmptyTvTipJavaLangObjectNull ? View.GONE : View.VISIBLE
        flag 14 (0x4000L): titleEmptyTvTitleJavaLangObjectNull ? View.GONE : View.VISIBLE
        flag 15 (0x8000L): titleEmptyTvTitleJavaLangObjectNull ? View.GONE : View.VISIBLE
    flag mapping end*/
}
