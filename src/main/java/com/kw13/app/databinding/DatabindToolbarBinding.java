/*
 * Declares the toolbar binding's public surface. It holds two views directly and four bindable
 * values (title, navigation icon, hide flag and click handler), each with an abstract setter and a
 * plain getter, plus static factories for obtaining an instance. Every inflate and bind overload
 * ends in ViewDataBinding with the databind_toolbar layout, and the shorter overloads fill in
 * DataBindingUtil's default component. Getters return the stored field as it is, so they reflect
 * the last setter call even before the next rebind reaches the views.
 */
package com.kw13.app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.lib.listener.NavigationOnClickListener;

public abstract class DatabindToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The bindable fields are written by the subclass setters. Reading them through the getters does
   * not trigger a rebind.
   */
  @Bindable
  public String mTitle;

  @Bindable
  public Drawable mNavigationIcon;

  @Bindable
  public boolean mHideNavigationIcon;

  @Bindable
  public NavigationOnClickListener mNavigationClickHandler;

  /**
   * The local field count tells ViewDataBinding how many observable fields the subclass tracks,
   * while the two views arrive already located.
   */
  public DatabindToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Each implementation must store the value, mark its dirty bit and schedule a rebind. Storing
   * the value alone would leave the views unchanged.
   */
  public abstract void setTitle(@Nullable String title);

  public abstract void setNavigationIcon(@Nullable Drawable navigationIcon);

  public abstract void setHideNavigationIcon(boolean hideNavigationIcon);

  public abstract void setNavigationClickHandler(@Nullable NavigationOnClickListener navigationClickHandler);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public Drawable getNavigationIcon() {
    return mNavigationIcon;
  }

  public boolean getHideNavigationIcon() {
    return mHideNavigationIcon;
  }

  @Nullable
  public NavigationOnClickListener getNavigationClickHandler() {
    return mNavigationClickHandler;
  }

  @NonNull
  public static DatabindToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component. root and attachToRoot go to the inflater
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DatabindToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DatabindToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<DatabindToolbarBinding>inflateInternal(inflater, R.layout.databind_toolbar, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DatabindToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, nothing is attached, and the caller must add the returned root view itself.
    return ViewDataBinding.<DatabindToolbarBinding>inflateInternal(inflater, R.layout.databind_toolbar, null, false, bindingComponent);
  }

  @Deprecated
  public static DatabindToolbarBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must be the root of a databind_toolbar layout, or the cast of the returned binding
    // fails.
    return (DatabindToolbarBinding)bind(bindingComponent, view, R.layout.databind_toolbar);
  }

  public static DatabindToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
