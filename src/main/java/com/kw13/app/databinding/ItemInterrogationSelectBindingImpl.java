/*
 * Implements the select-row binding with four dirty bits: listener 0x1, checked 0x2, item 0x4 and
 * full refresh 0x8. Setters mark their bit and request a rebind. executeBindings snapshots and
 * clears the bits, derives the texts and the tip's visibility from the item, and touches only the
 * views whose inputs changed. Check box toggles flow back through editCheckedListener into
 * setChecked, which marks the checked bit again.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class ItemInterrogationSelectBindingImpl extends ItemInterrogationSelectBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no included layouts and no id-only views, so mapBindings finds all four bound
        // views from the layout itself.
        sViewsWithIds = null;
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse binding: writes the check box state back into mChecked
    public androidx.databinding.InverseBindingListener editCheckedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = edit.isChecked();
            ItemInterrogationSelectBindingImpl binding = ItemInterrogationSelectBindingImpl.this;
            if (binding != null) {
                binding.setChecked(checked);
            }
        }
    };

    public ItemInterrogationSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root at 0, typeTip at 1, name at 2 and the check box at 3, matching the
        // casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemInterrogationSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.edit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.typeTip.setTag(null);
        setRootTag(root);
        // The full-refresh bit is required here because the check-box listeners and the rounded
        // crop are applied only on that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing. 0x8 passes every mask in executeBindings (0xa, 0x9,
                // 0x8, 0xc), so each view is rewritten.
                mDirtyFlags = 0x8L;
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
        if (8 == variableId) {
            setCheckedListener((android.view.View.OnClickListener) variable);
        }
        else if (7 == variableId) {
            setChecked((boolean) variable);
        }
        else if (35 == variableId) {
            setInterrogation((com.kw13.lib.model.inquiry.InquiryListBean.Inquiry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChecked(boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setCheckedListener(@Nullable android.view.View.OnClickListener CheckedListener) {
        this.mCheckedListener = CheckedListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setInterrogation(@Nullable com.kw13.lib.model.inquiry.InquiryListBean.Inquiry Interrogation) {
        this.mInterrogation = Interrogation;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so changes made while binding raise new bits for
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener checkedListener = mCheckedListener;
        boolean checked = mChecked;
        com.kw13.lib.model.inquiry.InquiryListBean.Inquiry interrogation = mInterrogation;
        java.lang.String interrogationTpl_name = null;
        java.lang.String interrogationAbbr = null;
        int typeTipVisibility = 0;
        boolean interrogationShowTypeTip = false;

        // 0xc means the item changed or a full refresh is pending. With a null item both texts
        // stay null and showTypeTip stays false, so the tip becomes GONE.
        if ((dirtyFlags & 0xcL) != 0) {



                if (interrogation != null) {
                    // read interrogation.tpl_name
                    interrogationTpl_name = interrogation.getTpl_name();
                    // read interrogation.abbr
                    interrogationAbbr = interrogation.abbr;
                    // read interrogation.showTypeTip()
                    interrogationShowTypeTip = interrogation.showTypeTip();
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(interrogationShowTypeTip) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read interrogation.showTypeTip() ? View.VISIBLE : View.GONE
                typeTipVisibility = ((interrogationShowTypeTip) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xa covers the checked bit or a full refresh. For example, setChecked(true) alone leaves
        // 0x2, and 0x2 & 0xa = 0x2, so only the box is updated; 0x2 & 0xc = 0 leaves the texts
        // alone.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.edit, checked);
        }
        // 0x9 covers the listener bit or a full refresh; a null listener clears the box's click
        // handler.
        if ((dirtyFlags & 0x9L) != 0) {

            this.edit.setOnClickListener(checkedListener);
        }
        // Runs only on a full refresh. It installs the inverse listener with a null checked-change
        // callback, then crops the root to rounded corners using the radius_6 dimension.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.edit, (android.widget.CompoundButton.OnCheckedChangeListener)null, editCheckedListener);
            com.kw13.app.binding.ViewAttrAdapter.setRoundRectCrop(this.mboundView0, this.mboundView0.getResources().getDimension(R.dimen.radius_6));
        }
        // Both texts and the tip visibility are rewritten together whenever the item bit or the
        // full-refresh bit is set.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, interrogationTpl_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeTip, interrogationAbbr);
            this.typeTip.setVisibility(typeTipVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): checkedListener
        flag 1 (0x2L): checked
        flag 2 (0x4L): interrogation
        flag 3 (0x8L): null
        flag 4 (0x10L): interrogationShowTypeTip ? View.VISIBLE : View.GONE
        flag 5 (0x20L): interrogationShowTypeTip ? View.VISIBLE : View.GONE
    flag mapping end*/
}
