/*
 * Binds the five view fields of OnlineScheduleEditDelegate by id from a source view after the base
 * binding, and nulls them on unbind.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.kw13.app.R;

public class OnlineScheduleEditDelegate_ViewBinding extends BaseScheduleEditDelegate_ViewBinding {
  public OnlineScheduleEditDelegate target;

  @UiThread
  public OnlineScheduleEditDelegate_ViewBinding(OnlineScheduleEditDelegate target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup is required, so a layout lacking one of these ids, or holding a different view
    // type, fails at bind time.
    target.peopleCountInput = Utils.findRequiredViewAsType(source, R.id.people_count_input, "field 'peopleCountInput'", TextView.class);
    target.peopleLayout = Utils.findRequiredView(source, R.id.people_layout, "field 'peopleLayout'");
    target.cbFree = Utils.findRequiredViewAsType(source, R.id.toggle_free, "field 'cbFree'", CheckBox.class);
    target.free_for_new = Utils.findRequiredView(source, R.id.free_for_new, "field 'free_for_new'");
    target.statement_show = Utils.findRequiredViewAsType(source, R.id.statement_show, "field 'statement_show'", TextView.class);
  }

  @Override
  public void unbind() {
    OnlineScheduleEditDelegate target = this.target;
    // Unbinding twice throws. The base fields are cleared last, through super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peopleCountInput = null;
    target.peopleLayout = null;
    target.cbFree = null;
    target.free_for_new = null;
    target.statement_show = null;

    super.unbind();
  }
}
