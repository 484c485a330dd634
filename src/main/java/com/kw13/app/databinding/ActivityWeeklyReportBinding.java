/*
 * Declares the binding type for the weekly report layout: final references to its views, plus two
 * bindable inputs, a partner flag and a WeeklyReport. The setters are left abstract for a subclass
 * that marks its state dirty and rebinds; the getters just return the stored fields. The static
 * inflate and bind methods all resolve a missing component to the default one and hand
 * R.layout.activity_weekly_report to the ViewDataBinding helpers.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.model.response.WeeklyReport;

public abstract class ActivityWeeklyReportBinding extends ViewDataBinding {
  @NonNull
  public final TextView consultationFee;

  @NonNull
  public final LinearLayout cycle;

  @NonNull
  public final TextView herbalFee;

  @NonNull
  public final TextView income;

  @NonNull
  public final View incomeBg;

  @NonNull
  public final Space incomeBottom;

  @NonNull
  public final ImageView incomeCenter;

  @NonNull
  public final View incomeLine1;

  @NonNull
  public final View incomeLine2;

  @NonNull
  public final TextView incomeUnit;

  @NonNull
  public final TextView partnerFee;

  @NonNull
  public final TextView partnerFeeTip;

  @NonNull
  public final TextView people;

  @NonNull
  public final TextView prescribe;

  @NonNull
  public final TextView prescribeFee;

  @NonNull
  public final TextView registerFee;

  @NonNull
  public final View reportLineHorizontal1;

  @NonNull
  public final View reportLineHorizontal2;

  @NonNull
  public final View reportLineHorizontal3;

  @NonNull
  public final View reportLineVertical1;

  @NonNull
  public final View reportLineVertical2;

  @NonNull
  public final View titleLayout;

  /**
   * Read directly by getIsPartner; only the subclass setter also triggers a rebind, so writing
   * this field alone does not update the views.
   */
  @Bindable
  public boolean mIsPartner;

  /**
   * Null is allowed; getReport returns it as stored.
   */
  @Bindable
  public WeeklyReport mReport;

  /**
   * Every view is passed in by the subclass from its slot array; _localFieldCount is forwarded to
   * ViewDataBinding as the number of watched observable fields.
   */
  public ActivityWeeklyReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView consultationFee, LinearLayout cycle, TextView herbalFee, TextView income,
      View incomeBg, Space incomeBottom, ImageView incomeCenter, View incomeLine1,
      View incomeLine2, TextView incomeUnit, TextView partnerFee, TextView partnerFeeTip,
      TextView people, TextView prescribe, TextView prescribeFee, TextView registerFee,
      View reportLineHorizontal1, View reportLineHorizontal2, View reportLineHorizontal3,
      View reportLineVertical1, View reportLineVertical2, View titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consultationFee = consultationFee;
    this.cycle = cycle;
    this.herbalFee = herbalFee;
    this.income = income;
    this.incomeBg = incomeBg;
    this.incomeBottom = incomeBottom;
    this.incomeCenter = incomeCenter;
    this.incomeLine1 = incomeLine1;
    this.incomeLine2 = incomeLine2;
    this.incomeUnit = incomeUnit;
    this.partnerFee = partnerFee;
    this.partnerFeeTip = partnerFeeTip;
    this.people = people;
    this.prescribe = prescribe;
    this.prescribeFee = prescribeFee;
    this.registerFee = registerFee;
    this.reportLineHorizontal1 = reportLineHorizontal1;
    this.reportLineHorizontal2 = reportLineHorizontal2;
    this.reportLineHorizontal3 = reportLineHorizontal3;
    this.reportLineVertical1 = reportLineVertical1;
    this.reportLineVertical2 = reportLineVertical2;
    this.titleLayout = titleLayout;
  }

  /**
   * Implementations are expected to store the flag and schedule a rebind so the partner-only views
   * follow it.
   */
  public abstract void setIsPartner(boolean isPartner);

  public boolean getIsPartner() {
    return mIsPartner;
  }

  public abstract void setReport(@Nullable WeeklyReport report);

  @Nullable
  public WeeklyReport getReport() {
    return mReport;
  }

  /**
   * Uses the default component from DataBindingUtil and passes on the parent and attach choice
   * unchanged.
   */
  @NonNull
  public static ActivityWeeklyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWeeklyReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWeeklyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here or in the overload below, each naming the same layout resource.
    return ViewDataBinding.<ActivityWeeklyReportBinding>inflateInternal(inflater, R.layout.activity_weekly_report, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityWeeklyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the caller must add the returned root view to a
    // hierarchy.
    return ViewDataBinding.<ActivityWeeklyReportBinding>inflateInternal(inflater, R.layout.activity_weekly_report, null, false, component);
  }

  /**
   * Binds an already inflated view, using the default component.
   */
  public static ActivityWeeklyReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWeeklyReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_weekly_report; the layout id is passed
    // so the matching binding type is chosen.
    return (ActivityWeeklyReportBinding)bind(component, view, R.layout.activity_weekly_report);
  }
}
