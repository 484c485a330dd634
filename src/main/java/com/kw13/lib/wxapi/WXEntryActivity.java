/*
 * Receives WeChat SDK callbacks and turns each response into app events. Both onCreate and
 * onNewIntent hand the incoming intent to api.handleIntent, which calls back into onReq or onResp
 * on this activity. onResp treats a transaction beginning with "auth" as a login result and
 * anything else as a share result. It sets the activity result, then posts an RxBus event or shows
 * a toast. It then always sends a local "SHARE_WX_COMPLETE" broadcast and finishes with no close
 * animation.
 */
package com.kw13.lib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.lib.KwApp;
import com.kw13.lib.R;
import com.kw13.lib.wxapi.model.WeixinAuthResp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        TextView tv = ViewUtils.getView(this, R.id.content_show);
        ViewUtils.setText(tv, "正在打开微信...");
        api = WXAPIFactory.createWXAPI(this, KwApp.getWxAppKey(), false);
        // handleIntent calls onResp on this activity, so the activity can finish while still
        // inside onCreate.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent first so that getIntent, which is passed on to handleIntent,
        // returns this intent and not the one the activity was created with.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("WXEntryActivity", "req");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // WXHelper.auth tags login requests as "auth" plus the current millis, for example
        // "auth1234". A null or empty transaction is routed to the share branch.
        if (!TextUtils.isEmpty(baseResp.transaction) && baseResp.transaction.startsWith("auth")) {
            //授权
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    setResult(RESULT_OK);
                    // Requests tagged "auth" are SendAuth requests, and their responses are cast
                    // to SendAuth.Resp here.
                    WeixinAuthResp s = new WeixinAuthResp((SendAuth.Resp) baseResp);
                    RxBus.get().post("wx_auth_success", s);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    setResult(RESULT_CANCELED);
                    RxBus.get().post("wx_auth_fail", "登录授权失败");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    setResult(RESULT_CANCELED);
                    RxBus.get().post("wx_auth_fail", "取消登录");
                    break;
                default:
                    setResult(RESULT_CANCELED);
                    RxBus.get().post("wx_auth_fail", "微信授权异常");
                    break;
            }
        } else {
            //分享
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    setResult(RESULT_OK);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    setResult(RESULT_CANCELED);
                    ToastUtils.show("取消分享");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    setResult(RESULT_CANCELED);
                    ToastUtils.show("分享失败");
                    break;
                default:
                    setResult(RESULT_CANCELED);
                    RxBus.get().post("wx_auth_fail", "微信分享异常");
            }
        }
        // The broadcast flag is true only for ERR_OK, whether the response came from login or from
        // sharing.
        boolean res = false;
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            res = true;
        }
        // The broadcast goes out for both login and share. It carries the transaction so a
        // listener can match the result to the request it sent.
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
        Intent broadcast = new Intent("SHARE_WX_COMPLETE");
        broadcast.putExtra("transaction", baseResp.transaction);
        broadcast.putExtra("result", res);
        instance.sendBroadcast(broadcast);
        finish();
        // A zero enter and exit animation lets this pass-through screen vanish without a visible
        // close transition.
        overridePendingTransition(0, 0);
    }
}
