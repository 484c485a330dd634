/*
 * Wires the list decorator's two buttons: the constructor finds the create and check-written views
 * and attaches debounced listeners that call createInquiry and checkWriteInquiry. No target fields
 * are set, so unbind only removes the listeners and drops the references.
 */
package com.kw13.app.decorators.inquiry;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class InquiryListDecorator_ViewBinding implements Unbinder {
  private InquiryListDecorator target;

  private View createInquiryView;

  private View checkWriteInquiryView;

  @UiThread
  public InquiryListDecorator_ViewBinding(final InquiryListDecorator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.create_inquiry_tv, "method 'createInquiry'");
    createInquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createInquiry();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_write_inquiry_tv, "method 'checkWriteInquiry'");
    checkWriteInquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkWriteInquiry();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first already cleared the target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    createInquiryView.setOnClickListener(null);
    createInquiryView = null;
    checkWriteInquiryView.setOnClickListener(null);
    checkWriteInquiryView = null;
  }
}
