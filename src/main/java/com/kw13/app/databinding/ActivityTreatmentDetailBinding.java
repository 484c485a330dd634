/*
 * Binds the treatment detail screen: the views of the activity_treatment_detail layout are held as
 * final fields, and a bindable TreatmentDetail sits in mDetail. The inflate overloads without a
 * component pass DataBindingUtil's default component to the deprecated overloads, which inflate
 * the layout through ViewDataBinding.inflateInternal. The bind overloads do the same for a view
 * that already exists. setDetail is abstract, so storing the detail and scheduling the text update
 * fall to the concrete class.
 */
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
import com.kw13.app.model.response.TreatmentDetail;

public abstract class ActivityTreatmentDetailBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final View title;

  @NonNull
  public final TextView tvComplaintContent;

  @NonNull
  public final TextView tvComplaintTitle;

  @NonNull
  public final TextView tvDiagnosisContent;

  @NonNull
  public final TextView tvDiagnosisTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSuggestContent;

  @NonNull
  public final TextView tvSuggestTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vComplaint;

  @NonNull
  public final View vDiagnosis;

  @NonNull
  public final View vSuggest;

  /**
   * getDetail returns this field; assigning it directly rather than through setDetail leaves the
   * views showing the old text until something else triggers a rebind.
   */
  @Bindable
  public TreatmentDetail mDetail;

  /**
   * Only stores views already found in the inflated tree; _localFieldCount goes to
   * ViewDataBinding, and the concrete class passes 0.
   */
  public ActivityTreatmentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line, View title, TextView tvComplaintContent, TextView tvComplaintTitle,
      TextView tvDiagnosisContent, TextView tvDiagnosisTitle, TextView tvName,
      TextView tvSuggestContent, TextView tvSuggestTitle, TextView tvTime, View vComplaint,
      View vDiagnosis, View vSuggest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.title = title;
    this.tvComplaintContent = tvComplaintContent;
    this.tvComplaintTitle = tvComplaintTitle;
    this.tvDiagnosisContent = tvDiagnosisContent;
    this.tvDiagnosisTitle = tvDiagnosisTitle;
    this.tvName = tvName;
    this.tvSuggestContent = tvSuggestContent;
    this.tvSuggestTitle = tvSuggestTitle;
    this.tvTime = tvTime;
    this.vComplaint = vComplaint;
    this.vDiagnosis = vDiagnosis;
    this.vSuggest = vSuggest;
  }

  public abstract void setDetail(@Nullable TreatmentDetail detail);

  @Nullable
  public TreatmentDetail getDetail() {
    return mDetail;
  }

  @NonNull
  public static ActivityTreatmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root supplies the parent, and with attachToRoot the new tree is
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTreatmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTreatmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTreatmentDetailBinding>inflateInternal(inflater, R.layout.activity_treatment_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTreatmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller places the returned root view
    // itself.
    return ViewDataBinding.<ActivityTreatmentDetailBinding>inflateInternal(inflater, R.layout.activity_treatment_detail, null, false, component);
  }

  public static ActivityTreatmentDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTreatmentDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout, casting the general result of
    // ViewDataBinding.bind back to this type.
    return (ActivityTreatmentDetailBinding)bind(component, view, R.layout.activity_treatment_detail);
  }
}
