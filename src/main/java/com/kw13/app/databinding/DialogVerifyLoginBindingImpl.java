/*
 * Concrete binding for the verify-login layout that only locates views. Its static table maps nine
 * view ids to slots 1 to 9, and mapBindings fills a ten-slot array with the root at slot 0. The
 * constructor hands slots 1 to 9 to the parent in its parameter order. No values are bound, so
 * executeBindings just clears the dirty flags and onFieldChange ignores every change.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlenix.R;

public class DialogVerifyLoginBindingImpl extends DialogVerifyLoginBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each slot number fixes where a view lands in the bindings array read by the constructor;
        // changing one means changing the matching cast below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(com.kw13.proxylib.R.id.iv_close, 2);
        sViewsWithIds.put(com.kw13.app.R.id.view_line, 3);
        sViewsWithIds.put(com.kw13.app.R.id.tv_desc, 4);
        sViewsWithIds.put(com.kw13.app.R.id.tv_desc_error, 5);
        sViewsWithIds.put(com.kw13.app.R.id.iv_verify, 6);
        sViewsWithIds.put(com.kw13.app.R.id.tv_refresh, 7);
        sViewsWithIds.put(com.kw13.app.R.id.et_password, 8);
        sViewsWithIds.put(R.id.tv_submit, 9);
    }
    @NonNull
    public final com.hjq.shape.layout.ShapeConstraintLayout rootLayout;

    /**
     * Starts at -1 and is reset to 0x1 by invalidateAll in the constructor; any nonzero value
     * makes hasPendingBindings report true.
     */
    public long mDirtyFlags = -1L;

    public DialogVerifyLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public DialogVerifyLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means there are no observable fields to watch, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (com.hjq.shape.view.ShapeEditText) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (com.hjq.shape.view.ShapeTextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.rootLayout = (com.hjq.shape.layout.ShapeConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
