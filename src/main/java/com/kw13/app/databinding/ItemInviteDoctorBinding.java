/*
 * Base type for the invite-doctor list row: it holds the icon, name, phone and status views plus
 * the bound DoctorBean, and offers static inflate and bind factories. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_invite_doctor. The overloads without
 * a component pass DataBindingUtil.getDefaultComponent(). setDoctor is abstract, so the concrete
 * class decides how a new doctor marks the views for rebinding.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.model.bean.DoctorBean;

public abstract class ItemInviteDoctorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView status;

  /**
   * Written by setDoctor in the concrete class; getDoctor returns it unchanged.
   */
  @Bindable
  public DoctorBean mDoctor;

  /**
   * The four views arrive already looked up by the subclass. _localFieldCount is how many
   * observable fields that subclass tracks.
   */
  public ItemInviteDoctorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView name, TextView phone, TextView status) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.name = name;
    this.phone = phone;
    this.status = status;
  }

  public abstract void setDoctor(@Nullable DoctorBean doctor);

  @Nullable
  public DoctorBean getDoctor() {
    return mDoctor;
  }

  @NonNull
  public static ItemInviteDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemInviteDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemInviteDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_invite_doctor under root and attaches it only when attachToRoot is true.
    return ViewDataBinding.<ItemInviteDoctorBinding>inflateInternal(inflater, R.layout.item_invite_doctor, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemInviteDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller must add the returned root view to a container
    // itself.
    return ViewDataBinding.<ItemInviteDoctorBinding>inflateInternal(inflater, R.layout.item_invite_doctor, null, false, component);
  }

  public static ItemInviteDoctorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInviteDoctorBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from item_invite_doctor instead of inflating a new one.
    return (ItemInviteDoctorBinding)bind(component, view, R.layout.item_invite_doctor);
  }
}
