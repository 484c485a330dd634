/*
 * Declares the binding for the db_grid_item_photo cell: final references to its delete button and
 * square photo view, one bindable DBPhotoGridItemData, and inflate and bind factories. All the
 * factories pass R.layout.db_grid_item_photo, and the plain overloads use DataBindingUtil's
 * default component.
 */
package com.kw13.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.lib.R;
import com.kw13.lib.widget.SquareImageView;
import com.kw13.lib.widget.databinding.grid.photo.selector.DBPhotoGridItemData;

public abstract class DbGridItemPhotoBinding extends ViewDataBinding {
  /**
   * Both views are handed in by the subclass constructor from the mapped view array and never
   * change afterwards.
   */
  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final SquareImageView photoShow;

  /**
   * Read back by getItemData; written by the subclass setter, null until set.
   */
  @Bindable
  public DBPhotoGridItemData mItemData;

  /**
   * The two views arrive already located, so the subclass decides which mapped slot feeds each
   * one.
   */
  public DbGridItemPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deleteBtn, SquareImageView photoShow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteBtn = deleteBtn;
    this.photoShow = photoShow;
  }

  public abstract void setItemData(@Nullable DBPhotoGridItemData newValue);

  @Nullable
  public DBPhotoGridItemData getItemData() {
    return this.mItemData;
  }

  @NonNull
  public static DbGridItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params; attachToRoot also adds the cell to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DbGridItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DbGridItemPhotoBinding>inflateInternal(inflater, R.layout.db_grid_item_photo, root, attachToRoot, component);
  }

  @NonNull
  public static DbGridItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DbGridItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached to any.
    return ViewDataBinding.<DbGridItemPhotoBinding>inflateInternal(inflater, R.layout.db_grid_item_photo, null, false, component);
  }

  public static DbGridItemPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DbGridItemPhotoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of a db_grid_item_photo layout for the cast to hold.
    return (DbGridItemPhotoBinding)bind(component, view, R.layout.db_grid_item_photo);
  }
}
