/*
 * Assigns the inquiry list layout's two required views to the decorator: recycler_view as a
 * RecyclerView and empty_show as a TextView. unbind nulls both fields and target, and throws on a
 * second call. Neither view gets a listener, so no view references are kept.
 */
package com.kw13.app.decorators.patient;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class PatientInquiryListDecorator_ViewBinding implements Unbinder {
    public PatientInquiryListDecorator target;

    @UiThread
    public PatientInquiryListDecorator_ViewBinding(PatientInquiryListDecorator target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // empty_show resolves through com.kw13.proxylib.R while recycler_view uses the app's R;
        // both must be present in the layout.
        target.mEmptyShow = Utils.findRequiredViewAsType(source, com.kw13.proxylib.R.id.empty_show, "field 'mEmptyShow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PatientInquiryListDecorator target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyShow = null;
    }
}
