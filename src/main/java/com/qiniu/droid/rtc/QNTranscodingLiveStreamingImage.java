package com.qiniu.droid.rtc;

import android.text.TextUtils;

import com.qiniu.droid.rtc.utils.JsonUtils;

import org.json.JSONObject;
import org.webrtc.CalledByNative;

/**
 * 转推直播的合图配置类
 */
public class QNTranscodingLiveStreamingImage {
    /**
     * Setters store values unchecked. Zero or negative sizes are caught only by isValidate, and no
     * coordinate is ever checked.
     */
    public int mWidth;
    public int mHeight;
    public int mX;
    public int mY;
    public String mUrl;

    /**
     * 获取水印宽度
     *
     * @return 水印宽度
     * @hide
     */
    @CalledByNative
    public int getWidth() {
        return mWidth;
    }

    /**
     * 设置水印宽度
     *
     * @param width 水印宽度
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * 获取水印高度
     *
     * @return 水印高度
     * @hide
     */
    @CalledByNative
    public int getHeight() {
        return mHeight;
    }

    /**
     * 设置水印高度
     *
     * @param height 水印高度
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * 获取水印横坐标
     *
     * @return 水印横坐标
     * @hide
     */
    @CalledByNative
    public int getX() {
        return mX;
    }

    /**
     * 设置水印的横坐标
     *
     * @param x 水印的横坐标
     */
    public void setX(int x) {
        this.mX = x;
    }

    /**
     * 获取水印纵坐标
     *
     * @return 水印纵坐标
     * @hide
     */
    @CalledByNative
    public int getY() {
        return mY;
    }

    /**
     * 设置水印的纵坐标
     *
     * @param y 水印的纵坐标
     */
    public void setY(int y) {
        this.mY = y;
    }

    /**
     * 获取水印 URL
     *
     * @return 水印 URL
     * @hide
     */
    @CalledByNative
    public String getUrl() {
        return mUrl;
    }

    /**
     * 设置水印 URL
     *
     * @param url 水印 URL
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * 水印配置是否有效
     * 未指定长宽或 URL 会被视为无效
     *
     * @return {@code true}：有效
     * {@code false}：无效
     * @hide
     */
    public boolean isValidate() {
        // Valid needs width > 0, height > 0 and a non-null, non-empty URL. Position is ignored, so
        // an image at (-10, -10) still counts as valid.
        return getWidth() > 0 && getHeight() > 0 && !TextUtils.isEmpty(getUrl());
    }

    /**
     * 返回 JSON 格式的水印配置信息
     *
     * @return JSON 格式的水印配置信息
     * @hide
     */
    public JSONObject toJsonObject() {
        // All five keys are always written, whether or not isValidate passes. Callers that need a
        // usable image must check validity first.
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "w", getWidth());
        JsonUtils.put(json, "h", getHeight());
        JsonUtils.put(json, "x", getX());
        JsonUtils.put(json, "y", getY());
        JsonUtils.put(json, "url", getUrl());

        return json;
    }
}
