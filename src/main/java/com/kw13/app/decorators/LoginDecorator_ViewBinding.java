/*
 * Connects LoginDecorator to its inflated views. The constructor finds each required view by id in
 * source, assigns the field views onto the target, and attaches listeners that forward focus,
 * check and click events to the target's methods. Views that carry listeners are also kept here,
 * so that unbind can detach them. unbind runs once after construction: it clears the target's
 * fields and every listener it set, then drops its own references.
 */
package com.kw13.app.decorators;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.kw13.app.R;

public class LoginDecorator_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  public LoginDecorator target;

  public View editPhoneView;

  public View editPasswordView;

  public View passwordToggleView;

  public View loginButtonView;

  public View getPsButtonView;

  public View outsideLayoutView;

  @UiThread
  public LoginDecorator_ViewBinding(final LoginDecorator target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that failure's message.
    view = Utils.findRequiredView(source, R.id.edit_phone, "field 'editPhone' and method 'onInputFocusChange'");
    target.editPhone = Utils.castView(view, R.id.edit_phone, "field 'editPhone'", ClearableAutoCompleteTextView.class);
    editPhoneView = view;
    // Focus changes on either input call onInputFocusChange, which receives neither the view nor
    // whether focus was gained.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onInputFocusChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_password, "field 'editPassword' and method 'onInputFocusChange'");
    target.editPassword = Utils.castView(view, R.id.edit_password, "field 'editPassword'", ClearableAutoCompleteTextView.class);
    editPasswordView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onInputFocusChange();
      }
    });
    target.phone_match_iv = Utils.findRequiredViewAsType(source, R.id.phone_match_iv, "field 'phone_match_iv'", ImageView.class);
    target.phone_error_tv = Utils.findRequiredViewAsType(source, R.id.phone_error_tv, "field 'phone_error_tv'", TextView.class);
    // phone_indicator is declared as a plain View, so no cast is needed.
    target.phone_indicator = Utils.findRequiredView(source, R.id.phone_indicator, "field 'phone_indicator'");
    // The toggle is cast to CompoundButton so that its checked state can be forwarded to
    // onPasswordToggle.
    view = Utils.findRequiredView(source, R.id.password_toggle, "method 'onPasswordToggle'");
    passwordToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onPasswordToggle(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    loginButtonView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // reaches onLoginClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.getps_btn, "method 'getPs'");
    getPsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getPs();
      }
    });
    view = Utils.findRequiredView(source, R.id.line_outsidelayout, "method 'outSideLayoutClick'");
    outsideLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outSideLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDecorator target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and the listeners removes the references between the views and the
    // target.
    target.editPhone = null;
    target.editPassword = null;
    target.phone_match_iv = null;
    target.phone_error_tv = null;
    target.phone_indicator = null;

    editPhoneView.setOnFocusChangeListener(null);
    editPhoneView = null;
    editPasswordView.setOnFocusChangeListener(null);
    editPasswordView = null;
    ((CompoundButton) passwordToggleView).setOnCheckedChangeListener(null);
    passwordToggleView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    getPsButtonView.setOnClickListener(null);
    getPsButtonView = null;
    outsideLayoutView.setOnClickListener(null);
    outsideLayoutView = null;
  }
}
