/*
 * Declares the typed binding for the dialog_interrogation_template_set layout: it keeps final
 * references to a close image, a list, a title holder layout and a tip text, plus two bindable
 * click listeners whose setters are abstract and are implemented by a subclass. Instances come
 * from the inflate methods, which inflate that layout, or from bind, which wraps a view already
 * inflated from it. The two-argument and three-argument inflate methods and the one-argument bind
 * pass the default binding component to the deprecated overloads. Each inflate path ends in
 * ViewDataBinding.inflateInternal and each bind path in ViewDataBinding.bind.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;

public abstract class DialogInterrogationTemplateSetBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivCLose;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout rlyTitleHolder;

  @NonNull
  public final TextView tip;

  /**
   * The last listener passed to setConfirmListener; it is null until a listener is set.
   */
  @Bindable
  public View.OnClickListener mConfirmListener;

  @Bindable
  public View.OnClickListener mCancelListener;

  /**
   * The argument order (ivCLose, list, rlyTitleHolder, tip) must match what the subclass passes;
   * list and rlyTitleHolder have different types, so a swap would fail at the cast.
   */
  public DialogInterrogationTemplateSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCLose, RecyclerView list, RelativeLayout rlyTitleHolder, TextView tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCLose = ivCLose;
    this.list = list;
    this.rlyTitleHolder = rlyTitleHolder;
    this.tip = tip;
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
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the
   * returned view.
   */
  @NonNull
  public static DialogInterrogationTemplateSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogInterrogationTemplateSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInterrogationTemplateSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (DialogInterrogationTemplateSetBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_interrogation_template_set, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DialogInterrogationTemplateSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DialogInterrogationTemplateSetBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_interrogation_template_set, root, attachToRoot, bindingComponent);
  }

  /**
   * The view must be the root of a dialog_interrogation_template_set layout, because the layout id
   * below selects the binding built for it.
   */
  public static DialogInterrogationTemplateSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInterrogationTemplateSetBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (DialogInterrogationTemplateSetBinding)bind(bindingComponent, view, R.layout.dialog_interrogation_template_set);
  }
}
