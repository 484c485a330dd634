/*
 * Binds the consult cost input and the single-inquiry cost label into a BaseScheduleEditDelegate
 * on top of its parent binding, and clears both fields on unbind.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.kw13.app.R;

public class BaseScheduleEditDelegate_ViewBinding extends AbstractViewEditDelegate_ViewBinding {
  public BaseScheduleEditDelegate target4;

  @UiThread
  public BaseScheduleEditDelegate_ViewBinding(BaseScheduleEditDelegate target4, View source) {
    // The parent binding must finish before this layer's fields are bound.
    super(target4, source);

    this.target4 = target4;

    target4.consultCostInput = Utils.findRequiredViewAsType(source, R.id.consult_cost_input, "field 'consultCostInput'", TextView.class);
    target4.singleCost = Utils.findRequiredViewAsType(source, R.id.single_inquiry_cost, "field 'singleCost'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseScheduleEditDelegate target4 = this.target4;
    // The null target marks a binding already cleared, so a repeated unbind throws.
    if (target4 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target4 = null;

    target4.consultCostInput = null;
    target4.singleCost = null;

    // Parent fields are released after this class's own fields.
    super.unbind();
  }
}
