/*
 * Declares the private-doctor-service screen's three typed views and two bindable variables, a
 * decorator that handles clicks and a view model that supplies data. Callers create or attach the
 * binding through the static factories, which go through the library using the
 * `activity_private_doctor_service` layout id. The setters for the two variables are left to the
 * concrete subclass, which records the change and schedules a rebind, while the getters here only
 * read back the stored fields.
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
import com.kw13.app.decorators.doctor.PrivateDoctorServiceDecorator;
import com.kw13.app.viewmodel.PrivateDoctorServiceViewModel;

public abstract class ActivityPrivateDoctorServiceBinding extends ViewDataBinding {

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView refuseTip;

  @NonNull
  public final TextView tip;

  /**
   * Click handler object; when it is null, the subclass clears the click listeners on the views.
   */
  @Bindable
  public PrivateDoctorServiceDecorator mHandlers;

  /**
   * Source of the count that the tip text is formatted from.
   */
  @Bindable
  public PrivateDoctorServiceViewModel mViewModel;

  public ActivityPrivateDoctorServiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView button, TextView refuseTip, TextView tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.refuseTip = refuseTip;
    this.tip = tip;
  }

  /**
   * Implementations must store the value in `mHandlers` and trigger a rebind, since `getHandlers`
   * reads only that field.
   */
  public abstract void setHandlers(@Nullable PrivateDoctorServiceDecorator handlers);

  @Nullable
  public PrivateDoctorServiceDecorator getHandlers() {
    return mHandlers;
  }

  /**
   * Like `setHandlers`, it must update `mViewModel` so that the getter and the next rebind both
   * see the new model.
   */
  public abstract void setViewModel(@Nullable PrivateDoctorServiceViewModel viewModel);

  @Nullable
  public PrivateDoctorServiceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityPrivateDoctorServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the same adapters apply as for any other binding
    // made through the library.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPrivateDoctorServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrivateDoctorServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller places the root view.
    return (ActivityPrivateDoctorServiceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_private_doctor_service, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPrivateDoctorServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityPrivateDoctorServiceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_private_doctor_service, root, attachToRoot, component);
  }

  /**
   * Wraps an existing view from this layout instead of inflating a new one.
   */
  public static ActivityPrivateDoctorServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPrivateDoctorServiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the concrete class, and the returned object is cast to this abstract
    // type.
    return (ActivityPrivateDoctorServiceBinding)bind(component, view, R.layout.activity_private_doctor_service);
  }
}
