/*
 * Exposes the item_poster_classify layout as a binding with two bindable values, a checked flag
 * and a nullable name. The static bind and inflate overloads pass that layout id to the library,
 * using DataBindingUtil's default component when the caller gives none, and cast the returned
 * binding to this type. The getters simply return the fields. Writing a value and triggering a
 * view update happen in the subclass's setChecked and setName.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class ItemPosterClassifyBinding extends ViewDataBinding {
  @Bindable
  public boolean mChecked;

  /**
   * It may be null. The implementation passes it straight to the text view without a check.
   */
  @Bindable
  public String mName;

  /**
   * The field count is forwarded unchanged to ViewDataBinding.
   */
  public ItemPosterClassifyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public boolean getChecked() {
    return mChecked;
  }

  @Nullable
  public String getName() {
    return mName;
  }

  public static ItemPosterClassifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPosterClassifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build, so the cast fails for views
    // from another layout.
    return (ItemPosterClassifyBinding)bind(component, view, R.layout.item_poster_classify);
  }

  @NonNull
  public static ItemPosterClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPosterClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPosterClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root supplies layout parameters only, and the view is not added
    // to it.
    return (ItemPosterClassifyBinding)inflateInternal(inflater, R.layout.item_poster_classify, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemPosterClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null here, so the inflated view has no parent and no parent-derived layout
    // parameters.
    return (ItemPosterClassifyBinding)inflateInternal(inflater, R.layout.item_poster_classify, null, false, component);
  }

  /**
   * Both are abstract: the subclass decides how a write marks the binding dirty.
   */
  public abstract void setChecked(boolean checked);

  public abstract void setName(@Nullable String name);
}
