/*
 * Connects the appointment-detail layout to PatientAccordScheduleDetailDecorator. It fills the
 * decorator's view fields with type-checked lookups. It also attaches debouncing listeners so that
 * taps on the avatar, consult area, accept view and refuse view call onIconClick, toConsult,
 * doctorAccept and doctorRefuse. The four clickable views are kept here so that unbind() can
 * detach their listeners after nulling every decorator field it set. The class is not final and
 * unbind() carries @CallSuper, so an overriding subclass must call this version.
 */
package com.kw13.app.decorators.patient;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.kw13.app.R;

public class PatientAccordScheduleDetailDecorator_ViewBinding implements Unbinder {
    public PatientAccordScheduleDetailDecorator target;

    public View patientHeadView;

    public View toConsultView;

    public View confirmView;

    public View refuseView;

    @UiThread
    public PatientAccordScheduleDetailDecorator_ViewBinding(final PatientAccordScheduleDetailDecorator decorator, View source) {
        target = decorator;

        View view;
        // A view that is both a field and a click target is looked up once and then cast with
        // castView, which throws IllegalStateException naming the field if the view is of another
        // type.
        view = Utils.findRequiredView(source, R.id.iv_icon, "field 'patientHead' and method 'onIconClick'");
        decorator.patientHead = Utils.castView(view, R.id.iv_icon, "field 'patientHead'", ImageView.class);
        patientHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                decorator.onIconClick();
            }
        });
        // This id comes from the library module's R class, not the app's.
        decorator.patientName = Utils.findRequiredViewAsType(source, com.kw13.lib.R.id.tv_patient_name, "field 'patientName'", TextView.class);
        decorator.sexAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_age, "field 'sexAge'", TextView.class);
        decorator.pay = Utils.findRequiredViewAsType(source, R.id.tv_patient_coast, "field 'pay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lly_to_consult, "field 'toConsultArea' and method 'toConsult'");
        decorator.toConsultArea = Utils.castView(view, R.id.lly_to_consult, "field 'toConsultArea'", LinearLayout.class);
        toConsultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                decorator.toConsult();
            }
        });
        decorator.stateFlowRecycler = Utils.findRequiredViewAsType(source, R.id.state_recycler, "field 'stateFlowRecycler'", RecyclerView.class);
        decorator.stateProcess = Utils.findRequiredViewAsType(source, R.id.state_process_show, "field 'stateProcess'", TextView.class);
        decorator.lineBottom = Utils.findRequiredViewAsType(source, R.id.line_bottom, "field 'lineBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.detail_accept_show, "field 'confirmBtn' and method 'doctorAccept'");
        decorator.confirmBtn = Utils.castView(view, R.id.detail_accept_show, "field 'confirmBtn'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                decorator.doctorAccept();
            }
        });
        view = Utils.findRequiredView(source, R.id.detail_refuse_show, "field 'refuseBtn' and method 'doctorRefuse'");
        decorator.refuseBtn = Utils.castView(view, R.id.detail_refuse_show, "field 'refuseBtn'", Button.class);
        refuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                decorator.doctorRefuse();
            }
        });
        // If any required lookup throws, binding stops and the fields and listeners set before
        // that point stay in place.
        decorator.expandableText = Utils.findRequiredViewAsType(source, R.id.etv_expand_info, "field 'expandableText'", ExpandableTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PatientAccordScheduleDetailDecorator decorator = target;
        if (decorator == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeat unbind() throws instead of touching
        // views that are already null.
        target = null;

        decorator.patientHead = null;
        decorator.patientName = null;
        decorator.sexAge = null;
        decorator.pay = null;
        decorator.toConsultArea = null;
        decorator.stateFlowRecycler = null;
        decorator.stateProcess = null;
        decorator.lineBottom = null;
        decorator.confirmBtn = null;
        decorator.refuseBtn = null;
        decorator.expandableText = null;

        // Detaching each listener releases the anonymous class's reference to the decorator.
        patientHeadView.setOnClickListener(null);
        patientHeadView = null;
        toConsultView.setOnClickListener(null);
        toConsultView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        refuseView.setOnClickListener(null);
        refuseView = null;
    }
}
