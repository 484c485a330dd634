/*
 * Declares the typed binding for the item_headlines layout. It exposes the six bound views as
 * final fields and holds a Headlines record plus love and share click listeners as bindable
 * variables. Static factories either inflate the layout or attach to an existing view, and every
 * overload ends in ViewDataBinding with R.layout.item_headlines. The setters are abstract:
 * ItemHeadlinesBindingImpl stores each value, marks a dirty bit and schedules a rebind, while the
 * getters here only return the stored field. The constructor expects views already taken from that
 * same layout, so instances come from the factories.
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
import com.kw13.app.model.response.Headlines;

public abstract class ItemHeadlinesBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final View line;

  @NonNull
  public final TextView love;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView title;

  /**
   * These fields are written by the subclass setters, which also set the matching dirty bit, so
   * assigning one directly does not change the screen until another change triggers a bind.
   */
  @Bindable
  public View.OnClickListener mLoveListener;

  @Bindable
  public Headlines mHeadlines;

  @Bindable
  public View.OnClickListener mShareListener;

  /**
   * _localFieldCount sizes the table of observable slots the subclass registers objects into.
   */
  public ItemHeadlinesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, ImageView cover, View line, TextView love, TextView share,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.cover = cover;
    this.line = line;
    this.love = love;
    this.share = share;
    this.title = title;
  }

  public abstract void setLoveListener(@Nullable View.OnClickListener loveListener);

  @Nullable
  public View.OnClickListener getLoveListener() {
    return mLoveListener;
  }

  public abstract void setHeadlines(@Nullable Headlines headlines);

  @Nullable
  public Headlines getHeadlines() {
    return mHeadlines;
  }

  public abstract void setShareListener(@Nullable View.OnClickListener shareListener);

  @Nullable
  public View.OnClickListener getShareListener() {
    return mShareListener;
  }

  @NonNull
  public static ItemHeadlinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, so this overload behaves like the four-argument one
    // called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeadlinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<ItemHeadlinesBinding>inflateInternal(inflater, R.layout.item_headlines, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeadlinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeadlinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<ItemHeadlinesBinding>inflateInternal(inflater, R.layout.item_headlines, null, false, component);
  }

  public static ItemHeadlinesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeadlinesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an item_headlines layout.
    return (ItemHeadlinesBinding)bind(component, view, R.layout.item_headlines);
  }
}
