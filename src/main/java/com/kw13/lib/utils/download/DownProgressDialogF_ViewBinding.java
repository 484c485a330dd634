/*
 * Binds DownProgressDialogF's views and click handlers once its layout exists, and undoes this on
 * unbind. The constructor looks up each required view by id, stores it in the dialog's fields, and
 * wires the update and ignore buttons to onOkClick and onCancelClick through debounced listeners.
 * unbind clears those fields and listeners, which is why the dialog checks its views for null
 * before updating them from posted work.
 */
package com.kw13.lib.utils.download;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class DownProgressDialogF_ViewBinding implements Unbinder {
  public DownProgressDialogF target;

  /**
   * Kept so unbind can remove the click listeners.
   */
  public View viewUpdateBtn;

  public View viewIgnoreBtn;

  @UiThread
  public DownProgressDialogF_ViewBinding(final DownProgressDialogF target, View source) {
    this.target = target;

      target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_show, "field 'progressBar'", ProgressBar.class);
      target.tvContent = Utils.findRequiredViewAsType(source, R.id.progress_content_show, "field 'tvContent'", TextView.class);
      target.tvUpdateContent = Utils.findRequiredViewAsType(source, R.id.update_content_show, "field 'tvUpdateContent'", TextView.class);
      target.btnLayout = Utils.findRequiredView(source, R.id.btn_layout, "field 'btnLayout'");
      // findRequiredView throws when the layout lacks the id, so a missing view fails at binding
      // time rather than later.
      viewUpdateBtn = Utils.findRequiredView(source, R.id.update_btn, "field 'btnUpdate' and method 'onOkClick'");
      target.btnUpdate = Utils.castView(viewUpdateBtn, R.id.update_btn, "field 'btnUpdate'", Button.class);
      viewUpdateBtn.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onOkClick();
          }
      });
      viewIgnoreBtn = Utils.findRequiredView(source, R.id.ignore_btn, "field 'btnIgnore' and method 'onCancelClick'");
      target.btnIgnore = viewIgnoreBtn;
      viewIgnoreBtn.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onCancelClick();
          }
      });
      target.btnLine = Utils.findRequiredView(source, R.id.btn_line, "field 'btnLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DownProgressDialogF target = this.target;
    // A second unbind fails, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tvContent = null;
    target.tvUpdateContent = null;
    target.btnLayout = null;
    target.btnUpdate = null;
    target.btnIgnore = null;
    target.btnLine = null;

    viewUpdateBtn.setOnClickListener(null);
    viewUpdateBtn = null;
    viewIgnoreBtn.setOnClickListener(null);
    viewIgnoreBtn = null;
  }
}
