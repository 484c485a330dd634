/*
 * Keeps the system and custom keyboard state for a NoBindKeyboardDelegate. stateLD records custom,
 * system or none, and keyBoardState, a ThrottleLiveData, receives each open or close event from
 * both sources. bind must run before the keyboards report changes, because the listeners post
 * their updates through the container view. The switch button is optional: when it is not bound,
 * switcherView stays null and the label and button methods do nothing. Switches are debounced on a
 * main-thread Handler and then delayed, with a longer delay when the keyboard type actually
 * changes.
 */
package com.kw13.lib.widget.keyboard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.zenlenix.utils.KeyboardChangeListener;
import com.zenlenix.utils.SoftInputUtils;
import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;
import com.kw13.lib.databinding.livedata.ThrottleLiveData;

/**
 * 管理系统键盘和自定义键盘的切换
 */
public class NoBindKeyBoardSwitchManager {
    public MutableLiveData<KeyBoardState> stateLD;
    public Activity targetActivity;
    public NoBindKeyboardDelegate customDelegate;
    public TextView switcherView;
    public KeyboardChangeListener systemKeyBoardChangeListener;
    public NoBindSwitchKeyBoardListener switchListener;
    public ThrottleLiveData<Boolean> keyBoardState;//判断当前键盘是否打开，带节流
    public Handler handler;

    public View switcherHolder;
    public View container;


    public NoBindKeyBoardSwitchManager(Activity activity, NoBindKeyboardDelegate customDelegate) {
        this.targetActivity = activity;
        this.customDelegate = customDelegate;
        stateLD = new MutableLiveData<>();
        // The throttle delay is given as 250, and this LiveData is only fed by the two listeners
        // in bindKeyBoardListener.
        keyBoardState =  new ThrottleLiveData<>(250);
        stateLD.setValue(KeyBoardState.none);

        handler = new Handler(Looper.getMainLooper());
        systemKeyBoardChangeListener = new KeyboardChangeListener(activity);
    }

    /**
     * 绑定键盘所在的容器，按需将其中的切换按钮绑定为switcher
     *
     * @param container            包含切换按钮的容器
     * @param invisibleSwitcherBtn 为true时不绑定切换按钮
     */
    public void bind(View container, boolean invisibleSwitcherBtn) {
        this.container = container;
        bindKeyBoardListener();
        if (!invisibleSwitcherBtn) {
            switcherHolder = container.findViewById(R.id.keyboard_switcher_holder);
            switcherView = container.findViewById(R.id.keyboard_switcher);
            // The activity must be a LifecycleOwner for this cast. The label updates only when a
            // switch button is bound.
            stateLD.observe((LifecycleOwner) targetActivity, (state) -> updateSwitchText());
            switcherView.setOnClickListener(v -> switchKeyBoard());
        }
    }

    public void bindKeyBoardListener() {
        systemKeyBoardChangeListener.setKeyBoardListener((isShow, keyboardHeight) -> {
            if (isShow) {
                stateLD.setValue(KeyBoardState.system);
            } else {
                container.post(() -> {
                    if (customDelegate.isShowing()) {
                        stateLD.setValue(KeyBoardState.custom);
                    } else {
                        stateLD.setValue(KeyBoardState.none);
                    }
                });
            }
            // Reported for every system keyboard event, before the posted custom-or-none check has
            // run.
            keyBoardState.setValue(isShow);
        });
        customDelegate.setKeyBoardListener((isShow, keyboardHeight) -> {
            if (isShow) {
                stateLD.setValue(KeyBoardState.custom);
            } else {
                container.post(() -> {
                    //避免当前键盘已经是sys状态时收到键盘关闭回调而设置键盘状态逻辑错误
                    if (KeyBoardState.system != stateLD.getValue()) {
                        stateLD.setValue(KeyBoardState.none);
                    }
                });
            }
            keyBoardState.setValue(isShow);
        });

    }


    /**
     * 隐藏键盘
     */
    public void hideKeyBord() {
        showKeyBord(KeyBoardState.none);
    }

    public KeyBoardState getState() {
        return stateLD.getValue();
    }

    /**
     * 观察键盘的状态变化
     */
    public void observerKeyBoard(LifecycleOwner owner, Observer<KeyBoardState> observer) {
        stateLD.observe(owner, observer);
    }


    /**
     * 观察键盘的打开状态变化
     */
    public void observerKeyBoardOpenState(LifecycleOwner owner, Observer<Boolean> observer) {
        this.keyBoardState.observe(owner, observer);
    }

    public void setSwitchKeyBoardListener(NoBindSwitchKeyBoardListener switchKeyBoardListener) {
        this.switchListener = switchKeyBoardListener;
    }


    public void switchKeyBoard() {
        // Any pending switch is cancelled first, so several taps within 100 ms cause one switch.
        // The state is read when the delayed task runs, not when the button is tapped.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (stateLD.getValue() == KeyBoardState.custom) {
                showKeyBord(KeyBoardState.system);
                if (switchListener != null) {
                    switchListener.onSwitchKeyBoard(KeyBoardState.system);
                }
            } else if (stateLD.getValue() == KeyBoardState.system) {
                showKeyBord(KeyBoardState.custom);
                if (switchListener != null) {
                    switchListener.onSwitchKeyBoard(KeyBoardState.custom);
                }
            }
        }, 100);

    }

    public void unbindKeyBoardListener() {
        systemKeyBoardChangeListener.setKeyBoardListener(null);
        customDelegate.setKeyBoardListener(null);
    }

    private void updateSwitchText() {
        if (switcherView != null) {
            if (stateLD.getValue() == KeyBoardState.custom) {
                // In the none state the text is left as it was.
                switcherView.setText("切换至系统键盘");
            } else if (stateLD.getValue() == KeyBoardState.system) {
                switcherView.setText("切换至专用键盘");
            }
        }
    }

    /**
     * @param editText 接受软键盘输出的目标 editview
     */
    public void showKeyBord(EditText editText, KeyBoardState keyBoardState) {
        long delay;
        // The delay is longer when the type really changes. For example, going from custom to
        // system waits 200 ms, while asking again for the current state waits 50 ms.
        if (keyBoardState != getState()) {
            delay = 200;
        } else {
            delay = 50;
        }
        if (keyBoardState == KeyBoardState.custom) {
            View focusView = targetActivity.getCurrentFocus();
            if (focusView instanceof EditText) {
                SoftInputUtils.hideSoftInput((EditText) focusView);
            }
            // The editor is shown without being bound here, so binding is left to the delegate.
            container.postDelayed(() -> {
                customDelegate.showKeyBoard(editText);
            }, delay);


        } else if (keyBoardState == KeyBoardState.system) {
            customDelegate.hideKeyBoard();
            editText.requestFocus();
            container.postDelayed(() -> {
                SoftInputUtils.showSoftInput(editText);
            }, delay);
        } else {//隐藏键盘时
            // In this branch editText is not used and may be null. Which keyboard is hidden
            // depends on stateLD alone.
            if (stateLD.getValue() == KeyBoardState.custom) {
                customDelegate.hideKeyBoard();
            } else {
                SoftInputUtils.hideSoftInputNoDelay(targetActivity);
            }
        }
    }

    public void showSwitchBtn(boolean isShow){
        if(switcherView != null){
            // The holder is hidden together with the button, so no empty space is left around the
            // switch.
            if(switcherHolder != null){
                ViewUtils.setVisible(switcherHolder,isShow);
            }
            ViewUtils.setVisible(switcherView,isShow);
        }
    }


    /**
     * 会自己判断当前获取焦点的控件，如果获取焦点控件不为null，则针对这个控件展现键盘
     */
    public void showKeyBord(KeyBoardState keyBoardState) {
        View focusView = targetActivity.getCurrentFocus();
        // Custom and system are shown only when an EditText has focus. Otherwise only a none
        // request goes on, with a null editor.
        if (focusView instanceof EditText) {
            showKeyBord((EditText) focusView, keyBoardState);
        } else if (KeyBoardState.none == keyBoardState) {
            showKeyBord(null, keyBoardState);
        }
    }

    /**
     * Lets callers react to a switch made through switchKeyBoard after the new keyboard has been
     * requested.
     */
    public interface NoBindSwitchKeyBoardListener {
        public void onSwitchKeyBoard(KeyBoardState state);
    }

}
