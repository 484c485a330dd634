/*
 * Binds a ConfirmDialogF to its inflated view. The constructor looks up the title, content, cancel
 * and OK views in source by id, stores them in the dialog's fields, and routes clicks on the two
 * buttons to onCancelClick and onOkClick through listeners that filter out rapid repeated taps.
 * The two button views are also kept here so unbind can detach those listeners. unbind clears
 * every field it set and may run only once; a second call throws IllegalStateException.
 */
package com.kw13.lib.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class ConfirmDialogF_ViewBinding implements Unbinder {
  public ConfirmDialogF target;

  public View cancelView;

  public View okView;

  @UiThread
  public ConfirmDialogF_ViewBinding(final ConfirmDialogF target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and names the field
    // in the message.
    target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
    target.contentShow = Utils.findRequiredViewAsType(source, R.id.content_show, "field 'contentShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelShow' and method 'onCancelClick'");
    target.cancelShow = Utils.castView(view, R.id.cancel_btn, "field 'cancelShow'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okShow' and method 'onOkClick'");
    target.okShow = Utils.castView(view, R.id.ok_btn, "field 'okShow'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialogF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleShow = null;
    target.contentShow = null;
    target.cancelShow = null;
    target.okShow = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
