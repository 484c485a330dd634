/*
 * Binds the decorator's three view fields to views found in a source view, and sets them back to
 * null on unbind. The constructor looks up each view by id and type and fails if one is missing or
 * of the wrong type.
 */
package com.kw13.app.decorators.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenix.R;

public class LogisticsAndScoreDecorator_ViewBinding implements Unbinder {
  private LogisticsAndScoreDecorator target;

  @UiThread
  public LogisticsAndScoreDecorator_ViewBinding(LogisticsAndScoreDecorator target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mEmptyShow = Utils.findRequiredViewAsType(source, com.kw13.proxylib.R.id.empty_show, "field 'mEmptyShow'", TextView.class);
    target.tvScoreAll = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.tv_all_score_show, "field 'tvScoreAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsAndScoreDecorator target = this.target;
    // A second unbind throws, because the first call sets the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.mEmptyShow = null;
    target.tvScoreAll = null;
  }
}
