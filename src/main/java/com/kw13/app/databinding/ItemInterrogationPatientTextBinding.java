/*
 * Declares the typed binding for a single question row. It exposes the answer view tvValue and the
 * bindable mData question, whose title and answer a subclass renders after setData. Static
 * factories inflate item_interrogation_patient_text or bind an existing view through
 * ViewDataBinding, falling back to DataBindingUtil's default component when none is given.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.lib.model.inquiry.InquirySubQuestions;

public abstract class ItemInterrogationPatientTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvValue;

  /**
   * Starts as null and holds whatever setData last received; getData returns it as is.
   */
  @Bindable
  public InquirySubQuestions mData;

  public ItemInterrogationPatientTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvValue = tvValue;
  }

  /**
   * Implementations store the value in mData and schedule a rebind, so that getData and the views
   * agree.
   */
  public abstract void setData(@Nullable InquirySubQuestions Data);

  @Nullable
  public InquirySubQuestions getData() {
    return mData;
  }

  @NonNull
  public static ItemInterrogationPatientTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root, as an adapter would not want for a list
    // item view it adds itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemInterrogationPatientTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationPatientTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationPatientTextBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_text, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationPatientTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view is returned detached, and its layout params come from the
    // parent it is later added to.
    return ViewDataBinding.<ItemInterrogationPatientTextBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_text, null, false, component);
  }

  public static ItemInterrogationPatientTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInterrogationPatientTextBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id picks this layout's binding class, and the result is cast to it.
    return (ItemInterrogationPatientTextBinding)bind(component, view, R.layout.item_interrogation_patient_text);
  }
}
