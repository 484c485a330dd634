/*
 * Declares the binding for a template row with a check box and two text views, storing the checked
 * state and the InterrogationType shown. Setters are abstract and the subclass turns them into
 * view updates, while getters return the stored fields. All inflate overloads reach
 * inflateInternal with the item_interrogation_template layout id. The one-argument forms fall back
 * to the default binding component.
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
import com.kw13.app.model.response.InterrogationType;

public abstract class ItemInterrogationTemplateBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox edit;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView typeTip;

  /**
   * Checked state; the implementation's inverse listener also writes it from the check box when
   * the user toggles it.
   */
  @Bindable
  public boolean mChecked;

  /**
   * Source of the row's name, abbreviation and tip visibility.
   */
  @Bindable
  public InterrogationType mType;

  public ItemInterrogationTemplateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox edit, TextView name, TextView typeTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edit = edit;
    this.name = name;
    this.typeTip = typeTip;
  }

  public abstract void setChecked(boolean Checked);

  public boolean getChecked() {
    return mChecked;
  }

  /**
   * Null is accepted; the implementation then leaves both texts null and makes the tip invisible.
   */
  public abstract void setType(@Nullable InterrogationType Type);

  @Nullable
  public InterrogationType getType() {
    return mType;
  }

  /**
   * Overload for inflating into a parent with the default component.
   */
  @NonNull
  public static ItemInterrogationTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemInterrogationTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationTemplateBinding>inflateInternal(inflater, R.layout.item_interrogation_template, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationTemplateBinding>inflateInternal(inflater, R.layout.item_interrogation_template, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout.
   */
  public static ItemInterrogationTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInterrogationTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemInterrogationTemplateBinding)bind(component, view, R.layout.item_interrogation_template);
  }
}
