/*
 * Declares the typed binding for the dialog_medicine_taboo layout: it keeps the close image and
 * the taboo list views and holds two bindable values, a save flag and a MedicineTabooDialog
 * handlers object. The setters are abstract and are implemented by a subclass that wires the
 * handlers into click listeners. Instances come from inflate, which inflates the layout, or from
 * bind, which wraps an existing view of that layout. Each overload without a component argument
 * passes the default binding component on to the deprecated ones.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;
import com.kw13.app.decorators.prescription.enjoin.MedicineTabooDialog;

public abstract class DialogMedicineTabooBinding extends ViewDataBinding {

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView tabooList;

  /**
   * A primitive boolean, so getSave returns false until a value is set.
   */
  @Bindable
  public boolean mSave;

  @Bindable
  public MedicineTabooDialog mHandlers;

  /**
   * The subclass supplies close first and tabooList second; both come from its view array.
   */
  public DialogMedicineTabooBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, RecyclerView tabooList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.tabooList = tabooList;
  }

  public abstract void setSave(boolean save);

  public boolean getSave() {
    return mSave;
  }

  public abstract void setHandlers(@Nullable MedicineTabooDialog handlers);

  @Nullable
  public MedicineTabooDialog getHandlers() {
    return mHandlers;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the
   * returned view.
   */
  @NonNull
  public static DialogMedicineTabooBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogMedicineTabooBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMedicineTabooBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (DialogMedicineTabooBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_medicine_taboo, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DialogMedicineTabooBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DialogMedicineTabooBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_medicine_taboo, root, attachToRoot, bindingComponent);
  }

  /**
   * The view must be the root of a dialog_medicine_taboo layout, because the layout id below
   * selects the binding built for it.
   */
  public static DialogMedicineTabooBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMedicineTabooBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (DialogMedicineTabooBinding)bind(bindingComponent, view, R.layout.dialog_medicine_taboo);
  }
}
