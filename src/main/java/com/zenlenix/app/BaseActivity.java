/*
 * Base activity that registers itself with the app manager when created, unregisters when
 * destroyed, and tracks an alive flag; it also offers navigation helpers. Before super.onDestroy
 * it walks the decor view tree, clearing drawables from image views and text watchers from
 * WarpEditText leaves. Its touch dispatch hides the soft keyboard when a down event lands outside
 * the focused EditText. That check only runs after updateStopCheckTouch(false), because
 * stopCheckTouch starts true.
 */
package com.zenlenix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlenix.utils.SoftInputUtils;
import com.zenlenix.widget.WarpEditText;

/**
 * 用于其他Acitity集成的基类
 */
public class BaseActivity extends AppCompatActivity {

    // 是否被销毁
    public boolean isAlive = false;
    /**
     * Holds the runtime class's full name, so each subclass gets its own name rather than this
     * base class's.
     */
    public String TAG = getClass().getName();
    public boolean stopCheckTouch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens before the framework onCreate runs, so the manager already holds
        // this activity during super's work.
        AppManager.getAppManager().addActivity(this);
        super.onCreate(savedInstanceState);
        isAlive = true;
    }

    @Override
    public void onDestroy() {
        // Any failure while walking the view tree is printed and ignored, so super.onDestroy and
        // removal from the manager still run.
        try {
            // 取得该 Activity 的 DecorVivew 引用
            ViewGroup localViewGroup = (ViewGroup) getWindow().getDecorView();
            traverse(localViewGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        isAlive = false;
        //结束Activity从Activity管理中移除
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * 判断是否是主线程
     *
     * @return
     */
    public boolean isMainThread() {
        return (Thread.currentThread() == BaseApp.getUIThread());
    }

    /**
     * 页面跳转
     *
     * @param cls
     */
    public void gotoActivity(Class<? extends BaseActivity> cls) {
        gotoActivity(cls, null);
    }

    /**
     * 页面跳转
     *
     * @param cls
     * @param bundle
     */
    public void gotoActivity(Class<? extends BaseActivity> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * @param v
     * @param event 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，
     *              因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            // The bounds are window coordinates and are compared with the event's x/y as
            // dispatched to the activity. The comparisons are strict, so a touch exactly on an
            // edge counts as outside. For example, an EditText at (100,200) sized 300x80 spans x
            // 100–400 and y 200–280, so a tap at (50,250) returns true and hides the keyboard.
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 清理子View持有的图片和文本监听引用
     *
     * @param localViewGroup
     */
    private void traverse(ViewGroup localViewGroup) {
        // Recurses into each ViewGroup and checks leaves in order. A leaf that is an ImageView is
        // cleared and is not then tested as a WarpEditText.
        int childrenCount = localViewGroup.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View view = localViewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                traverse((ViewGroup) view);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            } else if (view instanceof WarpEditText) {
                ((WarpEditText) view).cleanTextWatchers();
            }
        }
    }

    /**
     * 点击当前获得焦点的EditText之外的区域时，隐藏键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The keyboard is hidden only when all three hold: the focused view is an EditText,
            // the tap is outside it, and checking has been turned on.
            if (isShouldHideInput(v, ev) && !stopCheckTouch) {
                SoftInputUtils.hideSoftInput((EditText) v);
                v.clearFocus();
                return super.dispatchTouchEvent(ev);
            }
        } else {
            // Non-down events skip the base Activity dispatch. The window gets them first and
            // onTouchEvent is the fallback; the Activity version does the same apart from its
            // down-only user-interaction hook.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            } else {
                return this.onTouchEvent(ev);
            }
        }
        return
                super.dispatchTouchEvent(ev);
    }

    /**
     * 判断当前activity是否在活动状态
     * @return
     */
    public boolean isAlive() {
        return isAlive;
    }

    /**
     * 设置是否停止检查点击外部区域隐藏键盘
     * @param falg 默认为true
     */
    public void updateStopCheckTouch(boolean falg) {
        // Passing false turns on hiding the keyboard when the user taps outside the focused field.
        this.stopCheckTouch = falg;
    }

    /**
     * 返回当前Activity
     *
     * @return
     */
    public BaseActivity getActivity() {
        return this;
    }
}
