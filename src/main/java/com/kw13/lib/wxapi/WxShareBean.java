/*
 * Describes one WeChat share, either an image, a web page or a mini program as picked by reqType,
 * and turns it into a SendMessageToWX.Req through WXHelper. Callers fill the public fields and
 * then call toReq with a scene value. The one-argument form builds the request on the calling
 * thread. The callback form builds it on a new thread and hands it to the action on the main
 * looper. Both yield null when reqType matches none of the three kinds or the fields that kind
 * needs are missing. The bean is Parcelable, and the Parcel constructor, readFromParcel and
 * writeToParcel share one field order.
 */
package com.kw13.lib.wxapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import com.zenlenix.imageloader.ImageLoader;
import com.zenlenix.utils.BitmapUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import rx.functions.Action1;

public class WxShareBean implements Parcelable {
    /**
     * Rebuilds beans through the Parcel constructor, the counterpart of writeToParcel.
     */
    public static final Creator<WxShareBean> CREATOR = new Creator<WxShareBean>() {
        @Override
        public WxShareBean createFromParcel(Parcel in) {
            return new WxShareBean(in);
        }

        @Override
        public WxShareBean[] newArray(int size) {
            return new WxShareBean[size];
        }
    };
    public static WxShareBean currentShare;
    /**
     * 分享类型image   page     miniProgram
     */
    public String reqType = "image";
    public String imgPath, imgUrl;
    @DrawableRes
    public int imgResId = -1;
    public byte[] imgByte;
    public Bitmap bitmap;
    public String pageUrl;
    public String pageTitle, pageDescription;
    /**
     * Read only by the page branches of toReq, and stored in the parcel as one byte, 1 or 0.
     */
    public boolean isTimeLine;
    public String miniProgramId, miniProgramPath;
    public int miniProgramType;
    /**
     * Values for the scene argument of toReq, which copies it into req.scene.
     */
    public static int SCENE_SESSION = 0, SCENE_TIMELINE = 1;
    /**
     * Bound to the main looper, so the callback form of toReq delivers its result on the UI
     * thread; it is not parcelled, so each instance creates its own.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WxShareBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, for example miniProgramPath
     * before miniProgramId; changing one side without the other swaps values.
     */
    public WxShareBean(Parcel in) {
        reqType = in.readString();
        imgPath = in.readString();
        imgUrl = in.readString();
        imgByte = in.createByteArray();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        pageUrl = in.readString();
        isTimeLine = in.readByte() != 0;
        pageTitle = in.readString();
        pageDescription = in.readString();
        miniProgramPath = in.readString();
        miniProgramId = in.readString();
        miniProgramType = in.readInt();
        imgResId = in.readInt();
    }

    /**
     * Builds the request on a new thread, because an imgUrl may be loaded into a bitmap here, then
     * posts it to action on the main thread 100 ms later. The action gets null when no request
     * could be built, including after a failed image load.
     */
    public void toReq(int scene, Action1<SendMessageToWX.Req> action) {
        new Thread(() -> {
            SendMessageToWX.Req req = null;
            if ("image".equals(reqType)) {
                // Image source priority: a bitmap that is not recycled, then imgPath, then imgUrl,
                // then imgResId, then imgByte.
                if (null != bitmap && !bitmap.isRecycled()) {
                    req = WXHelper.buildImageReq(bitmap);
                } else if (!StringUtils.isEmpty(imgPath)) {
                    req = WXHelper.buildImageReq(imgPath);
                } else if (!StringUtils.isEmpty(imgUrl)) {
                    try {
                        // An ExecutionException or InterruptedException from the load is printed
                        // and leaves req null; imgResId and imgByte are not tried after an imgUrl
                        // was chosen.
                        req = WXHelper.buildImageReq(ImageLoader.get().asBitmap().load(imgUrl).submit());
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (imgResId != -1) {
                    req = WXHelper.buildImageReq(imgResId);
                } else if (imgByte != null) {
                    // bytes2Bimap decodes imgByte, the last fallback, reached only when no live
                    // bitmap, imgPath, imgUrl or imgResId is set.
                    req = WXHelper.buildImageReq(BitmapUtils.bytes2Bimap(imgByte));
                }
            } else if ("page".equals(reqType)) {
                // A page share needs pageUrl; the thumbnail is a live bitmap, else imgByte, which
                // may itself be null, and title and description pass through
                // SafeValueUtils.getString.
                if (CheckUtils.isAvailable(pageUrl)) {
                    if (null != bitmap && !bitmap.isRecycled()) {
                        req = WXHelper.buildWebpageReq(isTimeLine, pageUrl, SafeValueUtils.getString(pageTitle), SafeValueUtils.getString(pageDescription), bitmap);
                    } else {
                        req = WXHelper.buildWebpageReq(isTimeLine, pageUrl, SafeValueUtils.getString(pageTitle), SafeValueUtils.getString(pageDescription), imgByte);
                    }
                }
            } else if ("miniProgram".equals(reqType)) {
                // Both miniProgramId and miniProgramPath must pass CheckUtils.isAvailable,
                // otherwise req stays null.
                if (CheckUtils.isAvailable(miniProgramId) && CheckUtils.isAvailable(miniProgramPath)) {
                    if (null != bitmap && !bitmap.isRecycled()) {
                        req = WXHelper.buildMiniProgramReq(SafeValueUtils.getString(pageTitle), SafeValueUtils.getString(pageDescription), bitmap, miniProgramType, miniProgramId, miniProgramPath);
                    } else if (StringUtils.isEmpty(imgUrl)) {
                        req = WXHelper.buildMiniProgramReq(SafeValueUtils.getString(pageTitle), SafeValueUtils.getString(pageDescription), imgByte, miniProgramType, miniProgramId, miniProgramPath);
                    } else {
                        try {
                            // The loaded bitmap is stored in the bitmap field, so later toReq
                            // calls and writeToParcel use it directly instead of loading again.
                            bitmap = ImageLoader.get().asBitmap().load(imgUrl).submit();
                            req = WXHelper.buildMiniProgramReq(SafeValueUtils.getString(pageTitle), SafeValueUtils.getString(pageDescription), bitmap, miniProgramType, miniProgramId, miniProgramPath);
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // scene is set only on a built request; a null req passes through unchanged.
            if (req != null) {
                req.scene = scene;
            }
            // req is reassigned above, so it is copied into an effectively final local that the
            // lambda can capture.
            SendMessageToWX.Req req1 = req;
            mainHandler.postDelayed(() -> action.call(req1), 100);
        }).start();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reqType);
        dest.writeString(imgPath);
        dest.writeString(imgUrl);
        dest.writeByteArray(imgByte);
        dest.writeParcelable(bitmap, flags);
        dest.writeString(pageUrl);
        dest.writeByte((byte) (isTimeLine ? 1 : 0));
        dest.writeString(pageTitle);
        dest.writeString(pageDescription);
        dest.writeString(miniProgramPath);
        dest.writeString(miniProgramId);
        dest.writeInt(miniProgramType);
        dest.writeInt(imgResId);
    }

    /**
     * Runs on the calling thread with the same branch order, except that an image imgUrl is handed
     * to WXHelper as a java.net.URL rather than loaded here, and a mini program never consults
     * imgUrl, falling back to imgByte when no live bitmap exists.
     */
    public SendMessageToWX.Req toReq(int scene) {
        SendMessageToWX.Req req = null;


        if ("image".equals(reqType)) {
            if (null != bitmap && !bitmap.isRecycled()) {
                req = WXHelper.buildImageReq(bitmap);
            } else if (!StringUtils.isEmpty(imgPath)) {
                req = WXHelper.buildImageReq(imgPath);
            } else if (!StringUtils.isEmpty(imgUrl)) {
                try {
                    // A malformed imgUrl is printed and leaves req null; lower-priority sources
                    // such as imgResId are then not tried.
                    req = WXHelper.buildImageReq(new URL(imgUrl));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } else if (imgResId != -1) {
                req = WXHelper.buildImageReq(imgResId);
            } else if (imgByte != null) {
                req = WXHelper.buildImageReq(BitmapUtils.bytes2Bimap(imgByte));
            }
        } else if ("page".equals(reqType)) {
            if (CheckUtils.isAvailable(pageUrl)) {
                if (null != bitmap && !bitmap.isRecycled()) {
                    req = WXHelper.buildWebpageReq(isTimeLine, pageUrl, SafeValueUtils.getString(pageTitle), SafeValueUtils.getString(pageDescription), bitmap);
                } else {
                    req = WXHelper.buildWebpageReq(isTimeLine, pageUrl, SafeValueUtils.getString(pageTitle), SafeValueUtils.getString(pageDescription), imgByte);
                }
            }
        } else if ("miniProgram".equals(reqType)) {
            if (CheckUtils.isAvailable(miniProgramId) && CheckUtils.isAvailable(miniProgramPath)) {
                if (null != bitmap && !bitmap.isRecycled()) {
                    req = WXHelper.buildMiniProgramReq(SafeValueUtils.getString(pageTitle), SafeValueUtils.getString(pageDescription), bitmap, miniProgramType, miniProgramId, miniProgramPath);
                } else {
                    req = WXHelper.buildMiniProgramReq(SafeValueUtils.getString(pageTitle), SafeValueUtils.getString(pageDescription), imgByte, miniProgramType, miniProgramId, miniProgramPath);
                }
            }
        }

        if (req != null) {
            req.scene = scene;
        }

        return req;
    }

    /**
     * Refills an existing bean in the same order as the Parcel constructor; both must stay in step
     * with writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        reqType = in.readString();
        imgPath = in.readString();
        imgUrl = in.readString();
        imgByte = in.createByteArray();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        pageUrl = in.readString();
        isTimeLine = in.readByte() != 0;
        pageTitle = in.readString();
        pageDescription = in.readString();
        miniProgramPath = in.readString();
        miniProgramId = in.readString();
        miniProgramType = in.readInt();
        imgResId = in.readInt();
    }

}
