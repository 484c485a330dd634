/*
 * Binds a Task onto a dialog layout. The two-argument constructor asks the data binding library's
 * mapBindings to collect the layout's views into a five-slot array. The views with ids confirm_btn
 * and partner_bounds_unit go to the parent class, and the root layout and two text views stay
 * here. setTask and invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the object lock, then writes the task's title and price
 * into the two text views.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class DialogTaskComplete1BindingImpl extends DialogTaskComplete1Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives views found only by id fixed slots in the bindings array. The constructor reads
        // slots 3 and 4 back by these numbers, so changing a slot here without changing the cast
        // there would hand the parent the wrong view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.partner_bounds_unit, 3);
        sViewsWithIds.put(com.kw13.proxylib.R.id.confirm_btn, 4);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;

    public DialogTaskComplete1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the length of the bindings array: slots 0 to 2 hold tagged views, and slots 3 and 4
        // come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public DialogTaskComplete1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local observable fields are registered, which is why onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked this view for binding lookup once its reference is held.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Leaves only the invalidate bit set, so the first executeBindings writes every view even
        // before any task is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: it drops the initial all-ones value and leaves 0x2,
                // which the 0x3 mask in executeBindings treats as "rewrite everything".
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the invalidate bit on its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 73 is the same id that setTask passes to notifyPropertyChanged. Any other id leaves the
        // binding unchanged and returns false.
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
        // The field is stored before the bit is set, so a rebind that sees bit 0x1 reads the new
        // task.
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
            // Copy and reset happen under one lock, so a setter running during binding adds its
            // bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String taskTitle = null;
        java.lang.String taskPrice = null;
        com.kw13.app.model.bean.Task task = mTask;

        // 0x3 is the task bit or the invalidate bit. With a null task both strings stay null and
        // the two text views are cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (task != null) {
                    // read task.title
                    taskTitle = task.getTitle();
                    // read task.price
                    taskPrice = task.getPrice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, taskTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, taskPrice);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): task
        flag 1 (0x2L): null
    flag mapping end*/
}
