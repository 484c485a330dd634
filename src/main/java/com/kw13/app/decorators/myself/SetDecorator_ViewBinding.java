/*
 * Butter Knife binding for SetDecorator that sets no fields on the decorator. It only attaches
 * debounced click listeners, calling findPwd, unsubscribeAccount, toInsurance, toPrivacy and
 * logout. The five clicked views are kept so unbind can remove those listeners.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class SetDecorator_ViewBinding implements Unbinder {
  public SetDecorator target;

  public View findPwdView;
  public View unsubscribeView;
  public View insuranceView;
  public View privacyView;
  public View logoutView;

  @UiThread
  public SetDecorator_ViewBinding(final SetDecorator target, View source) {
    this.target = target;

    // findRequiredView throws if any of the five ids is missing from the source view, so the
    // layout must contain all of them.
    View view;
    view = Utils.findRequiredView(source, R.id.find_pwd, "method 'findPwd'");
    findPwdView = view;
    // Each listener captures the final target, and a click reaching it after unbind would still
    // call into the decorator.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_unsubscribe, "method 'unsubscribeAccount'");
    unsubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unsubscribeAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_insurance, "method 'toInsurance'");
    insuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsurance();
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_privacy, "method 'toPrivacy'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    SetDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of dereferencing the
    // already-nulled view fields.
    this.target = null;

    // Detaching every listener releases the decorator held by the anonymous listeners before the
    // view references are dropped.
    findPwdView.setOnClickListener(null);
    findPwdView = null;
    unsubscribeView.setOnClickListener(null);
    unsubscribeView = null;
    insuranceView.setOnClickListener(null);
    insuranceView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
