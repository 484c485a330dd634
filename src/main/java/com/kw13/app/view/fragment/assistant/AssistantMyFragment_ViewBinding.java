/*
 * Wires three clickable views in a fragment's layout to that fragment's handler methods, and
 * removes that wiring on request. The constructor looks up each id in the given root view and
 * keeps the found view in a field. It then attaches a debouncing listener that forwards clicks to
 * the fragment. unbind detaches those listeners, drops every reference, and may run only once per
 * binding.
 */
package com.kw13.app.view.fragment.assistant;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class AssistantMyFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null value to detect a second call.
     */
    public AssistantMyFragment target;

    public View viewServiceRl;
    public View viewFeedbackRl;
    public View viewSetRl;

    @UiThread
    public AssistantMyFragment_ViewBinding(final AssistantMyFragment target, View source) {
        this.target = target;

        View view;
        // Throws if v_service is absent from source; the quoted text names the binding in the
        // error message.
        view = Utils.findRequiredView(source, R.id.v_service, "method 'toService'");
        viewServiceRl = view;
        // DebouncingOnClickListener ignores a click that arrives while the previous one is still
        // being handled, so a rapid double tap calls toService only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toService();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_feedback, "method 'toFeedback'");
        viewFeedbackRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_set, "method 'toSet'");
        viewSetRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSet();
            }
        });
    }

    @Override
    public void unbind() {
        AssistantMyFragment target = this.target;
        // A second unbind fails here before touching any view, so the listeners are never cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewServiceRl.setOnClickListener(null);
        viewServiceRl = null;
        viewFeedbackRl.setOnClickListener(null);
        viewFeedbackRl = null;
        viewSetRl.setOnClickListener(null);
        viewSetRl = null;
    }
}
