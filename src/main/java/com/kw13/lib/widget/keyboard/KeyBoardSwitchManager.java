/*
 * Tracks which keyboard is showing, custom, system or none, in a LiveData that two sources feed:
 * the system keyboard listener and the custom view's visibility listener. bind must be called
 * first, because it stores the switcher TextView that the listeners and switches post through.
 * Each state change updates the switcher's label and visibility. A switch request picks the
 * current or focused EditText and either rebinds it to the custom keyboard or unbinds it and opens
 * the system keyboard.
 */
package com.kw13.lib.widget.keyboard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.zenlenix.utils.KeyboardChangeListener;
import com.zenlenix.utils.SoftInputUtils;
import com.zenlenix.utils.ViewUtils;

/**
 * 管理系统键盘和自定义键盘的切换
 *
 */
public class KeyBoardSwitchManager {
    public MutableLiveData<KeyBoardState> keyBoardState;
    public Activity activity;
    public CustomKeyboardDelegate customDelegate;
    public TextView switcherView;
    public KeyboardChangeListener systemKeyBoardChangeListener;



    public KeyBoardSwitchManager(Activity activity, CustomKeyboardDelegate customDelegate) {
        this.activity = activity;
        this.customDelegate = customDelegate;
        keyBoardState = new MutableLiveData<>();
        // Starts at none, so switchKeyBoard does nothing until one of the listeners reports a
        // keyboard.
        keyBoardState.setValue(KeyBoardState.none);

        systemKeyBoardChangeListener = new KeyboardChangeListener(activity);
    }

    /**
     * 将某个textview 绑定为switcher
     */
    public void bind(TextView switcherView){
        this.switcherView = switcherView;
        bindKeyBoardListener();
        // The activity must be a LifecycleOwner, or this cast throws ClassCastException.
        keyBoardState.observe((LifecycleOwner) activity,(state)->{
            updateSwitchText();
        });
        switcherView.setOnClickListener(v ->{
            switchKeyBoard();
        });
    }

    public void bindKeyBoardListener(){
        systemKeyBoardChangeListener.setKeyBoardListener((isShow, keyboardHeight) -> {
            if (isShow){
                keyBoardState.setValue(KeyBoardState.system);
            }else{
                // Posted so the custom view's visibility has settled before choosing between
                // custom and none, e.g. when the system keyboard closes because the custom one is
                // opening.
                switcherView.post(()->{
                    if(customDelegate.isShowing()){
                        keyBoardState.setValue(KeyBoardState.custom);
                    }else{
                        keyBoardState.setValue(KeyBoardState.none);
                    }
                });


            }

        });
        // Replaces any listener set earlier through the delegate's setKeyBoardListener.
        customDelegate.setKeyBoardListener((isShow, keyboardHeight) -> {
            if (isShow){
                keyBoardState.setValue(KeyBoardState.custom);
            }else{
                keyBoardState.setValue(KeyBoardState.none);
            }
        });

    }


    /**
     * 隐藏键盘
     */
    public void hideKeyBord() {
        showKeyBord(KeyBoardState.none);
    }

    /**
     * 观察键盘的状态变化
     */
    public void  observerKeyBoard(LifecycleOwner owner, Observer<KeyBoardState> observer){
        keyBoardState.observe(owner,observer);
    }

    public void showKeyBord(){
        // Shows the current state again. When the state is none, this hides the keyboard instead.
        showKeyBord(keyBoardState.getValue());
    }

    public void switchKeyBoard(){
        // In the none state nothing is switched.
        if(keyBoardState.getValue() == KeyBoardState.custom){
            showKeyBord(KeyBoardState.system);
        }else if(keyBoardState.getValue() == KeyBoardState.system){
            showKeyBord(KeyBoardState.custom);
        }
    }

    public void unbindKeyBoardListener(){
        systemKeyBoardChangeListener.setKeyBoardListener(null);
        customDelegate.setKeyBoardListener(null);
    }

    private void updateSwitchText(){
        if(keyBoardState.getValue() == KeyBoardState.custom) {
            switcherView.setText("切换系统输入法");
            ViewUtils.setVisible(switcherView,true);
        }else if(keyBoardState.getValue() == KeyBoardState.system){
            switcherView.setText("切换自定义键盘");
            ViewUtils.setVisible(switcherView,true);
        }else{
            // Any state other than custom or system hides the switcher.
            ViewUtils.setVisible(switcherView,false);
        }
    }





    /**
     * 会自己判断当前获取焦点的控件，如果获取焦点控件不为null，则针对这个控件展现键盘
     */
    public void showKeyBord(KeyBoardState keyBoardState){
        // The delegate's target editor comes first, and the focused EditText is used only when
        // there is none. If neither exists, the call does nothing.
        EditText editView = customDelegate.getTargetEditor();
        if(editView == null){
            View focusView =  activity.getCurrentFocus();
            if(focusView instanceof EditText){
                editView = (EditText) focusView;
            }
        }
        if(editView!=null){
            showKeyBord(editView,keyBoardState);
        }
    }

    /**
     * @param editText 接受软键盘输出的目标 editview
     */
    public void showKeyBord(EditText editText, KeyBoardState keyBoardState) {
        if(keyBoardState == KeyBoardState.custom){
            View focusView =  activity.getCurrentFocus();
            if(focusView instanceof EditText){
                SoftInputUtils.hideSoftInput((EditText) focusView);
            }
            // The delay gives the system keyboard time to close before the custom one binds and
            // shows.
            switcherView.postDelayed(()->{
                customDelegate.bindToEditor(editText);
                customDelegate.showKeyBoard(editText);
            },200);


        }else  if(keyBoardState == KeyBoardState.system){
            // Unbinding restores the original soft input mode and focus behaviour, so the system
            // keyboard can open for this editor.
            customDelegate.unBind(editText);
            customDelegate.hideKeyBoard();
            editText.requestFocus();
            switcherView.post(()->{
                SoftInputUtils.showSoftInput(editText);
            });
        }else{//隐藏键盘时
            // Which keyboard is hidden depends on the recorded state, not on what the caller
            // passed for editText.
            if(this.keyBoardState.getValue() == KeyBoardState.custom){
                customDelegate.hideKeyBoard();
            }else{
                SoftInputUtils.hideSoftInput(activity);
            }
        }
    }

}
