/*
 * Renders the name and checked state of a filter item onto a single text view inside a frame
 * layout. setName and setChecked store the value, set their own dirty bit and request a rebind.
 * executeBindings then copies and clears the bits under the instance lock and applies only the
 * adapters those bits select. The rounded-corner crop depends on no variable, so it runs only on a
 * pass that follows invalidateAll.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kw13.app.R;

public class ItemApplyFilterBindingImpl extends ItemApplyFilterBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null: there are no included layouts and no id-only views, so mapBindings fills
        // just the two views tagged in the layout.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.widget.TextView nameView;

    public ItemApplyFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemApplyFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (android.widget.TextView) bindings[1];
        this.nameView.setTag(null);
        setRootTag(root);
        // Runs after both view fields are assigned, because it schedules the first pass, which
        // touches nameView.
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
        // Id 50 maps to name and 7 to checked; the cast to boolean unboxes, so a null or
        // non-Boolean value throws here.
        if (50 == variableId) {
            setName((java.lang.String) variable);
        }
        else if (7 == variableId) {
            setChecked((boolean) variable);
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String name = mName;
        boolean checked = mChecked;

        // Only the all bit 0x4 reaches this branch, so the radius is read from resources once per
        // invalidateAll rather than on every name or checked change.
        if ((dirtyFlags & 0x4L) != 0) {
            com.kw13.app.binding.ViewAttrAdapter.setRoundRectCrop(this.nameView, nameView.getResources().getDimension(R.dimen.radius_3));
        }
        // 0x5 is name plus all and 0x6 is checked plus all; setChecked(true) alone leaves 0x2,
        // which skips the text write and reapplies only the selected state.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, name);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            com.kw13.app.binding.ViewAttrAdapter.setSelected(this.nameView, checked);
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): name
        flag 1 (0x2L): checked
        flag 2 (0x4L): all (set by invalidateAll)
    flag mapping end*/
}
