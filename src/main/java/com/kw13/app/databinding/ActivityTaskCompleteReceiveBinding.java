/*
 * Declares the view reference and the five bindable values of the task-complete layout, along with
 * the static factories that inflate or bind it. Getters return the stored fields directly. Setters
 * are abstract, so the implementing class can mark dirty bits and schedule a rebind. Every factory
 * ends in ViewDataBinding's inflateInternal or bind with activity_task_complete_receive, using the
 * default binding component when none is given.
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
import com.kw13.app.decorators.guide.TaskCompleteDecorator;
import com.kw13.app.model.bean.Task;

public abstract class ActivityTaskCompleteReceiveBinding extends ViewDataBinding {
  @NonNull
  public final View title;

  /**
   * Public and set by the subclass's setters; writing one directly marks nothing dirty, so no view
   * refreshes.
   */
  @Bindable
  public String mButton;

  @Bindable
  public String mDesc;

  @Bindable
  public TaskCompleteDecorator mHandlers;

  /**
   * Kept as given. Changes made inside the Task are not observed, so the price text refreshes only
   * when setTask is called again.
   */
  @Bindable
  public Task mTask;

  @Bindable
  public String mTaskTitle;

  public ActivityTaskCompleteReceiveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  public abstract void setButton(@Nullable String button);

  @Nullable
  public String getButton() {
    return mButton;
  }

  public abstract void setDesc(@Nullable String desc);

  @Nullable
  public String getDesc() {
    return mDesc;
  }

  public abstract void setHandlers(@Nullable TaskCompleteDecorator handlers);

  @Nullable
  public TaskCompleteDecorator getHandlers() {
    return mHandlers;
  }

  public abstract void setTask(@Nullable Task task);

  @Nullable
  public Task getTask() {
    return mTask;
  }

  public abstract void setTaskTitle(@Nullable String taskTitle);

  @Nullable
  public String getTaskTitle() {
    return mTaskTitle;
  }

  @NonNull
  public static ActivityTaskCompleteReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTaskCompleteReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view and without attaching, via the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTaskCompleteReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTaskCompleteReceiveBinding>inflateInternal(inflater, R.layout.activity_task_complete_receive, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTaskCompleteReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTaskCompleteReceiveBinding>inflateInternal(inflater, R.layout.activity_task_complete_receive, root, attachToRoot, component);
  }

  public static ActivityTaskCompleteReceiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTaskCompleteReceiveBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for a view already inflated from
    // that layout.
    return (ActivityTaskCompleteReceiveBinding)bind(component, view, R.layout.activity_task_complete_receive);
  }
}
