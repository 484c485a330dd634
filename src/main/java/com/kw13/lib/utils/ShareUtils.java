/*
 * Two static sharing helpers. showShare opens the OnekeyShare panel for a local image, with SSO
 * turned off for authorization. helpPayShare sends WeChat a web-page card built from the given
 * URL, with the applicant's name in its description, or shows a toast and stops when the WeChat
 * client is not installed.
 */
package com.kw13.lib.utils;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zenlenix.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareUtils {
    public static void showShare(Context context, String imagePath) {
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.disableSSOWhenAuthorize();
        onekeyShare.setImagePath(imagePath);
        onekeyShare.show(context);
    }

    public static void helpPayShare(Context context, String applicantName, String webpageUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "患者端微信appid");
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您尚未安装微信客户端");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = "向好友申请代付";
        mediaMessage.description = applicantName + "向您申请代付";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WeChat returns this transaction tag in its response, so the reply can be matched to this
        // request.
        req.transaction = "helpPay";
        req.message = mediaMessage;
        // Scene 0 is WXSceneSession, which sends to a single chat rather than to Moments.
        req.scene = 0;
        api.sendReq(req);
    }
}
