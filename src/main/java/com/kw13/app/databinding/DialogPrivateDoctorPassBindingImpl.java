/*
 * Concrete binding for the pass dialog, which has one variable. setConfirmListener stores the
 * listener, sets bit 0x1, notifies id 11 and requests a rebind. executeBindings later attaches
 * that listener to the button in slot 1. Bit 0x2 is the full-refresh bit set by invalidateAll, so
 * the first pass after construction also attaches the current listener, even when it is null.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class DialogPrivateDoctorPassBindingImpl extends DialogPrivateDoctorPassBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Only top_icon and tip need this table, filling slots 2 and 3 of the four-slot array.
        // Slots 0 and 1, the root and the button, are reached through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_icon, 2);
        sViewsWithIds.put(R.id.tip, 3);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.Button mboundView1;

    /**
     * The value -1L keeps the binding pending until invalidateAll in the constructor replaces it
     * with 0x2.
     */
    public long mDirtyFlags = -1L;

    public DialogPrivateDoctorPassBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DialogPrivateDoctorPassBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Ensures the button gets a listener on the first pass even if setConfirmListener is never
        // called.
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
        // Any id other than 11 returns false and changes nothing.
        if (11 == variableId) {
            setConfirmListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfirmListener(@Nullable android.view.View.OnClickListener ConfirmListener) {
        this.mConfirmListener = ConfirmListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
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
            // Taking and clearing the mask under the lock means a setter racing with this pass
            // leaves its bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener confirmListener = mConfirmListener;

        // 0x3 matches both the listener bit and the refresh bit. For example, a mask of 0x1 after
        // setConfirmListener gives 0x1 & 0x3 = 1, so the button's listener is replaced, possibly
        // with null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setOnClickListener(confirmListener);
        }
    }
}
