/*
 * Declares the public side of the headlines recommend layout binding: final fields for the
 * content, cover, love, recommend and share views, and bindable handler and view-model fields. The
 * abstract setters are left for an implementing class, while the getters return the stored fields
 * directly. The static inflate and bind overloads without a component pass DataBindingUtil's
 * default component on to the component-taking versions, which use
 * R.layout.layout_headlines_recommend and cast the result.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.view.fragment.index.HeadlinesFragment;
import com.kw13.app.viewmodel.HeadlinesViewModel;
import com.kw13.app.widget.SquaredImageView;

public abstract class LayoutHeadlinesRecommendBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final SquaredImageView cover;

  @NonNull
  public final TextView love;

  @NonNull
  public final ImageView recommend;

  @NonNull
  public final TextView share;

  @Bindable
  public HeadlinesFragment mHandlers;

  @Bindable
  public HeadlinesViewModel mViewModel;

  /**
   * Stores the views that the implementing class takes from its binding slots; the parameter order
   * fixes which slot becomes which field.
   */
  public LayoutHeadlinesRecommendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView content, SquaredImageView cover, TextView love,
      ImageView recommend, TextView share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.cover = cover;
    this.love = love;
    this.recommend = recommend;
    this.share = share;
  }

  /**
   * Sets the fragment used as the layout's handler object; implementations are expected to store
   * it in mHandlers for getHandlers to return.
   */
  public abstract void setHandlers(@Nullable HeadlinesFragment handlers);

  /**
   * Sets the view model the layout reads; implementations are expected to store it in mViewModel
   * for getViewModel to return.
   */
  public abstract void setViewModel(@Nullable HeadlinesViewModel viewModel);

  @Nullable
  public HeadlinesFragment getHandlers() {
    return mHandlers;
  }

  @Nullable
  public HeadlinesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutHeadlinesRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutHeadlinesRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that was already inflated from this layout instead of creating new views.
   */
  public static LayoutHeadlinesRecommendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHeadlinesRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutHeadlinesRecommendBinding>inflateInternal(inflater, R.layout.layout_headlines_recommend, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutHeadlinesRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutHeadlinesRecommendBinding>inflateInternal(inflater, R.layout.layout_headlines_recommend, null, false, component);
  }

  @Deprecated
  public static LayoutHeadlinesRecommendBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view came from layout_headlines_recommend.
    return (LayoutHeadlinesRecommendBinding)bind(component, view, R.layout.layout_headlines_recommend);
  }
}
