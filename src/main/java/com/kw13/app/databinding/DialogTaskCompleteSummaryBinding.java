/*
 * Declares the typed binding for the dialog_task_complete_summary layout. It holds three bindable
 * values: an ActivitySummary plus a cancel listener and a detail listener, whose setters a
 * subclass implements. It exposes no view fields. Static inflate and bind methods pass that layout
 * id to ViewDataBinding, and those without a component use DataBindingUtil's default component.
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
import com.kw13.app.model.bean.ActivitySummary;

public abstract class DialogTaskCompleteSummaryBinding extends ViewDataBinding {
  /**
   * Source of the summary texts and visibilities; null until setActivity is called.
   */
  @Bindable
  public ActivitySummary mActivity;

  /**
   * Click handler for the summary's dismiss control; may be null.
   */
  @Bindable
  public View.OnClickListener mCancelListener;

  @Bindable
  public View.OnClickListener mDetailListener;

  public DialogTaskCompleteSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind.
   */
  public abstract void setActivity(@Nullable ActivitySummary activity);

  @Nullable
  public ActivitySummary getActivity() {
    return mActivity;
  }

  /**
   * Stores the cancel handler; only views bound to this listener are refreshed.
   */
  public abstract void setCancelListener(@Nullable View.OnClickListener cancelListener);

  @Nullable
  public View.OnClickListener getCancelListener() {
    return mCancelListener;
  }

  public abstract void setDetailListener(@Nullable View.OnClickListener detailListener);

  @Nullable
  public View.OnClickListener getDetailListener() {
    return mDetailListener;
  }

  @NonNull
  public static DialogTaskCompleteSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogTaskCompleteSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTaskCompleteSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the caller decides where the root goes.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_task_complete_summary, null, false, component);
  }

  @Deprecated
  @NonNull
  public static DialogTaskCompleteSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_task_complete_summary, root, attachToRoot, component);
  }

  public static DialogTaskCompleteSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTaskCompleteSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view that is the root of this summary layout; any other root fails the
    // cast.
    return (DialogTaskCompleteSummaryBinding)bind(component, view, R.layout.dialog_task_complete_summary);
  }
}
