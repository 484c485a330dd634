package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;
import com.kw13.app.dialog.ProvinceDialog;

/**
 * Base type for dialog_province. Clicks are routed to the ProvinceDialog set as
 * handlers, not to separate listener fields.
 */
public abstract class DialogProvinceBinding extends ViewDataBinding {

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView tabooList;


  @Bindable
  public ProvinceDialog mHandlers;

  public DialogProvinceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, RecyclerView tabooList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.tabooList = tabooList;
  }

  /**
   * Passing null removes the click listeners from close and the confirm button on the next binding
   * pass.
   */
  public abstract void setHandlers(@Nullable ProvinceDialog handlers);

  @Nullable
  public ProvinceDialog getHandlers() {
    return mHandlers;
  }

  @NonNull
  public static DialogProvinceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogProvinceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogProvinceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Not attached to any parent, so the caller places the root.
    return (DialogProvinceBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_province, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DialogProvinceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DialogProvinceBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_province, root, attachToRoot, bindingComponent);
  }

  public static DialogProvinceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogProvinceBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Expects a view inflated from dialog_province.
    return (DialogProvinceBinding)bind(bindingComponent, view, R.layout.dialog_province);
  }
}
