/*
 * Binds the patient avatar, name, age and sex, status, paid label and consult cost views from the
 * source layout into an AddNumberDelegate, after the parent binding has filled its own fields.
 * unbind clears these six fields first and then hands off to the parent's unbind.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.kw13.lib.R;

public final class AddNumberDelegate_ViewBinding extends AbstractViewEditDelegate_ViewBinding {
  public AddNumberDelegate target3;

  @UiThread
  public AddNumberDelegate_ViewBinding(AddNumberDelegate target3, View source) {
    // The parent binding runs first, so the inherited fields are bound before the subclass fields
    // below.
    super(target3, source);

    this.target3 = target3;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted text names the field in that error. The ids here come from both the lib and the app
    // resource classes.
    target3.avatar = Utils.findRequiredViewAsType(source, R.id.patient_avatar_show, "field 'avatar'", ImageView.class);
    target3.patientName = Utils.findRequiredViewAsType(source, R.id.patient_name_show, "field 'patientName'", TextView.class);
    target3.patientAgeSex = Utils.findRequiredViewAsType(source, R.id.patient_age_sex_show, "field 'patientAgeSex'", TextView.class);
    target3.statShow = Utils.findRequiredViewAsType(source, R.id.stat_show, "field 'statShow'", TextView.class);
    target3.tvPaid = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.tv_paid, "field 'tvPaid'", TextView.class);
    target3.consultCostInput = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.consult_cost_input, "field 'consultCostInput'", TextView.class);
  }

  @Override
  public void unbind() {
    AddNumberDelegate target3 = this.target3;
    // The null target marks a binding that is already cleared, so a second unbind throws instead
    // of doing nothing.
    if (target3 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target3.avatar = null;
    target3.patientName = null;
    target3.patientAgeSex = null;
    target3.statShow = null;
    target3.tvPaid = null;
    target3.consultCostInput = null;

    // Parent fields are cleared only after this class's fields.
    super.unbind();
  }
}
