/*
 * Binds six views of PrescriptionResultDecorator's layout to same-named handler methods:
 * finish_tv, wx_pay, scan_pay, again_tv, home_tv and other_pay. Only listeners are attached and no
 * decorator fields are filled, so the view references here exist purely so unbind can remove those
 * listeners. Every id is required. A layout missing one makes the constructor throw at that id,
 * after the views before it were already wired.
 */
package com.kw13.app.decorators.prescription.online;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class PrescriptionResultDecorator_ViewBinding implements Unbinder {
  public PrescriptionResultDecorator target;

  public View finishTvView;

  public View wxPayView;

  public View scanPayView;

  public View againTvView;

  public View homeTvView;

  public View otherPayView;

  @UiThread
  public PrescriptionResultDecorator_ViewBinding(final PrescriptionResultDecorator target,
      View source) {
    this.target = target;

    View view;
    // Each click is debounced, so a rapid double tap on a view such as wx_pay does not call its
    // handler twice in quick succession.
    view = Utils.findRequiredView(source, R.id.finish_tv, "method 'finish_tv'");
    finishTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish_tv();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_pay, "method 'wx_pay'");
    wxPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wx_pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_pay, "method 'scan_pay'");
    scanPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan_pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.again_tv, "method 'again_tv'");
    againTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.again_tv();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_tv, "method 'home_tv'");
    homeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_tv();
      }
    });
    view = Utils.findRequiredView(source, R.id.other_pay, "method 'other_pay'");
    otherPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.other_pay();
      }
    });
  }

  @Override
  public void unbind() {
    PrescriptionResultDecorator target = this.target;
    // A repeated unbind throws here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed in the same order they were set, and after this the decorator receives
    // no further clicks from these views.
    finishTvView.setOnClickListener(null);
    finishTvView = null;
    wxPayView.setOnClickListener(null);
    wxPayView = null;
    scanPayView.setOnClickListener(null);
    scanPayView = null;
    againTvView.setOnClickListener(null);
    againTvView = null;
    homeTvView.setOnClickListener(null);
    homeTvView = null;
    otherPayView.setOnClickListener(null);
    otherPayView = null;
  }
}
