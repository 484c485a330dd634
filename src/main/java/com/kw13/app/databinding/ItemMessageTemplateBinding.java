/*
 * Base type for a message-template row: it holds the content text view, the delete and edit icons,
 * and four bindable values. These are the edit and delete click listeners, an edit-mode flag and
 * the MessageTemplate data. Each setter is abstract; the concrete class stores the value, marks
 * its own dirty bit and requests a rebind. The static inflate and bind factories all resolve to
 * R.layout.item_message_template. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.model.bean.MessageTemplate;

public abstract class ItemMessageTemplateBinding extends ViewDataBinding {

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final ImageView editIv;

  /**
   * Null until setEditListener is called; the concrete class passes it straight to the edit icon.
   */
  @Bindable
  public View.OnClickListener mEditListener;

  /**
   * A primitive field, so it starts false; in the concrete class false keeps the edit group
   * hidden.
   */
  @Bindable
  public boolean mEditMode;

  @Bindable
  public View.OnClickListener mDeleteListener;

  /**
   * Source of the content text and of the root view's tag in the concrete class.
   */
  @Bindable
  public MessageTemplate mData;

  /**
   * The three views are found by the subclass and only stored here.
   */
  public ItemMessageTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentTv, ImageView deleteIv, ImageView editIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentTv = contentTv;
    this.deleteIv = deleteIv;
    this.editIv = editIv;
  }

  public abstract void setEditListener(@Nullable View.OnClickListener editListener);

  @Nullable
  public View.OnClickListener getEditListener() {
    return mEditListener;
  }

  /**
   * Takes a primitive, so a boxed value handed to setVariable is unboxed before it reaches this
   * setter.
   */
  public abstract void setEditMode(boolean editMode);

  public boolean getEditMode() {
    return mEditMode;
  }

  public abstract void setDeleteListener(@Nullable View.OnClickListener deleteListener);

  @Nullable
  public View.OnClickListener getDeleteListener() {
    return mDeleteListener;
  }

  public abstract void setData(@Nullable MessageTemplate data);

  @Nullable
  public MessageTemplate getData() {
    return mData;
  }

  @NonNull
  public static ItemMessageTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMessageTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_message_template under root and attaches it only when attachToRoot is true.
    return ViewDataBinding.<ItemMessageTemplateBinding>inflateInternal(inflater, R.layout.item_message_template, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemMessageTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the caller places the returned root view itself.
    return ViewDataBinding.<ItemMessageTemplateBinding>inflateInternal(inflater, R.layout.item_message_template, null, false, component);
  }

  public static ItemMessageTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from item_message_template.
    return (ItemMessageTemplateBinding)bind(component, view, R.layout.item_message_template);
  }
}
