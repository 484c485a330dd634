/*
 * Declares the typed binding for the dialog_medicine_time layout: it keeps a final reference to
 * the layout's input EditText and holds three bindable values: a content string, an int max length
 * and a MedicineTimeInputDialog handlers object. The three setters are abstract and are
 * implemented by a subclass, while the getters return the stored fields. Instances come from
 * inflate, which inflates that layout, or from bind, which wraps a view already inflated from it.
 * Each overload without a component argument passes the default binding component to the
 * deprecated variants, which call ViewDataBinding.inflateInternal or ViewDataBinding.bind.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog;

public abstract class DialogMedicineTimeBinding extends ViewDataBinding {

  @NonNull
  public final EditText input;

  /**
   * Null until setContent is called, and getContent returns the field as it stands.
   */
  @Bindable
  public String mContent;

  /**
   * A primitive int, so getMaxLength returns 0 until a value is set.
   */
  @Bindable
  public int mMaxLength;

  @Bindable
  public MedicineTimeInputDialog mHandlers;

  /**
   * The subclass supplies the input view it located while building the binding.
   */
  public DialogMedicineTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText input) {
    super(_bindingComponent, _root, _localFieldCount);
    this.input = input;
  }

  public abstract void setContent(@Nullable String content);

  @Nullable
  public String getContent() {
    return mContent;
  }

  public abstract void setMaxLength(int maxLength);

  public int getMaxLength() {
    return mMaxLength;
  }

  public abstract void setHandlers(@Nullable MedicineTimeInputDialog handlers);

  @Nullable
  public MedicineTimeInputDialog getHandlers() {
    return mHandlers;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the
   * returned view.
   */
  @NonNull
  public static DialogMedicineTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogMedicineTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMedicineTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (DialogMedicineTimeBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_medicine_time, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DialogMedicineTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DialogMedicineTimeBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_medicine_time, root, attachToRoot, bindingComponent);
  }

  /**
   * The view must be the root of a dialog_medicine_time layout, because the layout id below
   * selects the binding built for it.
   */
  public static DialogMedicineTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMedicineTimeBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (DialogMedicineTimeBinding)bind(bindingComponent, view, R.layout.dialog_medicine_time);
  }
}
