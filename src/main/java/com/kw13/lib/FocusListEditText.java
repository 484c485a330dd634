/*
 * EditText that installs itself as its own focus listener and passes each focus change to a list
 * of listeners. This lets several callers observe focus at once.
 */
package com.kw13.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

public class FocusListEditText extends AppCompatEditText implements View.OnFocusChangeListener {
    public ArrayList<OnFocusChangeListener> listeners = new ArrayList<>();

    public FocusListEditText(Context context) {
        super(context);
        initFocusListener();
    }

    public FocusListEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocusListener();

    }

    public FocusListEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocusListener();

    }

    private void initFocusListener() {
        // Each constructor calls this. A later external setOnFocusChangeListener call would
        // replace it and stop the fan-out.
        setOnFocusChangeListener(this);
    }

    public void addOnFocusChangeListener(OnFocusChangeListener listener) {
        // Adding the same listener twice makes it run twice per change.
        listeners.add(listener);
    }

    public void clearOnFocusChangeListener() {
        listeners.clear();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        int size = listeners.size();
        // Listeners run in the order they were added, with the view and its new focus state.
        for (int i = 0; i < size; i++) {
            listeners.get(i).onFocusChange(view, b);
        }
    }

    public void removeOnFocusChangeListener(OnFocusChangeListener listener) {
        listeners.remove(listener);
    }

    public interface OnFocusChangeListener {
        void onFocusChange(View view, boolean focused);
    }
}
