/*
 * Connects a MedicineEditDialogFragment to its inflated layout. The constructor looks up each
 * required view in source by id and stores it in the fragment's fields. It also attaches listeners
 * that forward clicks, touches and check changes to the fragment's handler methods. Each view that
 * gets a listener is also kept in one of this class's own View fields, so unbind can detach the
 * listeners after the fragment's fields are cleared. Build the binding on the UI thread after the
 * layout is inflated, and call unbind only once, because a second call throws.
 */
package com.kw13.app.decorators.prescription.choose;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class MedicineEditDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes it both the link to the fragment and the marker that
   * detects a repeated unbind.
   */
  public MedicineEditDialogFragment target;

  /**
   * Each of these View fields holds a view that received a listener, kept apart from the
   * fragment's fields so unbind can still remove the listener. reductionBtnView and okBtnView have
   * no matching fragment field at all.
   */
  public View btnSeeDetailView;

  public View inputValueView;

  public View btnAddView;

  public View shortcutOption1View;

  public View shortcutOption2View;

  public View shortcutOption3View;

  public View shortcutOption4View;

  public View showMakeMethodView;

  public View cancelBtnView;

  public View reductionBtnView;

  public View okBtnView;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public MedicineEditDialogFragment_ViewBinding(final MedicineEditDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // from source, and fails when the view is not the expected type. A layout change therefore
    // surfaces here rather than as a later NullPointerException.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_medicine_name, "field 'tvName'", TextView.class);
    target.rbRating = Utils.findRequiredViewAsType(source, R.id.rb_rating, "field 'rbRating'", MaterialRatingBar.class);
    view = Utils.findRequiredView(source, R.id.btn_medicine_see_detail, "field 'btnSeeDetail' and method 'seeDetailClick'");
    target.btnSeeDetail = view;
    btnSeeDetailView = view;
    // Clicks go through Butter Knife's debouncing listener, so clicks arriving in quick succession
    // do not each reach seeDetailClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeDetailClick();
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_medicine_price, "field 'tvPrice'", TextView.class);
    target.poisonShow = Utils.findRequiredView(source, R.id.poison_show, "field 'poisonShow'");
    // The same view is fetched untyped for the listener and then cast for the field; castView
    // fails if medicine_input_value is not an EditText.
    view = Utils.findRequiredView(source, R.id.medicine_input_value, "field 'inputValue' and method 'onValueInputTouch'");
    target.inputValue = Utils.castView(view, R.id.medicine_input_value, "field 'inputValue'", EditText.class);
    inputValueView = view;
    // Returns whatever onValueInputTouch returns. A true result consumes the touch, so the
    // EditText's own touch handling does not run; false lets it proceed as usual.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onValueInputTouch();
      }
    });
    target.showUnit = Utils.findRequiredViewAsType(source, R.id.unit_show, "field 'showUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rxdoctor_home_classical_dialog_add_btn, "field 'btnAdd' and method 'onAddClick'");
    target.btnAdd = Utils.castView(view, R.id.rxdoctor_home_classical_dialog_add_btn, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    target.staticCountOptionsRadioGroup = Utils.findRequiredViewAsType(source, R.id.static_count_options_radiogroup, "field 'staticCountOptionsRadioGroup'", RadioGroup.class);
    // All four shortcut radio buttons share one handler. castParam hands over the clicked view as
    // a RadioButton so onCountOptionsClick can tell which one fired; for example, tapping
    // radio_shortcut_3 passes shortcutOption3.
    view = Utils.findRequiredView(source, R.id.radio_shortcut_1, "field 'shortcutOption1' and method 'onCountOptionsClick'");
    target.shortcutOption1 = Utils.castView(view, R.id.radio_shortcut_1, "field 'shortcutOption1'", RadioButton.class);
    shortcutOption1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountOptionsClick(Utils.<RadioButton>castParam(p0, "doClick", 0, "onCountOptionsClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_shortcut_2, "field 'shortcutOption2' and method 'onCountOptionsClick'");
    target.shortcutOption2 = Utils.castView(view, R.id.radio_shortcut_2, "field 'shortcutOption2'", RadioButton.class);
    shortcutOption2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountOptionsClick(Utils.<RadioButton>castParam(p0, "doClick", 0, "onCountOptionsClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_shortcut_3, "field 'shortcutOption3' and method 'onCountOptionsClick'");
    target.shortcutOption3 = Utils.castView(view, R.id.radio_shortcut_3, "field 'shortcutOption3'", RadioButton.class);
    shortcutOption3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountOptionsClick(Utils.<RadioButton>castParam(p0, "doClick", 0, "onCountOptionsClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_shortcut_4, "field 'shortcutOption4' and method 'onCountOptionsClick'");
    target.shortcutOption4 = Utils.castView(view, R.id.radio_shortcut_4, "field 'shortcutOption4'", RadioButton.class);
    shortcutOption4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountOptionsClick(Utils.<RadioButton>castParam(p0, "doClick", 0, "onCountOptionsClick", 0, RadioButton.class));
      }
    });
    target.specialMakeMethodContainer = Utils.findRequiredView(source, R.id.special_make_method_container, "field 'specialMakeMethodContainer'");
    view = Utils.findRequiredView(source, R.id.show_make_method, "field 'showMakeMethod' and method 'OnOptionsChecked'");
    target.showMakeMethod = Utils.castView(view, R.id.show_make_method, "field 'showMakeMethod'", CheckBox.class);
    showMakeMethodView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnOptionsChecked(p1);
      }
    });
    // cancel_btn and ok_btn come from com.kw13.proxylib's R rather than the app's, so these ids
    // must exist in that library's resources and be present in this layout.
    view = Utils.findRequiredView(source, com.kw13.proxylib.R.id.cancel_btn, "field 'cancelBtn' and method 'onDeleteClick'");
    target.cancelBtn = Utils.castView(view, com.kw13.proxylib.R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // The reduction and ok buttons are bound for their click handlers only; the fragment gets no
    // field for either.
    view = Utils.findRequiredView(source, R.id.rxdoctor_home_classical_dialog_reduction_btn, "method 'onReductionClick'");
    reductionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReductionClick();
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
  @CallSuper
  public void unbind() {
    MedicineEditDialogFragment target = this.target;
    // Clearing this.target before anything else means a second unbind finds null and throws
    // instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the released layout's views. Any
    // handler that runs after unbind and reads these fields sees null.
    target.tvName = null;
    target.rbRating = null;
    target.btnSeeDetail = null;
    target.tvPrice = null;
    target.poisonShow = null;
    target.inputValue = null;
    target.showUnit = null;
    target.btnAdd = null;
    target.staticCountOptionsRadioGroup = null;
    target.shortcutOption1 = null;
    target.shortcutOption2 = null;
    target.shortcutOption3 = null;
    target.shortcutOption4 = null;
    target.specialMakeMethodContainer = null;
    target.showMakeMethod = null;
    target.cancelBtn = null;

    // Listeners are removed through the binding's own view references, since the fragment fields
    // were just cleared. This stops late events from calling into the fragment.
    btnSeeDetailView.setOnClickListener(null);
    btnSeeDetailView = null;
    inputValueView.setOnTouchListener(null);
    inputValueView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    shortcutOption1View.setOnClickListener(null);
    shortcutOption1View = null;
    shortcutOption2View.setOnClickListener(null);
    shortcutOption2View = null;
    shortcutOption3View.setOnClickListener(null);
    shortcutOption3View = null;
    shortcutOption4View.setOnClickListener(null);
    shortcutOption4View = null;
    ((CompoundButton) showMakeMethodView).setOnCheckedChangeListener(null);
    showMakeMethodView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    reductionBtnView.setOnClickListener(null);
    reductionBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
