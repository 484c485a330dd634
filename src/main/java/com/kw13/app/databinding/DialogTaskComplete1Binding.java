package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.model.bean.Task;

/**
 * Binding base for dialog_task_complete_1: the confirm button, the partner bounds unit and the task variable.
 * The concrete subclass supplies setTask and does the actual view updates.
 */
public abstract class DialogTaskComplete1Binding extends ViewDataBinding {
  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView partnerBoundsUnit;

  @Bindable
  public Task mTask;

  /**
   * _localFieldCount is the number of observable fields watched. The subclass passes 0.
   */
  public DialogTaskComplete1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirmBtn, TextView partnerBoundsUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmBtn = confirmBtn;
    this.partnerBoundsUnit = partnerBoundsUnit;
  }

  public abstract void setTask(@Nullable Task task);

  /**
   * Returns the last task passed to setTask, or null if none was set.
   */
  @Nullable
  public Task getTask() {
    return mTask;
  }

  @NonNull
  public static DialogTaskComplete1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogTaskComplete1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTaskComplete1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, layout_ attributes on the layout's root get no
    // parent params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_task_complete_1, null, false, component);
  }

  @Deprecated
  @NonNull
  public static DialogTaskComplete1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_task_complete_1, root, attachToRoot, component);
  }

  public static DialogTaskComplete1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTaskComplete1Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of dialog_task_complete_1, or this cast fails.
    return (DialogTaskComplete1Binding)bind(component, view, R.layout.dialog_task_complete_1);
  }
}
