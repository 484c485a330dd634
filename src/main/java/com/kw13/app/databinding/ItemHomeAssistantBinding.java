/*
 * Declares the binding for the item_home_assistant layout: one LoopShowTextView field, ltText, and
 * one bindable DoctorHomeVM.FunctionItem that holds the item's data. The setter is abstract, and
 * ItemHomeAssistantBindingImpl stores the value, registers for its changes and schedules a rebind,
 * while the getter returns the stored field. Static factories inflate the layout or attach to an
 * existing root view, and all of them go through ViewDataBinding with
 * R.layout.item_home_assistant.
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
import com.kw13.app.view.fragments.DoctorHomeVM;
import com.kw13.app.widget.LoopShowTextView;

public abstract class ItemHomeAssistantBinding extends ViewDataBinding {
  @NonNull
  public final LoopShowTextView ltText;

  /**
   * Written by setItemData in the subclass together with its dirty bit; assigning it directly
   * refreshes no view.
   */
  @Bindable
  public DoctorHomeVM.FunctionItem mItemData;

  /**
   * _localFieldCount sizes the observable slots; the subclass passes 1 so the item can be
   * registered.
   */
  public ItemHomeAssistantBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoopShowTextView ltText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ltText = ltText;
  }

  public abstract void setItemData(@Nullable DoctorHomeVM.FunctionItem itemData);

  @Nullable
  public DoctorHomeVM.FunctionItem getItemData() {
    return mItemData;
  }

  @NonNull
  public static ItemHomeAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<ItemHomeAssistantBinding>inflateInternal(inflater, R.layout.item_home_assistant, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no container layout parameters apply.
    return ViewDataBinding.<ItemHomeAssistantBinding>inflateInternal(inflater, R.layout.item_home_assistant, null, false, component);
  }

  public static ItemHomeAssistantBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeAssistantBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of an item_home_assistant layout.
    return (ItemHomeAssistantBinding)bind(component, view, R.layout.item_home_assistant);
  }
}
