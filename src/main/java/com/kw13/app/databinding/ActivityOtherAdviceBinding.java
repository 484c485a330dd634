/*
 * Declares the typed view references for the other-advice screen's layout and gives callers the
 * ways to create or attach that binding. Each factory goes through the data-binding library with
 * the `activity_other_advice` layout id, and the library builds the concrete subclass, which fills
 * every field through the single constructor. The fields are final and set only once, in that
 * constructor, so they always refer to the views found when the binding was made.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.kw13.app.R;

public abstract class ActivityOtherAdviceBinding extends ViewDataBinding {

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CheckBox cbSave;

  @NonNull
  public final ConstraintLayout clAdvice;

  @NonNull
  public final ConstraintLayout clCommon;

  @NonNull
  public final ConstraintLayout clMethod;

  @NonNull
  public final ConstraintLayout clOtherAdvice;

  @NonNull
  public final ConstraintLayout clTaboo;

  @NonNull
  public final ConstraintLayout clTime;

  @NonNull
  public final EditText etAdvice;

  /**
   * Typed only as a plain `View`, so callers must cast it themselves before they can use any
   * toolbar-specific API.
   */
  @NonNull
  public final View llToolbar;

  @NonNull
  public final RecyclerView rvCommon;

  @NonNull
  public final RecyclerView rvMethod;

  @NonNull
  public final RecyclerView rvOtherAdvice;

  @NonNull
  public final RecyclerView rvTaboo;

  @NonNull
  public final RecyclerView rvTime;

  /**
   * Uses a `ShapeTextView` instead of a plain `TextView`, so shape styling set in the layout
   * applies to this view.
   */
  @NonNull
  public final ShapeTextView tvClear;

  @NonNull
  public final TextView tvCommonTag;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvMethodTag;

  @NonNull
  public final TextView tvMethodTitle;

  @NonNull
  public final TextView tvOtherAdviceTag;

  @NonNull
  public final TextView tvOtherAdviceTitle;

  @NonNull
  public final TextView tvTabooTag;

  @NonNull
  public final TextView tvTabooTitle;

  @NonNull
  public final TextView tvTimeTag;

  @NonNull
  public final TextView tvTimeTitle;

  /**
   * The argument order is a contract with the subclass, which passes views pulled from numbered
   * slots, so reordering these parameters silently swaps the views between fields.
   */
  public ActivityOtherAdviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirm, CheckBox cbSave, ConstraintLayout clAdvice, ConstraintLayout clCommon,
      ConstraintLayout clMethod, ConstraintLayout clOtherAdvice, ConstraintLayout clTaboo,
      ConstraintLayout clTime, EditText etAdvice, View llToolbar, RecyclerView rvCommon,
      RecyclerView rvMethod, RecyclerView rvOtherAdvice, RecyclerView rvTaboo, RecyclerView rvTime,
      ShapeTextView tvClear, TextView tvCommonTag, TextView tvCommonTitle, TextView tvCount,
      TextView tvMethodTag, TextView tvMethodTitle, TextView tvOtherAdviceTag,
      TextView tvOtherAdviceTitle, TextView tvTabooTag, TextView tvTabooTitle, TextView tvTimeTag,
      TextView tvTimeTitle) {
    // `_localFieldCount` tells the base class how many observable fields to track; the concrete
    // subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.cbSave = cbSave;
    this.clAdvice = clAdvice;
    this.clCommon = clCommon;
    this.clMethod = clMethod;
    this.clOtherAdvice = clOtherAdvice;
    this.clTaboo = clTaboo;
    this.clTime = clTime;
    this.etAdvice = etAdvice;
    this.llToolbar = llToolbar;
    this.rvCommon = rvCommon;
    this.rvMethod = rvMethod;
    this.rvOtherAdvice = rvOtherAdvice;
    this.rvTaboo = rvTaboo;
    this.rvTime = rvTime;
    this.tvClear = tvClear;
    this.tvCommonTag = tvCommonTag;
    this.tvCommonTitle = tvCommonTitle;
    this.tvCount = tvCount;
    this.tvMethodTag = tvMethodTag;
    this.tvMethodTitle = tvMethodTitle;
    this.tvOtherAdviceTag = tvOtherAdviceTag;
    this.tvOtherAdviceTitle = tvOtherAdviceTitle;
    this.tvTabooTag = tvTabooTag;
    this.tvTabooTitle = tvTabooTitle;
    this.tvTimeTag = tvTimeTag;
    this.tvTimeTitle = tvTimeTitle;
  }

  @NonNull
  public static ActivityOtherAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default component, so any binding adapters registered there also
    // apply to this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOtherAdviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params from a container are not applied to the root
    // view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtherAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root with `attachToRoot` false means the caller must add the returned root
    // view to the hierarchy.
    return (ActivityOtherAdviceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_other_advice, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ActivityOtherAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When `attachToRoot` is true, the inflated root is added to `root` right away, and `root`
    // must then be non-null.
    return (ActivityOtherAdviceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_other_advice, root, attachToRoot, component);
  }

  public static ActivityOtherAdviceBinding bind(@NonNull View view) {
    // Binds an already inflated view instead of inflating a new one, so the view must come from
    // this same layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtherAdviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build, and the result is cast to this
    // type.
    return (ActivityOtherAdviceBinding)bind(component, view, R.layout.activity_other_advice);
  }
}
