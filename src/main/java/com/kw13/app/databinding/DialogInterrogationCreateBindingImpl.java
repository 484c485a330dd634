/*
 * Concrete binding for dialog_interrogation_create that attaches three click listeners to their
 * views. Each setter stores its listener, sets its own dirty bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock and calls setOnClickListener only on
 * views whose listener changed or on a full refresh. Bit 0x8 is the full refresh set by
 * invalidateAll, and each mask in executeBindings combines one listener bit with it.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class DialogInterrogationCreateBindingImpl extends DialogInterrogationCreateBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the three views without listeners are id-mapped, at slots 4 to 6. The root and the
        // three clickable views fill slots 0 to 3 by their binding tags.
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.create_new_text, 5);
        sViewsWithIds.put(R.id.create_template_text, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogInterrogationCreateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the clickable views at 1 to 3 and the id-mapped views at 4
        // to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DialogInterrogationCreateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[4]
            );
        // Tags are cleared only on the four tag-bound views; the id-mapped views are left
        // unchanged.
        this.cancel.setTag(null);
        this.createNew.setTag(null);
        this.createTemplate.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone passes all three masks (0xa, 0xc and 0x9), so every listener is
                // attached again, null ones included.
                mDirtyFlags = 0x8L;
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
        // These ids match the ones the setters send to notifyPropertyChanged. Any other id gives
        // false, and a value that is not an OnClickListener throws ClassCastException at the cast.
        if (75 == variableId) {
            setTemplateListener((android.view.View.OnClickListener) variable);
        }
        else if (6 == variableId) {
            setCancelListener((android.view.View.OnClickListener) variable);
        }
        else if (53 == variableId) {
            setNewListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTemplateListener(@Nullable android.view.View.OnClickListener TemplateListener) {
        this.mTemplateListener = TemplateListener;
        // This lock is shared with executeBindings, so the bit can't be lost between that method's
        // read and its reset.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    @Override
    public void setCancelListener(@Nullable android.view.View.OnClickListener CancelListener) {
        this.mCancelListener = CancelListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setNewListener(@Nullable android.view.View.OnClickListener NewListener) {
        this.mNewListener = NewListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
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
        // The fields are read after the flags are taken. A setter that runs in between leaves its
        // bit set, so its listener is applied on the next pass at the latest.
        android.view.View.OnClickListener mTemplateListener = this.mTemplateListener;
        android.view.View.OnClickListener mCancelListener = this.mCancelListener;
        android.view.View.OnClickListener mNewListener = this.mNewListener;

        // 0xa is the cancel bit 0x2 plus the refresh bit 0x8. For example, after only
        // setCancelListener dirtyFlags is 0x2, so this is the only branch that runs.
        if ((dirtyFlags & 0xaL) != 0) {

            this.cancel.setOnClickListener(mCancelListener);
        }
        // 0xc is the new-listener bit 0x4 plus the refresh bit 0x8.
        if ((dirtyFlags & 0xcL) != 0) {

            this.createNew.setOnClickListener(mNewListener);
        }
        // 0x9 is the template bit 0x1 plus the refresh bit 0x8.
        if ((dirtyFlags & 0x9L) != 0) {

            this.createTemplate.setOnClickListener(mTemplateListener);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): templateListener
        flag 1 (0x2L): cancelListener
        flag 2 (0x4L): newListener
        flag 3 (0x8L): null
    flag mapping end*/
}
