/*
 * Concrete binding for item_poster that finds the CardView root and the poster image once. It then
 * keeps a dirty flag that invalidateAll sets and executeBindings clears. The layout has no
 * variables or observable fields, so a rebind changes no view and only resets the flag.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class ItemPosterBindingImpl extends ItemPosterBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so hasPendingBindings reports true until the first executeBindings.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final CardView cardRoot;

    public ItemPosterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: slot 0 is the CardView root and slot 1 the poster image from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemPosterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView)bindings[1]);
        this.cardRoot = (CardView)bindings[0];
        // Removes the root's binding lookup tag; setRootTag then records this binding on the root.
        this.cardRoot.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }

        // Schedules executeBindings instead of running it inline.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored; every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean fieldChanged;
        switch(localFieldId) {
            default:
                fieldChanged = false;
        }

        return fieldChanged;
    }

    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Read and cleared under the same lock invalidateAll uses, so a concurrent
            // invalidation is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps the poster_img id to slot 1, the index the private constructor casts to ImageView.
        sViewsWithIds.put(R.id.poster_img, 1);
    }
}
