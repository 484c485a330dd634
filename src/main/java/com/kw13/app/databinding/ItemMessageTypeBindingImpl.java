/*
 * Shows a text label whose selected state follows the checked flag, plus a tip view that is
 * visible only while showTip is true. Each setter sets one bit (0x1 checked, 0x2 showTip, 0x4
 * text) and invalidateAll sets 0x8. executeBindings checks a two-bit mask for each view, so
 * setText alone rewrites only the label's text, while a full invalidate updates everything.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kw13.app.binding.ViewAttrAdapter;

public class ItemMessageTypeBindingImpl extends ItemMessageTypeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final FrameLayout mboundView0;
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final View mboundView2;

    public ItemMessageTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the FrameLayout root at 0, the label TextView at 1 and the tip View at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemMessageTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mDirtyFlags = -1;
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask used below (0x9, 0xa, 0xc), so a full invalidate refreshes
                // text, selection and tip together.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 7 and 72 cast to a primitive boolean, so a null value throws a NullPointerException.
        // Id 76 accepts a String or null.
        if (7 == variableId) {
            setChecked((boolean) variable);
        }
        else if (72 == variableId) {
            setShowTip((boolean) variable);
        }
        else if (76 == variableId) {
            setText((String) variable);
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setShowTip(boolean ShowTip) {
        this.mShowTip = ShowTip;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock lets a setter called during this pass
            // queue its own later pass.
            mDirtyFlags = 0;
        }
        boolean checked = mChecked;
        boolean showTip = mShowTip;
        String text = mText;
        int tipViewGONEViewVISIBLE = 0;

        // Mask 0xa is the showTip bit 0x2 plus the invalidate bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            if((dirtyFlags & 0xaL) != 0) {
                if(showTip) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read showTip ? View.VISIBLE : View.GONE
                tipViewGONEViewVISIBLE = ((showTip) ? (View.VISIBLE) : (View.GONE));
        }
        // Mask 0xc is the text bit plus invalidate. A null text clears the label.
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, text);
        }
        // Mask 0x9: only a checked change or a full invalidate passes the flag to
        // ViewAttrAdapter.setSelected, regardless of text changes.
        if ((dirtyFlags & 0x9L) != 0) {

            ViewAttrAdapter.setSelected(this.mboundView1, checked);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // GONE also removes the tip from layout, so the FrameLayout does not reserve space for
            // it.
            this.mboundView2.setVisibility(tipViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): checked
        flag 1 (0x2L): showTip
        flag 2 (0x4L): text
        flag 3 (0x8L): null
    flag mapping end*/
}
