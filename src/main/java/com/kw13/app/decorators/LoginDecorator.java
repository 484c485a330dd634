/*
 * Drives a login screen: it checks the phone field as the user types and moves focus, restores the
 * last used phone from preferences, and sends either phone and password or a Weixin code to the
 * login API. onViewCreated wires the listeners that call updatePhoneState and onLoginClick.
 * onLoginClick rejects empty fields and hands off to doLogin, whose success path saves the account
 * and reaches handleLoginSuccess through the static finishLogin. Three views share the phone row's
 * state: a match icon, an error text and an indicator strip whose background colour changes. The
 * showLoading call in doLogin is undone by hideLoading, either on the error path or in
 * handleLoginSuccess.
 */
package com.kw13.app.decorators;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.PreferencesUtils2;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.SoftInputUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.zenlenix.widget.SimpleTextWatcher;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.login.LoginUtil;
import com.kw13.app.model.response.Login;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;

import java.io.Serializable;

/**
 * Supplies its layout through getLayoutId and receives Weixin authorization codes through
 * weixinLogin.
 */
public class LoginDecorator extends BaseDecorator  implements Decorator.InstigateGetLayoutId,Decorator.WeixinLoginInstigator {
    @BindView(R.id.edit_password)
    public ClearableAutoCompleteTextView editPassword;
    @BindView(R.id.edit_phone)
    public ClearableAutoCompleteTextView editPhone;
    @BindView(R.id.phone_error_tv)
    public TextView phone_error_tv;
    @BindView(R.id.phone_indicator)
    public View phone_indicator;
    @BindView(R.id.phone_match_iv)
    public ImageView phone_match_iv;

    @OnClick(R.id.getps_btn)
    public void getPs(){
        // Sends the decorated host to the setup-password route.
        IntentUtils.gotoActivity(getDecorated(), "tutorial/setup_password");
    }



    /**
     * Checks the phone and then the password. The first empty one gets a toast and focus, and no
     * request is sent. The keyboard's Go action on the password field also calls this method.
     */
    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        String phone = SafeValueUtils.getString(editPhone);
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show("手机号码不能为空！");
            editPhone.requestFocus();
            return;
        }
        String password = SafeValueUtils.getString(editPassword);
        if (StringUtils.isEmpty(password)) {
            ToastUtils.show("密码不能为空！");
            editPassword.requestFocus();
            return;
        }
        doLogin(phone, password);
    }

    @OnCheckedChanged(R.id.password_toggle)
    public void onPasswordToggle(boolean checked) {
        if (checked) {
            editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // A checked toggle shows the password as plain text and an unchecked one masks it again.
        // postInvalidate asks for a redraw so the new transformation is shown.
        editPassword.postInvalidate();
    }

    @OnFocusChange({R.id.edit_phone, R.id.edit_password})
    public void onInputFocusChange() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the record stored under the same key as lastLoginKey. doLogin saves it with an
        // empty password, so after a successful login only the phone comes back filled.
        LastLogin lastLogin = (LastLogin)
                PreferencesUtils2.getDefaultSp(getActivity())
                        .getObjectFromKey("lastLogin");
        if (lastLogin != null) {
            editPhone.setText(SafeValueUtils.getString(LastLogin.getPhone(lastLogin)));
            editPassword.setText(SafeValueUtils.getString(LastLogin.getPassword(lastLogin)));
        }
        // Lets the keyboard's Go action submit the form. Returning true consumes the action, and
        // any other action falls through to default handling.
        editPassword.setOnEditorActionListener((textView1, i, keyEvent)
                -> {
            if (i == EditorInfo.IME_ACTION_GO) {
                onLoginClick();
                return true;
            }
            return false;
        });
        // Re-evaluates the phone row after every edit, so the icon and the error text follow the
        // text.
        editPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                refreshPhoneState(LoginDecorator.this);
            }
        });
        // Only recolours the indicator strip, using one value while the field has focus and the
        // neutral value otherwise. The icon and the error text are left alone.
        editPhone.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                phone_indicator.setBackgroundColor(0xff2f7759);
            } else {
                phone_indicator.setBackgroundColor(0x26333333);
            }

        });
        // Gaining focus runs a stricter check than updatePhoneState, because a short number counts
        // as an error here. For example, a 5-digit entry shows the error text, while 11 digits
        // starting with '1' show the match icon with the neutral indicator colour.
        editPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                String phone = editPhone.getText().toString();
                if (phone.length() != 11) {
                    phone_match_iv.setVisibility(View.INVISIBLE);
                    phone_error_tv.setVisibility(View.VISIBLE);
                    phone_indicator.setBackgroundColor(0xffef5353);
                    return;
                }
                char preffix = phone.charAt(0);
                if (preffix == '1') {
                    phone_match_iv.setVisibility(View.VISIBLE);
                    phone_error_tv.setVisibility(View.INVISIBLE);
                    phone_indicator.setBackgroundColor(0x26333333);
                } else {
                    phone_match_iv.setVisibility(View.INVISIBLE);
                    phone_error_tv.setVisibility(View.VISIBLE);
                    phone_indicator.setBackgroundColor(0xffef5353);
                }
            } else {

                // Leaving the password field falls back to the lenient check.
                updatePhoneState();
            }
        });
    }

    @OnClick(R.id.line_outsidelayout)
    public void outSideLayoutClick() {
        SoftInputUtils.hideSoftInput();
    }

    // A valid mobile number has 11 digits and starts with '1'
    private void updatePhoneState() {
        // There are three outcomes. Exactly 11 characters are tested for a leading '1', which
        // shows either the match icon or the error. More than 11 is always an error. Fewer than 11
        // is treated as still typing, so both the icon and the error are hidden. For example, 10
        // digits show neither, and 12 digits show the error.
        String phone = editPhone.getText().toString();
        if (phone.length() == 11) {
            char preffix = phone.charAt(0);
            if (preffix == '1') {
                phone_match_iv.setVisibility(View.VISIBLE);
                phone_error_tv.setVisibility(View.INVISIBLE);
                phone_indicator.setBackgroundColor(0xff2f7759);
            } else {
                phone_match_iv.setVisibility(View.INVISIBLE);
                phone_error_tv.setVisibility(View.VISIBLE);
                phone_indicator.setBackgroundColor(0xffef5353);
            }
        } else if (phone.length() > 11) {
            phone_match_iv.setVisibility(View.INVISIBLE);
            phone_error_tv.setVisibility(View.VISIBLE);
            phone_indicator.setBackgroundColor(0xffef5353);
        } else {
            phone_match_iv.setVisibility(View.INVISIBLE);
            phone_error_tv.setVisibility(View.INVISIBLE);
            phone_indicator.setBackgroundColor(0x26333333);
        }
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);
    }







    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Preference key for the LastLogin record; onViewCreated reads the same literal.
     */
    public static final String lastLoginKey = "lastLogin";
    /**
     * On success, the phone, the user and a LastLogin with an empty password are stored before
     * finishLogin runs. On error, the loading indicator is hidden before SimpleNetAction's own
     * error handling.
     */
    private void doLogin(String phone, String password) {
        showLoading("登录中...");
        DoctorHttp.api().login(phone, password)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Login>() {
                    @Override
                    public void onSuccess(Login login) {
                        AccountManager.getInstance().savePhone(phone);
                        AccountManager.getInstance().save(login.getUser());
                        PreferencesUtils2.getDefaultSp(LoginDecorator.this.getActivity())
                                .putObjectToLocal(lastLoginKey, new LastLogin(phone, ""));
                        finishLogin(LoginDecorator.this,login);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoginDecorator.this.hideLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * Ends the flow shared by password and Weixin login: it hides loading, then passes the result
     * to LoginUtil along with the decorated host.
     */
    private void handleLoginSuccess(Login login) {
        hideLoading();
        LoginUtil.INSTANCE.onLoginSuccess(getDecorated(), login);
    }



    /**
     * Static entry points that let anonymous listeners and network callbacks reach the private
     * methods of a given instance.
     */
    public static void refreshPhoneState(LoginDecorator decorator) {
        decorator.updatePhoneState();
    }
    public static void finishLogin(LoginDecorator decorator, Login login) {
        decorator.handleLoginSuccess(login);
    }

    /**
     * Serializable record written by putObjectToLocal and read back by getObjectFromKey.
     * onViewCreated wraps its getters in SafeValueUtils before setting the text.
     */
    public static class LastLogin implements Serializable {
        public String phone, password;

        public LastLogin(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }

        public static String getPhone(LastLogin lastLogin) {
            return lastLogin.phone;
        }

        public static String getPassword(LastLogin lastLogin) {
            return lastLogin.password;
        }
    }

    /**
     * Exchanges a Weixin authorization code for a Login. Unlike doLogin, it shows no loading
     * indicator and stores no phone, account or LastLogin before finishLogin. Errors get only
     * SimpleNetAction's default handling.
     */
    @Override
    public void weixinLogin(String code) {
        DoctorHttp.api().wxLogin(code).compose(netTransformer()).subscribe(new SimpleNetAction<Login>(){

            @Override
            public void onSuccess(Login login) {
                finishLogin(LoginDecorator.this,login);
            }
        });
    }

}
