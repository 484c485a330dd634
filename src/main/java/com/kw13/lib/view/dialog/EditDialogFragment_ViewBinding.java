/*
 * Connects EditDialogFragment to its layout. The constructor looks up the title, edit field and
 * counter views and assigns them to the fragment's fields, and it sends taps on the cancel and OK
 * buttons to onCancelClick and onOkProcess. unbind undoes all of this, and only once.
 */
package com.kw13.lib.view.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class EditDialogFragment_ViewBinding implements Unbinder {
  public EditDialogFragment target;

  public View cancelBtnView;

  public View okBtnView;

  @UiThread
  public EditDialogFragment_ViewBinding(final EditDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type; the string
    // names the field in that error.
    target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    target.textSizeShow = Utils.findRequiredViewAsType(source, R.id.text_size_show, "field 'textSizeShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
    cancelBtnView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onOkProcess'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkProcess(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDialogFragment target = this.target;
    // A second unbind throws; the target is cleared first, then the fragment's view fields, then
    // the button click listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleShow = null;
    target.contentEdit = null;
    target.textSizeShow = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
