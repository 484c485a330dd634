/*
 * Binds the six view fields of OfflineScheduleDelegate by id from a source view after the base
 * binding has filled the inherited ones, and nulls them again on unbind.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.kw13.app.R;

public class OfflineScheduleDelegate_ViewBinding extends BaseScheduleEditDelegate_ViewBinding {
  public OfflineScheduleDelegate target;

  @UiThread
  public OfflineScheduleDelegate_ViewBinding(OfflineScheduleDelegate target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a missing view or a view of the wrong type fails at bind time
    // with the quoted field name in the message.
    target.peopleHalfHourCountInput = Utils.findRequiredViewAsType(source, R.id.people_count_half_hour_input, "field 'peopleHalfHourCountInput'", EditText.class);
    target.peopleCountInput = Utils.findRequiredViewAsType(source, R.id.people_count_input, "field 'peopleCountInput'", TextView.class);
    target.peopleHalfHourLayout = Utils.findRequiredView(source, R.id.people_half_hour_layout, "field 'peopleHalfHourLayout'");
    target.peopleCountLayout = Utils.findRequiredView(source, R.id.people_count_layout, "field 'peopleCountLayout'");
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_tx, "field 'addressTextView'", TextView.class);
    target.editAddress = Utils.findRequiredView(source, R.id.tvAddressEdit, "field 'editAddress'");
  }

  @Override
  public void unbind() {
    OfflineScheduleDelegate target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are nulled, and
    // the base unbind runs last so that the inherited fields are cleared after these.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peopleHalfHourCountInput = null;
    target.peopleCountInput = null;
    target.peopleHalfHourLayout = null;
    target.peopleCountLayout = null;
    target.addressTextView = null;
    target.editAddress = null;

    super.unbind();
  }
}
