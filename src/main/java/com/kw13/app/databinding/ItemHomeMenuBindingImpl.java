/*
 * Binds a HomeVM.ItemMenu to a menu row: its icon goes into the ImageView and its title into the
 * TextView under a LinearLayout root. Setters and invalidateAll only record bits in mDirtyFlags
 * and ask for a rebind. executeBindings later takes and clears those bits under the object's lock,
 * then writes both views when itemData or the invalidate-all bit is set. A null itemData writes a
 * null drawable and null text.
 */
package com.kw13.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kw13.app.view.fragments.HomeVM;

public class ItemHomeMenuBindingImpl extends ItemHomeMenuBinding  {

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
    public final LinearLayout mboundView0;
    @NonNull
    public final ImageView mboundView1;
    @NonNull
    public final TextView mboundView2;

    public ItemHomeMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the three bound views into an array indexed by bound view number: 0
        // the root layout, 1 the image, 2 the text, matching the casts in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemHomeMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: changes made inside an ItemMenu after it is set are not tracked,
        // so onFieldChange has nothing to handle and a new value must go through setItemData.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces a first binding pass so the views get values even if setItemData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; the 0x2 bit alone still passes the 0x3 test in
                // executeBindings, so a pending itemData change is still written.
                mDirtyFlags = 0x2L;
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
                // Only variable id 38 is accepted; any other id returns false, and an object of
                // the wrong type fails the cast here.
                setItemData((HomeVM.ItemMenu) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemData(@Nullable HomeVM.ItemMenu ItemData) {
        this.mItemData = ItemData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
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
            // Taking and clearing the flags in one locked step means a setter that runs during
            // binding sets a new bit and triggers another pass instead of being erased.
            mDirtyFlags = 0;
        }
        String itemDataTitle = null;
        Drawable itemDataIcon = null;
        HomeVM.ItemMenu itemData = mItemData;

        // 0x3 covers itemData (0x1) and invalidate all (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                if (itemData != null) {
                    // read itemData.title
                    itemDataTitle = itemData.getTitle();
                    // read itemData.icon
                    itemDataIcon = itemData.getIcon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, itemDataIcon);
            TextViewBindingAdapter.setText(this.mboundView2, itemDataTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
