/*
 * Binds the detail decorator's views and clicks. The constructor writes the list, controller row
 * and back button into the target's fields and attaches debounced click listeners that call back,
 * intoMessage and prescription. unbind clears those fields and listeners and drops the target.
 * Each id must exist in the layout, or the required lookup throws.
 */
package com.kw13.app.decorators.inquiry;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class InquiryDetailDecorator_ViewBinding implements Unbinder {
  private InquiryDetailDecorator target;

  /**
   * Views kept only so that unbind can remove their listeners.
   */
  private View tvBackHerbView;

  private View intoMessageView;

  private View prescriptionView;

  @UiThread
  public InquiryDetailDecorator_ViewBinding(final InquiryDetailDecorator target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'list'", RecyclerView.class);
    target.controllerLl = Utils.findRequiredViewAsType(source, R.id.controller_ll, "field 'controllerLl'", LinearLayout.class);
    // One lookup serves both the tvBackHerb field and its back click handler.
    view = Utils.findRequiredView(source, R.id.tv_back_herb, "field 'tvBackHerb' and method 'back'");
    target.tvBackHerb = Utils.castView(view, R.id.tv_back_herb, "field 'tvBackHerb'", TextView.class);
    tvBackHerbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.into_message_tv, "method 'intoMessage'");
    intoMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intoMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.prescription_tv, "method 'prescription'");
    prescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prescription();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InquiryDetailDecorator target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.controllerLl = null;
    target.tvBackHerb = null;

    // Removing listeners stops clicks from reaching a target whose fields are already null.
    tvBackHerbView.setOnClickListener(null);
    tvBackHerbView = null;
    intoMessageView.setOnClickListener(null);
    intoMessageView = null;
    prescriptionView.setOnClickListener(null);
    prescriptionView = null;
  }
}
