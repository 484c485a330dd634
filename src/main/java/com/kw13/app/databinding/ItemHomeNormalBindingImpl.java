/*
 * Binds a DoctorHomeVM.FunctionItem to a home tile: icon and type name, a second image shown or
 * hidden by descShow, and a message text whose visibility follows messageCount. setItemData
 * registers the item as observed field 0, so later property changes inside it reach onFieldChange
 * and mark only the matching dirty bit. executeBindings then recomputes and writes just the views
 * whose mask overlaps the snapshotted bits. Bits 0x10 (invalidate all) and 0x1 (item replaced) are
 * in every mask, so they refresh the whole tile.
 */
package com.kw13.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kw13.app.view.fragments.DoctorHomeVM;

public class ItemHomeNormalBindingImpl extends ItemHomeNormalBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final FrameLayout mboundView0;
    @NonNull
    public final ImageView mboundView1;
    @NonNull
    public final ImageView mboundView2;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView4;

    public ItemHomeNormalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemHomeNormalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field slot, used by updateRegistration for itemData.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so the whole tile is rewritten.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 38: itemData
            if (38 == variableId) {
                setItemData((DoctorHomeVM.FunctionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemData(@Nullable DoctorHomeVM.FunctionItem ItemData) {
        // Registering the item makes its property-change callbacks arrive as localFieldId 0;
        // passing a new item replaces the previous registration.
        updateRegistration(0, ItemData);
        this.mItemData = ItemData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only field slot 0 exists; any other slot id returns false.
                return onChangeItemData((DoctorHomeVM.FunctionItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemData(DoctorHomeVM.FunctionItem ItemData, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 18: descShow
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 49: messageShow
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // 48: messageCount
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // A property with any other id sets no bit and is reported as unhandled.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DoctorHomeVM.FunctionItem itemData = mItemData;
        int messageVisibility = 0;
        Drawable itemDataResId;
        int descVisibility;
        String itemDataMessageShow;
        String itemDataTypeName;

        // 0x1f is the union of bits 0 to 4; the bits 0x20 to 0x100 are only ever set later in the
        // local copy.
        if ((dirtyFlags & 0x1fL) != 0) {

            // Mask 0x15 is itemData, messageShow and invalidate all.
            if ((dirtyFlags & 0x15L) != 0 && itemData != null) {
                // read itemData.messageShow
                itemDataMessageShow = itemData.getMessageShow();
            } else {
                itemDataMessageShow = null;
            }

            // Mask 0x13 is itemData, descShow and invalidate all; a null item counts as descShow
            // false, and INVISIBLE keeps the image's space in the layout, unlike the GONE used for
            // the message.
            if ((dirtyFlags & 0x13L) != 0) {
                boolean descShowBoolean = false;
                if (itemData != null) {
                    // read itemData.descShow
                    descShowBoolean = itemData.getDescShow();
                }
                if(descShowBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                // read descShow ? visible : invisible
                descVisibility = descShowBoolean ? View.VISIBLE : View.INVISIBLE;
            } else {
                descVisibility = 0;
            }

            if ((dirtyFlags & 0x19L) != 0) {
                // read 0 < itemData.messageCount
                boolean messageCountPositive = (itemData != null ? itemData.getMessageCount() : 0) > 0;
                if(messageCountPositive) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                // read itemData.messageCount > 0 ? visible : gone
                if (!messageCountPositive) {
                    // A null item counts as zero messages, so the text is hidden and takes no
                    // space.
                    messageVisibility = View.GONE;
                }
            }

            // Mask 0x11: icon and type name change only with a new item or a full invalidate.
            if ((dirtyFlags & 0x11L) != 0 && itemData != null) {
                // read itemData.typeName
                itemDataTypeName = itemData.getTypeName();
                // read itemData.resId
                itemDataResId = itemData.getResId();
            } else {
                itemDataResId = null;
                itemDataTypeName = null;
            }
        } else {
            // Nothing is dirty here, so no write below runs and these defaults are never applied.
            itemDataResId = null;
            itemDataTypeName = null;
            itemDataMessageShow = null;
            descVisibility = 0;
            messageVisibility = 0;
        }
        if ((dirtyFlags & 0x11L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, itemDataResId);
            TextViewBindingAdapter.setText(this.mboundView3, itemDataTypeName);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            this.mboundView2.setVisibility(descVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, itemDataMessageShow);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.mboundView4.setVisibility(messageVisibility);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): itemData.descShow
        flag 2 (0x4L): itemData.messageShow
        flag 3 (0x8L): itemData.messageCount
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): itemData.messageCount > 0 ? visible : gone
        flag 6 (0x40L): itemData.messageCount > 0 ? visible : gone
        flag 7 (0x80L): descShow ? visible : invisible
        flag 8 (0x100L): descShow ? visible : invisible
    flag mapping end*/
}
