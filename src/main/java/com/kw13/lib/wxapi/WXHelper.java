/*
 * Static helper around one lazily created IWXAPI client, used both to build WeChat request objects
 * and to start flows. Every builder tags its request with buildTransaction, which adds a type
 * prefix ("auth", "img", "webpage", "miniProgram", "music") to the current millis. The receiving
 * activity relies on the "auth" prefix to tell a login response from a share response. Built
 * requests are sent through sendReq. startAuth and startShare do not send anything themselves:
 * they launch WechatActivity with a "type" extra, and for sharing a "share_bean" extra, and that
 * activity runs the actual flow.
 */
package com.kw13.lib.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;

import com.zenlenix.utils.Basic;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.KwApp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WXHelper {
    /**
     * Created on the first getInstance call. There is no locking, so the check and the assignment
     * are not atomic.
     */
    public static WXHelper instance;
    /**
     * Built when the instance is constructed, so KwApp must already be able to return its instance
     * and app key at the first static call.
     */
    public IWXAPI api = WXAPIFactory.createWXAPI(KwApp.getInstance(), KwApp.getWxAppKey(), false);

    public static WXHelper getInstance() {
        if (instance == null) {
            instance = new WXHelper();
        }
        return instance;
    }

    public static String buildTransaction(final String type) {
        // With type "img" at millis 1000 the result is "img1000". With a null type it is just
        // "1000". Two calls in the same millisecond with the same type yield the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static boolean register() {
        return getInstance().api.registerApp(KwApp.getWxAppKey());
    }

    public static int getWXAppSupportAPI() {
        return getInstance().api.getWXAppSupportAPI();
    }

    public static boolean isWXAppInstalled() {
        return getInstance().api.isWXAppInstalled();
    }

    public static void sendReq(BaseReq r) {
        getInstance().api.sendReq(r);
    }

    public static void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        getInstance().api.handleIntent(intent, handler);
    }

    /**
     * The "auth" transaction prefix is what WXEntryActivity checks to route the response as a
     * login. The scope and state strings are set here and sent with the request.
     */
    public static void auth() {
        final SendAuth.Req req = new SendAuth.Req();
        req.transaction = buildTransaction("auth");
        req.scope = "snsapi_userinfo";
        req.state = "kwzy-logining";
        sendReq(req);
    }

    public static final int thumbMaxSize = 80;

    /*
     * 启动小程序
     * */
    public static WXLaunchMiniProgram.Req buildMiniProgramReq(String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // When path fails CheckUtils.isAvailable, the request keeps its default path. The type is
        // always the release build, unlike the share builder below, where the caller chooses it.
        if (CheckUtils.isAvailable(path)) {
            req.path = path;
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return req;
    }

    /**
     * @param url 图片的http地址
     */
    public static SendMessageToWX.Req buildImageReq(URL url) {
        // try-with-resources closes the stream in every case. An IOException is printed and the
        // method returns null, so the caller must check the result before sending.
        try (InputStream in = url.openStream()) {
            return buildImageReq(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 校验path
     *
     * @param path 图片地址
     */
    public static SendMessageToWX.Req buildImageReq(String path) {
        File file = new File(path);
        // A missing file returns null instead of a request.
        if (!file.exists()) {
            return null;
        }
        return buildImageReq(BitmapFactory.decodeFile(path));
    }

    /**
     * 构造图片分享请求
     *
     * @param id 图片资源ID,local
     * @return SendMessageToWX.Req
     */
    public static SendMessageToWX.Req buildImageReq(@DrawableRes int id) {
        return buildImageReq(BitmapFactory.decodeResource(Basic.getResources(), id));
    }

    /**
     * Every image overload ends up here. The scene is never set, unlike in buildMusicReq, so a
     * caller that needs a specific target sets req.scene afterwards.
     */
    public static SendMessageToWX.Req buildImageReq(Bitmap raw) {
        WXImageObject img = new WXImageObject(raw);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = img;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        return req;
    }

    /**
     * The thumbnail is passed as a Bitmap to setThumbImage. The byte[] overload below assigns
     * thumbData directly. Neither overload sets req.scene.
     */
    public static SendMessageToWX.Req buildWebpageReq(boolean isP, String url, String t, String p, Bitmap raw) {
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = t;
        msg.description = p;
        msg.setThumbImage(raw);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        return req;
    }

    /**
     * 生成webpage WXReq
     *
     * @param t    分享到好友的标题
     * @param p    分享到好友时的简介内容
     * @param data 分享图片
     * @return SendMessageToWX.Req
     */
    public static SendMessageToWX.Req buildWebpageReq(boolean isP, String url, String t, String p, byte[] data) {
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = t;
        msg.description = p;
        msg.thumbData = data;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        return req;
    }

    /**
     * @param title        小程序消息title
     * @param desc         小程序消息desc
     * @param bitmap       封面图
     * @param miniprogramType 正式版://WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE
     *                     测试版 :WXMiniProgramObject.MINIPROGRAM_TYPE_TEST
     *                     体验版本 : WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
     * @param userName     小程序原始ID
     * @param path         小程序页面路径
     */
    public static SendMessageToWX.Req buildMiniProgramReq(String title, String desc, Bitmap bitmap, int miniprogramType, String userName, String path) {
        // The type is one of the WXMiniProgramObject constants listed above. A fixed webpageUrl is
        // always filled in alongside userName and path.
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.miniprogramType = miniprogramType;
        miniProgramObject.userName = userName;
        miniProgramObject.path = path;
        // 兼容低版本的网页链接
        miniProgramObject.webpageUrl = "http://www.qq.com";
        // The mini program object is passed to the message constructor rather than assigned to
        // mediaObject. Title, thumbnail and description are then set on that message.
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = title;
        msg.setThumbImage(bitmap);
        msg.description = desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        return req;
    }

    /**
     * As above, with the thumbnail already encoded (thumbData); the same compatibility link.
     */
    public static SendMessageToWX.Req buildMiniProgramReq(String title, String desc, byte[] thumbData, int miniprogramType, String userName, String path) {
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.miniprogramType = miniprogramType;
        miniProgramObject.userName = userName;
        miniProgramObject.path = path;
        miniProgramObject.webpageUrl = "http://www.qq.com";
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = title;
        msg.thumbData = thumbData;
        msg.description = desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        return req;
    }

    /**
     * @param isP     true朋友圈，false好友
     * @param message 示例：
     *                <pre>
     *                {@code
     *                WXMediaMessage msg = new WXMediaMessage();
     *                msg.mediaObject = music;
     *                msg.title = title;
     *                msg.description = description;
     *                Bitmap thumb = BitmapFactory.decodeFile(musicThumbUrl);
     *                msg.setThumbImage(thumb);
     *                }
     *                </pre>
     */
    public static SendMessageToWX.Req buildMusicReq(boolean isP, WXMediaMessage message) {
        // The caller's message is used as it is. Only the transaction and the scene are filled in
        // here.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = message;
        // isP true targets the timeline (Moments), and false targets a single chat session.
        req.scene = isP ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    public static void startAuth(Context context) {
        // WechatActivity reads the "auth" type and calls auth() itself, so this sends no request
        // directly.
        Intent intent = new Intent(context, WechatActivity.class);
        intent.putExtra("type", "auth");
        context.startActivity(intent);
    }

    /**
     * 分享给微信
     */
    public static void startShare(Context context, WxShareBean bean) {
        Intent intent = new Intent(context, WechatActivity.class);
        intent.putExtra("type", "share");
        // The bean travels as a Parcelable extra, and WechatActivity reads it back with
        // getParcelableExtra.
        intent.putExtra("share_bean", bean);
        context.startActivity(intent);
    }
}
