/*
 * An edit text that records each TextWatcher added through `addTextChangedListener`, so that
 * `cleanTextWatchers` can detach them all in one call. `removeTextChangedListener` keeps the
 * record in step with the watchers actually attached.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

public class WarpEditText extends AppCompatEditText {

    public ArrayList<TextWatcher> textWatchers;

    public WarpEditText(@NonNull Context context) {
        super(context);
    }

    public WarpEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WarpEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The list is created on first use, and it is null again after `cleanTextWatchers`.
        if (textWatchers == null) {
            textWatchers = new ArrayList<>();
        }
        // Duplicates are kept, one entry for each time the watcher was added.
        textWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    public void cleanTextWatchers() {
        if (textWatchers != null) {
            for (TextWatcher textWatcher : textWatchers) {
                // Calling super directly skips the overridden remove, which would change
                // `textWatchers` while this loop is iterating over it.
                super.removeTextChangedListener(textWatcher);
            }
            textWatchers.clear();
            textWatchers = null;
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (textWatchers != null) {
            // Only the first matching entry is dropped; super is called even for a watcher that
            // was never recorded.
            int index = textWatchers.indexOf(watcher);
            if (index >= 0) {
                textWatchers.remove(index);
            }
        }
        super.removeTextChangedListener(watcher);
    }
}
