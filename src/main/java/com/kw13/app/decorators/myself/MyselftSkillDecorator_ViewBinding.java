/*
 * Hooks the open_phone view's debounced click to the decorator's openPhone method and keeps the
 * view so unbind can remove the listener. No decorator fields are set, so unbind only clears the
 * listener and references; calling it a second time throws.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class MyselftSkillDecorator_ViewBinding implements Unbinder {
    private MyselftSkillDecorator target;
    private View phoneView;

    @UiThread
    public MyselftSkillDecorator_ViewBinding(final MyselftSkillDecorator target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.open_phone, "method 'openPhone'");
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.openPhone();
            }
        });
    }

    @Override
    public void unbind() {
        // Target is nulled on the first call, so this check makes any later call fail.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
    }
}
