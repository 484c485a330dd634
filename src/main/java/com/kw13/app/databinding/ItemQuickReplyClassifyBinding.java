/*
 * Gives typed access to the item_quick_reply_classify layout with two bindable values: a checked
 * flag and a nullable name. Each static bind or inflate overload resolves to the library's bind or
 * inflateInternal with that layout id, defaulting the component through DataBindingUtil. Because
 * the cast to this type relies on the layout id, these factories work only for views from that
 * layout. The getters return the stored fields. Storing a value and scheduling the refresh are
 * left to the subclass's setters.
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

public abstract class ItemQuickReplyClassifyBinding extends ViewDataBinding {
  /**
   * Default false. It is written through setChecked or setVariable id 7.
   */
  @Bindable
  public boolean mChecked;

  @Bindable
  public String mName;

  /**
   * The field count passes through to ViewDataFBinding's constructor.
   */
  public ItemQuickReplyClassifyBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public boolean getChecked() {
    return mChecked;
  }

  @Nullable
  public String getName() {
    return mName;
  }

  public static ItemQuickReplyClassifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemQuickReplyClassifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The component argument comes first in the library call, before the view and the layout id.
    return (ItemQuickReplyClassifyBinding)bind(component, view, R.layout.item_quick_reply_classify);
  }

  @NonNull
  public static ItemQuickReplyClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemQuickReplyClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates to the deprecated overload, filling in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemQuickReplyClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemQuickReplyClassifyBinding)inflateInternal(inflater, R.layout.item_quick_reply_classify, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemQuickReplyClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the returned view is not placed in any parent.
    return (ItemQuickReplyClassifyBinding)inflateInternal(inflater, R.layout.item_quick_reply_classify, null, false, component);
  }

  /**
   * The abstract setters are where an implementation records the change and asks for a rebind.
   */
  public abstract void setChecked(boolean checked);

  public abstract void setName(@Nullable String name);
}
