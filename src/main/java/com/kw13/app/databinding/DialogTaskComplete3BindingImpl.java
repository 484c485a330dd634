/*
 * Binds a Task's title, dialog description and price onto three text views inside a frame layout,
 * and hands the confirm button to the parent class. setTask and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings snapshots and clears the bits under the object
 * lock, reads the task's three strings once and writes them to the views.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class DialogTaskComplete3BindingImpl extends DialogTaskComplete3Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // confirm_btn is the only view located by id. It gets slot 4, after the four tagged views
        // at 0 to 3.
        sViewsWithIds.put(R.id.confirm_btn, 4);
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;

    public DialogTaskComplete3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: 0 to 3 for tagged views, and 4 for the button from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public DialogTaskComplete3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button in slot 4 becomes the parent's confirmBtn. 0 means no local observable fields
        // are tracked, matching an onFieldChange that always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        // Each mapped view's lookup tag is cleared once its reference is stored.
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Sets only the invalidate bit, so the first pass writes all three texts even with no
        // task.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, replacing the initial all-ones value with the single
                // invalidate bit 0x2.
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
        // 73 matches the id sent by notifyPropertyChanged in setTask. Other ids return false and
        // change nothing.
        if (73 == variableId) {
            setTask((com.kw13.app.model.bean.Task) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTask(@Nullable com.kw13.app.model.bean.Task Task) {
        // Stored before the dirty bit is set, so the next executeBindings reads this task.
        this.mTask = Task;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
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
            // Reading and clearing under one lock keeps a concurrent setTask bit for the following
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String taskTitle = null;
        java.lang.String taskDialogDesc = null;
        com.kw13.app.model.bean.Task task = mTask;
        java.lang.String taskPrice = null;

        // 0x3 is task bit 0x1 or invalidate bit 0x2. A null task leaves all three strings null,
        // which clears the views.
        if ((dirtyFlags & 0x3L) != 0) {



                if (task != null) {
                    // read task.title
                    taskTitle = task.getTitle();
                    // read task.dialogDesc
                    taskDialogDesc = task.getDialogDesc();
                    // read task.price
                    taskPrice = task.getPrice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, taskTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, taskDialogDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, taskPrice);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): task
        flag 1 (0x2L): null
    flag mapping end*/
}
