/*
 * Holds the data-binding surface of the share-poster layout: the four view references, the five
 * bindable values and static factories that inflate or bind the layout. Getters return the stored
 * fields directly, while setters are abstract so the implementing class can mark dirty bits and
 * schedule a rebind. Each factory ends in ViewDataBinding's inflateInternal or bind with
 * activity_share_poster. The overloads without a component use DataBindingUtil's default
 * component.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.decorators.notice.SharePosterDecorator;

/**
 * Instances come only from the inflate and bind factories below or from a subclass, since the
 * class is abstract.
 */
public abstract class ActivitySharePosterBinding extends ViewDataBinding {
  @NonNull
  public final EditText contentEt;

  @NonNull
  public final RadioButton noticeAll;

  @NonNull
  public final RadioGroup noticeOption;

  @NonNull
  public final RadioButton noticeSome;

  /**
   * Public and written by the subclass's setters; assigning one directly sets no dirty bit, so the
   * views keep showing the old value until something else forces a rebind.
   */
  @Bindable
  public String mContent;

  @Bindable
  public SharePosterDecorator mHandlers;

  @Bindable
  public String mImage;

  @Bindable
  public int mPatientCount;

  @Bindable
  public String mTitle;

  public ActivitySharePosterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText contentEt, RadioButton noticeAll, RadioGroup noticeOption, RadioButton noticeSome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentEt = contentEt;
    this.noticeAll = noticeAll;
    this.noticeOption = noticeOption;
    this.noticeSome = noticeSome;
  }

  /**
   * Implementations store the value and then schedule a rebind, so the content view updates on the
   * next pass rather than immediately.
   */
  public abstract void setContent(@Nullable String content);

  @Nullable
  public String getContent() {
    return mContent;
  }

  public abstract void setHandlers(@Nullable SharePosterDecorator handlers);

  @Nullable
  public SharePosterDecorator getHandlers() {
    return mHandlers;
  }

  public abstract void setImage(@Nullable String image);

  @Nullable
  public String getImage() {
    return mImage;
  }

  public abstract void setPatientCount(int patientCount);

  public int getPatientCount() {
    return mPatientCount;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false returns the layout's root view unattached; the caller adds it
    // to a window or parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_share_poster, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_share_poster, root, attachToRoot, component);
  }

  public static ActivitySharePosterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySharePosterBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the already inflated view.
    return (ActivitySharePosterBinding) ViewDataBinding.bind(component, view, R.layout.activity_share_poster);
  }
}
