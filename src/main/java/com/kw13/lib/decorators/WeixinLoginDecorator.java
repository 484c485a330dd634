/*
 * Shows a Weixin login entry and hands the auth code to the other decorators. It registers with
 * RxBus in onPreCreate and unregisters in onDestroy. In between, the agreementAccept tag re-runs
 * the visibility check, wx_auth_success leads to weixinLogin, and wx_auth_fail shows the error
 * text. The login button only calls WXHelper.auth; success and failure are handled solely by the
 * tag subscribers.
 */
package com.kw13.lib.decorators;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.PreferencesUtils2;
import com.zenlenix.utils.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.wxapi.WXHelper;
import com.kw13.lib.wxapi.model.WeixinAuthResp;

/**
 * Function:Weixin Login Decorator
 *
 */
public class WeixinLoginDecorator extends BaseDecorator {
  @BindView(R.id.wx_tips_container) public View wxTipsContainer;
  @BindView(R.id.wx_login_btn) public View wxLoginBtn;

  @Subscribe(tags = { @Tag("agreementAccept") })
  public void onAgreementAccept(String e) {
    initView();
  }

  @Override public void onDestroy() {
    RxBus.get().unregister(this);
    super.onDestroy();
  }

  @Override public void onPreCreate() {
    super.onPreCreate();
    RxBus.get().register(this);
    initView();
  }

  private void initView() {
    SharedPreferences sp = PreferencesUtils2.getDefaultSp(decorated);
    boolean isAgree = sp.getBoolean("accept_agreement", false);
    //用户已同意协议且安装了微信时，才显示微信登录入口
    if (isAgree) {
      // Runs on the main looper 500 ms later, so the visibility changes happen on the UI thread.
      new Handler(Looper.getMainLooper()).postDelayed(() -> {
        if (WXHelper.isWXAppInstalled()) {
          wxTipsContainer.setVisibility(View.VISIBLE);
          wxLoginBtn.setVisibility(View.VISIBLE);
        }
      }, 500);
    }
  }

  @OnClick(R.id.wx_login_btn) public void loginByWX(View view) {
    ToastUtils.showLong("\u6b63\u5728\u6253\u5f00\u5fae\u4fe1...");
    WXHelper.auth();
  }

  @Subscribe(tags = { @Tag("wx_auth_success") })
  public void onWxAuthSuccess(WeixinAuthResp resp) {
    handleAuthResponse(resp);
  }

  @Subscribe(tags = { @Tag("wx_auth_fail") })
  public void onWxAuthFail(String errorMessage) {
    ToastUtils.show(errorMessage);
  }

  private void handleAuthResponse(WeixinAuthResp resp) {
    // Only resp.code is passed on, and resp must not be null.
    hideLoading();
    getDecorators().weixinLogin(resp.code);
  }
}
