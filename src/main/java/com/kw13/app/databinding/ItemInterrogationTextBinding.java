/*
 * Declares a binding for the item_interrogation_text layout. It takes no view references and
 * carries a single InquirySubQuestions value in mData. All inflate overloads reach inflateInternal
 * with this layout's id, and the one-argument inflate and bind forms use the default binding
 * component. setData is left to a subclass.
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
import com.kw13.lib.model.inquiry.InquirySubQuestions;

public abstract class ItemInterrogationTextBinding extends ViewDataBinding {
  /**
   * Bound value, returned as is by getData; it is null until a subclass setter stores one.
   */
  @Bindable
  public InquirySubQuestions mData;

  /**
   * Only forwards to the base constructor; no view references are taken here.
   */
  public ItemInterrogationTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable InquirySubQuestions Data);

  @Nullable
  public InquirySubQuestions getData() {
    return mData;
  }

  /**
   * Overload for inflating into a parent with the default component.
   */
  @NonNull
  public static ItemInterrogationTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemInterrogationTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationTextBinding>inflateInternal(inflater, R.layout.item_interrogation_text, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationTextBinding>inflateInternal(inflater, R.layout.item_interrogation_text, null, false, component);
  }

  /**
   * Reuses a view already inflated from this layout, with the default component.
   */
  public static ItemInterrogationTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInterrogationTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemInterrogationTextBinding)bind(component, view, R.layout.item_interrogation_text);
  }
}
