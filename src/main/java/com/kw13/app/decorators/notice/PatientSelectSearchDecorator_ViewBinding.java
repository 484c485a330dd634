/*
 * Connects a PatientSelectSearchDecorator to its layout. The constructor assigns the search input
 * field, keeps the two clickable views and sends their clicks to the decorator's searchOnClick and
 * backOnclick. unbind reverses all of this and can run only once per binding.
 */
package com.kw13.app.decorators.notice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.kw13.app.R;

public class PatientSelectSearchDecorator_ViewBinding implements Unbinder {
  public PatientSelectSearchDecorator target;

  public View viewSearchTextShow;

  public View viewIcBackShow;

  @UiThread
  public PatientSelectSearchDecorator_ViewBinding(final PatientSelectSearchDecorator target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from source, so a
    // layout mismatch fails here at construction rather than at the first click.
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_btn_input, "field 'searchInput'", ClearableAutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'searchOnClick'");
    viewSearchTextShow = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // does not run searchOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'backOnclick'");
    viewIcBackShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backOnclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientSelectSearchDecorator target = this.target;
    // Nulling target first makes a second unbind throw instead of working on views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInput = null;

    // The anonymous listeners hold target, so removing them drops each view's reference to the
    // decorator.
    viewSearchTextShow.setOnClickListener(null);
    viewSearchTextShow = null;
    viewIcBackShow.setOnClickListener(null);
    viewIcBackShow = null;
  }
}
