/*
 * Binds LongTextEditDecorator's input field and character counter from the inflated view, checking
 * that each is present and of the expected type. unbind clears both fields.
 */
package com.kw13.app.decorators.myself;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class LongTextEditDecorator_ViewBinding implements Unbinder {
    private LongTextEditDecorator target;

    @UiThread
    public LongTextEditDecorator_ViewBinding(LongTextEditDecorator target, View source) {
        this.target = target;

        target.inputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'inputContent'", EditText.class);
        target.showCurCount = Utils.findRequiredViewAsType(source, R.id.show_cur_count, "field 'showCurCount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LongTextEditDecorator target = this.target;
        // A second unbind throws because target was nulled by the first; CallSuper requires
        // subclasses overriding unbind to call this one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputContent = null;
        target.showCurCount = null;
    }
}
