/*
 * Abstract binding for the verify-login dialog layout. It holds final references to nine views,
 * handed in by a subclass constructor, and offers static inflate and bind entry points. The
 * inflate overloads without a component fill in DataBindingUtil's default component and end in
 * inflateInternal with R.layout.dialog_verify_login. The bind overloads cast the binding that
 * ViewDataBinding finds for an existing view.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.kw13.app.R;

public abstract class DialogVerifyLoginBinding extends ViewDataBinding {
  @NonNull
  public final ShapeEditText etPassword;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivVerify;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescError;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final ShapeTextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  /**
   * _localFieldCount is passed straight to ViewDataBinding; the view arguments come from the
   * subclass's mapped bindings array, in this order.
   */
  public DialogVerifyLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeEditText etPassword, ImageView ivClose, ImageView ivVerify, TextView tvDesc,
      TextView tvDescError, TextView tvRefresh, ShapeTextView tvSubmit, TextView tvTitle,
      View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword = etPassword;
    this.ivClose = ivClose;
    this.ivVerify = ivVerify;
    this.tvDesc = tvDesc;
    this.tvDescError = tvDescError;
    this.tvRefresh = tvRefresh;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  /**
   * root supplies layout params and becomes the parent when attachToRoot is true.
   */
  @NonNull
  public static DialogVerifyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogVerifyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogVerifyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogVerifyLoginBinding>inflateInternal(inflater, R.layout.dialog_verify_login, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogVerifyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogVerifyLoginBinding>inflateInternal(inflater, R.layout.dialog_verify_login, null, false, component);
  }

  /**
   * The view should be the root of a dialog_verify_login layout, since the result is cast to this
   * type.
   */
  public static DialogVerifyLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogVerifyLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogVerifyLoginBinding)bind(component, view, R.layout.dialog_verify_login);
  }
}
