/*
 * Shows one InquiryLabelImpl as an image plus a label: item.image goes to the ImageView through
 * ImageViewAttrAdapter.loadImage, and item.label goes to the TextView. setItem stores the item and
 * raises bit 0x1, invalidateAll raises bit 0x2, and executeBindings clears the bits and redraws.
 * The text view's rounded-rectangle crop depends only on a dimension resource, so it is applied on
 * full refreshes only, not on every item change.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kw13.app.R;
import com.kw13.app.binding.ImageViewAttrAdapter;
import com.kw13.app.binding.ViewAttrAdapter;
import com.kw13.lib.view.inquiry.multitype.model.InquiryLabelImpl;

public class ItemInterrogationOptionGradeBindingImpl extends ItemInterrogationOptionGradeBinding  {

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

    public ItemInterrogationOptionGradeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three tag-located slots: 0 holds the root LinearLayout, 1 the ImageView and 2
        // the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemInterrogationOptionGradeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first pass also applies the corner crop.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only ID 37 maps to the item; any other ID returns false without side effects.
        if (37 == variableId) {
            setItem((InquiryLabelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable InquiryLabelImpl Item) {
        this.mItem = Item;
        synchronized(this) {
            // Raises only the item bit, so the next pass reloads the image and label but skips the
            // crop step.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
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
            // Snapshots and resets the flags under the lock, so a setItem call during the pass
            // raises a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemImage = null;
        @Nullable InquiryLabelImpl item = mItem;
        java.lang.String itemLabel = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves both values null, so the image is loaded with a null source
                // and the label is cleared.
                if (item != null) {
                    // read item.image
                    itemImage = item.image;
                    // read item.label
                    itemLabel = item.label;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Only the image source is passed; the other seven arguments are null.
            ImageViewAttrAdapter.loadImage(this.mboundView1, itemImage, null, null, null, null, null, null, null);
            TextViewBindingAdapter.setText(this.mboundView2, itemLabel);
        }
        // Example: after setItem alone the flags are 0x1, and 0x1 & 0x3 is non-zero, so the image
        // and label rebind. But 0x1 & 0x2 is zero, so this crop is not reapplied. After
        // invalidateAll the flags are 0x2 and both blocks run.
        if ((dirtyFlags & 0x2L) != 0) {
            // The radius is read from R.dimen.radius_5 as a pixel value through getDimension on
            // every full refresh.
            ViewAttrAdapter.setRoundRectCrop(this.mboundView2,
                    this.mboundView2.getResources().getDimension(R.dimen.radius_5));
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
