/*
 * Bottom-anchored, full-width dialog that offers one share of a prepared WxShareBean to a WeChat
 * chat. show stores the bean before showing. The share button turns the bean into a request. On
 * success it marks the hosting activity's result as OK, dismisses and sends the request. A null
 * request leaves the dialog open and shows an alert instead.
 */
package com.kw13.lib.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.wxapi.WXHelper;
import com.kw13.lib.wxapi.WxShareBean;

public class RemindPayDialogF extends BaseDialogFragment {

    public WxShareBean shareBean;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_remind_pay;
    }

    @Override
    public void setWindowLayout(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The bean must be supplied here before the share button is pressed, because plain show(fm)
     * leaves it unset.
     */
    public void show(FragmentManager fm, WxShareBean shareBean) {
        this.shareBean = shareBean;
        super.show(fm);
    }

    @OnClick(R2.id.share_to_wx_friend_btn)
    public void onClick(View v) {

        shareBean.toReq(WxShareBean.SCENE_SESSION, req -> {
            if(req != null){
                getActivity().setResult(Activity.RESULT_OK);
                dismiss();
                WXHelper.sendReq(req);
            }else {
                DialogFactory.alert(getFragmentManager(), "数据有误，暂时无法分享");
            }
        });
    }

    @OnClick(R2.id.cancel_btn)
    public void onCancelClick() {
        dismiss();
    }

}
