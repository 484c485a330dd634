/*
 * Holds typed references to the views of the activity_bind_wechat layout plus two bindable values,
 * a QR code string and a click listener. The setters are abstract, so a subclass decides how a new
 * value reaches the views, while the getters only return the stored fields. Every inflate overload
 * ends in ViewDataBinding.inflateInternal and every bind overload in ViewDataBinding.bind, both
 * with R.layout.activity_bind_wechat.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class ActivityBindWechatBinding extends ViewDataBinding {
  @NonNull
  public final TextView bindWechatStep1;

  @NonNull
  public final TextView bindWechatStep2;

  @NonNull
  public final ImageView bindWechatStep2Image;

  @NonNull
  public final TextView bindWechatStep3;

  @NonNull
  public final TextView bindWechatStep4;

  @NonNull
  public final FrameLayout qrcodeLayout;

  @NonNull
  public final TextView qrcodeTip;

  @NonNull
  public final ConstraintLayout stepLayout;

  @NonNull
  public final View titleLayout;

  /**
   * Meant to be set through setQrcode; writing the field directly bypasses whatever the subclass
   * setter does.
   */
  @Bindable
  public String mQrcode;

  /**
   * Likewise meant to be set through setSaveListener and read back through getSaveListener.
   */
  @Bindable
  public View.OnClickListener mSaveListener;

  public ActivityBindWechatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bindWechatStep1, TextView bindWechatStep2, ImageView bindWechatStep2Image,
      TextView bindWechatStep3, TextView bindWechatStep4, FrameLayout qrcodeLayout,
      TextView qrcodeTip, ConstraintLayout stepLayout, View titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindWechatStep1 = bindWechatStep1;
    this.bindWechatStep2 = bindWechatStep2;
    this.bindWechatStep2Image = bindWechatStep2Image;
    this.bindWechatStep3 = bindWechatStep3;
    this.bindWechatStep4 = bindWechatStep4;
    this.qrcodeLayout = qrcodeLayout;
    this.qrcodeTip = qrcodeTip;
    this.stepLayout = stepLayout;
    this.titleLayout = titleLayout;
  }

  public abstract void setQrcode(@Nullable String qrcode);

  @Nullable
  public String getQrcode() {
    return mQrcode;
  }

  public abstract void setSaveListener(@Nullable View.OnClickListener saveListener);

  @Nullable
  public View.OnClickListener getSaveListener() {
    return mSaveListener;
  }

  @NonNull
  public static ActivityBindWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBindWechatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller attaches the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBindWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityBindWechatBinding>inflateInternal(inflater, R.layout.activity_bind_wechat, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityBindWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBindWechatBinding>inflateInternal(inflater, R.layout.activity_bind_wechat, null, false, component);
  }

  public static ActivityBindWechatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBindWechatBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that already exists instead of inflating one; the cast expects the view to come
    // from activity_bind_wechat.
    return (ActivityBindWechatBinding)bind(component, view, R.layout.activity_bind_wechat);
  }
}
