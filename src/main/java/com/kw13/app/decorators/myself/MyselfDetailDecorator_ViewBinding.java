/*
 * Wires a MyselfDetailDecorator to its inflated layout. The constructor looks up each view in
 * source, stores the typed views in the decorator's fields, and keeps each clickable view in a
 * field of its own. A listener attached to each clickable view forwards the tap to target.onClick.
 * unbind reverses this, and it can run once per binding, because target is cleared on the first
 * call.
 */
package com.kw13.app.decorators.myself;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;
import com.kw13.lib.widget.CommonItemLayout;

public class MyselfDetailDecorator_ViewBinding implements Unbinder {
  /**
   * This is held only so unbind can clear the decorator's fields; it is null once unbind has run.
   */
  public MyselfDetailDecorator target;

  /**
   * These fields keep the clicked views themselves, so unbind can detach their listeners even
   * after the decorator's fields are nulled.
   */
  public View viewDoctorIconTip;

  public View viewLayoutItemName;

  public View viewLayoutItemPhone;

  public View viewLayoutItemAddress;

  public View viewLayoutItemHospital;

  public View viewLayoutItemDepartment;

  public View viewLayoutItemTitle;

  public View viewLayoutItemSkill;

  public View viewLayoutItemDescription;

  public View viewLayoutItemQalification;

  public View viewLayoutItemHospitalType;

  public View viewLayoutItemAvatar;

  public View viewLayoutItemQrcode;

  @UiThread
  public MyselfDetailDecorator_ViewBinding(final MyselfDetailDecorator target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the view is missing or
    // is not an ImageView.
    target.DoctorIcon = Utils.findRequiredViewAsType(source, 2131363033, "field 'DoctorIcon'", ImageView.class);
    // The view is found once and then used twice: as the typed field, and as the click target.
    view = Utils.findRequiredView(source, R.id.tvShowIconTip, "field 'DoctorIconTip' and method 'onClick'");
    target.DoctorIconTip = Utils.castView(view, R.id.tvShowIconTip, "field 'DoctorIconTip'", TextView.class);
    viewDoctorIconTip = view;
    // Every listener here forwards to the same target.onClick, which tells rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each row repeats the same three steps: find the view, cast it into the decorator field, and
    // keep it here for unbind.
    view = Utils.findRequiredView(source, R.id.layout_item_name, "field 'layoutItemName' and method 'onClick'");
    target.layoutItemName = Utils.castView(view, R.id.layout_item_name, "field 'layoutItemName'", CommonItemLayout.class);
    viewLayoutItemName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_phone, "field 'layoutItemPhone' and method 'onClick'");
    target.layoutItemPhone = Utils.castView(view, R.id.layout_item_phone, "field 'layoutItemPhone'", CommonItemLayout.class);
    viewLayoutItemPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_address, "field 'layoutItemAddress' and method 'onClick'");
    target.layoutItemAddress = Utils.castView(view, R.id.layout_item_address, "field 'layoutItemAddress'", CommonItemLayout.class);
    viewLayoutItemAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_hospital, "field 'layoutItemHospital' and method 'onClick'");
    target.layoutItemHospital = Utils.castView(view, R.id.layout_item_hospital, "field 'layoutItemHospital'", CommonItemLayout.class);
    viewLayoutItemHospital = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_department, "field 'layoutItemDepartment' and method 'onClick'");
    target.layoutItemDepartment = Utils.castView(view, R.id.layout_item_department, "field 'layoutItemDepartment'", CommonItemLayout.class);
    viewLayoutItemDepartment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_title, "field 'layoutItemTitle' and method 'onClick'");
    target.layoutItemTitle = Utils.castView(view, R.id.layout_item_title, "field 'layoutItemTitle'", CommonItemLayout.class);
    viewLayoutItemTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_skill, "field 'layoutItemSkill' and method 'onClick'");
    target.layoutItemSkill = Utils.castView(view, R.id.layout_item_skill, "field 'layoutItemSkill'", CommonItemLayout.class);
    viewLayoutItemSkill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_description, "field 'layoutItemDescription' and method 'onClick'");
    target.layoutItemDescription = Utils.castView(view, R.id.layout_item_description, "field 'layoutItemDescription'", CommonItemLayout.class);
    viewLayoutItemDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_qalification, "field 'layoutItemQalification' and method 'onClick'");
    target.layoutItemQalification = Utils.castView(view, R.id.layout_item_qalification, "field 'layoutItemQalification'", CommonItemLayout.class);
    viewLayoutItemQalification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_hospital_type, "field 'layoutItemHospitalType' and method 'onClick'");
    target.layoutItemHospitalType = Utils.castView(view, R.id.layout_item_hospital_type, "field 'layoutItemHospitalType'", CommonItemLayout.class);
    viewLayoutItemHospitalType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The avatar row has no decorator field; it is bound only for its click, so nothing typed is
    // stored on target.
    view = Utils.findRequiredView(source, R.id.layout_item_avatar, "method 'onClick'");
    viewLayoutItemAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the avatar row, the QR code row is kept only so its listener can be attached and later
    // removed.
    view = Utils.findRequiredView(source, R.id.layout_item_qrcode, "method 'onClick'");
    viewLayoutItemQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyselfDetailDecorator target = this.target;
    // A second unbind call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so the binding drops its reference to the decorator even if a later
    // step throws.
    this.target = null;

    // After this point the decorator's view fields are null, so its methods that touch rows must
    // not run until it is bound again.
    target.DoctorIcon = null;
    target.DoctorIconTip = null;
    target.layoutItemName = null;
    target.layoutItemPhone = null;
    target.layoutItemAddress = null;
    target.layoutItemHospital = null;
    target.layoutItemDepartment = null;
    target.layoutItemTitle = null;
    target.layoutItemSkill = null;
    target.layoutItemDescription = null;
    target.layoutItemQalification = null;
    target.layoutItemHospitalType = null;

    // Removing each listener stops taps on views that outlive the binding from reaching the
    // decorator.
    viewDoctorIconTip.setOnClickListener(null);
    viewDoctorIconTip = null;
    viewLayoutItemName.setOnClickListener(null);
    viewLayoutItemName = null;
    viewLayoutItemPhone.setOnClickListener(null);
    viewLayoutItemPhone = null;
    viewLayoutItemAddress.setOnClickListener(null);
    viewLayoutItemAddress = null;
    viewLayoutItemHospital.setOnClickListener(null);
    viewLayoutItemHospital = null;
    viewLayoutItemDepartment.setOnClickListener(null);
    viewLayoutItemDepartment = null;
    viewLayoutItemTitle.setOnClickListener(null);
    viewLayoutItemTitle = null;
    viewLayoutItemSkill.setOnClickListener(null);
    viewLayoutItemSkill = null;
    viewLayoutItemDescription.setOnClickListener(null);
    viewLayoutItemDescription = null;
    viewLayoutItemQalification.setOnClickListener(null);
    viewLayoutItemQalification = null;
    viewLayoutItemHospitalType.setOnClickListener(null);
    viewLayoutItemHospitalType = null;
    // The avatar and QR code views are detached here too, even though they never had decorator
    // fields to clear.
    viewLayoutItemAvatar.setOnClickListener(null);
    viewLayoutItemAvatar = null;
    viewLayoutItemQrcode.setOnClickListener(null);
    viewLayoutItemQrcode = null;
  }
}
