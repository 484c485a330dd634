/*
 * Declares the typed binding for the patient info layout. It holds the seven views the layout
 * exposes, plus the bindable mInfo, which a subclass's setInfo stores and renders. The static
 * inflate and bind factories all resolve through ViewDataBinding to
 * item_interrogation_patient_info. The overloads without a component fill in DataBindingUtil's
 * default component and delegate to the deprecated overloads that take one.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.lib.model.inquiry.InquiryDetailsBean;

public abstract class ItemInterrogationPatientInfoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clyPatientInfoHolder;

  @NonNull
  public final Guideline guideLineLeft;

  @NonNull
  public final Guideline guideLineRight;

  @NonNull
  public final LinearLayout llyHistoryIllnessArea;

  @NonNull
  public final LinearLayout llyPatientInfoArea;

  @NonNull
  public final TextView patientTitle;

  @NonNull
  public final TextView tvUpdateTime;

  /**
   * Holds the patient info last passed to setInfo, and getInfo returns it as is; it starts as
   * null.
   */
  @Bindable
  public InquiryDetailsBean.PatientInfo mInfo;

  /**
   * Each view arrives already resolved from the layout and is assigned once to its final field,
   * while the local field count is passed straight to ViewDataBinding.
   */
  public ItemInterrogationPatientInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clyPatientInfoHolder, Guideline guideLineLeft,
      Guideline guideLineRight, LinearLayout llyHistoryIllnessArea, LinearLayout llyPatientInfoArea,
      TextView patientTitle, TextView tvUpdateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clyPatientInfoHolder = clyPatientInfoHolder;
    this.guideLineLeft = guideLineLeft;
    this.guideLineRight = guideLineRight;
    this.llyHistoryIllnessArea = llyHistoryIllnessArea;
    this.llyPatientInfoArea = llyPatientInfoArea;
    this.patientTitle = patientTitle;
    this.tvUpdateTime = tvUpdateTime;
  }

  /**
   * Implementations store the value in mInfo and schedule a rebind, so that getInfo and the views
   * stay in step.
   */
  public abstract void setInfo(@Nullable InquiryDetailsBean.PatientInfo Info);

  @Nullable
  public InquiryDetailsBean.PatientInfo getInfo() {
    return mInfo;
  }

  /**
   * attachToRoot decides whether the inflated layout is added to root. With a null root, the
   * layout comes back detached.
   */
  @NonNull
  public static ItemInterrogationPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemInterrogationPatientInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view is returned detached and its layout params come
    // from the later parent, not from inflation.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationPatientInfoBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationPatientInfoBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_info, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ItemInterrogationPatientInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInterrogationPatientInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed along so that the view is matched to this layout's binding class
    // before the cast.
    return (ItemInterrogationPatientInfoBinding)bind(component, view, R.layout.item_interrogation_patient_info);
  }
}
