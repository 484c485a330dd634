/*
 * Declares the binding for a layout that shows one question's title and answer. It holds the two
 * text views and two guidelines found in the inflated view, and keeps the bound
 * InquirySubQuestions in mData. Every inflate overload ends in inflateInternal with the
 * item_interrogation_patient_text_summary layout id. The one-argument bind forwards to the
 * two-argument form with the default component. The subclass supplies setData and the code that
 * copies mData into the views.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.lib.model.inquiry.InquirySubQuestions;

public abstract class ItemInterrogationPatientTextSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView answerTv;

  @NonNull
  public final Guideline guideLineLeft;

  @NonNull
  public final Guideline guideLineRight;

  @NonNull
  public final TextView titleTv;

  /**
   * Holds the last value stored by the implementation's setData, and getData returns it as is, so
   * it reads null until setData has run.
   */
  @Bindable
  public InquirySubQuestions mData;

  /**
   * The view arguments arrive already located in the inflated tree; the base constructor takes the
   * component, root and local field count before the final view fields are assigned.
   */
  public ItemInterrogationPatientTextSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView answerTv, Guideline guideLineLeft, Guideline guideLineRight,
      TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerTv = answerTv;
    this.guideLineLeft = guideLineLeft;
    this.guideLineRight = guideLineRight;
    this.titleTv = titleTv;
  }

  /**
   * In the implementation shown, this stores the value and only schedules a rebind, so the texts
   * change on the next binding pass; null leaves both texts null on that pass.
   */
  public abstract void setData(@Nullable InquirySubQuestions data);

  @Nullable
  public InquirySubQuestions getData() {
    return mData;
  }

  /**
   * Overload for callers without a custom binding component; it forwards with DataBindingUtil's
   * default component.
   */
  @NonNull
  public static ItemInterrogationPatientTextSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemInterrogationPatientTextSummaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationPatientTextSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationPatientTextSummaryBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_text_summary, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationPatientTextSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationPatientTextSummaryBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_text_summary, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout, using the default component.
   */
  public static ItemInterrogationPatientTextSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInterrogationPatientTextSummaryBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemInterrogationPatientTextSummaryBinding)bind(component, view, R.layout.item_interrogation_patient_text_summary);
  }
}
