/*
 * Connects a CustomKeyBoardView in the activity layout to EditText fields. It turns off the system
 * keyboard for a bound field and shows the custom keyboard when that field gains focus. The field
 * being served is kept in targetEditor, and its InputConnection is handed to the keyboard view.
 * The original window soft input mode is recorded so unBind can restore it. Activity pause and
 * resume, and the start and stop of any DialogFragment, hide the keyboard and show it again.
 */
package com.kw13.lib.widget.keyboard;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zenlenix.utils.KeyboardChangeListener;
import com.zenlenix.utils.SoftInputUtils;
import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;
import com.kw13.lib.base.BusinessActivity;

import java.lang.reflect.Method;

/**
 * 功能描述：自定义键盘类型，一个代理就只代理一个EditText
 */
public class CustomKeyboardDelegate implements LifecycleObserver {
    /**
     * Registered recursively in the constructor, so DialogFragments nested inside other fragments
     * also hide and restore the keyboard.
     */
    public final FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {

        // The check skips fragment start and stop events that happen while the activity itself is
        // not resumed. Those cases are left to the ON_PAUSE and ON_RESUME handlers below.
        private boolean isActivityResumed() {
            return activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        }

        @Override
        public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
            // DialogFragment 启动时隐藏自定义键盘
            if (f instanceof DialogFragment && isActivityResumed()) {
                CustomKeyboardDelegate.this.onPause();
            }
        }

        @Override
        public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
            // DialogFragment 停止时恢复自定义键盘
            if (f instanceof DialogFragment && isActivityResumed()) {
                // Goes through onResume, so the keyboard comes back only if targetEditor still has
                // focus.
                CustomKeyboardDelegate.this.onResume();
            }
        }
    };

    public final @NonNull
    CustomKeyBoardView keyBoardView;
    public @NonNull
    BusinessActivity activity;
    public @Nullable
    EditText targetEditor;

    /**
     * 原有的软键盘模式，恢复系统键盘时使用
     */
    public int originalSoftInputMode;

    public CustomKeyboardDelegate(BusinessActivity activity) {
        this.activity = activity;
        // The activity layout must contain R.id.keyboard_view. If it does not, findViewById
        // returns null and the next line throws NullPointerException.
        keyBoardView = activity.findViewById(R.id.keyboard_view);
        keyBoardView.switchKeyBoardType(CustomKeyBoardView.KeyBoardType.character);
        // Recorded before any editor is bound, so it holds the mode from before
        // setSystemKeyboardEnable(false) changes it to ALWAYS_HIDDEN.
        originalSoftInputMode = this.activity.getWindow().getAttributes().softInputMode;
        this.activity.getLifecycle().addObserver(this);
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
    }

    /**
     * Keyboard Switcher 快速切换键盘的功能
     */
    public KeyBoardSwitchManager bindSwitcher() {
        // The layout must also contain R.id.keyboard_switcher, which becomes the switch button.
        KeyBoardSwitchManager switcher = new KeyBoardSwitchManager(activity, this);
        switcher.bind(activity.findViewById(R.id.keyboard_switcher));
        return switcher;
    }

    /**
     * 绑定一个EditText
     */
    public CustomKeyboardDelegate bindToEditor(EditText editView) {
        // Replaces any focus or click listener the EditText already had, and unBind sets both to
        // null rather than restoring them.
        setSystemKeyboardEnable(editView, false);
        editView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showKeyBoard(editView);
            } else {
                hideKeyBoard();
            }
        });
        // A tap on a field that already has focus fires no focus change, so the click listener
        // shows the keyboard again after it was hidden.
        editView.setOnClickListener(v -> {
            if (editView.hasFocus()) {
                showKeyBoard(editView);
            }
        });

        return this;
    }

    @Nullable
    public EditText getTargetEditor() {
        return targetEditor;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        ViewUtils.setVisible(keyBoardView, false);
    }

    public boolean isShowing() {
        return ViewUtils.isVisiable(keyBoardView);
    }

    /**
     * 界面进行pause时
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        hideKeyBoard();
    }

    /**
     * 界面重新resume时
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Only the last shown editor is restored, and only if it is still focused, so a field that
        // lost focus during the pause stays without a keyboard.
        if (targetEditor != null && targetEditor.isFocused()) {
            showKeyBoard(targetEditor);
        }
    }

    public void setKeyBoardListener(KeyboardChangeListener.KeyBoardListener keyBoardListener) {
        keyBoardView.setKeyBoardListener(keyBoardListener);
    }

    /**
     * 设置禁用系统键盘
     */
    public void setSystemKeyboardEnable(EditText editor, boolean enable) {
        // From API 21 setShowSoftInputOnFocus is public. Older versions look the method up by
        // reflection, and any failure there is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editor.setShowSoftInputOnFocus(enable);
        } else {
            try {
                Method m = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                m.setAccessible(true);
                m.invoke(editor, enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window mode is global to the activity, so enabling one editor restores the original
        // mode for every field.
        if (enable) {
            params.softInputMode = originalSoftInputMode;
        } else {
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        }
        window.setAttributes(params);
    }

    /**
     * 显示自定义键盘
     */
    public void showKeyBoard(EditText editor) {
        targetEditor = editor;
        editor.requestFocus();
        // The connection comes from the editor itself with an empty EditorInfo, so the keys typed
        // into the view edit this editor's text directly.
        InputConnection inputConnection = editor.onCreateInputConnection(new EditorInfo());
        keyBoardView.setInputConnection(inputConnection);
        ViewUtils.setVisible(keyBoardView,true);
        // Posted so the system keyboard is hidden after requestFocus has taken effect, in case
        // focusing brought it up.
        editor.post(() -> SoftInputUtils.hideSoftInput(editor));
    }

    /**
     * 解绑自定义键盘的代理
     */
    public void unBind(EditText editView) {
        // A null editor is ignored. The keyboard view is not hidden here, only disconnected, so
        // later key presses do nothing.
        if (editView != null) {
            editView.setOnClickListener(null);
            editView.setOnFocusChangeListener(null);
            setSystemKeyboardEnable(editView, true);
            targetEditor = null;
            keyBoardView.release();
        }
    }

}
