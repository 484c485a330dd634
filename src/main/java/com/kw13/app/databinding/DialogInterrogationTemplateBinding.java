/*
 * Declares the typed binding for the dialog_interrogation_template layout: it keeps final
 * references to the layout's list, title, cancel text, confirm button and line view, plus two
 * bindable click listeners whose setters are abstract and are filled in by a subclass that applies
 * them to views. Callers get an instance from an inflate method, which inflates the layout and
 * builds the binding, or from bind, which wraps a view already inflated from that layout. The
 * two-argument and three-argument inflate methods and the one-argument bind pass the default
 * binding component to the deprecated overloads. Each inflate path ends in
 * ViewDataBinding.inflateInternal and each bind path in ViewDataBinding.bind.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;

public abstract class DialogInterrogationTemplateBinding extends ViewDataBinding {

  /** 模版列表 */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView title;

  /** 取消按钮 */
  @NonNull
  public final TextView cancel;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final View line;

  /**
   * Holds the last listener given to setConfirmListener; the getter returns null until one is set.
   */
  @Bindable
  public View.OnClickListener mConfirmListener;

  @Bindable
  public View.OnClickListener mCancelListener;

  /**
   * The subclass passes views in this argument order (cancel, confirmBtn, line, list, title),
   * which is not the field order, so a swapped argument would put a view of the same type into the
   * wrong field.
   */
  public DialogInterrogationTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, Button confirmBtn, View line, RecyclerView list, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.confirmBtn = confirmBtn;
    this.line = line;
    this.list = list;
    this.title = title;
  }

  public abstract void setConfirmListener(@Nullable View.OnClickListener confirmListener);

  @Nullable
  public View.OnClickListener getConfirmListener() {
    return mConfirmListener;
  }

  public abstract void setCancelListener(@Nullable View.OnClickListener cancelListener);

  @Nullable
  public View.OnClickListener getCancelListener() {
    return mCancelListener;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static DialogInterrogationTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogInterrogationTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInterrogationTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (DialogInterrogationTemplateBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_interrogation_template, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DialogInterrogationTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DialogInterrogationTemplateBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_interrogation_template, root, attachToRoot, bindingComponent);
  }

  /**
   * The view must be the root of a dialog_interrogation_template layout, because the layout id
   * passed below selects which binding is built.
   */
  public static DialogInterrogationTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInterrogationTemplateBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (DialogInterrogationTemplateBinding)bind(bindingComponent, view, R.layout.dialog_interrogation_template);
  }
}
