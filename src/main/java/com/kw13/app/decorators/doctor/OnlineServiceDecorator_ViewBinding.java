/*
 * Wires OnlineServiceDecorator's views and click handlers to an inflated layout and later releases
 * them under Butter Knife's Unbinder contract. The constructor looks up each required view under
 * the source view and assigns it to a field on the target. It also attaches debounced listeners
 * that forward taps on five views to the target's handler methods. Those five views are kept in
 * fields of this object only so that unbind() can detach their listeners. unbind() may run once;
 * afterwards neither the bound target fields nor these holder fields refer to any view.
 */
package com.kw13.app.decorators.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;
import com.kw13.lib.widget.MessageEditText;

public class OnlineServiceDecorator_ViewBinding implements Unbinder {
  /**
   * Held until unbind(). A null value marks the bindings as cleared and makes a second unbind()
   * throw.
   */
  public OnlineServiceDecorator target;

  /**
   * Each of these holder fields keeps a view whose OnClickListener is set in the constructor, so
   * unbind() can clear it. The target has no field of its own for these views.
   */
  public View imageBtnView;

  public View closePrescriptionView;

  public View prescriptionEditView;

  public View prescriptionLogisticsView;

  public View inquiryOrderView;

  @UiThread
  public OnlineServiceDecorator_ViewBinding(final OnlineServiceDecorator target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source, and the message names the field. The
    // typed variant also throws when the view is of another class. So the layout must contain
    // every id listed here.
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'mSubTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.kw13.proxylib.R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.zenlenix.R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mMessageEditText = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mMessageEditText'", MessageEditText.class);
    target.send_tv = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'send_tv'", TextView.class);
    // Bound as a plain View with no type check, so any widget class at this id is accepted. The
    // same holds for the three lines below and for vSendSubItem and llyServiceTypeArea.
    target.sendTextLayout = Utils.findRequiredView(source, R.id.send_text_layout, "field 'sendTextLayout'");
    target.vSubItemView = Utils.findRequiredView(source, R.id.rlySubItemHolder, "field 'vSubItemView'");
    target.vPrescriptionSubItemView = Utils.findRequiredView(source, R.id.rlySendPrescriptionInfo, "field 'vPrescriptionSubItemView'");
    target.vInquirySubItemView = Utils.findRequiredView(source, R.id.rlySendInquiryInfo, "field 'vInquirySubItemView'");
    target.tvPrescriptionPatientInfo = Utils.findRequiredViewAsType(source, com.kw13.lib.R.id.tvPatientInfo, "field 'tvPrescriptionPatientInfo'", TextView.class);
    target.tvPrescriptionInfo = Utils.findRequiredViewAsType(source, R.id.tvPrescriptionInfo, "field 'tvPrescriptionInfo'", TextView.class);
    target.tvInquiryType = Utils.findRequiredViewAsType(source, R.id.tvInquiryType, "field 'tvInquiryType'", TextView.class);
    target.tvInquiryTime = Utils.findRequiredViewAsType(source, R.id.tvInquiryTime, "field 'tvInquiryTime'", TextView.class);
    target.tvInquirySetCount = Utils.findRequiredViewAsType(source, R.id.tvInquirySetCount, "field 'tvInquirySetCount'", TextView.class);
    target.tvInquiryCount = Utils.findRequiredViewAsType(source, com.kw13.lib.R.id.tvInquiryCount, "field 'tvInquiryCount'", TextView.class);
    target.ivInquiryIcon = Utils.findRequiredViewAsType(source, R.id.ivInquiryIcon, "field 'ivInquiryIcon'", ImageView.class);
    target.vSendSubItem = Utils.findRequiredView(source, R.id.tvSendSubItem, "field 'vSendSubItem'");
    target.llyServiceTypeArea = Utils.findRequiredView(source, R.id.llyServiceTypeArea, "field 'llyServiceTypeArea'");
    // Click-only binding: the view is kept in a holder field rather than on the target.
    // DebouncingOnClickListener ignores further taps until it re-enables itself on a later
    // main-thread pass, so a fast double tap calls the handler once.
    view = Utils.findRequiredView(source, R.id.btn_image, "method 'onImageBtnClick'");
    imageBtnView = view;
    // The listener captures the constructor's final target, not this.target. It would keep calling
    // the decorator after the bindings are cleared if unbind() did not remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClosePrescription, "method 'onClosePrescriptionClick'");
    closePrescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosePrescriptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrescriptionEdit, "method 'onPrescriptionEditClick'");
    prescriptionEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrescriptionEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrescriptionLogistics, "method 'onPrescriptionLogisticsClick'");
    prescriptionLogisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrescriptionLogisticsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInquiryOrder, "method 'onInquiryOrderClick'");
    inquiryOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInquiryOrderClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineServiceDecorator target = this.target;
    // this.target is nulled before anything else is cleared. A repeated call therefore fails here,
    // instead of running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the decorator's view fields drops its references into the view tree, so a decorator
    // that outlives the layout no longer points at it.
    target.mSubTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mMessageEditText = null;
    target.send_tv = null;
    target.sendTextLayout = null;
    target.vSubItemView = null;
    target.vPrescriptionSubItemView = null;
    target.vInquirySubItemView = null;
    target.tvPrescriptionPatientInfo = null;
    target.tvPrescriptionInfo = null;
    target.tvInquiryType = null;
    target.tvInquiryTime = null;
    target.tvInquirySetCount = null;
    target.tvInquiryCount = null;
    target.ivInquiryIcon = null;
    target.vSendSubItem = null;
    target.llyServiceTypeArea = null;

    // Each listener holds the target. Detaching it before nulling the holder removes the view's
    // path back to the decorator.
    imageBtnView.setOnClickListener(null);
    imageBtnView = null;
    closePrescriptionView.setOnClickListener(null);
    closePrescriptionView = null;
    prescriptionEditView.setOnClickListener(null);
    prescriptionEditView = null;
    prescriptionLogisticsView.setOnClickListener(null);
    prescriptionLogisticsView = null;
    inquiryOrderView.setOnClickListener(null);
    inquiryOrderView = null;
  }
}
