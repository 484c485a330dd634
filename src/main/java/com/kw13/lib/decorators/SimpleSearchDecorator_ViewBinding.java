/*
 * Looks up result_layout and result_count_show in the source view and assigns them to the
 * SimpleSearchDecorator fields that updateUI uses. unbind sets them to null again so the decorator
 * stops holding the views.
 */
package com.kw13.lib.decorators;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class SimpleSearchDecorator_ViewBinding implements Unbinder {
  public SimpleSearchDecorator target;

  @UiThread
  public SimpleSearchDecorator_ViewBinding(SimpleSearchDecorator target, View source) {
    this.target = target;

    target.mResultLayout = Utils.findRequiredView(source, R.id.result_layout, "field 'mResultLayout'");
    target.resultCountShow =
        Utils.findRequiredViewAsType(source, R.id.result_count_show, "field 'resultCountShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleSearchDecorator target = this.target;
    // unbind works once; on a second call target is already null, so it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultLayout = null;
    target.resultCountShow = null;
  }
}
