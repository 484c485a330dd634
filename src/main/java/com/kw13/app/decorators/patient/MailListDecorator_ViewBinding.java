/*
 * Binds the mail-list layout to its decorator: it stores the task tip view in the decorator's
 * taskTip field and routes taps on the search view to toSearch() through a debouncing listener.
 * unbind() reverses both steps and throws if called a second time.
 */
package com.kw13.app.decorators.patient;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class MailListDecorator_ViewBinding implements Unbinder {
    public MailListDecorator target;

    public View searchPatientView;

    @UiThread
    public MailListDecorator_ViewBinding(final MailListDecorator decorator, View source) {
        target = decorator;

        // Taken as a plain View, so no type check is done; a missing id throws with the field name
        // in the message.
        decorator.taskTip = Utils.findRequiredView(source, R.id.task_tip_layout, "field 'taskTip'");
        View view;
        view = Utils.findRequiredView(source, R.id.search_patient, "method 'toSearch'");
        searchPatientView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                decorator.toSearch();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the decorator reachable so its field can still be nulled after
        // target is cleared.
        MailListDecorator decorator = target;
        if (decorator == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        decorator.taskTip = null;

        searchPatientView.setOnClickListener(null);
        searchPatientView = null;
    }
}
