/*
 * Declares the custom alert dialog binding. Seven views from dialog_alert_custom are held as final
 * fields, and nine bindable values cover the texts, click listeners, corner radius and whether the
 * cancel option shows, each with an abstract setter and a direct getter. Instances come from the
 * static inflate and bind methods, which all reach ViewDataBinding with that layout, the shorter
 * overloads supplying DataBindingUtil's default component. Getters return the last value a setter
 * stored, whether or not the views have been rebound yet.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class DialogAlertCustomBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonConfirm;

  /**
   * line and optionLine are plain Views, and no bindable value drives them.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View optionLine;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each bindable field is set only through its subclass setter, which also schedules the view
   * update.
   */
  @Bindable
  public String mContent;

  @Bindable
  public View.OnClickListener mConfirmListener;

  @Bindable
  public View.OnClickListener mCancelListener;

  @Bindable
  public String mDesc;

  /**
   * As primitives, radius and showCancel default to 0 and false until a setter runs.
   */
  @Bindable
  public float mRadius;

  @Bindable
  public String mConfirm;

  @Bindable
  public String mTitle;

  @Bindable
  public boolean mShowCancel;

  @Bindable
  public String mCancel;

  /**
   * The subclass passes views in this parameter order, which differs from their slot order in its
   * bindings array.
   */
  public DialogAlertCustomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonCancel, TextView buttonConfirm, View line, View optionLine, TextView tvContent,
      TextView tvTip, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.line = line;
    this.optionLine = optionLine;
    this.tvContent = tvContent;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  public abstract void setContent(@Nullable String content);

  public abstract void setConfirmListener(@Nullable View.OnClickListener confirmListener);

  public abstract void setCancelListener(@Nullable View.OnClickListener cancelListener);

  public abstract void setDesc(@Nullable String desc);

  public abstract void setRadius(float radius);

  public abstract void setConfirm(@Nullable String confirm);

  public abstract void setTitle(@Nullable String title);

  /**
   * false makes the subclass hide the Group at slot 6.
   */
  public abstract void setShowCancel(boolean showCancel);

  public abstract void setCancel(@Nullable String cancel);

  @Nullable
  public String getContent() {
    return mContent;
  }

  @Nullable
  public View.OnClickListener getConfirmListener() {
    return mConfirmListener;
  }

  @Nullable
  public View.OnClickListener getCancelListener() {
    return mCancelListener;
  }

  @Nullable
  public String getDesc() {
    return mDesc;
  }

  public float getRadius() {
    return mRadius;
  }

  @Nullable
  public String getConfirm() {
    return mConfirm;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public boolean getShowCancel() {
    return mShowCancel;
  }

  @Nullable
  public String getCancel() {
    return mCancel;
  }

  @NonNull
  public static DialogAlertCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAlertCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAlertCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates dialog_alert_custom and returns its binding. root and attachToRoot are passed to
    // the inflater unchanged.
    return ViewDataBinding.<DialogAlertCustomBinding>inflateInternal(inflater, R.layout.dialog_alert_custom, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DialogAlertCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, so the caller must attach the root view itself.
    return ViewDataBinding.<DialogAlertCustomBinding>inflateInternal(inflater, R.layout.dialog_alert_custom, null, false, bindingComponent);
  }

  @Deprecated
  public static DialogAlertCustomBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of a dialog_alert_custom layout for the cast to hold.
    return (DialogAlertCustomBinding)bind(bindingComponent, view, R.layout.dialog_alert_custom);
  }

  public static DialogAlertCustomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
