/*
 * Declares the public side of the headlines body layout binding: final fields for the lists, title
 * and video views, a bindable data field, and static helpers that inflate or bind the layout. The
 * short inflate and bind overloads pass DataBindingUtil's default component to the
 * component-taking versions, which call inflateInternal or bind with
 * R.layout.layout_headlines_body and cast the result. setData is left abstract for the
 * implementing class to fill in.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.model.response.HeadlinesInfoBody;
import com.kw13.app.widget.SimpleVideoPlayer;

public abstract class LayoutHeadlinesBodyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bodyList1;

  @NonNull
  public final LinearLayout bodyList2;

  @NonNull
  public final LinearLayout bodyList3;

  @NonNull
  public final LinearLayout bodyList4;

  @NonNull
  public final TextView bodyTitle;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final SimpleVideoPlayer videoPlayer;

  @Bindable
  public HeadlinesInfoBody mData;

  /**
   * Stores the views that the implementing class pulls from its binding slots; callers must pass
   * them in this exact parameter order.
   */
  public LayoutHeadlinesBodyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bodyList1, LinearLayout bodyList2, LinearLayout bodyList3,
      LinearLayout bodyList4, TextView bodyTitle, FrameLayout videoLayout,
      SimpleVideoPlayer videoPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyList1 = bodyList1;
    this.bodyList2 = bodyList2;
    this.bodyList3 = bodyList3;
    this.bodyList4 = bodyList4;
    this.bodyTitle = bodyTitle;
    this.videoLayout = videoLayout;
    this.videoPlayer = videoPlayer;
  }

  /**
   * Implementations are expected to store the value in mData and schedule a rebind, which getData
   * then reads back.
   */
  public abstract void setData(@Nullable HeadlinesInfoBody data);

  @Nullable
  public HeadlinesInfoBody getData() {
    return mData;
  }

  @NonNull
  public static LayoutHeadlinesBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutHeadlinesBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an already inflated view of this layout instead of inflating a new one.
   */
  public static LayoutHeadlinesBodyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHeadlinesBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutHeadlinesBodyBinding>inflateInternal(inflater, R.layout.layout_headlines_body, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutHeadlinesBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutHeadlinesBodyBinding>inflateInternal(inflater, R.layout.layout_headlines_body, null, false, component);
  }

  @Deprecated
  public static LayoutHeadlinesBodyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from layout_headlines_body.
    return (LayoutHeadlinesBodyBinding)bind(component, view, R.layout.layout_headlines_body);
  }
}
