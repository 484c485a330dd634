/*
 * Binds the address text and the address edit view into an OfflineInquiryScheduleDelegate on top
 * of the base schedule binding, and clears them on unbind.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.kw13.app.R;

public class OfflineInquiryScheduleDelegate_ViewBinding extends BaseScheduleEditDelegate_ViewBinding {
  public OfflineInquiryScheduleDelegate target6;

  @UiThread
  public OfflineInquiryScheduleDelegate_ViewBinding(OfflineInquiryScheduleDelegate target6, View source) {
    // The base binding fills the cost fields before this layer runs.
    super(target6, source);

    this.target6 = target6;

    target6.addressTextView = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'addressTextView'", TextView.class);
    // The edit control is bound as a plain View, since only a click listener is set on it.
    target6.editAddress = Utils.findRequiredView(source, R.id.tvAddressEdit, "field 'editAddress'");
  }

  @Override
  public void unbind() {
    OfflineInquiryScheduleDelegate target6 = this.target6;
    // The null target marks an unbind already done, so repeating it throws.
    if (target6 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target6 = null;

    target6.addressTextView = null;
    target6.editAddress = null;

    super.unbind();
  }
}
