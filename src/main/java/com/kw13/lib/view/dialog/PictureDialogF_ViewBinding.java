/*
 * Connects PictureDialogF to its layout, where one view serves both as the image field and as the
 * close control. Taps go through a debouncing listener to onOkClick. unbind clears the field and
 * the listener once and throws if repeated.
 */
package com.kw13.lib.view.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class PictureDialogF_ViewBinding implements Unbinder {
  public PictureDialogF target;

  public View samplePictureView;

  @UiThread
  public PictureDialogF_ViewBinding(final PictureDialogF target, View source) {
    this.target = target;

    View view;
    // One lookup covers both uses; castView then checks that the view is an ImageView before
    // assigning it.
    view = Utils.findRequiredView(source, R.id.sample_picture, "field 'sampleShow' and method 'onOkClick'");
    target.sampleShow = Utils.castView(view, R.id.sample_picture, "field 'sampleShow'", ImageView.class);
    samplePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureDialogF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sampleShow = null;

    samplePictureView.setOnClickListener(null);
    samplePictureView = null;
  }
}
