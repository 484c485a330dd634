/*
 * Holds typed references to the views of the activity_add_herbs layout and a bindable
 * HerbsAddViewModel, and offers static factories that build an instance or attach one to a view.
 * Each inflate overload ends in ViewDataBinding.inflateInternal with R.layout.activity_add_herbs,
 * and each bind overload ends in ViewDataBinding.bind with the same layout id. The view fields are
 * final, so the constructor fills them once and they never change. The view model enters through
 * the abstract setVm, which a subclass implements, while getVm only reads the stored field.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.choose.HerbsAddViewModel;
import com.kw13.app.widget.FlexLayout;
import com.kw13.lib.widget.keyboard.CustomKeyBoardView;

public abstract class ActivityAddHerbsBinding extends ViewDataBinding {
  @NonNull
  public final FlexLayout herbTagsView;

  @NonNull
  public final TextView keyboardSwitcher;

  @NonNull
  public final CustomKeyBoardView keyboardView;

  @NonNull
  public final View layoutSearch;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final WholeShowRV rvSelected;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvLabelSelect;

  @NonNull
  public final TextView tvLabelUnSelect;

  /**
   * Written by subclass setVm implementations and read by getVm; assigning it directly bypasses
   * setVm, so any rebinding a subclass ties to setVm will not happen.
   */
  @Bindable
  public HerbsAddViewModel mVm;

  public ActivityAddHerbsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexLayout herbTagsView, TextView keyboardSwitcher, CustomKeyBoardView keyboardView,
      View layoutSearch, RecyclerView recycler, WholeShowRV rvSelected, ScrollView scrollView,
      Toolbar toolbar, TextView toolbarTitle, TextView tvLabelSelect, TextView tvLabelUnSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.herbTagsView = herbTagsView;
    this.keyboardSwitcher = keyboardSwitcher;
    this.keyboardView = keyboardView;
    this.layoutSearch = layoutSearch;
    this.recycler = recycler;
    this.rvSelected = rvSelected;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvLabelSelect = tvLabelSelect;
    this.tvLabelUnSelect = tvLabelUnSelect;
  }

  public abstract void setVm(@Nullable HerbsAddViewModel vm);

  @Nullable
  public HerbsAddViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityAddHerbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default binding component and delegates to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAddHerbsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the two-argument overload inflates with a null root and attachToRoot false,
    // so the caller must add the returned root view to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddHerbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes R.layout.activity_add_herbs so every inflate overload builds the same layout; with
    // attachToRoot true the view is added to root, otherwise root only supplies layout parameters.
    return ViewDataBinding.<ActivityAddHerbsBinding>inflateInternal(inflater, R.layout.activity_add_herbs, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAddHerbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddHerbsBinding>inflateInternal(inflater, R.layout.activity_add_herbs, null, false, component);
  }

  public static ActivityAddHerbsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddHerbsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated instead of inflating a new one; the result is cast to
    // this type, so the view should come from activity_add_herbs.
    return (ActivityAddHerbsBinding)bind(component, view, R.layout.activity_add_herbs);
  }
}
