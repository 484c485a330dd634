/*
 * Connects PatientSelectDecorator to its inflated layout. The constructor finds each required
 * view, stores it in the target's fields, and wires the search text and the commit button to
 * onViewClicked and onCommit through DebouncingOnClickListener. unbind reverses this by clearing
 * the target's view fields and both listeners.
 */
package com.kw13.app.decorators.patient;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class PatientSelectDecorator_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  public PatientSelectDecorator target;

  /**
   * Kept so that unbind can detach the click listener after the target's field is cleared.
   */
  public View searchButtonView;

  public View commitView;

  @UiThread
  public PatientSelectDecorator_ViewBinding(final PatientSelectDecorator target, View source) {
    this.target = target;

    View view;
    target.searchLayout = Utils.findRequiredView(source, R.id.to_search_page_btn, "field 'searchLayout'");
    // One view serves both the tvSearch field and the onViewClicked handler, so its description
    // names both.
    view = Utils.findRequiredView(source, com.zenlenix.R.id.search_btn_show, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, com.zenlenix.R.id.search_btn_show, "field 'tvSearch'", TextView.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.patientCountHolder = Utils.findRequiredView(source, R.id.llyPatientCountHolder, "field 'patientCountHolder'");
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.groupHolder = Utils.findRequiredView(source, R.id.llyGroupHolder, "field 'groupHolder'");
    target.groupRecycler = Utils.findRequiredViewAsType(source, R.id.groupRecycler, "field 'groupRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.commit, "method 'onCommit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCommit(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientSelectDecorator target = this.target;
    // A second unbind throws IllegalStateException instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the binding cannot be used again.
    this.target = null;

    target.searchLayout = null;
    target.tvSearch = null;
    target.patientCountHolder = null;
    target.tvCount = null;
    target.groupHolder = null;
    target.groupRecycler = null;

    // Detaching the listeners stops clicks from reaching a target that has been released.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
