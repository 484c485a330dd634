/*
 * Binds DoseEditDialogFragment's layout to the fragment. The value EditText is stored in
 * target.inputValue and sends its touches to onValueInputTouch. The reduce, add, cancel and ok
 * buttons call onReductionClick, onAddClick, onDeleteClick and onOkClick. Each bound view is kept
 * in a field so that unbind can remove its listener. unbind may run only once: after it, target is
 * null and a second call throws.
 */
package com.kw13.app.decorators.prescription.choose;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.proxylib.R;

public final class DoseEditDialogFragment_ViewBinding implements Unbinder {
    public DoseEditDialogFragment target;

    public View inputValueView;
    public View reductionBtn;
    public View addBtn;
    public View deleteBtn;
    public View okBtn;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public DoseEditDialogFragment_ViewBinding(DoseEditDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, using the given description, when the id is missing from
        // source, so the layout must contain all five views.
        view = Utils.findRequiredView(source, com.kw13.app.R.id.input_value, "field 'inputValue' and method 'onValueInputTouch'");
        target.inputValue = Utils.castView(view, com.kw13.app.R.id.input_value, "field 'inputValue'", EditText.class);
        inputValueView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // The fragment's return value is passed on; returning true consumes the touch, so
                // the EditText does not handle it itself.
                return target.onValueInputTouch();
            }
        });
        view = Utils.findRequiredView(source, com.kw13.app.R.id.reduction_btn, "method 'onReductionClick'");
        reductionBtn = view;
        // DebouncingOnClickListener drops clicks that come right after another, so a rapid double
        // tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReductionClick();
            }
        });
        view = Utils.findRequiredView(source, com.kw13.app.R.id.add_btn, "method 'onAddClick'");
        addBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClick();
            }
        });
        // cancel_btn and ok_btn come from com.kw13.proxylib.R, while the other ids come from
        // com.kw13.app.R. The cancel button is wired to onDeleteClick.
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onDeleteClick'");
        deleteBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onOkClick'");
        okBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClick();
            }
        });
    }

    @Override
    public void unbind() {
        DoseEditDialogFragment target = this.target;
        // Guards against a second unbind; the target is cleared before its fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field and every listener drops the references between the views and the
        // fragment.
        target.inputValue = null;

        inputValueView.setOnTouchListener(null);
        inputValueView = null;
        reductionBtn.setOnClickListener(null);
        reductionBtn = null;
        addBtn.setOnClickListener(null);
        addBtn = null;
        deleteBtn.setOnClickListener(null);
        deleteBtn = null;
        okBtn.setOnClickListener(null);
        okBtn = null;
    }
}
