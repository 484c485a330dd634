/*
 * Butter Knife binding for TimeDialogStepF. The constructor finds each required view in the source
 * tree and writes it into the target's public fields, and unbind clears those fields. The view ids
 * come from three different R classes.
 */
package com.kw13.app.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenix.R;

public class TimeDialogStepF_ViewBinding implements Unbinder {
  public TimeDialogStepF target;

  @UiThread
  public TimeDialogStepF_ViewBinding(TimeDialogStepF target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, and names the
    // field in its message.
    target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, com.kw13.proxylib.R.id.confirm_btn, "field 'btnConfirm'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, com.kw13.proxylib.R.id.cancel_btn, "field 'btnCancel'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.time_pick_pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeDialogStepF target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleShow = null;
    target.btnConfirm = null;
    target.btnCancel = null;
    target.pager = null;
  }
}
