/*
 * Concrete binding for item_online_perview_herb that locates the root FrameLayout and the name
 * view once. It then tracks a dirty flag that invalidateAll sets and executeBindings clears. The
 * layout binds no variables or observable fields, so a rebind only resets the flag and writes
 * nothing to the views.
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

import com.kw13.app.R;

public class ItemOnlinePerviewHerbBindingImpl extends ItemOnlinePerviewHerbBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so hasPendingBindings is true before the first executeBindings.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout rootLayout;

    public ItemOnlinePerviewHerbBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for two slots: slot 0 is the root and slot 1 the name view, as
        // registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemOnlinePerviewHerbBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView)bindings[1]);
        this.rootLayout = (FrameLayout)bindings[0];
        // Clears the tag the root carried for binding lookup; setRootTag then attaches this
        // binding to the root so it can be found later.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }

        // Schedules executeBindings rather than running it immediately.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports success for any id.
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
            // Read and reset under the instance lock, so an invalidation from invalidateAll is not
            // lost between the two steps.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 here is the index the private constructor reads as bindings[1] for the name view.
        sViewsWithIds.put(R.id.name, 1);
    }
}
