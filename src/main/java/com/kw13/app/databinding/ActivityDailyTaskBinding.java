/*
 * Holds typed, non-null references to the thirty-nine views of the activity_daily_task layout:
 * content and card containers, four guidelines, four-step rows of labels, gold icons and progress
 * markers, a progress bar, two lists, and title and join texts. The static inflate and bind
 * methods create a binding from the layout resource or from a view tree that is already inflated.
 * The constructor is the only place the final fields are set; a subclass passes every view in one
 * call in the fixed parameter order.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.kw13.app.R;

public abstract class ActivityDailyTaskBinding extends ViewDataBinding {
  /**
   * Plain ConstraintLayout, unlike the four card containers below, which use the
   * ShapeConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout clContent;

  /**
   * clJoin, clProgress, clRecord and clRule are all ShapeConstraintLayout; an argument list that
   * swaps two of them still compiles.
   */
  @NonNull
  public final ShapeConstraintLayout clJoin;

  @NonNull
  public final ShapeConstraintLayout clProgress;

  @NonNull
  public final ShapeConstraintLayout clRecord;

  @NonNull
  public final ShapeConstraintLayout clRule;

  /**
   * Four guidelines named first to fourth; because fields sort by name, the order here is first,
   * fourth, second, third.
   */
  @NonNull
  public final Guideline guidelineFirst;

  @NonNull
  public final Guideline guidelineFourth;

  @NonNull
  public final Guideline guidelineSecond;

  @NonNull
  public final Guideline guidelineThird;

  /**
   * ivBottom and ivTop are the only single image views; the others come in groups of four.
   */
  @NonNull
  public final ImageView ivBottom;

  /**
   * The gold icons follow the same first, fourth, second, third order as the guidelines.
   */
  @NonNull
  public final ImageView ivGoldFirst;

  @NonNull
  public final ImageView ivGoldFourth;

  @NonNull
  public final ImageView ivGoldSecond;

  @NonNull
  public final ImageView ivGoldThird;

  /**
   * Four progress marker images, one for each step, again in name order.
   */
  @NonNull
  public final ImageView ivProgressFirst;

  @NonNull
  public final ImageView ivProgressFourth;

  @NonNull
  public final ImageView ivProgressSecond;

  @NonNull
  public final ImageView ivProgressThird;

  @NonNull
  public final ImageView ivTop;

  /**
   * llFirst to llFourth are the four step rows, and llNoRecord sits among them only because of
   * name order.
   */
  @NonNull
  public final LinearLayout llFirst;

  @NonNull
  public final LinearLayout llFourth;

  @NonNull
  public final LinearLayout llNoRecord;

  @NonNull
  public final LinearLayout llSecond;

  @NonNull
  public final LinearLayout llThird;

  /**
   * A single ProgressBar shared by all four steps.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * rvRecord is a ShapeRecyclerView while rvRule is a plain RecyclerView, so code that treats them
   * alike must use the RecyclerView type.
   */
  @NonNull
  public final ShapeRecyclerView rvRecord;

  @NonNull
  public final RecyclerView rvRule;

  /**
   * Bottom labels for the four steps, paired by suffix with the top labels further down.
   */
  @NonNull
  public final TextView tvBottomFirst;

  @NonNull
  public final TextView tvBottomFourth;

  @NonNull
  public final TextView tvBottomSecond;

  @NonNull
  public final TextView tvBottomThird;

  /**
   * tvJoin is distinct from clJoin: the text view versus its container.
   */
  @NonNull
  public final TextView tvJoin;

  /**
   * The three section titles sort between tvJoin and the top labels.
   */
  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final TextView tvRecordTitle;

  @NonNull
  public final TextView tvRuleTitle;

  /**
   * Top labels for the four steps, in first, fourth, second, third order.
   */
  @NonNull
  public final TextView tvTopFirst;

  @NonNull
  public final TextView tvTopFourth;

  @NonNull
  public final TextView tvTopSecond;

  @NonNull
  public final TextView tvTopThird;

  /**
   * All thirty-nine views arrive through this one constructor in the same order as the fields.
   * Since many parameters share a type, a wrong position cannot be caught at compile time; it only
   * shows up as the wrong view being bound.
   */
  public ActivityDailyTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clContent, ShapeConstraintLayout clJoin, ShapeConstraintLayout clProgress,
      ShapeConstraintLayout clRecord, ShapeConstraintLayout clRule, Guideline guidelineFirst,
      Guideline guidelineFourth, Guideline guidelineSecond, Guideline guidelineThird,
      ImageView ivBottom, ImageView ivGoldFirst, ImageView ivGoldFourth, ImageView ivGoldSecond,
      ImageView ivGoldThird, ImageView ivProgressFirst, ImageView ivProgressFourth,
      ImageView ivProgressSecond, ImageView ivProgressThird, ImageView ivTop, LinearLayout llFirst,
      LinearLayout llFourth, LinearLayout llNoRecord, LinearLayout llSecond, LinearLayout llThird,
      ProgressBar progressBar, ShapeRecyclerView rvRecord, RecyclerView rvRule,
      TextView tvBottomFirst, TextView tvBottomFourth, TextView tvBottomSecond,
      TextView tvBottomThird, TextView tvJoin, TextView tvProgressTitle, TextView tvRecordTitle,
      TextView tvRuleTitle, TextView tvTopFirst, TextView tvTopFourth, TextView tvTopSecond,
      TextView tvTopThird) {
    // The superclass must be constructed before any final field is assigned; _localFieldCount is 0
    // from ActivityDailyTaskBindingImpl.
    super(_bindingComponent, _root, _localFieldCount);
    this.clContent = clContent;
    this.clJoin = clJoin;
    this.clProgress = clProgress;
    this.clRecord = clRecord;
    this.clRule = clRule;
    this.guidelineFirst = guidelineFirst;
    this.guidelineFourth = guidelineFourth;
    this.guidelineSecond = guidelineSecond;
    this.guidelineThird = guidelineThird;
    this.ivBottom = ivBottom;
    this.ivGoldFirst = ivGoldFirst;
    this.ivGoldFourth = ivGoldFourth;
    this.ivGoldSecond = ivGoldSecond;
    this.ivGoldThird = ivGoldThird;
    this.ivProgressFirst = ivProgressFirst;
    this.ivProgressFourth = ivProgressFourth;
    this.ivProgressSecond = ivProgressSecond;
    this.ivProgressThird = ivProgressThird;
    this.ivTop = ivTop;
    this.llFirst = llFirst;
    this.llFourth = llFourth;
    this.llNoRecord = llNoRecord;
    this.llSecond = llSecond;
    this.llThird = llThird;
    this.progressBar = progressBar;
    this.rvRecord = rvRecord;
    this.rvRule = rvRule;
    this.tvBottomFirst = tvBottomFirst;
    this.tvBottomFourth = tvBottomFourth;
    this.tvBottomSecond = tvBottomSecond;
    this.tvBottomThird = tvBottomThird;
    this.tvJoin = tvJoin;
    this.tvProgressTitle = tvProgressTitle;
    this.tvRecordTitle = tvRecordTitle;
    this.tvRuleTitle = tvRuleTitle;
    this.tvTopFirst = tvTopFirst;
    this.tvTopFourth = tvTopFourth;
    this.tvTopSecond = tvTopSecond;
    this.tvTopThird = tvTopThird;
  }

  @NonNull
  public static ActivityDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDailyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the result is not attached and is ready to be passed as content.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the next method, with this layout's resource id.
    return ViewDataBinding.<ActivityDailyTaskBinding>inflateInternal(inflater, R.layout.activity_daily_task, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityDailyTaskBinding>inflateInternal(inflater, R.layout.activity_daily_task, null, false, component);
  }

  public static ActivityDailyTaskBinding bind(@NonNull View view) {
    // Wraps an already inflated tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDailyTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from activity_daily_task.
    return (ActivityDailyTaskBinding) ViewDataBinding.bind(component, view, R.layout.activity_daily_task);
  }
}
