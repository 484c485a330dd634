/*
 * Butter Knife binding for RecommendDoctorDecorator. It assigns the decorator's taskTip view and
 * attaches debounced click listeners that call inviteDoctor, inviteDoctorList and back. The
 * clickable views are kept in fields so unbind can detach their listeners and drop the decorator.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class RecommendDoctorDecorator_ViewBinding implements Unbinder {
  public RecommendDoctorDecorator target;

  public View inviteView;

  public View inviteListView;

  public View backView;

  @UiThread
  public RecommendDoctorDecorator_ViewBinding(final RecommendDoctorDecorator target, View source) {
    this.target = target;

    target.taskTip = Utils.findRequiredView(source, R.id.task_tip_layout, "field 'taskTip'");
    // One local is reused for each lookup; the field assignment after each lookup is what keeps
    // the view reachable for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.invite_doctor, "method 'inviteDoctor'");
    inviteView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap triggers the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteDoctor();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_doctor_list, "method 'inviteDoctorList'");
    inviteListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteDoctorList();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    RecommendDoctorDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskTip = null;

    // Removing the listeners is needed because each anonymous listener holds the final target
    // parameter.
    inviteView.setOnClickListener(null);
    inviteView = null;
    inviteListView.setOnClickListener(null);
    inviteListView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
