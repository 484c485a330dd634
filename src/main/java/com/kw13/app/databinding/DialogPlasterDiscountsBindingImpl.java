/*
 * Concrete binding for the plaster discounts dialog that only resolves views: the six text views
 * are found by id, the root comes from slot 0, and no variables or expressions exist. Rebinding
 * therefore does nothing but clear the dirty flags.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogPlasterDiscountsBindingImpl extends DialogPlasterDiscountsBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers here must match the casts in the array constructor; for example, slot 6
        // becomes tvConfirm and slot 1 becomes tvTitle.
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_title and tv_confirm are resolved through com.zenlenix.R, while the other ids come
        // from com.kw13.app.R.
        sViewsWithIds.put(com.zenlenix.R.id.tv_title, 1);
        sViewsWithIds.put(com.kw13.app.R.id.tv_desc, 2);
        sViewsWithIds.put(com.kw13.app.R.id.tv_original_money_desc, 3);
        sViewsWithIds.put(com.kw13.app.R.id.tv_original_money, 4);
        sViewsWithIds.put(com.kw13.app.R.id.tv_discount_money, 5);
        sViewsWithIds.put(com.zenlenix.R.id.tv_confirm, 6);
    }

    public DialogPlasterDiscountsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 plus the six views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DialogPlasterDiscountsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.hjq.shape.layout.ShapeConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Only the root's tag is cleared, because the six text views were resolved by id.
        this.sclRoot.setTag(null);
        setRootTag(root);
        // Field initializers run before this constructor body, so here invalidateAll replaces the
        // all-ones initial value of mDirtyFlags with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Accepts any id and reports it as set, though nothing is stored, since no variables are
        // declared.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flags: with no bound expressions there is nothing to push, so
        // hasPendingBindings turns false after one pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flags: 0x1 all bindings
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
