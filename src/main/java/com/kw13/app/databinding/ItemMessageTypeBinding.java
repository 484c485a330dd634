/*
 * Base type for the message-type row: it exposes no view fields and holds three bindable values, a
 * checked flag, a showTip flag and a text string. Their setters are abstract and are implemented
 * by the concrete class. The static factories inflate or bind R.layout.item_message_type, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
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

public abstract class ItemMessageTypeBinding extends ViewDataBinding {

  /**
   * Primitive, so it starts false until setChecked runs.
   */
  @Bindable
  public boolean mChecked;

  /**
   * Also starts false, which in the concrete class means the tip view is gone.
   */
  @Bindable
  public boolean mShowTip;

  @Bindable
  public String mText;

  /**
   * No views are passed up; the subclass keeps its own references to the row's views.
   */
  public ItemMessageTypeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setChecked(boolean checked);

  public boolean getChecked() {
    return mChecked;
  }

  public abstract void setShowTip(boolean showTip);

  public boolean getShowTip() {
    return mShowTip;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  @NonNull
  public static ItemMessageTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMessageTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_message_type under root and attaches it only when attachToRoot is true.
    return ViewDataBinding.<ItemMessageTypeBinding>inflateInternal(inflater, R.layout.item_message_type, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemMessageTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach; the caller adds the returned root itself.
    return ViewDataBinding.<ItemMessageTypeBinding>inflateInternal(inflater, R.layout.item_message_type, null, false, component);
  }

  public static ItemMessageTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from item_message_type.
    return (ItemMessageTypeBinding)bind(component, view, R.layout.item_message_type);
  }
}
