/*
 * Binds the checked flag and name to a quick-reply classify item made of a frame, an icon and a
 * text view. checked drives three properties: the frame's selected state, whether the icon shows,
 * and which dimen resource sets the text size. name sets the text. Setters mark bits in
 * mDirtyFlags and request a rebind. executeBindings clears the flags under the lock and updates
 * only the properties whose input bit was set.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class ItemQuickReplyClassifyBindingImpl extends ItemQuickReplyClassifyBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.widget.FrameLayout frame;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView text;

    public ItemQuickReplyClassifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 views are mapped: the frame at index 0, the icon at index 1 and the text at index 2,
        // matching the casts that follow.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemQuickReplyClassifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.frame = (android.widget.FrameLayout) bindings[0];
        this.frame.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.text = (android.widget.TextView) bindings[2];
        this.text.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so the icon and the text size reflect checked's false default
        // before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment replaces the starting all-ones value with the invalidateAll bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from the moment a setter marks a bit until executeBindings clears the
            // flags.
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
            // This unboxing cast throws on null, because the target field is a primitive.
            setChecked((boolean) variable);
        }
        else {
            // False means the id matches neither name (50) nor checked (7).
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
            // Snapshot and reset happen under one lock, so a change made during binding raises a
            // new bit instead of being cleared.
            mDirtyFlags = 0;
        }
        java.lang.String name = mName;
        int iconVisibility = 0;
        boolean checked = mChecked;
        float textFontSize = 0f;

        // Bits 0x8 through 0x40 go only to this local copy and are never stored back.
        if ((dirtyFlags & 0x6L) != 0) {
                if (checked) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
                if (checked) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }

            // checked true gives View.VISIBLE and false gives View.GONE, so the icon collapses
            // when the item is unchecked.
            iconVisibility = ((checked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // getDimension turns the chosen dimen resource into pixels for the text view's
            // display. For example, checked false picks classify_text_normal.
            textFontSize = (this.text.getResources().getDimension(checked ? R.dimen.classify_text_checked : R.dimen.classify_text_normal));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Unlike the two poster bindings, the selected state goes on the frame, not on the
            // text view.
            com.kw13.app.binding.ViewAttrAdapter.setSelected(this.frame, checked);
            this.icon.setVisibility(iconVisibility);
            // textFontSize is set only when the block above ran, because both blocks test the same
            // 0x6 mask.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.text, textFontSize);
        }
        // 0x5 covers name plus invalidateAll, so a change to checked alone leaves the text content
        // untouched.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, name);
        }
    }
    /**
     * Starts with every bit set, then becomes 0x4 when the constructor calls invalidateAll.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): name
        flag 1 (0x2L): checked
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
