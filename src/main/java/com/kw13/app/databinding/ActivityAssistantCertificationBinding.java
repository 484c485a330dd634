/*
 * Holds typed references to the views of the activity_assistant_certification layout, two of them
 * EditText fields, and declares no bindable variables. The static inflate and bind overloads all
 * end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. The
 * constructor stores each view once in a final field.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class ActivityAssistantCertificationBinding extends ViewDataBinding {
  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etNum;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llNum;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final View title;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final View viewLine;

  /**
   * Argument order must match the subclass call, which passes views by slot; the two Views and the
   * three TextViews share types, so swapping them would still compile.
   */
  public ActivityAssistantCertificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etName, EditText etNum, LinearLayout llName,
      LinearLayout llNum, LinearLayout llTop, View title, TextView tvCall, TextView tvSave,
      TextView tvTop, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.etNum = etNum;
    this.llName = llName;
    this.llNum = llNum;
    this.llTop = llTop;
    this.title = title;
    this.tvCall = tvCall;
    this.tvSave = tvSave;
    this.tvTop = tvTop;
    this.viewLine = viewLine;
  }

  @NonNull
  public static ActivityAssistantCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAssistantCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAssistantCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated view.
    return ViewDataBinding.<ActivityAssistantCertificationBinding>inflateInternal(inflater, R.layout.activity_assistant_certification, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAssistantCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAssistantCertificationBinding>inflateInternal(inflater, R.layout.activity_assistant_certification, null, false, component);
  }

  public static ActivityAssistantCertificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAssistantCertificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view rather than inflating a new one; the cast expects a view inflated
    // from activity_assistant_certification.
    return (ActivityAssistantCertificationBinding)bind(component, view, R.layout.activity_assistant_certification);
  }
}
