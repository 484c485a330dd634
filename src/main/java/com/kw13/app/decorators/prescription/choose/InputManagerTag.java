/*
 * Adds a third input, the quick herb panel, to the no-bind keyboard switch manager, so stateLD
 * tracks which of the system, custom and quick keyboards is open. bindKeyBoardListener turns the
 * show and hide callbacks of all three into state changes. showKeyBord hides whichever input is
 * active, then shows the requested one after a short delay so the previous one can close first.
 * The QuickAddHerbDelegate is passed in and must be non-null, because both methods call it
 * directly.
 */
package com.kw13.app.decorators.prescription.choose;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zenlenix.utils.SoftInputUtils;
import com.kw13.lib.widget.keyboard.KeyBoardState;
import com.kw13.lib.widget.keyboard.NoBindKeyBoardSwitchManager;
import com.kw13.lib.widget.keyboard.NoBindKeyboardDelegate;

/**
 *添加草药时用于切换键盘
 */

public class InputManagerTag extends NoBindKeyBoardSwitchManager {

    public QuickAddHerbDelegate quickAddHerbDelegate;

    public InputManagerTag(Activity activity, NoBindKeyboardDelegate keyboardDelegate, QuickAddHerbDelegate quickAddHerbDelegate) {
        super(activity, keyboardDelegate);
        this.quickAddHerbDelegate = quickAddHerbDelegate;
    }


    @Override
    public void bindKeyBoardListener() {
        // When the system keyboard hides, the state falls back to whichever of the custom or quick
        // panels is still open, checked in that order, and only then to none.
        systemKeyBoardChangeListener.setKeyBoardListener((show, keyBoardHeight)

                -> {
            if (show) {
                stateLD.setValue(KeyBoardState.system);
            } else {
                if (customDelegate.isShowing()) {
                    stateLD.setValue(KeyBoardState.custom);
                } else if (quickAddHerbDelegate.isShowing()) {
                    stateLD.setValue(KeyBoardState.quick);
                } else {
                    stateLD.setValue(KeyBoardState.none);
                }
            }

            // keyBoardState holds the raw shown or hidden flag of the last callback, separate from
            // which keyboard stateLD names.
            keyBoardState.setValue(show);
        });
        customDelegate.setKeyBoardListener((show, height) -> {
            if (show) {
                stateLD.setValue(KeyBoardState.custom);
            } else {
                // A hide sets none only if no other keyboard has already taken over. Otherwise the
                // hide event that comes with a switch would wipe out the new state.
                if (KeyBoardState.system != stateLD.getValue() && KeyBoardState.quick != stateLD.getValue()) {
                    stateLD.setValue(KeyBoardState.none);
                }
            }

            keyBoardState.setValue(show);
        });

        // The callback must return a value, so it returns null after updating the state.
        quickAddHerbDelegate.setOnStateChangeListener(isShowing -> {
            if (isShowing) {
                stateLD.setValue(KeyBoardState.quick);
            } else {
                if (KeyBoardState.system != stateLD.getValue() && KeyBoardState.custom != stateLD.getValue()) {
                    stateLD.setValue(KeyBoardState.none);
                }
            }


            return null;
        });
    }


    @Override
    public void showKeyBord(final EditText editText, final KeyBoardState type) {
        KeyBoardState currentShowType = this.getState();

        // Delay in milliseconds before showing: 50 when the requested type equals the current one,
        // e.g. custom to custom.
        long delay = 50;

        // 键盘类型切换时延迟更久
        if (type != currentShowType) {
            delay = 200;
        }

        if (type == KeyBoardState.custom) {
            //如果直接切换到自定义按键 需要把当前的 focus 页隐藏
            View currentFocus = targetActivity.getCurrentFocus();
            if (currentFocus instanceof EditText) {
                SoftInputUtils.hideSoftInput((EditText) currentFocus);
            }

            quickAddHerbDelegate.hide();

            // Coming from the quick panel into a field the custom delegate does not treat as
            // numeric, the custom keyboard opens at once with false as its second argument; every
            // other case waits for the delay.
            if (KeyBoardState.quick == currentShowType && !customDelegate.isInputTypeIsNumber(editText)) {
                customDelegate.showKeyBoard(editText, false);
            } else {
                editText.postDelayed(() -> customDelegate.showKeyBoard(editText), delay);
            }

        } else if (type == KeyBoardState.system) {
            customDelegate.hideKeyBoard();
            quickAddHerbDelegate.hide();
            // Focus is requested before the delayed show so that the soft input opens on this
            // field.
            editText.requestFocus();
            editText.postDelayed(() -> SoftInputUtils.showSoftInput(editText), delay);

        } else if (type == KeyBoardState.quick) {
            //如果直接切换到快速键盘 需要把当前的 focus 页隐藏
            View currentFocus = targetActivity.getCurrentFocus();
            if (currentFocus instanceof EditText) {
                SoftInputUtils.hideSoftInput((EditText) currentFocus);
            }
            //直接从另一个键盘切过来的
            if (KeyBoardState.custom == currentShowType) {
                // From custom, the keyboard is hidden with false and the quick panel opens without
                // waiting.
                customDelegate.hideKeyBoard(false);
                quickAddHerbDelegate.show();
            } else {
                // From any other state, the custom keyboard is hidden the normal way and the quick
                // panel waits for the delay.
                customDelegate.hideKeyBoard();
                editText.postDelayed(() -> {
                    quickAddHerbDelegate.show();
                }, delay);
            }
        } else {

            // Any other type, none or null included, closes the current input. editText may be
            // null here, so focus is cleared only when one is given.
            if (editText != null) {
                editText.clearFocus();
            }

            // Only the active input is hidden; when the current state is none or quick, the quick
            // panel's hide is called.
            if (currentShowType == KeyBoardState.custom) {
                customDelegate.hideKeyBoard();
            } else if (currentShowType == KeyBoardState.system) {
                SoftInputUtils.hideSoftInputNoDelay(targetActivity);
            } else {
                quickAddHerbDelegate.hide();
            }

        }
    }


}
