package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.hjq.shape.layout.ShapeConstraintLayout;

/**
 * Binding base for dialog_symptoms: the root card and the symptoms text. There are no bound variables.
 */
public abstract class DialogSymptomsBinding extends ViewDataBinding {
  @NonNull
  public final ShapeConstraintLayout sclRoot;

  @NonNull
  public final TextView tvSymptoms;

  public DialogSymptomsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeConstraintLayout sclRoot, TextView tvSymptoms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sclRoot = sclRoot;
    this.tvSymptoms = tvSymptoms;
  }

  @NonNull
  public static DialogSymptomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSymptomsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSymptomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSymptomsBinding>inflateInternal(inflater, R.layout.dialog_symptoms, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogSymptomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSymptomsBinding>inflateInternal(inflater, R.layout.dialog_symptoms, null, false, component);
  }

  public static DialogSymptomsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSymptomsBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSymptomsBinding)bind(component, view, R.layout.dialog_symptoms);
  }
}
