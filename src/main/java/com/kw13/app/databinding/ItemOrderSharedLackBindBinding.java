/*
 * Holds typed references to the views of the item_order_shared_lack_bind layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory funnels into ViewDataBinding's inflateInternal or bind with the same layout id and casts
 * the result to this type, so the data binding runtime must return a subclass such as
 * ItemOrderSharedLackBindBindingImpl for that layout. The layout declares no variables, so the
 * class exposes views only.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class ItemOrderSharedLackBindBinding extends ViewDataBinding {
  @NonNull
  public final TextView adjustBtn;

  @NonNull
  public final Barrier barrierLeft;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final TextView disableBtn;

  @NonNull
  public final TextView functionShow;

  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout llyFunctionArea;

  @NonNull
  public final LinearLayout llyNumberArea;

  @NonNull
  public final TextView nameShow;

  @NonNull
  public final TextView notifyBtn;

  @NonNull
  public final TextView numberShow;

  @NonNull
  public final RelativeLayout rlyTitleArea;

  @NonNull
  public final TextView stateShow;

  /**
   * Stores each view handed in by the subclass; _localFieldCount goes unchanged to
   * ViewDataBinding, and ItemOrderSharedLackBindBindingImpl passes 0 because nothing in this
   * layout is observed.
   */
  public ItemOrderSharedLackBindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adjustBtn, Barrier barrierLeft, TextView deleteBtn, TextView disableBtn,
      TextView functionShow, View line1, LinearLayout llyFunctionArea, LinearLayout llyNumberArea,
      TextView nameShow, TextView notifyBtn, TextView numberShow, RelativeLayout rlyTitleArea,
      TextView stateShow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adjustBtn = adjustBtn;
    this.barrierLeft = barrierLeft;
    this.deleteBtn = deleteBtn;
    this.disableBtn = disableBtn;
    this.functionShow = functionShow;
    this.line1 = line1;
    this.llyFunctionArea = llyFunctionArea;
    this.llyNumberArea = llyNumberArea;
    this.nameShow = nameShow;
    this.notifyBtn = notifyBtn;
    this.numberShow = numberShow;
    this.rlyTitleArea = rlyTitleArea;
    this.stateShow = stateShow;
  }

  @NonNull
  public static ItemOrderSharedLackBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated entry points fill in the default binding component and defer to the
    // deprecated overloads below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOrderSharedLackBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so any layout_* attributes on the root cannot be resolved against a
    // parent and the view is left unattached for the caller to add.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOrderSharedLackBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemOrderSharedLackBindBinding)inflateInternal(inflater, R.layout.item_order_shared_lack_bind, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemOrderSharedLackBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemOrderSharedLackBindBinding)inflateInternal(inflater, R.layout.item_order_shared_lack_bind, null, false, component);
  }

  /**
   * Expects the root view of this layout, since the overload below casts whatever the runtime
   * returns for item_order_shared_lack_bind to this type.
   */
  public static ItemOrderSharedLackBindBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOrderSharedLackBindBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemOrderSharedLackBindBinding)bind(component, view, R.layout.item_order_shared_lack_bind);
  }
}
