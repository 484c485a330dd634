/*
 * Binds the treatment history screen, holding its SwipeRefreshLayout and RecyclerView as final
 * fields with no bindable variables. The inflate and bind overloads without a component pass
 * DataBindingUtil's default component on to the deprecated overloads, which inflate or bind the
 * activity_treatment_history layout.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kw13.app.R;

public abstract class ActivityTreatmentHistoryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView treatmentList;

  @NonNull
  public final SwipeRefreshLayout treatmentRefresh;

  /**
   * Stores the list and refresh views found in the inflated tree; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  public ActivityTreatmentHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView treatmentList, SwipeRefreshLayout treatmentRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.treatmentList = treatmentList;
    this.treatmentRefresh = treatmentRefresh;
  }

  @NonNull
  public static ActivityTreatmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTreatmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTreatmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the parent, and with attachToRoot the inflated tree is added to it.
    return ViewDataBinding.<ActivityTreatmentHistoryBinding>inflateInternal(inflater, R.layout.activity_treatment_history, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTreatmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller places the returned root view.
    return ViewDataBinding.<ActivityTreatmentHistoryBinding>inflateInternal(inflater, R.layout.activity_treatment_history, null, false, component);
  }

  public static ActivityTreatmentHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTreatmentHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout and casts the general result back to this
    // type.
    return (ActivityTreatmentHistoryBinding)bind(component, view, R.layout.activity_treatment_history);
  }
}
