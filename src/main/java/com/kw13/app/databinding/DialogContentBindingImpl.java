/*
 * Concrete binding for dialog_content that only finds views. mapBindings fills five slots, with
 * the root at 0 and four views placed through the id table. The constructor casts each slot to the
 * type the base constructor expects. With no variables, a binding pass only clears the single flag
 * raised by invalidateAll.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class DialogContentBindingImpl extends DialogContentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids come from three R classes: app R, com.zenlenix.R for tv_title, and
        // com.kw13.proxylib.R for iv_close.
        sViewsWithIds.put(R.id.rl_top, 1);
        sViewsWithIds.put(com.zenlenix.R.id.tv_title, 2);
        sViewsWithIds.put(com.kw13.proxylib.R.id.iv_close, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
    }

    public DialogContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 5: the root slot plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public DialogContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base parameter order: clRoot is slot 0, ivClose 3, rlTop 1,
        // tvContent 4, tvTitle 2. These match the numbers in the id table.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.hjq.shape.view.ShapeTextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Only the root's tag is cleared. setRootTag then lets a later bind on this root find this
        // binding instead of creating another.
        this.clRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This single bit is all invalidateAll can raise, since the layout has no
                // variables.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is touched. Clearing only lets hasPendingBindings return false after the
            // first pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
