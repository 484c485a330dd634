/*
 * Assigns the views of an InternetHospitalUnsureOrderDelegateTag from its source view in the
 * constructor and clears the same fields in unbind. No listeners are attached, so unbinding only
 * drops references.
 */
package com.kw13.app.decorators.order;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

/**
 * Binds nine views; findRequiredView throws if any id is missing from source. The recycler id
 * comes from com.zenlenix.R, not the app R.
 */
public final class InternetHospitalUnsureOrderDelegateTag_ViewBinding implements Unbinder {
  public InternetHospitalUnsureOrderDelegateTag target;

  @UiThread
  public InternetHospitalUnsureOrderDelegateTag_ViewBinding(
      InternetHospitalUnsureOrderDelegateTag target, View source) {
    this.target = target;

    target.controlArea = Utils.findRequiredView(source, R.id.layout_bottom_tab, "field 'controlArea'");
    target.shareControlArea = Utils.findRequiredView(source, R.id.lly_secrete_holder, "field 'shareControlArea'");
    target.controlHolderArea = Utils.findRequiredView(source, R.id.lly_bottom_holder, "field 'controlHolderArea'");
    // The sure, poster and change-inquiry ids, plus the bottom and secrete holders, are also bound
    // by InternetHospitalUnsureOrderDelegate_ViewBinding under other field names.
    target.btnElePrescription = Utils.findRequiredView(source, R.id.view_sure_btn, "field 'btnElePrescription'");
    target.btnCancelPrescription = Utils.findRequiredView(source, R.id.view_cancel_btn, "field 'btnCancelPrescription'");
    target.btnPoster = Utils.findRequiredView(source, R.id.view_poster_btn, "field 'btnPoster'");
    target.mAdministrativeMeasure = Utils.findRequiredView(source, R.id.tv_administrative_measure, "field 'mAdministrativeMeasure'");
    target.btnChangeInquiry = Utils.findRequiredView(source, R.id.view_change_inquiry_btn, "field 'btnChangeInquiry'");
    // findRequiredViewAsType also throws if the found view is not a RecyclerView; the other fields
    // stay plain View.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.zenlenix.R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InternetHospitalUnsureOrderDelegateTag target = this.target;
    // Clearing target before the fields makes a repeat unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controlArea = null;
    target.shareControlArea = null;
    target.controlHolderArea = null;
    target.btnElePrescription = null;
    target.btnCancelPrescription = null;
    target.btnPoster = null;
    target.mAdministrativeMeasure = null;
    target.btnChangeInquiry = null;
    target.recyclerView = null;
  }
}
