/*
 * Abstract view binding for the set-password layout. It exposes a phone field of type
 * OnlyPhoneNumberEditText together with its icon, match indicator and divider, two password fields
 * with their icons, and a commit text view. There are no bindable variables, so the class only
 * holds view references and static factories. The inflate overloads use layout activity_set_pwd
 * and fall back to DataBindingUtil's default component when none is given; bind wraps a view that
 * has already been inflated.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.view.OnlyPhoneNumberEditText;

public abstract class ActivitySetPwdBinding extends ViewDataBinding {
  @NonNull
  public final TextView commitTv;

  @NonNull
  public final OnlyPhoneNumberEditText phoneEt;

  @NonNull
  public final ImageView phoneIconIv;

  @NonNull
  public final View phoneLineV;

  @NonNull
  public final ImageView phoneMatchIv;

  @NonNull
  public final EditText pwdEtFirst;

  @NonNull
  public final EditText pwdEtSecond;

  @NonNull
  public final ImageView pwdIconIvFirst;

  @NonNull
  public final ImageView pwdIconIvSecond;

  /**
   * Stores each view in the field with the same position in the parameter list. A subclass must
   * keep that order: several arguments share the ImageView or EditText type, so a swap would still
   * compile but bind the wrong views.
   */
  public ActivitySetPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commitTv, OnlyPhoneNumberEditText phoneEt, ImageView phoneIconIv, View phoneLineV,
      ImageView phoneMatchIv, EditText pwdEtFirst, EditText pwdEtSecond, ImageView pwdIconIvFirst,
      ImageView pwdIconIvSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commitTv = commitTv;
    this.phoneEt = phoneEt;
    this.phoneIconIv = phoneIconIv;
    this.phoneLineV = phoneLineV;
    this.phoneMatchIv = phoneMatchIv;
    this.pwdEtFirst = pwdEtFirst;
    this.pwdEtSecond = pwdEtSecond;
    this.pwdIconIvFirst = pwdIconIvFirst;
    this.pwdIconIvSecond = pwdIconIvSecond;
  }

  @Deprecated
  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivitySetPwdBinding>inflateInternal(inflater, R.layout.activity_set_pwd, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that inflates without a parent, so attachToRoot is always false.
   */
  @Deprecated
  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivitySetPwdBinding>inflateInternal(inflater, R.layout.activity_set_pwd, null, false, bindingComponent);
  }

  /**
   * Non-deprecated overload for inflating under a parent, using the default component.
   */
  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetPwdBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The base bind result for this layout id is cast to this type.
    return (ActivitySetPwdBinding)bind(bindingComponent, view, R.layout.activity_set_pwd);
  }

  public static ActivitySetPwdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
