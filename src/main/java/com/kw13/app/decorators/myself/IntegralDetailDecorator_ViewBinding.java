/*
 * Hooks five tappable views to IntegralDetailDecorator: the integral rule, integral history,
 * extract history and get-integral views, plus the extract view. Each calls its matching method
 * through a debounced listener. The views are kept in fields so unbind can detach the listeners,
 * and no decorator field is assigned. Any missing id throws in the constructor with a message
 * naming the method it was meant for.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class IntegralDetailDecorator_ViewBinding implements Unbinder {
  public IntegralDetailDecorator target;

  public View integralRuleView;

  public View integralHistoryView;

  public View extractHistoryView;

  public View getIntegralView;

  public View extractView;

  @UiThread
  public IntegralDetailDecorator_ViewBinding(final IntegralDetailDecorator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.integral_rule_tv, "method 'toIntegralRule'");
    integralRuleView = view;
    // Debouncing drops a tap that comes too soon after another, so a quick double tap runs the
    // target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIntegralRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.integral_history_rl, "method 'toIntegralHistory'");
    integralHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIntegralHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.extract_history_rl, "method 'toExtractHistory'");
    extractHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toExtractHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_integral_rl, "method 'toGetIntegral'");
    getIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGetIntegral();
      }
    });
    view = Utils.findRequiredView(source, R.id.extract_tv, "method 'toExtract'");
    extractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toExtract();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before the listeners, so a second unbind throws here instead of touching
    // the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    integralRuleView.setOnClickListener(null);
    integralRuleView = null;
    integralHistoryView.setOnClickListener(null);
    integralHistoryView = null;
    extractHistoryView.setOnClickListener(null);
    extractHistoryView = null;
    getIntegralView.setOnClickListener(null);
    getIntegralView = null;
    extractView.setOnClickListener(null);
    extractView = null;
  }
}
