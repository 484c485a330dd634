/*
 * Binds one message-template row. The content text and the root view's tag come from the
 * MessageTemplate, the edit and delete listeners go onto their icons, and the edit-mode flag shows
 * or hides a Group. Each setter owns one bit of mDirtyFlags (0x1 edit listener, 0x2 edit mode, 0x4
 * delete listener, 0x8 data), and invalidateAll owns 0x10. executeBindings updates only the views
 * whose mask meets a pending bit. For example, changing the delete listener alone sets 0x4, and
 * only deleteIv is touched.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kw13.app.model.bean.MessageTemplate;

public class ItemMessageTemplateBindingImpl extends ItemMessageTemplateBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final Group mboundView4;

    public ItemMessageTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root 0, contentTv 1, deleteIv 2, editIv 3, and the Group 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemMessageTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            );
        this.mDirtyFlags = -1;
        this.contentTv.setTag(null);
        this.deleteIv.setTag(null);
        this.editIv.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (Group) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 appears in every mask executeBindings checks (0x11, 0x12, 0x14, 0x18), so
                // one invalidate rewrites every view.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each id is the one its setter reports to notifyPropertyChanged. Casting a null to
        // boolean for id 25 throws a NullPointerException, and a value of the wrong type fails the
        // cast.
        if (24 == variableId) {
            setEditListener((View.OnClickListener) variable);
        }
        else if (25 == variableId) {
            setEditMode((boolean) variable);
        }
        else if (16 == variableId) {
            setDeleteListener((View.OnClickListener) variable);
        }
        else if (14 == variableId) {
            setData((MessageTemplate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEditListener(@Nullable View.OnClickListener EditListener) {
        this.mEditListener = EditListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setEditMode(boolean EditMode) {
        this.mEditMode = EditMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setDeleteListener(@Nullable View.OnClickListener DeleteListener) {
        this.mDeleteListener = DeleteListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable MessageTemplate Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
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
        View.OnClickListener editListener = mEditListener;
        boolean editMode = mEditMode;
        View.OnClickListener deleteListener = mDeleteListener;
        MessageTemplate data = mData;
        int editModeViewGONEViewVISIBLE = 0;
        String dataContent = null;

        // Mask 0x12 is the edit-mode bit 0x2 plus the invalidate bit 0x10.
        if ((dirtyFlags & 0x12L) != 0) {
            if((dirtyFlags & 0x12L) != 0) {
                if(editMode) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read editMode ? View.VISIBLE : View.GONE
                editModeViewGONEViewVISIBLE = ((editMode) ? (View.VISIBLE) : (View.GONE));
        }

        // Mask 0x18 is the data bit plus the invalidate bit. A null data object leaves the content
        // null, so the text is cleared.
        if ((dirtyFlags & 0x18L) != 0) {



                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
        }
        // Mask 0x11: only the edit listener or a full invalidate re-attaches the edit icon's
        // listener; a null listener removes it.
        if ((dirtyFlags & 0x11L) != 0) {

            this.editIv.setOnClickListener(editListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            TextViewBindingAdapter.setText(this.contentTv, dataContent);
            // The root's tag tracks the bound MessageTemplate, so getTag() on the row's root
            // returns the current item, or null.
            this.mboundView0.setTag(data);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.deleteIv.setOnClickListener(deleteListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // Setting a ConstraintLayout Group's visibility applies it to every view the group
            // references.
            this.mboundView4.setVisibility(editModeViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editListener
        flag 1 (0x2L): editMode
        flag 2 (0x4L): deleteListener
        flag 3 (0x8L): data
        flag 4 (0x10L): null
    flag mapping end*/
}
