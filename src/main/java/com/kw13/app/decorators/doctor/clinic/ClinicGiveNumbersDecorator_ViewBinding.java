/*
 * Binds views from a source layout into the fields of a ClinicGiveNumbersDecorator by resource id,
 * and wires five clickable views to the decorator's handlers through debouncing click listeners.
 * The clickable views are also kept in this object's own fields, so that unbind can detach their
 * listeners later. The constructor does all the binding in one pass and must run before unbind.
 * unbind clears the decorator's view fields and the listeners, and treats a null target as proof
 * that it already ran.
 */
package com.kw13.app.decorators.doctor.clinic;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.R;

public class ClinicGiveNumbersDecorator_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects a second
   * call.
   */
  public ClinicGiveNumbersDecorator target;

  /**
   * These five click-view references exist only so unbind can remove the listeners that the
   * constructor attached.
   */
  public View viewNotificationAll;

  public View viewNotificationSome;

  public View viewAddSelectPatients;

  public View viewModify;

  public View viewSubmit;

  /**
   * Each lookup fails with an error that names the field or method if the id is absent from source
   * or the view has the wrong class, so a layout change surfaces here rather than as a null later.
   */
  @UiThread
  public ClinicGiveNumbersDecorator_ViewBinding(final ClinicGiveNumbersDecorator target,
      View source) {
    this.target = target;

    // This variable is reused for each clickable view, which is first fetched as a plain View and
    // then cast to the field's type.
    View view;
    target.tvClinicName = Utils.findRequiredViewAsType(source, R.id.tv_clinic_name_show, "field 'tvClinicName'", TextView.class);
    target.tvClinicRoomName = Utils.findRequiredViewAsType(source, R.id.tv_clinic_room_name_show, "field 'tvClinicRoomName'", TextView.class);
    target.tvClinicDate = Utils.findRequiredViewAsType(source, R.id.tv_clinic_date_show, "field 'tvClinicDate'", TextView.class);
    target.tvClinicTime = Utils.findRequiredViewAsType(source, R.id.tv_clinic_time_show, "field 'tvClinicTime'", TextView.class);
    target.tvClinicAddress = Utils.findRequiredViewAsType(source, R.id.tv_clinic_address_show, "field 'tvClinicAddress'", TextView.class);
    target.imgNotificationAllTag = Utils.findRequiredViewAsType(source, R.id.notification_all_tag_show, "field 'imgNotificationAllTag'", ImageView.class);
    target.notificationAllText = Utils.findRequiredViewAsType(source, R.id.notification_all_text_show, "field 'notificationAllText'", TextView.class);
    // One view serves both as the btnNotificationAll field and as the click source. The
    // description string names both, so a lookup error points at either use.
    view = Utils.findRequiredView(source, R.id.btn_notification_all, "field 'btnNotificationAll' and method 'notificationOnclick'");
    target.btnNotificationAll = Utils.castView(view, R.id.btn_notification_all, "field 'btnNotificationAll'", RelativeLayout.class);
    viewNotificationAll = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a rapid double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both notification buttons route to the same handler with the clicked view, so
        // notificationOnclick has to tell them apart by v.
        target.notificationOnclick(v);
      }
    });
    target.imgNotificationSomeTag = Utils.findRequiredViewAsType(source, R.id.notification_some_tag_show, "field 'imgNotificationSomeTag'", ImageView.class);
    target.notificationSomeText = Utils.findRequiredViewAsType(source, R.id.notification_some_text_show, "field 'notificationSomeText'", TextView.class);
    target.notificationAllSubText = Utils.findRequiredViewAsType(source, R.id.notification_all_sub_text_show, "field 'notificationAllSubText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_notification_some, "field 'btnNotificationSome' and method 'notificationOnclick'");
    target.btnNotificationSome = Utils.castView(view, R.id.btn_notification_some, "field 'btnNotificationSome'", RelativeLayout.class);
    viewNotificationSome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.notificationOnclick(v);
      }
    });
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", WholeShowRV.class);
    target.tvAddSelectPatients = Utils.findRequiredViewAsType(source, R.id.tv_add_select_patients, "field 'tvAddSelectPatients'", TextView.class);
    target.tvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selected_num_show, "field 'tvSelectedNum'", TextView.class);
    // The click runs patientsSelected with no argument, unlike the notification buttons.
    view = Utils.findRequiredView(source, R.id.btn_add_select_patients, "field 'btnAddSelectPatients' and method 'patientsSelected'");
    target.btnAddSelectPatients = Utils.castView(view, R.id.btn_add_select_patients, "field 'btnAddSelectPatients'", LinearLayout.class);
    viewAddSelectPatients = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.patientsSelected();
      }
    });
    target.edtPrice = Utils.findRequiredViewAsType(source, R.id.edt_price_input, "field 'edtPrice'", EditText.class);
    target.peopleCount = Utils.findRequiredViewAsType(source, R.id.people_count_input, "field 'peopleCount'", TextView.class);
    target.edtHalfCount = Utils.findRequiredViewAsType(source, R.id.people_count_half_hour_input, "field 'edtHalfCount'", EditText.class);
    // The modify and submit buttons are bound only for their clicks. No decorator field receives
    // them, so they exist only in viewModify and viewSubmit.
    view = Utils.findRequiredView(source, R.id.btn_modfy, "method 'modifyClinicClick'");
    viewModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyClinicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submitSelected'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally and then cleared, so a repeated call throws instead of nulling
    // fields twice.
    ClinicGiveNumbersDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the decorator drop its references to the views.
    target.tvClinicName = null;
    target.tvClinicRoomName = null;
    target.tvClinicDate = null;
    target.tvClinicTime = null;
    target.tvClinicAddress = null;
    target.imgNotificationAllTag = null;
    target.notificationAllText = null;
    target.btnNotificationAll = null;
    target.imgNotificationSomeTag = null;
    target.notificationSomeText = null;
    target.notificationAllSubText = null;
    target.btnNotificationSome = null;
    target.rvGroup = null;
    target.tvAddSelectPatients = null;
    target.tvSelectedNum = null;
    target.btnAddSelectPatients = null;
    target.edtPrice = null;
    target.peopleCount = null;
    target.edtHalfCount = null;

    // Each listener holds the decorator through the captured target, so clearing it stops the
    // views from keeping the decorator reachable.
    viewNotificationAll.setOnClickListener(null);
    viewNotificationAll = null;
    viewNotificationSome.setOnClickListener(null);
    viewNotificationSome = null;
    viewAddSelectPatients.setOnClickListener(null);
    viewAddSelectPatients = null;
    viewModify.setOnClickListener(null);
    viewModify = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
