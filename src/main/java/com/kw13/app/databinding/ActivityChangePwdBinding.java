/*
 * Holds typed, non-null references to the thirteen views of the activity_change_pwd layout, plus
 * the static entry points that create a binding for that layout. The inflate variants build the
 * view tree from the layout resource, and bind wraps a view tree that is already inflated. The
 * forms without a component argument pass DataBindingUtil's default component. A subclass supplies
 * every view reference through the constructor, which assigns each final field once.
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

public abstract class ActivityChangePwdBinding extends ViewDataBinding {
  @NonNull
  public final TextView commitTv;

  @NonNull
  public final TextView forgetPwdTv;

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
  public final EditText pwdEtOld;

  @NonNull
  public final EditText pwdEtSecond;

  @NonNull
  public final TextView tvNewPwd;

  @NonNull
  public final TextView tvNewPwdSecond;

  @NonNull
  public final TextView tvOldPwd;

  @NonNull
  public final TextView tvTips;

  /**
   * Parameters follow the field order, which sorts by name, not by position on screen. Several
   * share a type (three EditTexts, five TextViews), so passing two of them in swapped order still
   * compiles but binds the wrong view.
   */
  public ActivityChangePwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commitTv, TextView forgetPwdTv, OnlyPhoneNumberEditText phoneEt, ImageView phoneIconIv,
      View phoneLineV, ImageView phoneMatchIv, EditText pwdEtFirst, EditText pwdEtOld,
      EditText pwdEtSecond, TextView tvNewPwd, TextView tvNewPwdSecond, TextView tvOldPwd,
      TextView tvTips) {
    // _localFieldCount is the number of observable fields the binding tracks;
    // ActivityChangePwdBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.commitTv = commitTv;
    this.forgetPwdTv = forgetPwdTv;
    this.phoneEt = phoneEt;
    this.phoneIconIv = phoneIconIv;
    this.phoneLineV = phoneLineV;
    this.phoneMatchIv = phoneMatchIv;
    this.pwdEtFirst = pwdEtFirst;
    this.pwdEtOld = pwdEtOld;
    this.pwdEtSecond = pwdEtSecond;
    this.tvNewPwd = tvNewPwd;
    this.tvNewPwdSecond = tvNewPwdSecond;
    this.tvOldPwd = tvOldPwd;
    this.tvTips = tvTips;
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers only need the inflater, parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the new tree is not attached to anything and the caller must add it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation is handed to ViewDataBinding with this layout's resource id, which decides which
    // binding class is produced.
    return ViewDataBinding.<ActivityChangePwdBinding>inflateInternal(inflater, R.layout.activity_change_pwd, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityChangePwdBinding>inflateInternal(inflater, R.layout.activity_change_pwd, null, false, component);
  }

  public static ActivityChangePwdBinding bind(@NonNull View view) {
    // Use this overload for a view that has already been inflated, for example one set as an
    // activity's content.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePwdBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_change_pwd; the layout id passed
    // alongside it is what selects this binding type.
    return (ActivityChangePwdBinding) ViewDataBinding.bind(component, view, R.layout.activity_change_pwd);
  }
}
