/*
 * Binds the decorator's taskTip field to the task_tip_layout view found under a given root view,
 * and clears that field on unbind. Construction must come first, and unbind may run only once,
 * because a second call finds target null and throws.
 */
package com.kw13.app.decorators.prescription.online;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class OnlineChooseMedicineDecorator_ViewBinding implements Unbinder {
    private OnlineChooseMedicineDecorator target;

    @UiThread
    public OnlineChooseMedicineDecorator_ViewBinding(OnlineChooseMedicineDecorator onlineChooseMedicineDecorator, View view) {
        this.target = onlineChooseMedicineDecorator;
        // Throws if task_tip_layout is missing from the root, and the quoted text names the field
        // in that error.
        onlineChooseMedicineDecorator.taskTip = Utils.findRequiredView(view, R.id.task_tip_layout, "field 'taskTip'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        OnlineChooseMedicineDecorator onlineChooseMedicineDecorator = this.target;
        if (onlineChooseMedicineDecorator == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        onlineChooseMedicineDecorator.taskTip = null;
    }
}
