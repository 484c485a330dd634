/*
 * Binds poster_iv to the decorator's imageView field and wires share_poster_tv and
 * poster_group_rl, so that debounced clicks call doSharePoster() and perviewImage(). unbind nulls
 * imageView on the target, then removes both listeners and drops the two views held here.
 */
package com.kw13.app.decorators.doctor;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class DoctorPosterDecorator_ViewBinding implements Unbinder {
  public DoctorPosterDecorator target;

  public View sharePosterView;

  public View posterGroupView;

  @UiThread
  public DoctorPosterDecorator_ViewBinding(final DoctorPosterDecorator target, View source) {
    this.target = target;

    View view;
    // The typed lookup fails at bind time unless poster_iv is an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.poster_iv, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_poster_tv, "method 'doSharePoster'");
    sharePosterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSharePoster();
      }
    });
    view = Utils.findRequiredView(source, R.id.poster_group_rl, "method 'perviewImage'");
    posterGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.perviewImage();
      }
    });
  }

  @Override
  public void unbind() {
    DoctorPosterDecorator target = this.target;
    // A repeat call throws here; on the first call, the local target is still used below to clear
    // imageView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    sharePosterView.setOnClickListener(null);
    sharePosterView = null;
    posterGroupView.setOnClickListener(null);
    posterGroupView = null;
  }
}
