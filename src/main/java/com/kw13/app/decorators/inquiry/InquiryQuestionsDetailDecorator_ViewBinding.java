/*
 * Binds the single RecyclerView of the detail decorator by id and releases it on unbind.
 */
package com.kw13.app.decorators.inquiry;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class InquiryQuestionsDetailDecorator_ViewBinding implements Unbinder {
  public InquiryQuestionsDetailDecorator target;

  @UiThread
  public InquiryQuestionsDetailDecorator_ViewBinding(InquiryQuestionsDetailDecorator target,
      View source) {
    this.target = target;

    // Throws at bind time if the layout has no recycler_view.
    target.list = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InquiryQuestionsDetailDecorator target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
