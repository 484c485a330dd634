/*
 * Fills a photo grid cell from one DBPhotoGridItemData. setItemData stores the item, sets dirty
 * bit 0x1 and asks for a rebind, while invalidateAll sets 0x2. executeBindings takes and clears
 * the flags under the lock, then reads src, drawable and visibleDeleteBtn from the item. It pushes
 * them to the views through AdapterProvider and ImageViewBindingAdapter.
 */
package com.kw13.lib.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.kw13.lib.BR;
import com.kw13.lib.databinding.adapter.AdapterProvider;
import com.kw13.lib.widget.SquareImageView;
import com.kw13.lib.widget.databinding.grid.photo.selector.DBPhotoGridItemData;

public class DbGridItemPhotoBindingImpl extends DbGridItemPhotoBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final RelativeLayout rootLayout;

  public DbGridItemPhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 is the RelativeLayout root, 1 the photo view, 2 the delete button, matching
    // the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public DbGridItemPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (SquareImageView) bindings[1]
        );
    // Each mapped view's lookup tag is cleared once its reference is held.
    this.deleteBtn.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.photoShow.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than ORs the flags; 0x2 falls inside executeBindings' 0x3 mask, so every
        // view is refreshed.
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
    if (BR.itemData == variableId) {
      // null is accepted; any other type throws ClassCastException.
      setItemData((com.kw13.lib.widget.databinding.grid.photo.selector.DBPhotoGridItemData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItemData(@Nullable DBPhotoGridItemData ItemData) {
    this.mItemData = ItemData;
    // Same lock as executeBindings, so the bit cannot be lost between that method's read and
    // reset.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.itemData);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Snapshot then reset: a setItemData arriving during this pass sets a fresh bit and requests
    // another rebind instead of being erased.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean visibleDeleteBtn = false;
    String src = null;
    Drawable itemDataDrawable2 = null;
    DBPhotoGridItemData itemData = mItemData;
    // Example: after only setItemData the flags are 0x1, and 0x1 & 0x3 is non-zero, so the item is
    // read; with a null item the defaults stay, and false, null and null are passed to the views.
    if ((dirtyFlags & 0x3L) != 0) {
            if (itemData != null) {
                // read itemData.src
                src = itemData.src;
                // read itemData.drawable
                itemDataDrawable2 = itemData.drawable;
                // read itemData.visibleDeleteBtn
                visibleDeleteBtn = itemData.visibleDeleteBtn;
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        AdapterProvider.setViewVisible(this.deleteBtn, visibleDeleteBtn);
        ImageViewBindingAdapter.setImageDrawable(this.photoShow, itemDataDrawable2);
        // loadImage runs after the drawable is set, so it is handed src with that drawable already
        // in place.
        AdapterProvider.loadImage(this.photoShow, src);
    }
  }
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
