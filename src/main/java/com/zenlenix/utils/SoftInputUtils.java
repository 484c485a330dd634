/*
 * Shows and hides the on-screen keyboard through InputMethodManager, either for the activity that
 * Basic.getActivity() returns or for a given activity or EditText. Most methods post their work to
 * the decor view or the field with a delay (100 ms by default), so the keyboard call runs on the
 * UI thread after pending focus and layout work; hideSoftInputNoDelay acts at once instead.
 * addLayoutListener treats a visible frame that has shrunk by more than 100 px as an open keyboard
 * and scrolls a view to match.
 */
package com.zenlenix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtils {
    /**
     * Does nothing when Basic has no current activity; otherwise it defers to
     * showSoftInput(Activity), which toggles the keyboard.
     */
    public static void showSoftInput() {
        if (Basic.getActivity() == null) return;
        showSoftInput(Basic.getActivity());
    }

    public static void hideSoftInput() {
        if (Basic.getActivity() == null) return;
        hideSoftInput(Basic.getActivity());
    }

    public static void hideSoftInput(EditText editText) {
        if (editText == null) return;
        InputMethodManager imm =
                (InputMethodManager) Basic.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive(editText) is true only while this field is the view the input method serves, so
        // an unfocused field leads to no hide call.
        if (imm != null && imm.isActive(editText)) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(EditText editText) {
        showSoftInput(editText, 100);
    }

    public static void showSoftInput(EditText editText, long delay) {
        if (editText == null) return;

        editText.postDelayed(() -> {
            // Puts the cursor after the last character: for text "abc" the selection becomes 3.
            // Empty text is skipped because position 0 is already the only place.
            if (editText.getText().length() > 0) {
                editText.setSelection(editText.getText().length());
            }
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) Basic.getActivity().getSystemService(Context.
                    INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                // Flag 1 is SHOW_IMPLICIT, so the keyboard is requested without forcing it.
                inputManager.showSoftInput(editText, 1);
            }
        }, delay);
    }

    public static void showSoftInput(final Activity activity) {
        View decor_view = activity.getWindow().getDecorView();
        decor_view.postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // This toggles rather than shows, so calling it while the keyboard is already
                // visible hides it.
                inputMethodManager.toggleSoftInput(1, 0);
            }
        }, 100);
    }

    public static void hideSoftInput(final Activity activity) {
        View decor_view = activity.getWindow().getDecorView();
        decor_view.postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.
                    INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Focus is cleared first so that no view in the window keeps input focus once the
                // keyboard is hidden.
                decor_view.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(decor_view.getWindowToken(), 0);
            }
        }, 100);
    }

    /**
     * Does the same work as hideSoftInput(Activity) but runs immediately on the calling thread, so
     * the caller should be on the UI thread.
     */
    public static void hideSoftInputNoDelay(final Activity activity) {
        View decor_view = activity.getWindow().getDecorView();
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            decor_view.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(decor_view.getWindowToken(), 0);
        }
    }

    public static boolean isSoftInputIsActive(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The no-argument isActive() reports whether any view is active for the input method, not
        // whether the keyboard is on screen.
        return inputMethodManager.isActive();
    }


    /**
     * Each call adds another listener to main's view tree, and that listener runs on every global
     * layout pass.
     */
    public static void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        main.getWindowVisibleDisplayFrame(rect);
                        // Measures the height hidden below the visible frame. For example, a root
                        // height of 1920 and rect.bottom of 1100 give 820, which is above 100, so
                        // the keyboard counts as shown.
                        int mainInvisibleHeight = main.getRootView()
                                .getHeight() - rect.bottom;
                        Log.e("mainInvisibleHeight", mainInvisibleHeight + "");
                        if (mainInvisibleHeight > 100) {

                            int[] location = new int[2];

                            scroll.getLocationInWindow(location);
                            int srollHeight = location[1] + scroll.getHeight();


                            // The shift is a fixed 50 px, whatever the keyboard height.
                            main.scrollTo(0, 50);
                        } else {
                            // 软键盘没有弹出来的时候
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }


}
