/*
 * Fills four view fields of DoctorPosterArticleDecorator from source: backView and taskTip as
 * plain Views, searchView as a LinearLayout and searchHintView as a TextView. No click listeners
 * are set here, so unbind only has to null those four fields.
 */
package com.kw13.app.decorators.doctor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class DoctorPosterArticleDecorator_ViewBinding implements Unbinder {
  public DoctorPosterArticleDecorator target;

  @UiThread
  public DoctorPosterArticleDecorator_ViewBinding(DoctorPosterArticleDecorator target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.back_ll, "field 'backView'");
    target.taskTip = Utils.findRequiredView(source, R.id.task_tip_layout, "field 'taskTip'");
    // The typed lookups throw if lly_search_area is not a LinearLayout or tv_search_hint is not a
    // TextView.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.lly_search_area, "field 'searchView'", LinearLayout.class);
    target.searchHintView = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'searchHintView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable so its fields can be cleared after this.target is
    // nulled; the nulled field makes a repeat call throw.
    DoctorPosterArticleDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.taskTip = null;
    target.searchView = null;
    target.searchHintView = null;
  }
}
