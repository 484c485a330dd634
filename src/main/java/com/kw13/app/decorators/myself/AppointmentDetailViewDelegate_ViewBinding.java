/*
 * Binds the five views of the appointment section into AppointmentDetailViewDelegate's fields from
 * the inflated stub, and clears them again on unbind. Each lookup is required and type-checked, so
 * a missing id or a wrong view class throws in the constructor.
 */
package com.kw13.app.decorators.myself;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class AppointmentDetailViewDelegate_ViewBinding implements Unbinder {
    public AppointmentDetailViewDelegate target;

    @UiThread
    public AppointmentDetailViewDelegate_ViewBinding(AppointmentDetailViewDelegate target,
            View source) {
        this.target = target;

        target.qspriceLayout = Utils.findRequiredViewAsType(source, R.id.qsprice_layout, "field 'qspriceLayout'", LinearLayout.class);
        target.patientName = Utils.findRequiredViewAsType(source, R.id.patient_name_age_sex_show, "field 'patientName'", TextView.class);
        target.appType = Utils.findRequiredViewAsType(source, R.id.app_type_show, "field 'appType'", TextView.class);
        target.appTime = Utils.findRequiredViewAsType(source, R.id.app_time_show, "field 'appTime'", TextView.class);
        target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price_show, "field 'totalPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointmentDetailViewDelegate target = this.target;
        // target is cleared before the fields, so a repeated unbind throws at once rather than
        // nulling the delegate's views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qspriceLayout = null;
        target.patientName = null;
        target.appType = null;
        target.appTime = null;
        target.totalPrice = null;
    }
}
