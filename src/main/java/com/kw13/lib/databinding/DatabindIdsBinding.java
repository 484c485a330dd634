/*
 * Declares the binding for the databind_ids layout: six bindable variables held in public fields
 * with plain getters, abstract setters that a subclass implements, and static factories. Each
 * inflate and bind overload without a component forwards to its deprecated twin with
 * DataBindingUtil's default component. That twin passes R.layout.databind_ids to ViewDataBinding
 * so the binding built matches that layout.
 */
package com.kw13.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.lib.R;
import com.kw13.lib.base.BusinessDecorator;

public abstract class DatabindIdsBinding extends ViewDataBinding {
  /**
   * Fields are public and written directly by the subclass setters; the getters below only read
   * them back, so a value is whatever the last setter stored, null until then (false for
   * mChecked).
   */
  @Bindable
  public Object mDecorator;

  @Bindable
  public boolean mChecked;

  @Bindable
  public String mToolbarTitle;

  @Bindable
  public BusinessDecorator mNavigationClickHandler;

  @Bindable
  public Object mItemData;

  @Bindable
  public Object mVm;

  /**
   * The local field count goes to ViewDataBinding to size its observable-field slots; the subclass
   * passes 0.
   */
  public DatabindIdsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setChecked(boolean newValue);

  public abstract void setDecorator(@Nullable Object newValue);

  public abstract void setItemData(@Nullable Object newValue);

  public abstract void setNavigationClickHandler(@Nullable BusinessDecorator newValue);

  public abstract void setToolbarTitle(@Nullable String newValue);

  public abstract void setVm(@Nullable Object newValue);

  public boolean getChecked() {
    return this.mChecked;
  }

  @Nullable
  public Object getDecorator() {
    return this.mDecorator;
  }

  @Nullable
  public Object getItemData() {
    return this.mItemData;
  }

  @Nullable
  public BusinessDecorator getNavigationClickHandler() {
    return this.mNavigationClickHandler;
  }

  @Nullable
  public String getToolbarTitle() {
    return this.mToolbarTitle;
  }

  @Nullable
  public Object getVm() {
    return this.mVm;
  }

  @NonNull
  public static DatabindIdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params to the inflated view; attachToRoot also adds the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DatabindIdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DatabindIdsBinding>inflateInternal(inflater, R.layout.databind_ids, root, attachToRoot, component);
  }

  @NonNull
  public static DatabindIdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DatabindIdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without a parent's layout params.
    return ViewDataBinding.<DatabindIdsBinding>inflateInternal(inflater, R.layout.databind_ids, null, false, component);
  }

  public static DatabindIdsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DatabindIdsBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a databind_ids layout; the cast trusts that this layout id maps to
    // this binding type.
    return (DatabindIdsBinding)bind(component, view, R.layout.databind_ids);
  }
}
