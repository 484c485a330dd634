package com.tencent.liteav.beauty;

/** Stand-in for TRTC's TXBeautyManager: keeps the beauty settings (no camera image to apply them to here). */
public class TXBeautyManager {
    private int beautyStyle;
    private float beautyLevel;

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }
}
