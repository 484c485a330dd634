/*
 * Binds the views of the dynamics edit screen from a root View into fields of a
 * DynamicsEditDecorator and attaches its click handlers, then undoes both in unbind. The
 * constructor looks up each view by id with the required-view helpers, which fail when an id is
 * absent or has the wrong type. Clicks on the three notification option rows go to
 * selectedOnclick, and the add-patients row goes to addPatient. The four clickable views are also
 * kept in this object's fields so that unbind can detach their listeners. unbind may run once per
 * binding, and a second call throws.
 */
package com.kw13.app.decorators.notice;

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
import com.kw13.lib.widget.PhotoSelectedLayout;

/**
 * Holds the bound screen until unbind clears it; a null value marks the binding as already
 * released.
 */
public class DynamicsEditDecorator_ViewBinding implements Unbinder {
  public DynamicsEditDecorator target;

  /**
   * Each of these four fields keeps a clickable view only so unbind can remove its listener,
   * because some of them, such as the not-notification button, have no matching field on the
   * target.
   */
  public View viewNotificationAll;

  public View viewNotificationSelected;

  public View viewAddSelectPatients;

  public View viewNotNotification;

  /**
   * The same View is used for the typed field and for the listener, and castView checks it against
   * RelativeLayout or LinearLayout. The debouncing listener drops a click that follows another too
   * quickly, so a double tap reaches the target once.
   */
  @UiThread
  public DynamicsEditDecorator_ViewBinding(final DynamicsEditDecorator target, View source) {
    this.target = target;

    View view;
    target.inputTitle = Utils.findRequiredViewAsType(source, R.id.input_title, "field 'inputTitle'", EditText.class);
    target.inputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'inputContent'", EditText.class);
    target.gridListPhoto = Utils.findRequiredViewAsType(source, R.id.grid_list_photo, "field 'gridListPhoto'", PhotoSelectedLayout.class);
    target.imgNotNotificationTag = Utils.findRequiredViewAsType(source, R.id.not_notification_tag_show, "field 'imgNotNotificationTag'", ImageView.class);
    target.imgNotificationAllTag = Utils.findRequiredViewAsType(source, R.id.notification_all_tag_show, "field 'imgNotificationAllTag'", ImageView.class);
    target.imgNotificationSelectedTag = Utils.findRequiredViewAsType(source, R.id.notification_selected_tag_show, "field 'imgNotificationSelectedTag'", ImageView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", WholeShowRV.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time_show, "field 'tvLeftTime'", TextView.class);
    target.tvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selected_num_show, "field 'tvSelectedNum'", TextView.class);
    // The view id, rlNotificationAll and the handler all share one lookup, and the description
    // string names both uses so that a failure message shows which one needed the view.
    view = Utils.findRequiredView(source, R.id.btn_notification_all, "field 'rlNotificationAll' and method 'selectedOnclick'");
    target.rlNotificationAll = Utils.castView(view, R.id.btn_notification_all, "field 'rlNotificationAll'", RelativeLayout.class);
    viewNotificationAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notification_selected, "field 'rlNotificationSelected' and method 'selectedOnclick'");
    target.rlNotificationSelected = Utils.castView(view, R.id.btn_notification_selected, "field 'rlNotificationSelected'", RelativeLayout.class);
    viewNotificationSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_select_patients, "field 'llAddPatient' and method 'addPatient'");
    target.llAddPatient = Utils.castView(view, R.id.btn_add_select_patients, "field 'llAddPatient'", LinearLayout.class);
    viewAddSelectPatients = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPatient();
      }
    });
    target.tvNotifyAll = Utils.findRequiredViewAsType(source, R.id.notification_all_text_show, "field 'tvNotifyAll'", TextView.class);
    target.tvNotifySome = Utils.findRequiredViewAsType(source, R.id.notification_selected_text_show, "field 'tvNotifySome'", TextView.class);
    target.tvAddSelectPatients = Utils.findRequiredViewAsType(source, R.id.tv_add_select_patients, "field 'tvAddSelectPatients'", TextView.class);
    target.limitHolder = Utils.findRequiredViewAsType(source, R.id.llyLimitHolder, "field 'limitHolder'", LinearLayout.class);
    // The not-notification button is wired only to the click handler and gets no field on the
    // target, so its View is reachable only through viewNotNotification.
    view = Utils.findRequiredView(source, R.id.btn_not_notification, "method 'selectedOnclick'");
    viewNotNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedOnclick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super, which is why it is marked CallSuper; otherwise
   * the listeners below stay attached and keep the target reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    DynamicsEditDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so a repeated call fails at the check above
    // rather than nulling fields twice.
    this.target = null;

    target.inputTitle = null;
    target.inputContent = null;
    target.gridListPhoto = null;
    target.imgNotNotificationTag = null;
    target.imgNotificationAllTag = null;
    target.imgNotificationSelectedTag = null;
    target.rvGroup = null;
    target.tvLeftTime = null;
    target.tvSelectedNum = null;
    target.rlNotificationAll = null;
    target.rlNotificationSelected = null;
    target.llAddPatient = null;
    target.tvNotifyAll = null;
    target.tvNotifySome = null;
    target.tvAddSelectPatients = null;
    target.limitHolder = null;

    // Removing each listener matters because the anonymous listeners capture the target, and a
    // view that outlives the screen would otherwise keep it in memory.
    viewNotificationAll.setOnClickListener(null);
    viewNotificationAll = null;
    viewNotificationSelected.setOnClickListener(null);
    viewNotificationSelected = null;
    viewAddSelectPatients.setOnClickListener(null);
    viewAddSelectPatients = null;
    viewNotNotification.setOnClickListener(null);
    viewNotNotification = null;
  }
}
