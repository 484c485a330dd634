/*
 * Abstract view binding for the same-account layout. It holds the avatar image, the name, sex, age
 * and time text views and an account RecyclerView, and has no bindable variables. The constructor
 * only stores the views handed in by the subclass. The static inflate overloads build layout
 * activity_same_account, using DataBindingUtil's default component when none is given, and bind
 * wraps a view that has already been inflated.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;

public abstract class ActivitySameAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView ageTv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final TextView sexTv;

  @NonNull
  public final TextView timeTv;

  /**
   * Stores each view argument in its final field; _localFieldCount goes to the base class as the
   * number of observed slots.
   */
  public ActivitySameAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ageTv, ImageView iconIv, TextView nameTv, RecyclerView rvAccount, TextView sexTv,
      TextView timeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageTv = ageTv;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
    this.rvAccount = rvAccount;
    this.sexTv = sexTv;
    this.timeTv = timeTv;
  }

  /**
   * Deprecated overload that passes root and attachToRoot through together with an explicit
   * component.
   */
  @Deprecated
  @NonNull
  public static ActivitySameAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivitySameAccountBinding>inflateInternal(inflater, R.layout.activity_same_account, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySameAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySameAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToRoot false.
    return ViewDataBinding.<ActivitySameAccountBinding>inflateInternal(inflater, R.layout.activity_same_account, null, false, bindingComponent);
  }

  /**
   * Non-deprecated overload for inflating under a parent, using the default component.
   */
  @NonNull
  public static ActivitySameAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySameAccountBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The base bind result for this layout id is cast to this type.
    return (ActivitySameAccountBinding)bind(bindingComponent, view, R.layout.activity_same_account);
  }

  public static ActivitySameAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
