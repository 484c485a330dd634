/*
 * Binds twelve views of the second medicine edit dialog to fields of its target. It also attaches
 * touch and click listeners that forward to the target's handler methods. The constructor runs on
 * the UI thread and stores each view that received a listener in its own field. unbind uses those
 * fields to detach every listener and drop each reference, and it nulls the target's view fields
 * as well.
 */
package com.kw13.app.decorators.prescription.choose;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public final class MedicineEditDialogFragment2_ViewBinding implements Unbinder {
  public MedicineEditDialogFragment2 target;

  /**
   * Every view that gets a listener is kept here, including the shortcuts, cancel and OK buttons,
   * which have no target field, so unbind can reach them.
   */
  public View inputValueView;

  public View btnAddView;

  public View btnReductionView;

  public View shortcutOption1View;

  public View shortcutOption2View;

  public View shortcutOption3View;

  public View shortcutOption4View;

  public View cancelBtnView;

  public View okBtnView;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public MedicineEditDialogFragment2_ViewBinding(final MedicineEditDialogFragment2 target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_medicine_name, "field 'tvName'", TextView.class);
    target.rbRating = Utils.findRequiredViewAsType(source, R.id.rb_rating, "field 'rbRating'", MaterialRatingBar.class);
    target.btnSeeDetail = Utils.findRequiredView(source, R.id.btn_medicine_see_detail, "field 'btnSeeDetail'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_medicine_price, "field 'tvPrice'", TextView.class);
    target.tvPoisonShow = Utils.findRequiredView(source, R.id.poison_show, "field 'tvPoisonShow'");
    // The lookup and the cast are separate so one view serves both the field and the listener. The
    // error text names both.
    view = Utils.findRequiredView(source, R.id.et_medicine_value, "field 'inputValue' and method 'onValueInputTouch'");
    target.inputValue = Utils.castView(view, R.id.et_medicine_value, "field 'inputValue'", EditText.class);
    inputValueView = view;
    // The listener returns what onValueInputTouch returns, so the target decides whether the touch
    // is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onValueInputTouch();
      }
    });
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.unit_show, "field 'tvUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onAddClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on plus or
    // minus steps once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reduction, "field 'btnReduction' and method 'onReductionClick'");
    target.btnReduction = Utils.castView(view, R.id.btn_reduction, "field 'btnReduction'", Button.class);
    btnReductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReductionClick();
      }
    });
    target.optionsRadioGroup = Utils.findRequiredViewAsType(source, R.id.static_count_options_radiogroup, "field 'optionsRadioGroup'", RadioGroup.class);
    target.specialMethodContainer = Utils.findRequiredView(source, R.id.special_make_method_container, "field 'specialMethodContainer'");
    target.cbSpecialMethod = Utils.findRequiredViewAsType(source, R.id.show_make_method, "field 'cbSpecialMethod'", CheckBox.class);
    // The shortcut radios have no target field. The view is kept only for its listener.
    view = Utils.findRequiredView(source, R.id.radio_shortcut_1, "method 'onCountOptionsClick'");
    shortcutOption1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to RadioButton before being passed on, and the cast fails if
        // the view is of another class.
        target.onCountOptionsClick(Utils.<RadioButton>castParam(p0, "doClick", 0, "onCountOptionsClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_shortcut_2, "method 'onCountOptionsClick'");
    shortcutOption2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountOptionsClick(Utils.<RadioButton>castParam(p0, "doClick", 0, "onCountOptionsClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_shortcut_3, "method 'onCountOptionsClick'");
    shortcutOption3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountOptionsClick(Utils.<RadioButton>castParam(p0, "doClick", 0, "onCountOptionsClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_shortcut_4, "method 'onCountOptionsClick'");
    shortcutOption4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountOptionsClick(Utils.<RadioButton>castParam(p0, "doClick", 0, "onCountOptionsClick", 0, RadioButton.class));
      }
    });
    // The cancel and OK ids come from the R class of another library module.
    view = Utils.findRequiredView(source, com.kw13.proxylib.R.id.cancel_btn, "method 'onDeleteClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, com.kw13.proxylib.R.id.ok_btn, "method 'onOkClick'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    MedicineEditDialogFragment2 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's view fields are nulled first, and the listeners are detached afterwards.
    target.tvName = null;
    target.rbRating = null;
    target.btnSeeDetail = null;
    target.tvPrice = null;
    target.tvPoisonShow = null;
    target.inputValue = null;
    target.tvUnit = null;
    target.btnAdd = null;
    target.btnReduction = null;
    target.optionsRadioGroup = null;
    target.specialMethodContainer = null;
    target.cbSpecialMethod = null;

    // Each anonymous listener holds the target, so clearing the listeners stops these views from
    // referencing the fragment.
    inputValueView.setOnTouchListener(null);
    inputValueView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnReductionView.setOnClickListener(null);
    btnReductionView = null;
    shortcutOption1View.setOnClickListener(null);
    shortcutOption1View = null;
    shortcutOption2View.setOnClickListener(null);
    shortcutOption2View = null;
    shortcutOption3View.setOnClickListener(null);
    shortcutOption3View = null;
    shortcutOption4View.setOnClickListener(null);
    shortcutOption4View = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
