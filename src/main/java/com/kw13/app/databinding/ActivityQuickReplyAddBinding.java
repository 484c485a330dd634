/*
 * Abstract view binding for the quick-reply add screen. It holds the input EditText and the title
 * view, and stores three bindable variables: a max length, a QuickReplyAddDecorator of handlers
 * and a QuickReplyViewModel. The setters are abstract, so a concrete subclass decides how each
 * variable change marks the views for rebinding; the getters only return the stored fields. The
 * static inflate overloads build layout activity_quick_reply_add, and the ones without a component
 * argument pass in DataBindingUtil's default component. bind wraps a view that has already been
 * inflated.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.decorators.message.QuickReplyAddDecorator;
import com.kw13.app.viewmodel.QuickReplyViewModel;

public abstract class ActivityQuickReplyAddBinding extends ViewDataBinding {
  @NonNull
  public final EditText input;

  @NonNull
  public final View titleLayout;

  /**
   * Holds the int default 0 until a subclass setter writes a limit; getMaxLength returns it as
   * stored.
   */
  @Bindable
  public int mMaxLength;

  @Bindable
  public QuickReplyAddDecorator mHandlers;

  @Bindable
  public QuickReplyViewModel mViewModel;

  public ActivityQuickReplyAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText input, View titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.input = input;
    this.titleLayout = titleLayout;
  }

  public abstract void setMaxLength(int maxLength);

  @Nullable
  public QuickReplyAddDecorator getHandlers() {
    return mHandlers;
  }

  public abstract void setHandlers(@Nullable QuickReplyAddDecorator handlers);

  public abstract void setViewModel(@Nullable QuickReplyViewModel viewModel);

  @Nullable
  public QuickReplyViewModel getViewModel() {
    return mViewModel;
  }

  public int getMaxLength() {
    return mMaxLength;
  }

  /**
   * Deprecated overload that takes an explicit binding component; root and attachToRoot go
   * unchanged to inflateInternal together with this screen's layout id.
   */
  @Deprecated
  @NonNull
  public static ActivityQuickReplyAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityQuickReplyAddBinding>inflateInternal(inflater, R.layout.activity_quick_reply_add, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityQuickReplyAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQuickReplyAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityQuickReplyAddBinding>inflateInternal(inflater, R.layout.activity_quick_reply_add, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityQuickReplyAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The base bind result for this layout id is cast to this type.
   */
  @Deprecated
  public static ActivityQuickReplyAddBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityQuickReplyAddBinding)bind(bindingComponent, view, R.layout.activity_quick_reply_add);
  }

  public static ActivityQuickReplyAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
