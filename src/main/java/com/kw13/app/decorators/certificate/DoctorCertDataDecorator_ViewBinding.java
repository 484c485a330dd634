/*
 * Wires ten clickable views of the certification form to methods on DoctorCertDataDecorator
 * through Butter Knife. The constructor finds each view by id under source, keeps it in a field of
 * its own, and sets a DebouncingOnClickListener that forwards the tap to the matching target
 * method. unbind later uses those fields to remove every listener. The constructor must run before
 * unbind, and unbind may run only once.
 */
package com.kw13.app.decorators.certificate;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class DoctorCertDataDecorator_ViewBinding implements Unbinder {
  public DoctorCertDataDecorator target;

  /**
   * The views are kept here only so unbind can detach their listeners; the decorator gets no field
   * for them.
   */
  public View sexView;

  public View iconView;

  public View iconGuideView;

  public View hospitalHonorView;

  public View areaView;

  public View mechView;

  public View departmentView;

  public View titleView;

  public View skillView;

  public View commitView;

  @UiThread
  public DoctorCertDataDecorator_ViewBinding(final DoctorCertDataDecorator target, View source) {
    this.target = target;

    // One local is reused for each lookup, and each result is copied to its field before the next
    // lookup overwrites it.
    View view;
    // findRequiredView throws if the id is missing under source and names the method in its
    // message, so a layout without one of these ids fails at bind time rather than on the first
    // tap.
    view = Utils.findRequiredView(source, R.id.select_sex, "method 'selectSex'");
    sexView = view;
    // Debouncing drops a click that arrives right after the previous one, so a quick double tap
    // does not call selectSex twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter, not the field, so the listener keeps
        // calling the decorator even after unbind nulls the field; only removing the listener
        // stops the calls.
        target.selectSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_iv, "method 'selectIcon'");
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_guide_tv, "method 'showIconGuide'");
    iconGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showIconGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_hospital_honort_rl, "method 'showHospitalHonstDialog'");
    hospitalHonorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHospitalHonstDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.area_tv, "method 'selectArea'");
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.mech_tv, "method 'selectMech'");
    mechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMech();
      }
    });
    view = Utils.findRequiredView(source, R.id.department_tv, "method 'selectDepartment'");
    departmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDepartment();
      }
    });
    // Unlike the other ids, title_tv is taken from com.kw13.proxylib.R rather than the app's R
    // class.
    view = Utils.findRequiredView(source, com.kw13.proxylib.R.id.title_tv, "method 'selectTitle'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.skill_tv, "method 'selectSkill'");
    skillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSkill();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_tv, "method 'commit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    // The constructor wrote no target fields, so only the listeners and view references need
    // clearing. A repeat call throws here before any of them is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Setting each listener to null drops the anonymous listener, and with it the listener's hold
    // on the decorator.
    sexView.setOnClickListener(null);
    sexView = null;
    iconView.setOnClickListener(null);
    iconView = null;
    iconGuideView.setOnClickListener(null);
    iconGuideView = null;
    hospitalHonorView.setOnClickListener(null);
    hospitalHonorView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    mechView.setOnClickListener(null);
    mechView = null;
    departmentView.setOnClickListener(null);
    departmentView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    skillView.setOnClickListener(null);
    skillView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
