/*
 * Renders one selectable item made of a frame, a text view and a toggle view. The name becomes the
 * text. The checked flag both sets the text view's selected state and shows or hides the toggle
 * view. Setters mark bits in mDirtyFlags and request a rebind. executeBindings takes a snapshot of
 * the flags, clears them, and writes only the properties tied to bits that were set.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemPosterClassifyBindingImpl extends ItemPosterClassifyBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.widget.FrameLayout frame;
    @NonNull
    public final android.widget.TextView text;
    @NonNull
    public final android.view.View toggleView;

    public ItemPosterClassifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 3 views here: the frame at index 0, the text at index 1 and the
        // toggle view at index 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemPosterClassifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.frame = (android.widget.FrameLayout) bindings[0];
        this.frame.setTag(null);
        this.text = (android.widget.TextView) bindings[1];
        this.text.setTag(null);
        this.toggleView = (android.view.View) bindings[2];
        this.toggleView.setTag(null);
        setRootTag(root);
        // Queues a full first bind, so the toggle's visibility matches checked's false default
        // from the outset.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidateAll bit and sits inside both masks below, so both branches
                // of executeBindings run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags become zero only inside executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 50 and 7 are the variable ids of name and checked
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            setName((String) variable);
        }
        else if (7 == variableId) {
            // A null value here throws on unboxing, since checked is a primitive boolean.
            setChecked((boolean) variable);
        }
        else {
            // Returning false lets the caller know id variableId belongs to no variable of this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 50 is the property id that setVariable maps to setName.
        notifyPropertyChanged(50);
        super.requestRebind();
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the flags together keeps a concurrent setter's bit from being
            // wiped after it was set.
            mDirtyFlags = 0;
        }
        java.lang.String name = mName;
        // 0 equals View.VISIBLE, but this value is applied only when the branch below recomputes
        // it.
        int toggleVisibility = 0;
        boolean checked = mChecked;

        // Bits 0x8 and 0x10 are written only to this local copy, never to mDirtyFlags.
        if ((dirtyFlags & 0x6L) != 0) {
                if (checked) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }

            // For example, checked true gives VISIBLE and false gives GONE, so an unchecked item's
            // toggle takes up no layout space.
            toggleVisibility = ((checked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // This test uses the same mask as the block above. Visibility is applied only when it was
        // just computed.
        if ((dirtyFlags & 0x6L) != 0) {

            com.kw13.app.binding.ViewAttrAdapter.setSelected(this.text, checked);
            this.toggleView.setVisibility(toggleVisibility);
        }
        // 0x5 is name plus invalidateAll. For example, after only setChecked the flags are 0x2,
        // and the text is not rewritten.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, name);
        }
    }
    /**
     * The all-ones start is replaced by 0x4 in the constructor's invalidateAll call.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): name
        flag 1 (0x2L): checked
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
