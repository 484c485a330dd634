/*
 * Binds the write_tv view so that a debounced click calls write() on DoctorCertHospitalDecorator.
 * The view is kept in writeView so that unbind can remove the listener and drop the reference.
 */
package com.kw13.app.decorators.certificate;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class DoctorCertHospitalDecorator_ViewBinding implements Unbinder {
  public DoctorCertHospitalDecorator target;

  public View writeView;

  @UiThread
  public DoctorCertHospitalDecorator_ViewBinding(final DoctorCertHospitalDecorator target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.write_tv, "method 'write'");
    writeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.write();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled before the listener is cleared. The order does not matter, because the
    // listener captured the constructor parameter and not this field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    writeView.setOnClickListener(null);
    writeView = null;
  }
}
