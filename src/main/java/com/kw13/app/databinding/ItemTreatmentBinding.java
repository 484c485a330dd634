/*
 * Holds the eight views of the item_treatment layout as final fields, along with four bindable
 * values: three click listeners and a Treatment. The views come in through the constructor and
 * stay fixed for the binding's life. The listeners and the treatment are nullable and change
 * through abstract setters that a subclass implements. The static bind and inflate overloads pass
 * the item_treatment layout id to the library and cast the result, so they apply only to views
 * made from that layout.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.model.response.Treatment;

public abstract class ItemTreatmentBinding extends ViewDataBinding {
  /**
   * Final and non-null: each view is set once by the constructor and can't be swapped later.
   */
  @NonNull
  public final Button detail;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button prescription;

  @NonNull
  public final Button prescriptionDetail;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final TextView time;

  /**
   * The listener fields are nullable, and each is replaced only through its abstract setter.
   */
  @Bindable
  public View.OnClickListener mDetailListener;

  @Bindable
  public View.OnClickListener mPrescriptionDetailListener;

  @Bindable
  public View.OnClickListener mPrescriptionListener;

  /**
   * Read through getTreatment. It is null until a treatment is set.
   */
  @Bindable
  public Treatment mTreatment;

  /**
   * The views must be passed in the order of their fields: detail, icon, name, prescription,
   * prescriptionDetail, space1, space2, time.
   */
  public ItemTreatmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button detail, ImageView icon, TextView name, Button prescription, Button prescriptionDetail,
      Space space1, Space space2, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detail = detail;
    this.icon = icon;
    this.name = name;
    this.prescription = prescription;
    this.prescriptionDetail = prescriptionDetail;
    this.space1 = space1;
    this.space2 = space2;
    this.time = time;
  }

  @Nullable
  public View.OnClickListener getDetailListener() {
    return mDetailListener;
  }

  @Nullable
  public View.OnClickListener getPrescriptionDetailListener() {
    return mPrescriptionDetailListener;
  }

  @Nullable
  public View.OnClickListener getPrescriptionListener() {
    return mPrescriptionListener;
  }

  @Nullable
  public Treatment getTreatment() {
    return mTreatment;
  }

  public static ItemTreatmentBinding bind(@NonNull View view) {
    // This form uses DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTreatmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from item_treatment, since the library picks
    // the binding class by layout id.
    return (ItemTreatmentBinding)bind(component, view, R.layout.item_treatment);
  }

  @NonNull
  public static ItemTreatmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTreatmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTreatmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemTreatmentBinding)inflateInternal(inflater, R.layout.item_treatment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemTreatmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and attachToRoot false give an unattached view.
    return (ItemTreatmentBinding)inflateInternal(inflater, R.layout.item_treatment, null, false, component);
  }

  /**
   * The setters are abstract, so this type only declares how the listeners and the treatment are
   * supplied.
   */
  public abstract void setDetailListener(@Nullable View.OnClickListener detailListener);

  public abstract void setPrescriptionDetailListener(
      @Nullable View.OnClickListener prescriptionDetailListener);

  public abstract void setPrescriptionListener(
      @Nullable View.OnClickListener prescriptionListener);

  public abstract void setTreatment(@Nullable Treatment treatment);
}
