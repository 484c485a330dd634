/*
 * Applies the two click listeners of the template-set layout: the cancel listener goes onto the
 * close image and the confirm listener onto a button in slot 2 that the parent class exposes as no
 * field. The constructor maps the view tree into six slots, copies them into the parent's fields
 * plus mboundView0 and mboundView2, and marks all bindings dirty. Each setter stores its listener,
 * sets its dirty bit and requests a rebind. executeBindings takes and clears the bits under the
 * instance lock and updates only the views whose bits are set.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class DialogInterrogationTemplateSetBindingImpl extends DialogInterrogationTemplateSetBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views located by id take slots 3 to 5; slots 0 to 2 (root, close image, button) are the
        // ones whose tags the constructor resets.
        sViewsWithIds.put(R.id.rlyTitleHolder, 3);
        sViewsWithIds.put(R.id.tip, 4);
        sViewsWithIds.put(R.id.list, 5);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.Button mboundView2;

    public DialogInterrogationTemplateSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 ivCLose, 2 button, 3 rlyTitleHolder, 4 tip, 5 list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogInterrogationTemplateSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.ivCLose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // mDirtyFlags is all ones after field initialization; invalidateAll narrows it to 0x4, and
        // that still counts as dirty for both views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any other id returns false without changing state, and a value of the wrong type for id
        // 11 or 6 throws ClassCastException.
        if (11 == variableId) {
            setConfirmListener((android.view.View.OnClickListener) variable);
        }
        else if (6 == variableId) {
            setCancelListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfirmListener(@Nullable android.view.View.OnClickListener ConfirmListener) {
        // The listener is stored before its bit is set, so any rebind that sees the bit also sees
        // the new value.
        this.mConfirmListener = ConfirmListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setCancelListener(@Nullable android.view.View.OnClickListener CancelListener) {
        this.mCancelListener = CancelListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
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
            // Clearing inside the lock keeps bits that a concurrent setter adds after this point,
            // and those bits lead to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener confirmListener = mConfirmListener;
        android.view.View.OnClickListener cancelListener = mCancelListener;
        // Example: after only setConfirmListener the flags are 0x1; 0x1 & 0x6 is 0, so the close
        // image keeps its listener, and 0x1 & 0x5 is 1, so the button gets the new one.
        if ((dirtyFlags & 0x6L) != 0) {
            this.ivCLose.setOnClickListener(cancelListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView2.setOnClickListener(confirmListener);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): confirmListener
        flag 1 (0x2L): cancelListener
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
