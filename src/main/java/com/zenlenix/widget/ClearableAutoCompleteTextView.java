/*
 * An edit text with a clear icon on its right and filter-driven suggestions shown in a separately
 * supplied ListView. Typing reaches MyWatcher, which toggles the icon and forwards the text to the
 * TextChangeListener. After each change it runs the adapter's Filter once the text reaches
 * threshold characters. Filter results and adapter data changes both lead to updateDropDown with a
 * result count. The performingCompletion flag, set by setText(text, false), lets text change
 * without starting a filter.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.zenlenix.R;
import com.zenlenix.utils.SoftInputUtils;

public class ClearableAutoCompleteTextView extends AppCompatEditText implements Filter.FilterListener {
  public View.OnFocusChangeListener focusChangeListener;
  public TextChangeListener textChangeListener;
  public Drawable clearIcon;
  public View.OnClickListener deleteClickListener;
  public ListView listView;
  public Filter filter;
  public MyDataSetObserver observer;
  public ListAdapter adapter;
  /**
   * True only while setText(text, false) runs; the watcher callbacks fire inside that call and
   * return early.
   */
  public boolean performingCompletion;
  public boolean filterRequested;
  /**
   * Minimum text length that starts filtering; with 1, any non-empty text is filtered.
   */
  public int threshold = 1;
  public int filterPosition = 0;
  public boolean clearPressed = false;

  public ClearableAutoCompleteTextView(Context context) {
    this(context, null);
  }

  public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initClearIcon();
  }

  public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initClearIcon();
  }

  public void setOnTextChangeClickListener(TextChangeListener textChangeListener) {
    this.textChangeListener = textChangeListener;
  }

  public void setOnDeleteClickListener(OnClickListener deleteClickListener) {
    this.deleteClickListener = deleteClickListener;
  }

  @Override
  public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
    this.focusChangeListener = focusChangeListener;
  }

  public boolean isPerformingCompletion() {
    return performingCompletion;
  }

  private boolean hasEnoughText() {
    return getText().length() >= threshold;
  }

  private void updateDropDown(int filterResultsCount) {
    if (getWindowVisibility() == GONE) {
      // No need to update the drop down if we aren't visible
      return;
    }

    final boolean enoughChars = hasEnoughText();
    // Returns early for zero results, text shorter than threshold, or when the view or its window
    // lacks focus.
    if (filterResultsCount <= 0 || !enoughChars || !hasFocus() || !hasWindowFocus() ||
        !hasFocus()) {
      return;
    }

    if (hasWindowFocus()) {

    }
  }

  @Override public void clearFocus() {
    super.clearFocus();
  }

  public void onBeforeTextChanged() {
    if (performingCompletion) return;
  }

  private void initClearIcon() {
    // Index 2 is the right-hand compound drawable; one set in the layout takes the place of the
    // default icon.
    clearIcon = getCompoundDrawables()[2];
    if (clearIcon == null) {
      clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_remove);
      if (clearIcon != null) {
        // Bounds must be set here because setCompoundDrawables draws with the bounds already on
        // the drawable.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
      }
    }
    addTextChangedListener(new MyWatcher());
    setClearIconVisible(false);
  }

  public void onAfterTextChanged() {
    if (performingCompletion) return;

    if (hasEnoughText()) {
      if (filter != null) {
        filterRequested = true;
        performFiltering(getText(), filterPosition);
      }
    } else {
      if (filter != null) {
        // Below threshold the filter runs with a null constraint and no listener, so
        // onFilterComplete is not called for it.
        filter.filter(null);
      }
    }
  }

  @Override public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    if (focused) {
      setClearIconVisible(getText().length() > 0);
    } else {
      setClearIconVisible(false);
    }
    if (focusChangeListener != null) {
      focusChangeListener.onFocusChange(this, focused);
    }
    // Runs on focus loss as well as on gain, and null text is passed as an empty string.
    performFiltering((getText() == null ? "" : getText()), filterPosition);
  }

  @Override public void onFilterComplete(int count) {
    updateDropDown(count);
  }

  public void setClearIconVisible(boolean visible) {
    if (clearIcon != null) {
      // hasFocus() is checked here too, so callers can pass true without the icon showing on an
      // unfocused view.
      Drawable right = visible && hasFocus() ? clearIcon : null;
      setCompoundDrawables(getCompoundDrawables()[0],
          getCompoundDrawables()[1],
          right,
          getCompoundDrawables()[3]);
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (this.clearIcon != null) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        // A press inside the clear icon area on the right is consumed here
        clearPressed = getCompoundDrawables()[2] != null
            && event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
        if (clearPressed) {
          // Consuming the down event keeps the rest of the gesture, including the up event, on
          // this view.
          return true;
        }
      }
      if (event.getAction() == MotionEvent.ACTION_UP) {
        if (clearPressed) {
          if (deleteClickListener != null) {
            this.deleteClickListener.onClick(this);
          } else {
            setText("");
          }
          this.clearFocus();
          SoftInputUtils.hideSoftInput();
        }
      }
    }
    return super.onTouchEvent(event);
  }

  public void performFiltering(CharSequence text, int keyCode) {
    if (filter != null) {
      filter.filter(text, this);
    }
  }

  public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {

    // One observer is created and moved between adapters; unregistering it from the old adapter
    // first stops that adapter's changes from reaching this view.
    if (observer == null) {
      observer = new MyDataSetObserver();
    } else if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(observer);
    }
    this.adapter = adapter;
    if (adapter != null) {
      filter = adapter.getFilter();
      adapter.registerDataSetObserver(observer);
    } else {
      filter = null;
    }

    // listView is dereferenced without a check, so setListView must be called before setAdapter.
    listView.setAdapter(this.adapter);
  }

  public void setText(CharSequence text, boolean filter) {
    if (filter) {
      setText(text);
    } else {
      performingCompletion = true;
      setText(text);
      performingCompletion = false;
    }
  }

  public void setListView(ListView listView) {
    this.listView = listView;
  }

  public interface TextChangeListener {

    void onTextChanged(CharSequence s);
  }

  public class MyWatcher implements TextWatcher {
    private MyWatcher() {
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      onBeforeTextChanged();
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      setClearIconVisible(s.length() > 0);
      if (getTextChangeListener(ClearableAutoCompleteTextView.this) != null) {
        getTextChangeListener(ClearableAutoCompleteTextView.this).onTextChanged(s);
      }
    }

    @Override public void afterTextChanged(Editable s) {
      onAfterTextChanged();
    }
  }

  public class MyDataSetObserver extends DataSetObserver {
    private MyDataSetObserver() {
    }

    @Override public void onChanged() {
      if (getListAdapter(ClearableAutoCompleteTextView.this) != null) {
        // The count is read in a posted task after the current notification. The adapter is
        // fetched again because it may have been replaced or removed by then.
        post(new Runnable() {
          @Override public void run() {
            final ListAdapter adapter = getListAdapter(ClearableAutoCompleteTextView.this);
            if (adapter != null) {
              updateDropDown(ClearableAutoCompleteTextView.this, adapter.getCount());
            }
          }
        });
      }
    }
  }

  /**
   * These static accessors let the inner classes reach the outer instance's listener, adapter and
   * drop-down update.
   */
  public static TextChangeListener getTextChangeListener(ClearableAutoCompleteTextView clearableAutoCompleteTextView) {
    return clearableAutoCompleteTextView.textChangeListener;
  }

  public static ListAdapter getListAdapter(ClearableAutoCompleteTextView clearableAutoCompleteTextView) {
    return clearableAutoCompleteTextView.adapter;
  }

  public static void updateDropDown(ClearableAutoCompleteTextView clearableAutoCompleteTextView,
      int count) {
    clearableAutoCompleteTextView.updateDropDown(count);
  }
}
