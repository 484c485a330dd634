/*
 * Drives a custom on-screen keyboard panel held in a container view. For a given EditText it wires
 * the field's InputConnection into CustomKeyBoardView and picks a number or character layout from
 * the field's input type. Showing and hiding go through setPanelVisible, which either toggles
 * visibility directly or slides the container by animating its bottom margin. The panel hides on
 * the activity's ON_PAUSE event, and also when a DialogFragment starts while the activity is
 * resumed. Keyboard changes reported by the view are forwarded to an optional listener, but only
 * count as "shown" while the panel container is visible.
 */
package com.kw13.lib.widget.keyboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zenlenix.utils.KeyboardChangeListener;
import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;
import com.kw13.lib.base.BusinessActivity;

public class NoBindKeyboardDelegate implements LifecycleObserver, KeyboardChangeListener.KeyBoardListener {
    @NonNull public final CustomKeyBoardView keyboardView;
    @NonNull public BusinessActivity activity;
    public NoBindKeyboardChangeListener changeListener;
    public NoBindKeyboardOnHideCustomListener hideCustomListener;
    public int savedSoftInputMode;
    /**
     * May be null when the container has no keyboard_hide view; when present it is only made
     * visible for numeric fields in showKeyBoard.
     */
    public View hideButton;
    public View container;


    /**
     * Registered with recursive set to true, so dialogs started from nested child fragments also
     * close the panel.
     */
    public final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    if (f instanceof DialogFragment) {
                        // Hiding only while RESUMED keeps a dialog that starts during activity
                        // setup from triggering an animated hide.
                        if (isActivityResumed()) {
                            onPause();
                        }
                    }
                }

                private boolean isActivityResumed() {
                    return activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
                }
            };

    /**
     * The container must hold a view with id keyboard_view, because keyboardView is dereferenced
     * right away; keyboard_hide is optional.
     */
    public NoBindKeyboardDelegate(BusinessActivity activity, View container) {
        this.activity = activity;
        this.container = container;

        keyboardView = container.findViewById(R.id.keyboard_view);
        hideButton = container.findViewById(R.id.keyboard_hide);
        savedSoftInputMode = activity.getWindow().getAttributes().softInputMode;

        // The panel starts on the character layout until showKeyBoard picks one for a field.
        keyboardView.switchKeyBoardType(CustomKeyBoardView.KeyBoardType.character);
        activity.getLifecycle().addObserver(this);
        activity.getSupportFragmentManager()
                .registerFragmentLifecycleCallbacks(fragmentCallbacks, true);

        if (hideButton != null) {
            hideButton.setOnClickListener(v -> {
                hideAnimated();
                if (hideCustomListener != null) {
                    hideCustomListener.onHide();
                }
            });
        }

        keyboardView.setOnDownCancelListener(() -> hideAnimated());
    }

    /**
     * Returning early when the panel is already VISIBLE keeps a repeated show from restarting the
     * slide animation.
     */
    private void showIfHidden(boolean animated) {
        if (container.getVisibility() == View.VISIBLE) return;
        setPanelVisible(true, animated);
    }

    private void show() {
        showIfHidden(true);
    }

    private void hideIfShown(boolean animated) {
        // Only GONE counts as hidden here, so an INVISIBLE container still goes through the hide
        // path.
        if (container.getVisibility() == View.GONE) return;
        setPanelVisible(false, animated);
    }

    public void hideKeyBoard() {
        hideKeyBoard(true);
    }

    public void hideKeyBoard(boolean animated) {
        hideIfShown(animated);
    }

    /**
     * Matches exact values, not bits: CLASS_NUMBER (2), FLAG_DECIMAL (0x2000), their union
     * (0x2002) and CLASS_PHONE (3). A field of CLASS_NUMBER | FLAG_SIGNED (0x1002) gets false.
     */
    public boolean isInputTypeIsNumber(EditText editText) {
        int inputType = editText.getInputType();
        return inputType == InputType.TYPE_CLASS_NUMBER
                || inputType == InputType.TYPE_NUMBER_FLAG_DECIMAL
                || inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                || inputType == InputType.TYPE_CLASS_PHONE;
    }

    public boolean isShowing() {
        return ViewUtils.isVisiable(container);
    }

    private void setPanelVisible(boolean isVisible, boolean animated) {
        if (!animated) {
            // A previous animated hide leaves bottomMargin at minus the height, so an instant show
            // resets it to 0 first. An instant hide leaves the margin as it is.
            if (isVisible && container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).bottomMargin = 0;
                container.requestLayout();
            }
            ViewUtils.setVisible(container, isVisible);
            return;
        }
        // With a measured height of 300, showing animates bottomMargin from -300 to 0 over 100 ms,
        // so the panel slides up from below its parent's bottom edge.
        int height = container.getMeasuredHeight();
        ValueAnimator valueAnimator;
        if (isVisible) {
            valueAnimator = ValueAnimator.ofInt(-height, 0);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, -height);
        }
        // Casts the layout params without a check, so the animated path needs the parent to give
        // the container MarginLayoutParams.
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ((ViewGroup.MarginLayoutParams)container.getLayoutParams()).bottomMargin = value;
            container.requestLayout();
        });
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The container becomes visible when a show starts, so the slide-in is seen. A
                // hide sets GONE only at the end, so the slide-out is seen too.
                if (isVisible) {
                    ViewUtils.setVisible(container, true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isVisible) {
                    ViewUtils.setVisible(container, false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private void hideAnimated() {
        hideIfShown(true);
    }

    /**
     * Registers this delegate, not the given listener, with the view, so every change passes
     * through the filter in onKeyboardChange.
     */
    public void setKeyBoardListener(NoBindKeyboardChangeListener listener) {
        this.changeListener = listener;
        keyboardView.setKeyBoardListener(this);
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (changeListener != null) {
            // Reports false whenever the container is not visible, even when the view says shown.
            changeListener.onNoBindKeyBoardChange(isShow && isShowing(), keyboardHeight);
        }

    }

    public void setKeyBoardTypeChangedListener(CustomKeyBoardView.OnKeyBoardTypeChangeListener typeChangeListener) {
        keyboardView.setKeyBoardTypeChangeListener(typeChangeListener);
    }

    public void setKeyboardConfirmListener(CustomKeyBoardView.OnDownConfirmListener downConfirmListener) {
        keyboardView.setOnDownConfirmListener(downConfirmListener);
    }

    public void showKeyBoard(EditText view) {
        showKeyBoard(view, true);
    }

    /**
     * Also called directly by fragmentCallbacks, so both paths use the same animated hide.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        hideKeyBoard();
    }

    public void showKeyBoard(EditText view, boolean animated) {
        int inputType = view.getInputType();
        // A fresh EditorInfo is filled by the field, and the returned connection is what the
        // keyboard view uses to edit the field's text.
        InputConnection inputConnection = view.onCreateInputConnection(new EditorInfo());
        keyboardView.setInputConnection(inputConnection);
        CustomKeyBoardView.KeyBoardType keyBoardType = CustomKeyBoardView.KeyBoardType.character;

        // The hide button defaults to hidden, and only the numeric branch below makes it visible
        // again.
        if (hideButton != null) {
            hideButton.setVisibility(View.GONE);
        }
        if (inputType == InputType.TYPE_CLASS_NUMBER
                || inputType == InputType.TYPE_NUMBER_FLAG_DECIMAL
                || inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                || inputType == InputType.TYPE_CLASS_PHONE) {
            keyBoardType = CustomKeyBoardView.KeyBoardType.number;
            if (hideButton != null) {
                hideButton.setVisibility(View.VISIBLE);
            }
            // Of the accepted types, only FLAG_DECIMAL (0x2000) and CLASS_NUMBER | FLAG_DECIMAL
            // (0x2002) are >= 0x2000. CLASS_NUMBER (2) and CLASS_PHONE (3) pass false here.
            keyboardView.updateInputPointStateWhenNumber(inputType >= InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        showIfHidden(animated);
        keyboardView.switchKeyBoardType(keyBoardType);
    }

    public interface NoBindKeyboardChangeListener {
        void onNoBindKeyBoardChange(boolean isShow, int keyboardHeight);
    }

    public interface NoBindKeyboardOnHideCustomListener {
        void onHide();
    }

    public void setKeyboardCustomHideListener(NoBindKeyboardOnHideCustomListener hideCustomListener) {
        this.hideCustomListener = hideCustomListener;
    }
}
