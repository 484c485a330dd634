package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.utils.JsonUtils;

import org.json.JSONObject;
import org.webrtc.CalledByNative;

/**
 * 转推直播的合流配置类
 */
public class QNTranscodingLiveStreamingTrack {
    public String mTrackID;
    /**
     * Defaults to ASPECT_FILL. A null set later makes toJsonObject drop the stretch mode key
     * rather than fail.
     */
    public QNRenderMode mRenderMode = QNRenderMode.ASPECT_FILL;
    /**
     * Z order, size and position default to 0. Nothing here enforces unique Z values or a positive
     * size.
     */
    public int mZOrder;
    public int mWidth;
    public int mHeight;
    public int mX;
    public int mY;
    /**
     * False by default, so SEI stays off unless enabled.
     */
    public boolean mSEIEnabled;

    /**
     * 获取轨迹 ID
     *
     * @return 轨迹 ID
     * @hide
     */
    @CalledByNative
    public String getTrackID() {
        return mTrackID;
    }

    /**
     * 设置轨迹 ID
     *
     * @param trackID 轨迹 ID
     */
    public void setTrackID(String trackID) {
        mTrackID = trackID;
    }

    /**
     * 获取 Render 模式
     *
     * @return Render 模式
     * @hide
     */
    @CalledByNative
    public QNRenderMode getRenderMode() {
        return mRenderMode;
    }

    /**
     * 设置 Render 模式
     *
     * @param renderMode Render 模式
     */
    public void setRenderMode(QNRenderMode renderMode) {
        mRenderMode = renderMode;
    }

    /**
     * 获取 Z Order
     *
     * @return Z Order
     * @hide
     */
    @CalledByNative
    public int getZOrder() {
        return mZOrder;
    }

    /**
     * 设置 Z Order
     *
     * @param zOrder Z Order
     */
    public void setZOrder(int zOrder) {
        mZOrder = zOrder;
    }

    /**
     * 获取合流尺寸宽度
     *
     * @return 合流尺寸宽度
     * @hide
     */
    @CalledByNative
    public int getWidth() {
        return mWidth;
    }

    /**
     * 设置合流尺寸宽度
     *
     * @param width 合流尺寸宽度
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * 获取合流尺寸高度
     *
     * @return 合流尺寸高度
     * @hide
     */
    @CalledByNative
    public int getHeight() {
        return mHeight;
    }

    /**
     * 设置合流尺寸高度
     *
     * @param height 合流尺寸高度
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * 获取合流坐标
     *
     * @return 合流坐标
     * @hide
     */
    @CalledByNative
    public int getX() {
        return mX;
    }

    /**
     * 设置合流坐标
     *
     * @param x 合流坐标
     */
    public void setX(int x) {
        this.mX = x;
    }

    /**
     * 获取合流坐标
     *
     * @return 合流坐标
     * @hide
     */
    @CalledByNative
    public int getY() {
        return mY;
    }

    /**
     * 设置合流坐标
     *
     * @param y 合流坐标
     */
    public void setY(int y) {
        this.mY = y;
    }

    /**
     * 获取是否开启 SEI 功能
     *
     * @return 是否开启 SEI 功能
     * @hide
     */
    @CalledByNative
    public boolean isSEIEnabled() {
        return mSEIEnabled;
    }

    /**
     * 设置是否开启 SEI 功能 (默认关闭)
     *
     * @param enabled 是否开启
     */
    public void setSEIEnabled(boolean enabled) {
        this.mSEIEnabled = enabled;
    }

    /**
     * 返回 JSON 格式的合流配置信息
     *
     * @return JSON 格式的合流配置信息
     * @hide
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        // Output keys differ from the field names ("trackid", "z", "supportsei"). The receiving
        // side reads these names, so renaming a field must not change them.
        JsonUtils.put(json, "trackid", getTrackID());
        // Only the render mode can be omitted, when it is null. Every other key is always present,
        // even with a null track ID or a zero size.
        if (getRenderMode() != null) {
            JsonUtils.put(json, "stretchMode", getRenderMode().getMode());
        }
        JsonUtils.put(json, "x", getX());
        JsonUtils.put(json, "y", getY());
        JsonUtils.put(json, "z", getZOrder());
        JsonUtils.put(json, "w", getWidth());
        JsonUtils.put(json, "h", getHeight());
        JsonUtils.put(json, "supportsei", isSEIEnabled());

        return json;
    }
}
