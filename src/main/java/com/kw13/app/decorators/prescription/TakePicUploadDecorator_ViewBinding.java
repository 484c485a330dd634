/*
 * Binds the decorator's annotated fields to views found in the source view. Clicks on the back,
 * submit and both expand views are routed through debouncing listeners to the matching decorator
 * methods. unbind reverses every assignment and listener.
 */
package com.kw13.app.decorators.prescription;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;
import com.kw13.app.decorators.prescription.tackpic.TakePicRecyclerView;

public class TakePicUploadDecorator_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, which uses it to detect a second call.
     */
    private TakePicUploadDecorator target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View backBtnView;
    private View submitView;
    private View expandTvView;
    private View expandIvView;

    @UiThread
    public TakePicUploadDecorator_ViewBinding(final TakePicUploadDecorator target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source. The description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'toBack'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", TextView.class);
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toBack();
            }
        });
        // The views without click handlers are only looked up, cast to the field type and
        // assigned.
        target.gridListPhoto = Utils.findRequiredViewAsType(source, R.id.grid_list_photo, "field 'gridListPhoto'", TakePicRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, com.zenlenix.R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.bottomTab = Utils.findRequiredViewAsType(source, R.id.bottom_tab, "field 'bottomTab'", ViewGroup.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mScrollView'", ScrollView.class);
        target.picTipView = Utils.findRequiredViewAsType(source, R.id.pic_tip, "field 'picTipView'", TextView.class);
        // Both expand views call the same method, so either one expands the section.
        view = Utils.findRequiredView(source, R.id.expand_tv, "method 'expandOther'");
        expandTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.expandOther();
            }
        });
        view = Utils.findRequiredView(source, R.id.expand_iv, "method 'expandOther'");
        expandIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.expandOther();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TakePicUploadDecorator target = this.target;
        // A second call throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.gridListPhoto = null;
        target.btnSubmit = null;
        target.toolbarTitle = null;
        target.bottomTab = null;
        target.mScrollView = null;
        target.picTipView = null;

        // Removing each listener drops the reference it holds to the decorator.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        expandTvView.setOnClickListener(null);
        expandTvView = null;
        expandIvView.setOnClickListener(null);
        expandIvView = null;
    }
}
