package com.kw13.lib.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.wxapi.WXHelper;
import com.kw13.lib.wxapi.WxShareBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Bottom-anchored share sheet with two modes, chosen by which show overload filled its state. With
 * a WxShareBean, the WeChat options build a request from the bean and aim it at a chat or the
 * timeline, depending on the clicked view. They then report the choice and send the request. With
 * Params, each option is shown or hidden by its flag, and a click goes to the share listener
 * instead. The patient option and cancel only dismiss, and the patient option then calls its
 * listener.
 */
public class ShareDialogF extends BaseDialogFragment {
    public static int SHARE_WECHAT_TYPE_PERSON = 0;
    public static int SHARE_WECHAT_TYPE_CIRCLE = 1;

    public Params params;
    public WxShareBean shareBean;

    public View.OnClickListener saveImgClickListener, patientClickListener;
    public OnShareClickListener shareClickListener;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_share;
    }

    @Override
    public void setWindowLayout(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params mode leaves shareBean as it was, so on a fresh instance the WeChat clicks go to
     * shareClickListener.
     */
    public void show(FragmentManager fm, Params params) {
        this.params = params;
        super.show(fm);
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        // Shown with Params, an option whose flag is false is hidden; shown without, all show.
        if (params != null) {
            ViewUtils.setVisible(view.findViewById(R.id.layout_wechat), params.shareWechat);
            ViewUtils.setVisible(view.findViewById(R.id.layout_wechat_monments), params.shareWechatCircle);
            ViewUtils.setVisible(view.findViewById(R.id.layout_patient), params.sharePatient);
        }
    }


    /**
     * Bean mode leaves params null, so option visibility stays as the layout declares it.
     */
    public void show(FragmentManager fm, WxShareBean shareBean) {
        this.shareBean = shareBean;
        super.show(fm);
    }

    @OnClick({R2.id.layout_wechat, R2.id.layout_wechat_monments})
    public void onClick(View v) {
        if (shareBean == null) {
            // Shown with Params, the caller's listener does the sharing.
            if (shareClickListener != null) {
                dismiss();
                // The dialog dismisses first, then the listener gets the clicked view's id,
                // R.id.layout_wechat or R.id.layout_wechat_monments.
                shareClickListener.onShareClick(v.getId());
            } else {
                DialogFactory.alert(getFragmentManager(), "数据有误，暂时无法分享");
            }
            return;
        }

        // The bean is asked for a chat request, and that request's scene is set again below by the
        // clicked option.
        shareBean.toReq(WxShareBean.SCENE_SESSION, req -> {
            if(req != null){
                try {
                    int id = v.getId();
                    // The wechat layout sets the chat scene again, and the moments layout replaces
                    // it with the timeline.
                    if (id == R.id.layout_wechat) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;// 微信好友
                    } else if (id == R.id.layout_wechat_monments) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
                    }
                    // The result is set before dismissing and sending, so an exception thrown
                    // later still leaves it set while the toast reports failure.
                    getActivity().setResult(Activity.RESULT_OK);
                    dismiss();
                    if (shareClickListener != null) {
                        shareClickListener.onShareClick(id);
                    }
                    WXHelper.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(v.getContext().getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                }
            }else {
                // A null request leaves the dialog open and shows an alert in its place.
                DialogFactory.alert(getFragmentManager(), "数据有误，暂时无法分享");
            }
        });
    }

    @OnClick(R2.id.btn_cancel)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R2.id.layout_patient)
    public void onPatientClick(View view) {
        // Dismisses before calling patientClickListener, and dismisses even when none is set.
        dismiss();
        if (patientClickListener != null) {
            patientClickListener.onClick(view);
        }
    }

    public static class Params {
        /**
         * All flags start as true, so a new Params hides only the options the caller turns off.
         */
        public boolean sharePatient = true;
        public boolean shareWechat = true;
        public boolean shareWechatCircle = true;
        public boolean saveImg = true;
    }

    public void setOnSaveImgClickListener(View.OnClickListener saveImgClickListener) {
        this.saveImgClickListener = saveImgClickListener;
    }

    public void setOnPatientClickListener(View.OnClickListener patientClickListener) {
        this.patientClickListener = patientClickListener;
    }

    public void setOnShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    public interface OnShareClickListener {
        /**
         * id is the id of the clicked option's view.
         */
        void onShareClick(int id);
    }
}
