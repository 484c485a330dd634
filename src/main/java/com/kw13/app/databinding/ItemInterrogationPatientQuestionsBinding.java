/*
 * Declares the typed binding for the patient questions layout, exposing its title text, recycler
 * list and two linear areas as final fields. It has no bindable variable, so callers fill these
 * views directly. The inflate and bind factories all resolve through ViewDataBinding to
 * item_interrogation_patient_questions, and the overloads without a component supply
 * DataBindingUtil's default one.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;

public abstract class ItemInterrogationPatientQuestionsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llyDetailArea;

  @NonNull
  public final LinearLayout llyQuestionHolder;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each view arrives already resolved by the subclass and is assigned once, while the field count
   * goes on to ViewDataBinding.
   */
  public ItemInterrogationPatientQuestionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llyDetailArea, LinearLayout llyQuestionHolder,
      RecyclerView recycler, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llyDetailArea = llyDetailArea;
    this.llyQuestionHolder = llyQuestionHolder;
    this.recycler = recycler;
    this.tvTitle = tvTitle;
  }

  /**
   * With attachToRoot true the layout is added to root. With a null root it is returned detached.
   */
  @NonNull
  public static ItemInterrogationPatientQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemInterrogationPatientQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component, leaving it to the caller to attach the
    // root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationPatientQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationPatientQuestionsBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_questions, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemInterrogationPatientQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInterrogationPatientQuestionsBinding>inflateInternal(inflater, R.layout.item_interrogation_patient_questions, null, false, component);
  }

  /**
   * Builds the binding for a view already inflated from this layout, using the default component.
   */
  public static ItemInterrogationPatientQuestionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInterrogationPatientQuestionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects this layout's binding class, and the result is cast to it.
    return (ItemInterrogationPatientQuestionsBinding)bind(component, view, R.layout.item_interrogation_patient_questions);
  }
}
