/*
 * Pull-to-refresh header for SmartRefreshLayout that inflates a title and an arrow and reacts only
 * to refresh state changes. onStateChanged shows the prompt and arrow when a release would open
 * the second level. It posts a CHANGE_TAB event carrying false when the second level is released
 * and true when it finishes, and clears the prompt in every other state. The remaining callbacks
 * are empty or return fixed values.
 */
package com.kw13.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.RxBus;
import com.kw13.app.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class TwoLevelTipHeader extends LinearLayout implements RefreshHeader {
    public TextView mTitleText;
    public ImageView mIvArrow;

    public TwoLevelTipHeader(Context context) {
        this(context, null);
    }

    public TwoLevelTipHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflates into this layout itself, so the title and arrow views found below are children
        // of this header.
        View.inflate(context, R.layout.custom_two_level_header, this);
        mTitleText = findViewById(R.id.title_text);
        mIvArrow = findViewById(R.id.iv_arrow);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With Translate the header moves together with the dragged content instead of staying
        // fixed behind it.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setPrimaryColors(int... colors) {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The two event states leave the title and arrow unchanged, so the prompt set by
        // ReleaseToTwoLevel stays visible until another state clears it.
        switch (newState) {
            case ReleaseToTwoLevel:
                mTitleText.setText("继续下拉进入数据墙");
                mIvArrow.setVisibility(VISIBLE);
                break;
            case TwoLevelReleased:
                // Subscribers registered on the CHANGE_TAB tag receive the boolean: false here,
                // true on TwoLevelFinish.
                RxBus.get().post("CHANGE_TAB", false);
                break;
            case TwoLevelFinish:
                RxBus.get().post("CHANGE_TAB", true);
                break;
            default:
                // Every other state, including the idle state, empties the title and removes the
                // arrow from layout.
                mTitleText.setText("");
                mIvArrow.setVisibility(GONE);
                break;
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // Returning false reports that this header did not start an automatic open.
        return false;
    }
}
