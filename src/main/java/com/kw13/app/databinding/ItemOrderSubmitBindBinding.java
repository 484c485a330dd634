/*
 * Holds typed references to the views of the item_order_submit_bind layout plus one bindable
 * SubmitItemVM variable, and offers static factories that inflate the layout or attach to an
 * existing view. The factories route through ViewDataBinding's inflateInternal or bind with that
 * layout id and cast the result, so the runtime must map the layout to a subclass of this type.
 * Callers supply data through setItemData, which a subclass implements; getItemData just reads
 * mItemData back.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.R;
import com.kw13.app.view.fragment.myorder.SubmitItemVM;

public abstract class ItemOrderSubmitBindBinding extends ViewDataBinding {
  @NonNull
  public final TextView againBtn;

  @NonNull
  public final ImageView avatarShow;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final LinearLayout layoutSub;

  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout llyLogisticsArea;

  @NonNull
  public final LinearLayout llyMedicineArea;

  @NonNull
  public final LinearLayout llyNumberArea;

  @NonNull
  public final LinearLayout llyPriceArea;

  @NonNull
  public final LinearLayout llySymptomArea;

  @NonNull
  public final TextView logisticsShow;

  @NonNull
  public final TextView medicineShow;

  @NonNull
  public final TextView numberShow;

  @NonNull
  public final LinearLayout patientShow;

  @NonNull
  public final TextView priceShow;

  @NonNull
  public final WholeShowRV rvSubOrder;

  @NonNull
  public final TextView sendPatientBtn;

  @NonNull
  public final TextView serviceBtn;

  @NonNull
  public final TextView stateShow;

  @NonNull
  public final TextView submitDateShow;

  @NonNull
  public final TextView symptom;

  @NonNull
  public final TextView viewLogisticsBtn;

  @Bindable
  public SubmitItemVM mItemData;

  /**
   * Takes 23 views in alphabetical field order and stores each one; _localFieldCount is forwarded
   * unchanged to ViewDataBinding.
   */
  public ItemOrderSubmitBindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView againBtn, ImageView avatarShow, TextView cancelBtn, TextView deleteBtn,
      LinearLayout layoutSub, View line1, LinearLayout llyLogisticsArea, LinearLayout llyMedicineArea,
      LinearLayout llyNumberArea, LinearLayout llyPriceArea, LinearLayout llySymptomArea,
      TextView logisticsShow, TextView medicineShow, TextView numberShow,
      LinearLayout patientShow, TextView priceShow, WholeShowRV rvSubOrder, TextView sendPatientBtn,
      TextView serviceBtn, TextView stateShow, TextView submitDateShow, TextView symptom,
      TextView viewLogisticsBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.againBtn = againBtn;
    this.avatarShow = avatarShow;
    this.cancelBtn = cancelBtn;
    this.deleteBtn = deleteBtn;
    this.layoutSub = layoutSub;
    this.line1 = line1;
    this.llyLogisticsArea = llyLogisticsArea;
    this.llyMedicineArea = llyMedicineArea;
    this.llyNumberArea = llyNumberArea;
    this.llyPriceArea = llyPriceArea;
    this.llySymptomArea = llySymptomArea;
    this.logisticsShow = logisticsShow;
    this.medicineShow = medicineShow;
    this.numberShow = numberShow;
    this.patientShow = patientShow;
    this.priceShow = priceShow;
    this.rvSubOrder = rvSubOrder;
    this.sendPatientBtn = sendPatientBtn;
    this.serviceBtn = serviceBtn;
    this.stateShow = stateShow;
    this.submitDateShow = submitDateShow;
    this.symptom = symptom;
    this.viewLogisticsBtn = viewLogisticsBtn;
  }

  /**
   * Abstract so the concrete binding decides how the value is stored and which views it refreshes;
   * the parameter is nullable, so null must be accepted.
   */
  public abstract void setItemData(@Nullable SubmitItemVM itemData);

  @Nullable
  public SubmitItemVM getItemData() {
    // Returns whatever was last stored in mItemData, which may be null.
    return mItemData;
  }

  @NonNull
  public static ItemOrderSubmitBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and defers to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOrderSubmitBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the returned root
    // view to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOrderSubmitBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemOrderSubmitBindBinding)inflateInternal(inflater, R.layout.item_order_submit_bind, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemOrderSubmitBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot set to false.
    return (ItemOrderSubmitBindBinding)inflateInternal(inflater, R.layout.item_order_submit_bind, null, false, component);
  }

  public static ItemOrderSubmitBindBinding bind(@NonNull View view) {
    // The view must be the root of an item_order_submit_bind layout, since the overload below
    // casts the result to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOrderSubmitBindBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemOrderSubmitBindBinding)bind(component, view, R.layout.item_order_submit_bind);
  }
}
