/*
 * Declares the binding type for the write-record layout: it holds final references to twelve of
 * its views and has no bindable variables. The static inflate and bind methods fill in the default
 * component when none is given and pass R.layout.activity_write_record to the ViewDataBinding
 * helpers, which return the concrete binding for that layout.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class ActivityWriteRecordBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomTab;

  @NonNull
  public final CheckBox cbSend;

  @NonNull
  public final View clDiseaseRecord;

  @NonNull
  public final View clPeopleRecord;

  @NonNull
  public final View clPlan;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final View llToolbar;

  @NonNull
  public final RelativeLayout rlyDateArea;

  @NonNull
  public final TextView tvAdministrativeMeasure;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPatientStatus;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Each view reference is supplied by the subclass; _localFieldCount goes to ViewDataBinding as
   * the number of watched observable fields.
   */
  public ActivityWriteRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomTab, CheckBox cbSend, View clDiseaseRecord, View clPeopleRecord,
      View clPlan, LinearLayout llStatus, View llToolbar, RelativeLayout rlyDateArea,
      TextView tvAdministrativeMeasure, TextView tvDate, TextView tvPatientStatus,
      TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTab = bottomTab;
    this.cbSend = cbSend;
    this.clDiseaseRecord = clDiseaseRecord;
    this.clPeopleRecord = clPeopleRecord;
    this.clPlan = clPlan;
    this.llStatus = llStatus;
    this.llToolbar = llToolbar;
    this.rlyDateArea = rlyDateArea;
    this.tvAdministrativeMeasure = tvAdministrativeMeasure;
    this.tvDate = tvDate;
    this.tvPatientStatus = tvPatientStatus;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Uses the default component and passes the parent and attach choice through unchanged.
   */
  @NonNull
  public static ActivityWriteRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWriteRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWriteRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the next overload, both naming the same layout resource.
    return ViewDataBinding.<ActivityWriteRecordBinding>inflateInternal(inflater, R.layout.activity_write_record, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityWriteRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves adding the returned root to a hierarchy to the
    // caller.
    return ViewDataBinding.<ActivityWriteRecordBinding>inflateInternal(inflater, R.layout.activity_write_record, null, false, component);
  }

  /**
   * Binds an already inflated view with the default component.
   */
  public static ActivityWriteRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWriteRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_write_record, whose id is passed so
    // the matching binding is chosen.
    return (ActivityWriteRecordBinding)bind(component, view, R.layout.activity_write_record);
  }
}
