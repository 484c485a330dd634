/*
 * Binds fifteen views of an InternetHospitalUnsureOrderDelegate from source in the constructor and
 * nulls each one in unbind. It sets no click listeners, so unbinding only drops references. The
 * import is com.kw13.lib.R, so the unqualified id (only tv_time) comes from the lib resources,
 * while every other id is qualified with the app R.
 */
package com.kw13.app.decorators.order;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public final class InternetHospitalUnsureOrderDelegate_ViewBinding implements Unbinder {
  public InternetHospitalUnsureOrderDelegate target;

  @UiThread
  public InternetHospitalUnsureOrderDelegate_ViewBinding(
      InternetHospitalUnsureOrderDelegate target, View source) {
    this.target = target;

    // Typed lookups throw if the view is missing or is not of the given class; the string names
    // the target field in that error.
    target.timeShow = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeShow'", TextView.class);
    target.orderInfoLayout = Utils.findRequiredView(source, com.kw13.app.R.id.order_info_layout, "field 'orderInfoLayout'");
    target.screateLayout = Utils.findRequiredView(source, com.kw13.app.R.id.secrete_name_layout, "field 'screateLayout'");
    target.rpLayout = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.rp_layout, "field 'rpLayout'", LinearLayout.class);
    target.priceLayout = Utils.findRequiredView(source, com.kw13.app.R.id.order_price_layout, "field 'priceLayout'");
    // The three ViewStubs are bound before inflation; after inflate, a stub leaves the hierarchy,
    // so these fields keep pointing at the stub and not at the inflated layout.
    target.picUploadViewStub = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.pic_upload_viewstub, "field 'picUploadViewStub'", ViewStub.class);
    target.usageAdviceStub = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.usage_advice_viewstub, "field 'usageAdviceStub'", ViewStub.class);
    target.doctorCommentViewstub = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.doctor_comment_viewstub, "field 'doctorCommentViewstub'", ViewStub.class);
    target.comment_layout = Utils.findRequiredView(source, com.kw13.app.R.id.comment_layout, "field 'comment_layout'");
    // viewSureBtn, btnGeneratePoster, btnChangeInquiry, secreteBtnHolder and bottomLayout use the
    // same ids that the Tag binding assigns to btnElePrescription, btnPoster, btnChangeInquiry,
    // shareControlArea and controlArea.
    target.viewSureBtn = Utils.findRequiredView(source, com.kw13.app.R.id.view_sure_btn, "field 'viewSureBtn'");
    target.btnGeneratePoster = Utils.findRequiredView(source, com.kw13.app.R.id.view_poster_btn, "field 'btnGeneratePoster'");
    target.btnChangeInquiry = Utils.findRequiredView(source, com.kw13.app.R.id.view_change_inquiry_btn, "field 'btnChangeInquiry'");
    target.secreteBtnHolder = Utils.findRequiredView(source, com.kw13.app.R.id.lly_secrete_holder, "field 'secreteBtnHolder'");
    target.bottomLayout = Utils.findRequiredView(source, com.kw13.app.R.id.layout_bottom_tab, "field 'bottomLayout'");
    target.btnInterrogation = Utils.findRequiredView(source, com.kw13.app.R.id.tv_interrogation, "field 'btnInterrogation'");
  }

  @Override
  public void unbind() {
    InternetHospitalUnsureOrderDelegate target = this.target;
    // A second unbind throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound, one for each assignment in the
    // constructor.
    target.timeShow = null;
    target.orderInfoLayout = null;
    target.screateLayout = null;
    target.rpLayout = null;
    target.priceLayout = null;
    target.picUploadViewStub = null;
    target.usageAdviceStub = null;
    target.doctorCommentViewstub = null;
    target.comment_layout = null;
    target.viewSureBtn = null;
    target.btnGeneratePoster = null;
    target.btnChangeInquiry = null;
    target.secreteBtnHolder = null;
    target.bottomLayout = null;
    target.btnInterrogation = null;
  }
}
