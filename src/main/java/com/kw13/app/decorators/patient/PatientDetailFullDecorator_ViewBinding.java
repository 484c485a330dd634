/*
 * Connects seven clickable views of a PatientDetailFullDecorator layout to the decorator's
 * matching methods, and detaches them later. The constructor looks each view up by id with
 * Utils.findRequiredView, keeps a reference to it, and sets a DebouncingOnClickListener that calls
 * one decorator method. unbind must run only once: it clears the decorator, removes every listener
 * and drops the view references, and a second call throws.
 */
package com.kw13.app.decorators.patient;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class PatientDetailFullDecorator_ViewBinding implements Unbinder {
  private PatientDetailFullDecorator decorator;

  private View screenPatientView;

  private View inquiryListView;

  private View prescriptionListView;

  private View simpleDetailView;

  private View labelView;

  private View freeServiceView;

  private View intoInquiryView;

  @UiThread
  public PatientDetailFullDecorator_ViewBinding(final PatientDetailFullDecorator decorator, View source) {
    this.decorator = decorator;

    View view;
    view = Utils.findRequiredView(source, R.id.screening_meal, "method 'screenPatient'");
    screenPatientView = view;
    // DebouncingOnClickListener filters clicks that follow another too quickly, so a double tap
    // reaches screenPatient once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.screenPatient();
      }
    });
    view = Utils.findRequiredView(source, R.id.inquiry_list, "method 'toInquiryList'");
    inquiryListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.toInquiryList();
      }
    });
    view = Utils.findRequiredView(source, R.id.prescription_list, "method 'toPrescriptionList'");
    prescriptionListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.toPrescriptionList();
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_detail, "method 'toSimpleDetail'");
    simpleDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.toSimpleDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.label, "method 'toLabel'");
    labelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.toLabel();
      }
    });
    view = Utils.findRequiredView(source, R.id.free_service, "method 'freeService'");
    freeServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.freeService();
      }
    });
    view = Utils.findRequiredView(source, R.id.into_inquiry, "method 'intoInquiry'");
    intoInquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.intoInquiry();
      }
    });
  }

  @Override
  public void unbind() {
    // A null decorator marks bindings that are already cleared, which makes a repeated unbind an
    // error instead of a silent no-op.
    if (decorator == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    decorator = null;

    // Each listener is removed before its reference is nulled, so the views stop holding callbacks
    // into the decorator.
    screenPatientView.setOnClickListener(null);
    screenPatientView = null;
    inquiryListView.setOnClickListener(null);
    inquiryListView = null;
    prescriptionListView.setOnClickListener(null);
    prescriptionListView = null;
    simpleDetailView.setOnClickListener(null);
    simpleDetailView = null;
    labelView.setOnClickListener(null);
    labelView = null;
    freeServiceView.setOnClickListener(null);
    freeServiceView = null;
    intoInquiryView.setOnClickListener(null);
    intoInquiryView = null;
  }
}
