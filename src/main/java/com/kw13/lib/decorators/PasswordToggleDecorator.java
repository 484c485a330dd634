/*
 * Lets a checkbox toggle whether an edit text's content is shown in clear or masked.
 * setupPasswordToggle installs a checked-change listener that calls onPasswordToggleChange, which
 * swaps the transformation method and requests a redraw.
 */
package com.kw13.lib.decorators;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;

public class PasswordToggleDecorator extends BaseDecorator implements Decorator.PasswordToggleDecorator {
    @Override
    public void setupPasswordToggle(EditText editText, CheckBox toggleCheck) {
        // With either view missing, nothing is wired and the field keeps its current
        // transformation.
        if (editText == null || toggleCheck == null) {
            return;
        }
        // The checkbox's current state is not applied here; the field changes only on the next
        // toggle.
        toggleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onPasswordToggleChange(editText, isChecked);
            }
        });
    }

    public void onPasswordToggleChange(EditText editText, boolean isChecked) {
        if (isChecked) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // postInvalidate queues the redraw, so it also works when called off the UI thread.
        editText.postInvalidate();
    }
}
