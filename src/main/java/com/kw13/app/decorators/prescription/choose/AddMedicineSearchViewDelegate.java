/*
 * Runs the medicine search box. Each edit goes through OptionSearchUtil, and the search decorator
 * is then told to filter on the text or clear the filter. The chosen keyboard, custom or system,
 * is saved in the default preferences and used again the next time the input is shown. init must
 * run before closeSearch, closeSearchAgain, setQuery or showKeyBoardForSearchInput, because it
 * creates editText and keyBoardSwitchManager, which those methods use without null checks. A
 * single tap on the root view hides the custom keyboard.
 */
package com.kw13.app.decorators.prescription.choose;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zenlenix.utils.PreferencesUtils2;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;
import com.kw13.app.util.OptionSearchUtil;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.widget.keyboard.CustomKeyboardDelegate;
import com.kw13.lib.widget.keyboard.KeyBoardState;
import com.kw13.lib.widget.keyboard.KeyBoardSwitchManager;

public class AddMedicineSearchViewDelegate {

    public OptionSearchUtil optionSearchUtil;
    public final BusinessActivity activity;
    public EditText editText;
    /**
     * These strings are what gets written under the preference key; customKeyBoardType is also the
     * default when nothing has been saved yet.
     */
    public String systemKeyBoardType = "system";
    public String customKeyBoardType = "custom";

    public CustomKeyboardDelegate customKeyboardDelegate;
    public KeyBoardSwitchManager keyBoardSwitchManager;

    /**
     * When true, init opens the keyboard on the search input as soon as the listeners are set up.
     */
    public boolean autoShowKeyBoard = false;
    public GestureDetector gestureDetector;


    public AddMedicineSearchViewDelegate(BusinessActivity activity, boolean autoShowKeyBoard) {
        this.activity = activity;
        this.autoShowKeyBoard = autoShowKeyBoard;
        optionSearchUtil = new OptionSearchUtil();

    }

    /**
     * Clearing the text passes through the text watcher like any other edit, so an empty key ends
     * in onClearTextFilter before the keyboard is hidden.
     */
    public void closeSearch() {
        setQuery("");
        keyBoardSwitchManager.hideKeyBord();
    }

    /**
     * Does the same reset as closeSearch but keeps the user typing, reopening the keyboard in the
     * last saved type.
     */
    public void closeSearchAgain() {
        setQuery("");
        showKeyBoardForSearchInput();
    }


    public KeyBoardSwitchManager getKeyBoardManager() {
        return keyBoardSwitchManager;
    }

    public void init(View rootView, Decorator.ISearchDecorator searchDecorator) {
        // The view is looked up on the activity, not on rootView, so search_edit must be in the
        // activity's content.
        editText = activity.findViewById(R.id.search_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Each key goes through OptionSearchUtil. The callback checks the captured key, so
                // an unavailable, for example empty, string clears the filter instead of filtering
                // on it.
                optionSearchUtil.optionSearch(key, s1 -> {

                    if (CheckUtils.isAvailable(key)) {
                        searchDecorator.onFilterText(key);
                    } else {
                        searchDecorator.onClearTextFilter();
                    }
                    return null;
                });

            }
        });

        customKeyboardDelegate = new CustomKeyboardDelegate(activity);
        keyBoardSwitchManager = new KeyBoardSwitchManager(activity, customKeyboardDelegate);
        keyBoardSwitchManager.bind(activity.findViewById(R.id.keyboard_switcher));
        // Every change to a state other than none is saved as the preferred type. Hiding the
        // keyboard (none) keeps the last choice, so reopening brings it back.
        keyBoardSwitchManager.observerKeyBoard(activity, state -> {

            if (state != KeyBoardState.none) {
                if (state == KeyBoardState.custom) {
                    saveKeyBoardType(customKeyBoardType);
                } else {
                    saveKeyBoardType(systemKeyBoardType);
                }
            }
        });

        if (autoShowKeyBoard) {
            showKeyBoardForSearchInput();
        }

        // onDown returns true so the detector keeps getting the rest of the gesture; otherwise
        // onSingleTapUp would never be reached.
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                customKeyboardDelegate.hideKeyBoard();
                return super.onSingleTapUp(e);
            }
        });

        // 超过可见的点击事件后隐藏键盘
        rootView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    public void setQuery(String query) {
        editText.setText(query);
    }

    public void showKeyBoardForSearchInput() {
        // Reads the saved type string and turns it into a KeyBoardState; before anything is saved,
        // the custom default is used.
        keyBoardSwitchManager.showKeyBord(editText, KeyBoardState.getType(getKeyBoardType()));
    }

    private String getKeyBoardType() {
        // Uses the same key as saveKeyBoardType, stored in the app's default preferences.
        return PreferencesUtils2.getDefaultSp(activity).getString("keyBoardTypeForMedicine", customKeyBoardType);
    }

    private void saveKeyBoardType(String type) {
        PreferencesUtils2.getDefaultSp(activity).putString("keyBoardTypeForMedicine", type);
    }


    public void onDestroy() {
    }
}
