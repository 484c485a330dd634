/*
 * Binds the explain and title text views of the guide-task section into GuideTaskDetailDelegate
 * and nulls them on unbind. Both lookups are required and checked as TextView, so a missing or
 * differently typed view throws in the constructor. A second unbind throws because target is
 * already null.
 */
package com.kw13.app.decorators.myself;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class GuideTaskDetailDelegate_ViewBinding implements Unbinder {
    public GuideTaskDetailDelegate target;

    @UiThread
    public GuideTaskDetailDelegate_ViewBinding(GuideTaskDetailDelegate target, View source) {
        this.target = target;

        target.explain = Utils.findRequiredViewAsType(source, R.id.explain, "field 'explain'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideTaskDetailDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.explain = null;
        target.title = null;
    }
}
