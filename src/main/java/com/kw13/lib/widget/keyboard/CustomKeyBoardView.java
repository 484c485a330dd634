/*
 * Provides an on-screen keyboard view that sends key presses into whatever InputConnection it has
 * been given. switchKeyBoardType loads the number or character XML layout. setUpKeyboardActions
 * turns each key code into a delete, cancel, confirm or character commit. Callers set the
 * connection and the listeners through the public setters, and release clears the connection.
 * onDraw paints a custom background over the confirm key, and over the '.' key when decimal input
 * is off. onVisibilityChanged reports whether the keyboard is visible, and its height, to a
 * KeyboardChangeListener.KeyBoardListener.
 */
package com.kw13.lib.widget.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;

import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.KeyboardChangeListener;
import com.kw13.lib.R;

import java.util.List;

public class CustomKeyBoardView extends KeyboardView {
    /**
     * Receives every committed key. While it is null, onKey ignores all presses, for example after
     * release() or after the cancel key.
     */
    public InputConnection inputConnection;
    public KeyboardChangeListener.KeyBoardListener keyBoardListener;
    public OnCancelListener onCancelListener;
    public OnDownConfirmListener onDownConfirmListener;
    public OnKeyBoardTypeChangeListener keyBoardTypeChangeListener;
    /**
     * Starts as null, so the first switchKeyBoardType call always loads a layout, even for a type
     * that is never set again.
     */
    public KeyBoardType keyBoardType;
    /**
     * 给数字类型键盘使用，是否允许输入小数点，默认是可输入状态
     */
    public boolean inputPointEnabled = true;
    public Keyboard keyboard;

    public CustomKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor runs the same setup, so the view handles keys the same way however it
        // is inflated.
        setUpKeyboardActions();
    }

    public CustomKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpKeyboardActions();
    }

    public CustomKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUpKeyboardActions();
    }

    public void release() {
        inputConnection = null;
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public void setKeyBoardListener(KeyboardChangeListener.KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    /**
     * 设置键盘类型切换的监听
     */
    public void setKeyBoardTypeChangeListener(OnKeyBoardTypeChangeListener keyBoardTypeChangeListener) {
        this.keyBoardTypeChangeListener = keyBoardTypeChangeListener;
    }

    public void setOnDownCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnDownConfirmListener(OnDownConfirmListener onDownConfirmListener) {
        this.onDownConfirmListener = onDownConfirmListener;
    }

    /**
     * 切换键盘
     */
    public void switchKeyBoardType(final KeyBoardType keyBoardType) {
        // Asking for the current type returns early, so the layout is not rebuilt and the
        // type-change listener is not called again.
        if (this.keyBoardType == keyBoardType) return;
        this.keyBoardType = keyBoardType;
        if (keyBoardType == KeyBoardType.number) {
            keyboard = new Keyboard(getContext(), R.xml.keyboard_number_tag);
        } else if (keyBoardType == KeyBoardType.character) {
            keyboard = new Keyboard(getContext(), R.xml.keyboard_character);
        }
        setKeyboard(keyboard);
        if (keyBoardTypeChangeListener != null) {
            keyBoardTypeChangeListener.onChanged(keyBoardType);
        }
    }

    /**
     * 数字键盘中，是否允许输入小数点，默认是可输入
     * @param enabled 是否可输入
     */
    public void updateInputPointStateWhenNumber(boolean enabled) {
        // Nothing here calls invalidate, so the disabled '.' key only changes its look on the next
        // onDraw, but onKey honours the new value at once.
        this.inputPointEnabled = enabled;
    }

    private void setUpKeyboardActions() {
        setEnabled(true);
        setPreviewEnabled(false);
        setOnKeyboardActionListener(new OnKeyboardActionListener() {
            @Override
            public void onPress(int i) {

            }

            @Override
            public void onRelease(int i) {
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Presses are dropped when there is no connection, so no text is committed after
                // cancel or release until setInputConnection is called again.
                if (inputConnection == null) return;
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    // With no selection, one character before the cursor is removed. With a
                    // selection, committing an empty string replaces it, so the selected text is
                    // deleted as a whole.
                    if (TextUtils.isEmpty(inputConnection.getSelectedText(0))) {
                        inputConnection.deleteSurroundingText(1, 0);
                    } else {
                        inputConnection.commitText("", 1);
                    }
                } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                    // The connection is cleared before the listener runs, so later presses go
                    // nowhere until a new connection is set. If no cancel listener is set, the
                    // view hides itself.
                    release();
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    } else {
                        setVisibility(View.GONE);
                    }
                } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                    // Confirm only notifies the listener. It commits no text and leaves the
                    // keyboard visible.
                    if (onDownConfirmListener != null) {
                        onDownConfirmListener.onConfirm();
                    }
                }  else if (primaryCode == 46 && !inputPointEnabled) {
//                    点击了输入框不可用的小数点
                } else {
                    // Any other code is treated as a character and upper-cased, e.g. code 97
                    // commits "A". Code 46, the '.' key, reaches this branch only while
                    // inputPointEnabled is true.
                    String primaryText = Character.toString((char) primaryCode).toUpperCase();
                    inputConnection.commitText(primaryText, 1);
                }
            }

            @Override
            public void onText(CharSequence charSequence) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {


            }

            @Override
            public void swipeUp() {

            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The default keys are drawn first. The loop below only paints over the confirm key and,
        // when decimal input is off, the '.' key.
        super.onDraw(canvas);
        // Any exception while drawing the overlay is caught and ignored, leaving only what
        // super.onDraw drew.
        try {
            List<Keyboard.Key> keys = getKeyboard().getKeys();
            for (Keyboard.Key key : keys) {
                // Only the first code of each key is checked, so a key matches when its primary
                // code is KEYCODE_DONE.
                if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.bg_keyboard_confirm);
                    drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawable.draw(canvas);
                    if (key.label != null) {
                        Paint paint = new Paint();
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                        paint.setAntiAlias(true);
                        paint.setTextSize(DisplayUtils.sp2px(getContext(), 18));
                        paint.setColor(Color.WHITE);
                        Rect rect = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
                        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                        // The baseline is placed so the text's font box is centred in the key. For
                        // top 0, bottom 100, fm.top -40 and fm.bottom 10, the baseline is
                        // (100+0-10+40)/2 = 65, so the text spans 25 to 75 around the centre line
                        // at 50.
                        int baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(key.label.toString(), rect.centerX(), baseline, paint);
                    }
                } else if (key.codes[0] == 46 && !inputPointEnabled) {
//                    展现不可输入的小数点
                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.bg_key_point_unable);
                    // Uses the same layout as the confirm key, but with the disabled background
                    // and dark grey text, so the '.' key looks inactive.
                    drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawable.draw(canvas);
                    if (key.label != null) {
                        Paint paint = new Paint();
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                        paint.setAntiAlias(true);
                        paint.setTextSize(DisplayUtils.sp2px(getContext(), 18));
                        paint.setColor(Color.parseColor("#333333"));
                        Rect rect = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
                        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                        int baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(key.label.toString(), rect.centerX(), baseline, paint);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (keyBoardListener != null) {
            // Visible is reported only when both the changed view (this view or an ancestor) and
            // this view are VISIBLE. The height passed on is the current measured height, which
            // can be 0 before layout.
            keyBoardListener.onKeyboardChange(visibility == View.VISIBLE && getVisibility() == View.VISIBLE, getHeight());
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnDownConfirmListener {
        void onConfirm();
    }

    public interface OnKeyBoardTypeChangeListener {
        void onChanged(KeyBoardType type);
    }

    /**
     * Chooses which XML layout switchKeyBoardType loads.
     */
    public enum KeyBoardType {
        number, character
    }
}
