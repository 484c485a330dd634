/*
 * Binds the video interrogation guide screen: it holds the title bar, four numbered guide steps
 * with descriptions, a step image, a count display and a bottom layout as final fields. It also
 * has two bindable variables, an int count and a VideoInterrogationGuideDecorator named handlers.
 * Both setters are abstract, so the concrete binding decides how the values reach the views. The
 * overloads without a component pass DataBindingUtil's default component on to the deprecated
 * overloads, which inflate or bind the activity_video_interrogation_guide layout.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator;

public abstract class ActivityVideoInterrogationGuideBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final TextView countTitle;

  @NonNull
  public final ImageView guideStep;

  @NonNull
  public final TextView guideStep1;

  @NonNull
  public final TextView guideStep1Desc;

  @NonNull
  public final TextView guideStep2;

  @NonNull
  public final TextView guideStep2Desc;

  @NonNull
  public final TextView guideStep3;

  @NonNull
  public final TextView guideStep3Desc;

  @NonNull
  public final TextView guideStep4;

  @NonNull
  public final TextView guideStep4Desc;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvMenu;

  /**
   * Holds Java's default of 0 until a value is stored; getCount returns this field as is.
   */
  @Bindable
  public int mCount;

  /**
   * Null until set; getHandlers returns it as is.
   */
  @Bindable
  public VideoInterrogationGuideDecorator mHandlers;

  /**
   * Only stores the views found in the inflated tree; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  public ActivityVideoInterrogationGuideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout bottomLayout, TextView countTitle, ImageView guideStep,
      TextView guideStep1, TextView guideStep1Desc, TextView guideStep2, TextView guideStep2Desc,
      TextView guideStep3, TextView guideStep3Desc, TextView guideStep4, TextView guideStep4Desc,
      ImageButton ivBack, RelativeLayout titleLayout, TextView titleTv, TextView tvCount,
      TextView tvMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.countTitle = countTitle;
    this.guideStep = guideStep;
    this.guideStep1 = guideStep1;
    this.guideStep1Desc = guideStep1Desc;
    this.guideStep2 = guideStep2;
    this.guideStep2Desc = guideStep2Desc;
    this.guideStep3 = guideStep3;
    this.guideStep3Desc = guideStep3Desc;
    this.guideStep4 = guideStep4;
    this.guideStep4Desc = guideStep4Desc;
    this.ivBack = ivBack;
    this.titleLayout = titleLayout;
    this.titleTv = titleTv;
    this.tvCount = tvCount;
    this.tvMenu = tvMenu;
  }

  /**
   * getCount reads mCount, so it reflects a new count only if the implementation stores it there.
   */
  public abstract void setCount(int count);

  public int getCount() {
    return mCount;
  }

  /**
   * Accepts null; getHandlers reads mHandlers, so it returns whatever the implementation last
   * stored there.
   */
  public abstract void setHandlers(@Nullable VideoInterrogationGuideDecorator handlers);

  @Nullable
  public VideoInterrogationGuideDecorator getHandlers() {
    return mHandlers;
  }

  @NonNull
  public static ActivityVideoInterrogationGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the parent, and with attachToRoot the new tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoInterrogationGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoInterrogationGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoInterrogationGuideBinding>inflateInternal(inflater, R.layout.activity_video_interrogation_guide, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityVideoInterrogationGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller places the returned root view.
    return ViewDataBinding.<ActivityVideoInterrogationGuideBinding>inflateInternal(inflater, R.layout.activity_video_interrogation_guide, null, false, component);
  }

  public static ActivityVideoInterrogationGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoInterrogationGuideBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout and casts the general result back to this
    // type.
    return (ActivityVideoInterrogationGuideBinding)bind(component, view, R.layout.activity_video_interrogation_guide);
  }
}
