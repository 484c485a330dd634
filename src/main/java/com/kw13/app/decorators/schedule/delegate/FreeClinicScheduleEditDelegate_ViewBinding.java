/*
 * Binds the people count input, the auto toggle, the auto time label and the auto time row into a
 * FreeClinicScheduleEditDelegate. A tap on that row routes to onAutoClick. The row view is also
 * kept in this binding, so unbind can detach its click listener before clearing the fields and
 * calling the parent's unbind.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class FreeClinicScheduleEditDelegate_ViewBinding extends AbstractViewEditDelegate_ViewBinding {
  public FreeClinicScheduleEditDelegate target5;

  public View autoTimeAreaView;

  @UiThread
  public FreeClinicScheduleEditDelegate_ViewBinding(final FreeClinicScheduleEditDelegate target5, View source) {
    super(target5, source);

    this.target5 = target5;

    target5.peopleCountInput = Utils.findRequiredViewAsType(source, R.id.people_count_input, "field 'peopleCountInput'", EditText.class);
    target5.cbAuto = Utils.findRequiredViewAsType(source, R.id.toggle_auto, "field 'cbAuto'", CheckBox.class);
    target5.tvAutoTime = Utils.findRequiredViewAsType(source, R.id.tvAutoTime, "field 'tvAutoTime'", TextView.class);
    View view;
    // The row is fetched once as a plain View and then cast. The same object serves as the typed
    // field and as the click target.
    view = Utils.findRequiredView(source, R.id.rlyAutoTime, "field 'rlyAutoTimeArea' and method 'onAutoClick'");
    target5.rlyAutoTimeArea = Utils.castView(view, R.id.rlyAutoTime, "field 'rlyAutoTimeArea'", RelativeLayout.class);
    // This reference lets unbind reach the view after the target's field has been nulled.
    autoTimeAreaView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target5.onAutoClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FreeClinicScheduleEditDelegate target5 = this.target5;
    if (target5 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target5 = null;

    target5.peopleCountInput = null;
    target5.cbAuto = null;
    target5.tvAutoTime = null;
    target5.rlyAutoTimeArea = null;

    // Removing the listener stops the view from holding the anonymous listener, and through it the
    // delegate.
    autoTimeAreaView.setOnClickListener(null);
    autoTimeAreaView = null;

    super.unbind();
  }
}
