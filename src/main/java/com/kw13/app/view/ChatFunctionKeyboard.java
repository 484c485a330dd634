/*
 * Switches a chat input bar between the system soft keyboard and a custom function panel so that
 * one replaces the other. It is set up by chaining with, bindToContent, bindToEditText,
 * setFunctionView and bindToFunctionButton, then build. On each switch the content view is pinned
 * at its current pixel height, the panel or keyboard is toggled, and a posted step restores the
 * layout weight, so the bar does not jump while the keyboard moves. Keyboard height is measured
 * from the window's visible frame and stored in private preferences as a fallback for later opens.
 */
package com.kw13.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenlenix.app.DLog;
import com.zenlenix.interfaces.Callback;
import com.zenlenix.utils.DisplayUtils;
import com.kw13.app.DoctorApp;

/**
 * 功能键盘和系统键盘切换：点击功能键盘,显示功能键盘;点击EditText,显示正常键盘;
 */

public class ChatFunctionKeyboard {
    public static final String PREFS_NAME = "ChatFunctionKeyboard";
    public static final String SOFT_INPUT_HEIGHT_KEY = "soft_input_height";
    public static final int EDIT_INPUT = 1;
    public static final int VOICE_INPUT = 2;

    public Activity                  activity;
    public InputMethodManager        inputMethodManager;
    /**
     * Holds the last positive keyboard height under SOFT_INPUT_HEIGHT_KEY.
     */
    public SharedPreferences         preferences;
    /**
     * Must be set through setFunctionView before the edit text is touched or the button is
     * clicked, because both handlers call isShown on it.
     */
    public View                      functionView;
    public EditText                  editText;
    public View                      contentView;//内容布局view,用于固定bar的高度
    public int                       inputState;//弹出键盘还是音频键盘 编辑文本与语音录制  EDIT_INPUT  VOICE_INPUT
    public Callback                  functionClickCallback; // 功能按钮点击回调
    public Callback                  functionShowCallback; // 功能显示回调

    public ChatFunctionKeyboard() {
        inputState = EDIT_INPUT;
    }

    public static ChatFunctionKeyboard with(Activity activity) {
        ChatFunctionKeyboard chatFunctionKeyboard = new ChatFunctionKeyboard();
        chatFunctionKeyboard.activity = activity;
        chatFunctionKeyboard.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        chatFunctionKeyboard.preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return chatFunctionKeyboard;
    }

    public ChatFunctionKeyboard bindToContent(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public ChatFunctionKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        this.editText.requestFocus();

        /*管理底部软键盘*/
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on finger release and only while the panel is open: it pins the
                // content height, closes the panel and opens the keyboard, then frees the height
                // again.
                if (event.getAction() == MotionEvent.ACTION_UP && functionView.isShown()) {
                    fixContentHeight();
                    hideFunctionView(true);
                    restoreContentWeight();
                }
                // Returning false leaves the touch to the EditText, so its own handling, such as
                // cursor placement, still happens.
                return false;
            }
        });
        return this;
    }

    public ChatFunctionKeyboard bindToFunctionButton(final View editFunctionButton, final Callback onfunctionShowCallback, Callback functionClickCallback) {
        this.functionShowCallback = onfunctionShowCallback;
        this.functionClickCallback = functionClickCallback;

        editFunctionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ChatFunctionKeyboard.this.functionClickCallback != null){
                    // The click callback runs on every click, before any state is checked.
                    ChatFunctionKeyboard.this.functionClickCallback.call();
                }
                if (inputState == EDIT_INPUT) {//编辑文本
                    if (functionView.isShown()) {
                        // A stored height equal to the 200dp default usually means no real
                        // keyboard height has been saved yet, so the panel is closed and the
                        // keyboard opened without pinning the content.
                        if (getKeyBoardHeight() == DisplayUtils.dip2px(DoctorApp.getInstance(), 200)) {//第一次默认高度
                            hideFunctionView(true);
                        } else {
                            fixContentHeight();
                            hideFunctionView(true);//隐藏功能View,并显示软键盘
                            restoreContentWeight();
                        }
                    } else {
                        // If the keyboard is up, the content is pinned first so the bar does not
                        // jump while the keyboard closes and the panel opens.
                        if (isSoftInputShown()) {//同样需要先固定位置,防止跳动
                            fixContentHeight();
                            showFunctionLayout();
                            restoreContentWeight();
                            if (functionShowCallback != null) {
                                functionShowCallback.call();
                            }
                        } else {
                            showFunctionLayout();
                            if (functionShowCallback != null) {
                                functionShowCallback.call();
                            }
                        }
                    }
                } else {//音频文本
                    // In voice mode the panel only toggles; closing it does not open the keyboard.
                    if (functionView.isShown()) {
                        hideFunctionView(false);
                    } else {
                        showFunctionLayout();
                        if (functionShowCallback != null) {
                            functionShowCallback.call();
                        }
                    }
                }
            }
        });

        return this;
    }

    public ChatFunctionKeyboard build() {
        // ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus. ADJUST_RESIZE
        // resizes the window for the keyboard, so the weighted content view absorbs the change.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The edit text must be bound first, because its window token is used here.
        hideSoftInput();
        return this;
    }

    public ChatFunctionKeyboard setFunctionView(View view) {
        functionView = view;
        return this;
    }

    public void setInputState(int inputState) {
        this.inputState = inputState;
    }

    /**
     * 隐藏功能布局
     * 只有当功能界面显示时会隐藏,返回true
     *
     * @return 是否隐藏了功能布局
     */
    public boolean hideFunctionLayout() {
        // Closes the panel without opening the keyboard.
        if (functionView.isShown()) {
            hideFunctionView(false);
            return true;
        }

        return false;
    }

    /**
     * 是否显示了软件盘
     *
     * @return 是否显示
     */
    public boolean isSoftInputShown() {
        // Measuring here also stores a positive height in preferences as a side effect.
        return getSoftInputHeight() != 0;
    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void fixContentHeight() {
        //固定内容布局当前高度,防止键盘切换时跳动
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // Sets the height to the current pixel height and the weight to 0, so the view stops
        // taking leftover space. The params are changed in place and take effect at the next
        // layout pass. The content view must be a LinearLayout child, or the cast fails.
        params.height = contentView.getHeight();
        params.weight = 0.0F;
    }

    private void showFunctionLayout() {
        // This call also saves the current keyboard height to preferences before the keyboard is
        // closed below.
        int softInputHeight = getSoftInputHeight();
        if (softInputHeight <= 0) {
            softInputHeight = getKeyBoardHeight();
        }
        hideSoftInput();
        functionView.setVisibility(View.VISIBLE);
    }

    private void showSoftInputAndFocus() {
        editText.requestFocus();
        // Posted to the edit text's queue so that showSoftInput runs after the focus request is
        // handled.
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * 将contentView的权重恢复为1,使其自适应键盘高度
     */
    private void restoreContentWeight() {
        //将之前固定的bottom bar 解锁成自适应高度(方便显示emotion或者bottom bar)
        editText.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the edit text's queue, after the pending panel or keyboard change.
                // Weight 1 lets the LinearLayout size the view to the leftover space again, while
                // the height keeps its pinned value.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                params.weight = 1.0F;
            }
        });
    }

    private void hideFunctionView(boolean showSoftInput) {
        // Does nothing when the panel is already hidden, so the keyboard is only requested when a
        // visible panel was closed.
        if (functionView.isShown()) {
            functionView.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInputAndFocus();
            }
        }
    }

    private int getSoftInputHeight() {
        // Measures and, if the height is positive, saves it, so callers get the fresh value rather
        // than the stored one.
        return updateSpKeyBoardHeight();
    }

    public int updateSpKeyBoardHeight() {
        Rect r = new Rect();
        activity.getWindow()
                .getDecorView()
                .getWindowVisibleDisplayFrame(r);

        int screenHeight = activity.getWindow()
                .getDecorView()
                .getRootView()
                .getHeight();
        // This is the space below the visible frame; from API 20 on, the navigation bar height is
        // then subtracted. For example, root 2340px, frame bottom 1500px and navigation bar 130px
        // give 2340 - 1500 - 130 = 710px.
        int softInputHeight = screenHeight - r.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            softInputHeight = softInputHeight - getNavigationBarHeightIfRoom(activity);
        }

        // Negative results are logged and clamped to 0.
        if (softInputHeight < 0) {
            DLog.d("KeyboardLog", "EmotionKeyboard--Warning: value of softInputHeight is below zero!" + softInputHeight);
            softInputHeight = 0;
        }
        // Only positive heights are saved, so a closed keyboard never overwrites the last real
        // height.
        if (softInputHeight > 0) {
            //存一个值,用于下次使用:下次打开键盘有个宽度参考,不至于跳的很厉害
            preferences.edit().putInt(SOFT_INPUT_HEIGHT_KEY, softInputHeight).apply();
        }

        return softInputHeight;
    }

    /**
     * 读取键盘上个的高度,默认200dp
     * @return 键盘高度
     */
    public int getKeyBoardHeight() {
        // The 200dp default is converted to pixels on each read, to match the pixel values saved
        // by updateSpKeyBoardHeight.
        return preferences.getInt(SOFT_INPUT_HEIGHT_KEY, DisplayUtils.dip2px(DoctorApp.getInstance(), 200));
    }

    /**
     * 用于兼容多手机情况
　　　* 得到当前虚拟导航栏的高度
　　　* 只有当屏幕存在虚拟导航栏时,才返回其高度,不存在时返回0
　　　*
　　　* @return 虚拟导航栏高度
     */
    public static int getCurrentNavigationBarHeight(Activity activity) {
        // Returns the system navigation bar dimension only while its background view is visible.
        if (isNavigationBarShown(activity)) {
            return getNavigationBarHeight(activity);
        }

        return 0;
    }

    public static String getDeviceInfo(){
        // Maps the device brand, compared case-insensitively, to a Settings.Global key name. An
        // empty or unlisted brand gets the same key as the first listed brand.
        String brand = Build.BRAND;
        if(TextUtils.isEmpty(brand)){
            return "navigationbar_is_min";
        }
        if(brand.equalsIgnoreCase("HUAWEI")){
            return "navigationbar_is_min";
        }else if(brand.equalsIgnoreCase("XIAOMI")){
            return "force_fsg_nav_bar";
        }else if(brand.equalsIgnoreCase("VIVO")){
            return "navigation_gesture_on";
        }else if(brand.equalsIgnoreCase("OPPO")){
            return "navigation_gesture_on";
        }else{
            return "navigationbar_is_min";
        }
    }

    public static boolean navigationGestureEnabled(Context context) {
        // Reads the brand-chosen global setting with a default of 0; any nonzero value gives true.
        int val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        return val != 0;
    }

    public static int getNavigationBarHeight(Context context) {
        // Looks up the platform's "navigation_bar_height" dimension by name. An id of 0 means it
        // was not found, and the method returns 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * 判断虚拟导航栏是否显示
     * @return 虚拟导航栏是否显示
     */
    public static boolean isNavigationBarShown(Activity activity) {
        //虚拟键的view,为空或者不可见时是隐藏状态
        View views = activity.findViewById(android.R.id.navigationBarBackground);
        // A missing view counts as hidden, as do GONE and INVISIBLE.
        if (views == null) {
            return false;
        }
        int visibility = views.getVisibility();
        return !(visibility == View.GONE
                || visibility == View.INVISIBLE);
    }

    public static int getNavigationBarHeightIfRoom(Context context) {
        // The context is cast to Activity, so any other context throws ClassCastException.
        return getCurrentNavigationBarHeight((Activity) context);
    }
}
