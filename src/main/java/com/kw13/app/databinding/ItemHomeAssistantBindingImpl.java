/*
 * Binds a DoctorHomeVM.FunctionItem to the assistant item's icon, type name, description, new-tag
 * label and ltText list, with the visibility of several of these driven by item flags. setItemData
 * and the item's own property notifications set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock, recomputes only the values whose
 * bits are set and applies them. Bit 0x40, set by invalidateAll, appears in every mask, so a full
 * invalidation refreshes every bound view.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemHomeAssistantBindingImpl extends ItemHomeAssistantBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No included layouts and no views matched by id, so all six slots are found through
        // binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final com.kw13.app.widget.Rotate3DYImageView iconView;
    @NonNull
    public final android.widget.TextView typeText;
    @NonNull
    public final android.widget.TextView descText;
    @NonNull
    public final android.widget.TextView newTagText;

    public ItemHomeAssistantBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves six views into slots 0 to 5 before delegating.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ItemHomeAssistantBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes ltText, and local field count 1 reserves observable slot 0 for the item;
        // the other slots are cast to the view fields below.
        super(bindingComponent, root, 1
            , (com.kw13.app.widget.LoopShowTextView) bindings[4]
            );
        // Clearing the binding tags leaves each view's tag free once its slot is matched.
        this.ltText.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (com.kw13.app.widget.Rotate3DYImageView) bindings[1];
        this.iconView.setTag(null);
        this.typeText = (android.widget.TextView) bindings[2];
        this.typeText.setTag(null);
        this.descText = (android.widget.TextView) bindings[3];
        this.descText.setTag(null);
        this.newTagText = (android.widget.TextView) bindings[5];
        this.newTagText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone enters every branch of executeBindings, because each mask includes
                // it.
                mDirtyFlags = 0x40L;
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
        // Id 38 is the one setItemData reports; any other id returns false, and a value that is
        // not a FunctionItem throws ClassCastException.
        if (38 == variableId) {
            setItemData((com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemData(@Nullable com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem ItemData) {
        // Moves slot 0 to the new item, so only its property changes reach onFieldChange.
        updateRegistration(0, ItemData);
        this.mItemData = ItemData;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new item refreshes every view bound to it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItemData((com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemData(com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem ItemData, int fieldId) {
        // Id 0 marks the whole item. The other ids set single-property bits from the flag mapping;
        // for example 54 sets 0x20 (newShow), so the next bind updates only the new-tag
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under one lock, so bits set during the bind wait for the next
            // pass.
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> itemDataAnimTexts = null;
        int itemDataNewShowBooleanFalseIntVISIBLEIntGONE = 0;
        android.graphics.drawable.Drawable itemDataResId = null;
        int itemDataAnimTextsListStringTypeSizeInt0 = 0;
        int itemDataAnimTextsListStringTypeSizeInt0ViewVISIBLEViewGONE = 0;
        boolean itemDataAnimIcon = false;
        java.lang.String itemDataTypeName = null;
        int itemDataDescShowBooleanFalseIntVISIBLEIntGONE = 0;
        boolean itemDataNewShow = false;
        java.lang.String itemDataDescText = null;
        boolean itemDataDescShow = false;
        com.kw13.app.view.fragments.DoctorHomeVM.FunctionItem itemData = mItemData;

        // 0x7f is bits 0 to 6, every input, so any pending change enters this block.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x43L) != 0) {

                    // read itemData.animIcon
                    itemDataAnimIcon = (itemData != null) ? itemData.getAnimIcon() : false;
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    // read itemData.newShow
                    itemDataNewShow = (itemData != null) ? itemData.getNewShow() : false;
                    if(itemDataNewShow) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }


                    // read itemData.newShow ? View.VISIBLE : View.GONE
                    itemDataNewShowBooleanFalseIntVISIBLEIntGONE = ((itemDataNewShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x45L) != 0) {


                    // read itemData.descText
                    itemDataDescText = (itemData != null) ? itemData.getDescText() : null;
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    // read itemData.animTexts
                    itemDataAnimTexts = (itemData != null) ? itemData.getAnimTexts() : null;


                    // read animTexts.size()
                    itemDataAnimTextsListStringTypeSizeInt0 = (itemDataAnimTexts != null) ? itemDataAnimTexts.size() : 0;
                    if((itemDataAnimTextsListStringTypeSizeInt0) > (0)) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }


                    // read animTexts.size() > 0
                    itemDataAnimTextsListStringTypeSizeInt0ViewVISIBLEViewGONE = ((itemDataAnimTextsListStringTypeSizeInt0) > (0)) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x49L) != 0) {


                    // read itemData.descShow
                    itemDataDescShow = (itemData != null) ? itemData.getDescShow() : false;
                    if(itemDataDescShow) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }


                    // read itemData.descShow ? View.VISIBLE : View.GONE
                    itemDataDescShowBooleanFalseIntVISIBLEIntGONE = ((itemDataDescShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x41L) != 0) {


                    // read itemData.typeName
                    itemDataTypeName = (itemData != null) ? itemData.getTypeName() : null;
                    // read itemData.resId
                    itemDataResId = (itemData != null) ? itemData.getResId() : null;
            }
        }

        if ((dirtyFlags & 0x51L) != 0) {

            // Texts and visibility update together under 0x51, so an emptied list both reaches the
            // adapter and hides the view.
            com.kw13.app.binding.ViewAttrAdapter.setAnimTexts(this.ltText, itemDataAnimTexts);
                this.ltText.setVisibility(itemDataAnimTextsListStringTypeSizeInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // The icon and type name have no property bits, so they change only when the item is
            // replaced or everything is invalidated.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, itemDataResId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, itemDataTypeName);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // In a full bind this runs after the drawable is set, because the drawable block comes
            // first.
            com.kw13.app.binding.ViewAttrAdapter.setAnimIcon(this.iconView, itemDataAnimIcon);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // Runs under 0x45, so a descText change alone rewrites only this text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, itemDataDescText);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // Kept separate from the text update, so toggling descShow does not reset the text.
            this.descText.setVisibility(itemDataDescShowBooleanFalseIntVISIBLEIntGONE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Only newShow, the item or the full-refresh bit reaches this line.
            this.newTagText.setVisibility(itemDataNewShowBooleanFalseIntVISIBLEIntGONE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): itemData.animIcon
        flag 2 (0x4L): itemData.descText
        flag 3 (0x8L): itemData.descShow
        flag 4 (0x10L): itemData.animTexts
        flag 5 (0x20L): itemData.newShow
        flag 6 (0x40L): all
        flag 7 (0x80L): !itemData.newShow
        flag 8 (0x100L): itemData.newShow
        flag 9 (0x200L): !itemData.descShow
        flag 10 (0x400L): itemData.descShow
        flag 11 (0x800L): animTexts.size() <= 0
        flag 12 (0x1000L): animTexts.size() > 0
    flag mapping end*/
}
