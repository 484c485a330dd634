/*
 * Declares the binding for a selectable row with a check box and two text views. It keeps three
 * bound values: the checked state, a click listener and the InquiryListBean.Inquiry shown. Setters
 * are abstract; the subclass stores each value and pushes it into the views, while getters return
 * the stored fields. All static inflate overloads reach inflateInternal with the
 * item_interrogation_select layout id, and bind casts the base result for an already inflated
 * view.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.lib.model.inquiry.InquiryListBean;

public abstract class ItemInterrogationSelectBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox edit;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView typeTip;

  /**
   * Checked state; the implementation also writes it from the check box when the user toggles it,
   * so getChecked reflects a user change after binding.
   */
  @Bindable
  public boolean mChecked;

  /**
   * Listener the implementation attaches to the check box's clicks, not to the whole row.
   */
  @Bindable
  public View.OnClickListener mCheckedListener;

  /**
   * Source of the row's name, abbreviation and tip visibility.
   */
  @Bindable
  public InquiryListBean.Inquiry mInterrogation;

  public ItemInterrogationSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox edit, TextView name, TextView typeTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edit = edit;
    this.name = name;
    this.typeTip = typeTip;
  }

  /**
   * In the implementation each setter stores its value and only schedules a rebind, so the views
   * update on the next binding pass.
   */
  public abstract void setChecked(boolean Checked);

  public boolean getChecked() {
    return mChecked;
  }

  public abstract void setCheckedListener(@Nullable View.OnClickListener CheckedListener);

  @Nullable
  public View.OnClickListener getCheckedListener() {
    return mCheckedListener;
  }

  public abstract void setInterrogation(@Nullable InquiryListBean.Inquiry Interrogation);

  @Nullable
  public InquiryListBean.Inquiry getInterrogation() {
    return mInterrogation;
  }

  /**
   * Overload for callers inflating into a parent without a custom component; forwards with the
   * default component.
   */
  @NonNull
  public static ItemInterrogationSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemInterrogationSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationSelectBinding>inflateInternal(inflater, R.layout.item_interrogation_select, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationSelectBinding>inflateInternal(inflater, R.layout.item_interrogation_select, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout, using the default component.
   */
  public static ItemInterrogationSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInterrogationSelectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemInterrogationSelectBinding)bind(component, view, R.layout.item_interrogation_select);
  }
}
