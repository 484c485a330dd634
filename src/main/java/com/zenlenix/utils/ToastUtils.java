/*
 * Shows toasts on the main thread through BaseApp.runInMainThread. The most recent toast is kept
 * in a shared static field so that each new toast cancels the one before it. makeToast places a
 * centered toast at the given offsets. The show overloads resolve string resources or format
 * arguments and all end in show(CharSequence, int), which skips empty messages and does nothing
 * while there is no current activity.
 */
package com.zenlenix.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.lang.CheckUtils;

public class ToastUtils extends Basic {

  /**
   * Written only through setToast by both makeToast and show, so either path cancels the other's
   * toast.
   */
  public static Toast toast;
  public static Toast getToast() {
    return toast;
  }

  public ToastUtils() {
    throw new AssertionError();
  }

  public static void makeToast(final String message, final boolean longLength, final int xOffset,
                               final int yOffset) {
    BaseApp.runInMainThread(new Runnable() {
      public void run() {
        // The toast current when this runs, so one made by an earlier call still waiting to run is
        // cancelled too.
        Toast oldToast = toast;
        if (oldToast != null) {
          oldToast.cancel();
        }
        // The old toast is cancelled before the message check, so an empty message still clears
        // the toast on screen.
        if (!CheckUtils.isAvailable(message)) {
          return;
        }
        int dipy = yOffset;
        // A yOffset of 0 selects the default: -100 dip, converted by DisplayUtils.dip2px, which
        // moves the toast up from the center.
        if (dipy == 0) {
          dipy = DisplayUtils.dip2px(getActivity(), -100);
        }
        Toast mToast =
            setToast(Toast.makeText(getAppContext(), message, longLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
        mToast.setGravity(Gravity.CENTER, xOffset, dipy);
        // Any exception from show() is dropped inside the runnable.
        try {
          mToast.show();
        } catch (Exception e) {
        }
      }
    });
  }

  public static void show(final CharSequence message, final int duration) {
    if (!CheckUtils.isAvailable(message)) {
      return;
    }
    if (getActivity() == null) {
      return;
    }
    BaseApp.runInMainThread(new Runnable() {
      public void run() {
        if (getToast() == null) {
          setToast(Toast.makeText(getAppContext(), message, duration));
        } else {
          getToast().cancel();
          // The toast is built as LENGTH_LONG and then set to the requested duration, so it ends
          // up with the same duration as a first toast created directly.
          setToast(Toast.makeText(getAppContext(), message, Toast.LENGTH_LONG));
          getToast().setDuration(duration);
        }

        getToast().show();
      }
    });
  }

  public static void showLong(CharSequence message) {
    show(message, Toast.LENGTH_LONG);
  }

  public static void showShort(CharSequence message) {
    show(message, Toast.LENGTH_SHORT);
  }

  public static Toast setToast(Toast toast) {
    ToastUtils.toast = toast;
    return toast;
  }

  public static void show(int resId) {
    showShort(getAppContext().getResources().getText(resId));
  }

  /**
   * A plain String argument resolves here and not to show(String, Object...), so its text is never
   * passed through String.format.
   */
  public static void show(CharSequence message) {
    showShort(message);
  }

  public static void show(int resId, Object... args) {
    // The resource string is the format pattern: "%d items" with 3 gives "3 items".
    show(String.format(getAppContext().getResources().getString(resId), args));
  }

  public static void show(String format, Object... args) {
    show(String.format(format, args));
  }

  /**
   * Two int arguments pick this overload over show(int, Object...), so the second int is taken as
   * a duration, not as a format argument.
   */
  public static void show(int resId, int duration) {
    show(getAppContext().getResources().getText(resId), duration);
  }

  public static void show(int resId, int duration, Object... args) {
    show(String.format(getAppContext().getResources().getString(resId), args), duration);
  }

  public static void show(String format, int duration, Object... args) {
    show(String.format(format, args), duration);
  }

}
