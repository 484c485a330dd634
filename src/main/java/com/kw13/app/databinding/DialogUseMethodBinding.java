/*
 * Declares the typed binding for the dialog_use_method layout. It exposes the close icon, the
 * enjoin list and the input field as final views, along with four bindable values: enjoin text, a
 * UseMethodDialog handler, a maximum length and a save flag. A subclass supplies the setters for
 * these values. Static inflate and bind methods pass the layout id to ViewDataBinding, and the
 * overloads without a component use DataBindingUtil's default one.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;
import com.kw13.app.decorators.prescription.enjoin.UseMethodDialog;

public abstract class DialogUseMethodBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView enjoinList;

  @NonNull
  public final EditText input;

  /**
   * Null until setEnjoin is called; getEnjoin returns the stored reference.
   */
  @Bindable
  public String mEnjoin;

  @Bindable
  public UseMethodDialog mHandlers;

  /**
   * Both primitive bindables hold Java defaults (0 and false) until their setters run.
   */
  @Bindable
  public int mMaxLength;

  @Bindable
  public boolean mSave;

  /**
   * The three views are located by the subclass during layout mapping; this class only stores
   * them.
   */
  public DialogUseMethodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, RecyclerView enjoinList, EditText input) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.enjoinList = enjoinList;
    this.input = input;
  }

  public abstract void setEnjoin(@Nullable String enjoin);

  @Nullable
  public String getEnjoin() {
    return mEnjoin;
  }

  /**
   * The handler object is stored for the layout's bindings to call.
   */
  public abstract void setHandlers(@Nullable UseMethodDialog handlers);

  @Nullable
  public UseMethodDialog getHandlers() {
    return mHandlers;
  }

  /**
   * Implementations store the limit and schedule a rebind.
   */
  public abstract void setMaxLength(int maxLength);

  public int getMaxLength() {
    return mMaxLength;
  }

  public abstract void setSave(boolean save);

  public boolean getSave() {
    return mSave;
  }

  @NonNull
  public static DialogUseMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUseMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUseMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root stays detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_use_method, null, false, component);
  }

  @Deprecated
  @NonNull
  public static DialogUseMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_use_method, root, attachToRoot, component);
  }

  public static DialogUseMethodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUseMethodBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an inflated dialog_use_method layout.
    return (DialogUseMethodBinding)bind(component, view, R.layout.dialog_use_method);
  }
}
