// Stand-in for XPopup 2.x (com.lxj:xpopup): the base of every popup. show() lays the popup over the whole window of its
// activity (dimmed unless hasShadowBg(false)); the first show inflates getImplLayoutId() and calls onCreate(); a tap
// outside the content dismisses it; dismiss() takes it off the window.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout shown inside the popup; 0 when the popup builds its content in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content is in place. */
    protected void onCreate() {
    }

    /** The container the content goes in; subclasses place it. */
    protected abstract ViewGroup getPopupContentView();

    /** Puts the content view into the container: the implementation layout by default. */
    protected void addInnerContent() {
        int layout = getImplLayoutId();
        if (layout != 0) {
            LayoutInflater.from(getContext()).inflate(layout, getPopupContentView(), true);
        }
    }

    /** Places the content once the popup is laid over the window (attached popups use it). */
    protected void doPosition() {
    }

    public BasePopupView show() {
        Activity activity = activityOf(getContext());
        if (activity == null || showing) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (!created) {
            created = true;
            addInnerContent();
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor("#80000000") : Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        decor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        post(new Runnable() {
            @Override
            public void run() {
                doPosition();
            }
        });
        onShow();
        return this;
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the popup itself fell outside its content.
        if (popupInfo != null && popupInfo.isTouchThrough) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && popupInfo.dismissOnTouchOutside) dismiss();
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && (popupInfo == null || popupInfo.dismissOnTouchOutside)) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A content box that keeps taps on it from reaching the popup's outside area. */
    protected static FrameLayout contentBox(Context context) {
        FrameLayout box = new FrameLayout(context);
        box.setClickable(true);
        return box;
    }
}
