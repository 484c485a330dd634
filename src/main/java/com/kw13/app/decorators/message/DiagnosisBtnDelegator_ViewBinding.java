/*
 * Binds DiagnosisBtnDelegator's button by id and forwards its clicks through a debouncing listener
 * to diagnosisOnclick. unbind clears the field and the listener, and throws if it is called a
 * second time.
 */
package com.kw13.app.decorators.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class DiagnosisBtnDelegator_ViewBinding implements Unbinder {
  public DiagnosisBtnDelegator target;

  /**
   * Kept so unbind can detach the listener after the field is cleared.
   */
  public View diagnosisBtnView;

  @UiThread
  public DiagnosisBtnDelegator_ViewBinding(final DiagnosisBtnDelegator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.diagnosis_prescription_btn, "field 'diagnosisBtn' and method 'diagnosisOnclick'");
    target.diagnosisBtn = Utils.castView(view, R.id.diagnosis_prescription_btn, "field 'diagnosisBtn'", TextView.class);
    diagnosisBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the handler can act on the button itself.
        target.diagnosisOnclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisBtnDelegator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diagnosisBtn = null;

    diagnosisBtnView.setOnClickListener(null);
    diagnosisBtnView = null;
  }
}
