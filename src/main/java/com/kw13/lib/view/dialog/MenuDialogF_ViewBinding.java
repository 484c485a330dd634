/*
 * Connects MenuDialogF to its layout. The constructor assigns the title and content text views and
 * routes OK and cancel taps, with the tapped view, to onOkClick and onCancelClick. unbind releases
 * these references once and throws if called again.
 */
package com.kw13.lib.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class MenuDialogF_ViewBinding implements Unbinder {
  public MenuDialogF target;

  public View okBtnView;

  public View cancelBtnView;

  @UiThread
  public MenuDialogF_ViewBinding(final MenuDialogF target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws here, naming the field in the message.
    target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
    target.contentShow = Utils.findRequiredViewAsType(source, R.id.content_show, "field 'contentShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onOkClick'");
    okBtnView = view;
    // Debouncing drops quick repeat taps before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuDialogF target = this.target;
    // The target is cleared before anything else, so a second call fails at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleShow = null;
    target.contentShow = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
