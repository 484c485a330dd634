/*
 * Declares the binding for the item_home_menu layout, which exposes no view fields and one
 * bindable HomeVM.ItemMenu variable. The setter is abstract, so storing the item and updating
 * views is left to a concrete subclass, and the getter only returns the stored field. Static
 * inflate and bind factories pass R.layout.item_home_menu to ViewDataBinding, and the shorter
 * overloads supply the default binding component.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.view.fragments.HomeVM;

public abstract class ItemHomeMenuBinding extends ViewDataBinding {
  /**
   * Read back by getItemData; a subclass setItemData implementation is what writes it.
   */
  @Bindable
  public HomeVM.ItemMenu mItemData;

  /**
   * No view arguments, because the layout exposes none.
   */
  public ItemHomeMenuBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItemData(@Nullable HomeVM.ItemMenu itemData);

  @Nullable
  public HomeVM.ItemMenu getItemData() {
    return mItemData;
  }

  @NonNull
  public static ItemHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<ItemHomeMenuBinding>inflateInternal(inflater, R.layout.item_home_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no container layout parameters.
    return ViewDataBinding.<ItemHomeMenuBinding>inflateInternal(inflater, R.layout.item_home_menu, null, false, component);
  }

  public static ItemHomeMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeMenuBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of an item_home_menu layout.
    return (ItemHomeMenuBinding)bind(component, view, R.layout.item_home_menu);
  }
}
