/*
 * Binds one InquirySubQuestions object to a row with a title, a tip, a demo tip and the
 * FlexboxLayout that the base class holds as optionLayout. setData stores the object, raises dirty
 * bit 0x1 and schedules a rebind, while invalidateAll raises bit 0x2 instead. executeBindings
 * later takes and clears those bits under the object's lock, reads the title label, tip and demo
 * from the data, and writes text and visibility onto the four views. A null tip, demo or demo tip
 * hides the matching view with View.GONE, so null data clears every text and hides the tip, demo
 * tip and option views.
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
import com.kw13.lib.model.inquiry.InquirySubQuestions;

public class ItemInterrogationImageBindingImpl extends ItemInterrogationImageBinding  {

    /**
     * There are no included layouts and no ID-to-slot map, so mapBindings finds each of the five
     * bound views by its binding tag.
     */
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
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;

    public ItemInterrogationImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated tree once into a five-slot array: slots 0 to 3 hold the root and the
        // three text views, and slot 4 holds the FlexboxLayout that is passed up to the base
        // class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemInterrogationImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (FlexboxLayout) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each view's tag is cleared once the view has been captured into its field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.optionLayout.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the all-ones starting value of mDirtyFlags is
        // replaced with 0x2 before the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because a full refresh supersedes any pending data bit,
                // and 0x2 alone still passes the 0x3 test in executeBindings, so every view is
                // rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until executeBindings takes the flags and
            // zeroes them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable ID 14 belongs to this layout; any other ID returns false without changing
        // state, so the caller knows the variable was not applied.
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
            // Sets the data bit under the same lock that executeBindings uses to read and clear
            // it, so a change made during a binding pass is kept for the next pass.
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
        // Snapshot, then clear: anything set after this point raises a fresh bit and schedules
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTip = null;
        @Nullable InquirySubQuestions data = mData;
        java.lang.String dataTitleLabel = null;
        InquirySubQuestions.ImageDemo dataDemo = null;
        java.lang.String dataDemoTip = null;
        int dataTipVisibility = 0;
        int dataDemoVisibility = 0;
        int dataDemoTipVisibility = 0;

        // Either bit 0x1 (new data) or bit 0x2 (full refresh) makes every value below be
        // recomputed; with neither bit set, nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {

                // With null data all three reads stay null, which later becomes GONE for the tip,
                // demo tip and option views.
                if (data != null) {
                    // read data.tip
                    dataTip = data.getTip();
                    // read data.titleLabel
                    dataTitleLabel = data.getTitleLabel();
                    // read data.demo
                    dataDemo = data.getDemo();
                }

                boolean dataTipNull = dataTip == null;
                boolean dataDemoNull = dataDemo == null;
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataTipNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataDemoNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
                }
                // The demo tip can only be read when the demo is present; a null demo leaves it
                // null and hides its view too.
                if (dataDemo != null) {
                    // read data.demo.tip
                    dataDemoTip = dataDemo.tip;
                }

                // read data.tip == null ? View.GONE : View.VISIBLE
                dataTipVisibility = dataTipNull ? View.GONE : View.VISIBLE;
                // read data.demo == null ? View.GONE : View.VISIBLE
                dataDemoVisibility = dataDemoNull ? View.GONE : View.VISIBLE;

                // Example: a demo whose tip is null shows optionLayout (non-null demo gives
                // VISIBLE) but hides the demo-tip text view (null tip gives GONE).
                boolean dataDemoTipNull = dataDemoTip == null;
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataDemoTipNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // read data.demo.tip == null ? View.GONE : View.VISIBLE
                dataDemoTipVisibility = dataDemoTipNull ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The title text is set, but its visibility is never changed here; setText receives
            // null when the data is null.
            TextViewBindingAdapter.setText(this.mboundView1, dataTitleLabel);
            TextViewBindingAdapter.setText(this.mboundView2, dataTip);
            this.mboundView2.setVisibility(dataTipVisibility);
            TextViewBindingAdapter.setText(this.mboundView3, dataDemoTip);
            this.mboundView3.setVisibility(dataDemoTipVisibility);
            // optionLayout follows data.demo, not the demo tip, so it can be visible while the
            // demo-tip view is gone.
            this.optionLayout.setVisibility(dataDemoVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
