/*
 * Lets the user set the dose of one prescription medicine in a dialog, through typing, plus and
 * minus buttons, or optional shortcut radios. A caller uses show to store the medicine, listener
 * and shortcut flag. onOpen then fills the views from that medicine. Every change to the input
 * text passes through one text watcher into applyCountText, which updates count and the checked
 * shortcut, so the buttons only write text and count follows it. OK writes count back into the
 * medicine and hands it to the listener.
 */
package com.kw13.app.decorators.prescription.choose;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.SoftInputUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.zenlenix.widget.SimpleTextWatcher;
import com.kw13.app.R;
import com.kw13.app.model.bean.CpmBean;
import com.kw13.app.model.bean.MedicineBean;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.decorator.utils.IntentUtils;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 处方增减药品dialog
 */
@Deprecated
public class MedicineEditDialogFragment extends BaseDialogFragment {
  /**
   * Runs a count string through the same path as typed text, which updates count and the shortcut
   * selection without writing to the input field.
   */
  public static void applyCountTo(MedicineEditDialogFragment fragment, String text) {
    fragment.applyCountText(text);
  }

  public interface OnOKClickListener {
    void onOk(CheckMedicine medicine);
  }

  @BindView(R.id.unit_show)
  public TextView showUnit;
  @BindView(R.id.tv_medicine_name)
  public TextView tvName;
  @BindView(R.id.rb_rating)
  public MaterialRatingBar rbRating;
  @BindView(R.id.btn_medicine_see_detail)
  public View btnSeeDetail;
  @BindView(R.id.tv_medicine_price)
  public TextView tvPrice;
  @BindView(R.id.poison_show)
  public View poisonShow;
  @BindView(R.id.et_medicine_value)
  public EditText inputValue;
  @BindView(R.id.btn_add)
  public Button btnAdd;
  @BindView(com.kw13.proxylib.R.id.cancel_btn)
  public Button cancelBtn;
  @BindView(R.id.static_count_options_radiogroup)
  public RadioGroup staticCountOptionsRadioGroup;
  @BindView(R.id.special_make_method_container)
  public View specialMakeMethodContainer;
  @BindView(R.id.show_make_method)
  public CheckBox showMakeMethod;
  @BindView(R.id.radio_shortcut_1)
  public RadioButton shortcutOption1;
  @BindView(R.id.radio_shortcut_2)
  public RadioButton shortcutOption2;
  @BindView(R.id.radio_shortcut_3)
  public RadioButton shortcutOption3;
  @BindView(R.id.radio_shortcut_4)
  public RadioButton shortcutOption4;

  public CheckMedicine medicine;
  /**
   * Apart from the reset in show, this is set only in applyCountText, so it always reflects the
   * last text the watcher saw.
   */
  public float count;
  public OnOKClickListener listener;
  /**
   * Id of the checked shortcut radio, or -1 when none is checked.
   */
  public int checkedOptionId;
  public boolean showShortcuts;
  /**
   * Values behind the four shortcut radios, in order. updateShortcutOptions replaces them to match
   * the unit.
   */
  public int[] shortcutValues = new int[4];

  private void focusInput() {
    if (inputValue != null) {
      inputValue.requestFocus();
      SoftInputUtils.showSoftInput(inputValue);
    }
  }

  /**
   * Shortcut setup runs before the medicine null check, so when showShortcuts is true it relies on
   * show having stored a medicine.
   */
  private void bindMedicine() {
    if (showShortcuts) {
      staticCountOptionsRadioGroup.setVisibility(View.VISIBLE);
      updateShortcutOptions();
    } else {
      staticCountOptionsRadioGroup.setVisibility(View.GONE);
    }
    if (medicine != null) {
      String medicineName = CheckUtils.isAvailable(medicine.name) ? medicine.name : "";
      // For example, name "A", standard "10g" and pack_tip "box" give "A 10g(box)".
      medicineName += (CheckUtils.isAvailable(medicine.standard) ? " " + medicine.standard : "");
      if (CheckUtils.isAvailable(medicine.pack_tip)) {
        medicineName += ("(" + medicine.pack_tip + ")");
      }
      tvName.setText(medicineName);

      // The price is hidden when it is missing or parses to 0. Otherwise it is shown per packed
      // unit, as price followed by "元/" and the unit.
      if (!CheckUtils.isAvailable(medicine.per_price) || SafeValueUtils.toFloat(medicine.per_price) == 0) {
        ViewUtils.setVisible(tvPrice, false);
      } else {
        ViewUtils.setText(tvPrice, medicine.per_price + "元/" + medicine.getPackedUnit());
        ViewUtils.setVisible(tvPrice, true);
      }

      // The button shows when either flag is "Y", which matches the two branches in
      // seeDetailClick.
      btnSeeDetail.setVisibility(("Y".equals(medicine.show_detail)
          || "Y".equals(medicine.show_direction))
          ? View.VISIBLE : View.GONE);

      if (CheckUtils.isAvailable(medicine.enterprise)) {
        rbRating.setVisibility(View.VISIBLE);
        rbRating.setRating(medicine.rating);
      } else {
        rbRating.setVisibility(View.GONE);
      }

      // The packed value keeps its fraction, so 2.5 shows as "2.5". Zero or less leaves the field
      // empty.
      setCountText(medicine.getPackedValue());
      // The label shows the step that onAddClick adds.
      btnAdd.setText("+" + medicine.limitAdd);
      showUnit.setText(CheckUtils.isAvailable(medicine.getPackedUnit()) ? medicine.getPackedUnit() : "克");
      if (CheckUtils.isAvailable(medicine.specialSlicesMethodName)) {
        specialMakeMethodContainer.setVisibility(View.VISIBLE);
        showMakeMethod.setText(medicine.specialSlicesMethodName);
        showMakeMethod.setChecked(medicine.isUseSpecialSlicesMethod);
      } else {
        specialMakeMethodContainer.setVisibility(View.GONE);
      }
      ViewUtils.setVisible(poisonShow, medicine.is_poison);
      cancelBtn.setText("取消");
      // A "cancel" tag makes onDeleteClick only dismiss the dialog.
      cancelBtn.setTag("cancel");
    }
  }

  @SuppressLint("SetTextI18n")
  private void updateShortcutOptions() {
    // The unit falls back from the packed unit to medicine.unit. A unit of "g" gives values 10,
    // 15, 20 and 30 with labels such as "10g". A unit like "box" gives values 1 to 4 with labels
    // "1box" to "4box".
    String unit = CheckUtils.isAvailable(medicine.getPackedUnit()) ? medicine.getPackedUnit() : medicine.unit;
    boolean unitIsGOrWeight = "克".equals(unit) || "g".equals(unit);
    if (unitIsGOrWeight) {
      shortcutValues = new int[]{10, 15, 20, 30};
    } else {
      shortcutValues = new int[]{1, 2, 3, 4};
    }
    shortcutOption1.setText(shortcutValues[0] + unit);
    shortcutOption2.setText(shortcutValues[1] + unit);
    shortcutOption3.setText(shortcutValues[2] + unit);
    shortcutOption4.setText(shortcutValues[3] + unit);
  }

  @NonNull
  public static MedicineEditDialogFragment newInstance() {
    MedicineEditDialogFragment dialogFragmentNew = new MedicineEditDialogFragment();
    Bundle bundle = new Bundle();
    dialogFragmentNew.setArguments(bundle);
    return dialogFragmentNew;
  }

  @Override
  public int getContentViewLayoutResId() {
    return R.layout.dialog_medicine_edit;
  }

  @Override
  public MedicineEditDialogFragment setHideSoftInput(boolean hideSoftInput) {
    // Narrows the return type so chained calls keep this class.
    return (MedicineEditDialogFragment) super.setHideSoftInput(hideSoftInput);
  }

  @OnCheckedChanged(R.id.show_make_method)
  public void OnOptionsChecked(boolean isChecked) {
    if (medicine != null) {
      medicine.isUseSpecialSlicesMethod = isChecked;
    }
  }

  @OnClick({R.id.radio_shortcut_1, R.id.radio_shortcut_2, R.id.radio_shortcut_3, R.id.radio_shortcut_4})
  public void onCountOptionsClick(RadioButton radioButton) {
    if (medicine != null) {
      int optionId = radioButton.getId();
      int value;
      switch (optionId) {
        case R.id.radio_shortcut_1:
          value = shortcutValues[0];
          break;
        case R.id.radio_shortcut_2:
          value = shortcutValues[1];
          break;
        case R.id.radio_shortcut_3:
          value = shortcutValues[2];
          break;
        case R.id.radio_shortcut_4:
          value = shortcutValues[3];
          break;
        default:
          value = 0;
          break;
      }
      checkedOptionId = optionId;
      // Writing the text runs the watcher, which sets count and checks the radio whose value
      // matches. The write is skipped when the value already equals count, for example tapping 20
      // while count is 20.0.
      if (value != count) {
        setCountText(value);
      }
    }
  }

  @OnClick(R.id.btn_reduction)
  public void onReductionClick() {
    // The shortcut is cleared first, and the text write may check one again. With gram shortcuts
    // and a count of 11, the new text "10" checks the first radio. A count of 0.5 gives -0.5,
    // which writes an empty field.
    if (medicine != null && count > 0) {
      clearCountSelection();
      setCountText(count - 1);
    }
  }

  @OnTouch(R.id.et_medicine_value)
  public boolean onValueInputTouch() {
    // Returning false leaves the touch unconsumed, so the EditText still takes focus and places
    // the cursor.
    clearCountSelection();
    return false;
  }

  @OnClick(R.id.btn_add)
  public void onAddClick() {
    if (medicine != null) {
      clearCountSelection();
      // For example, a count of 10 with limitAdd 5 writes "15".
      setCountText(count + medicine.limitAdd);
    }
  }

  @Override
  public void onOpen() {
    super.onOpen();
    bindMedicine();
    inputValue.requestFocus();
    // Show the keyboard a moment after the dialog opens
    inputValue.postDelayed(() -> SoftInputUtils.showSoftInput(inputValue), 50L);
  }

  @Override
  public void onSafeDestroyView() {
    // Emptying the text runs the watcher, so count and the shortcut state are reset through
    // applyCountText before the view is torn down.
    inputValue.clearFocus();
    inputValue.setText("");
    clearCountSelection();
    super.onSafeDestroyView();
  }

  @Override
  public void onSafeViewCreated(View view, Bundle savedInstanceState) {
    super.onSafeViewCreated(view, savedInstanceState);
    inputValue.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // Text typed by the user and text set by code both arrive here. The selection call keeps
        // the cursor after the last character, even after a programmatic setText.
        applyCountText(s.toString());
        inputValue.setSelection(inputValue.getText().length());
      }
    });
  }

  /**
   * When shortcuts are shown, an integer match checks that radio and a miss clears the selection.
   * count then takes the float value of the text. With gram shortcuts, the text "15" checks the
   * second radio and sets count to 15.0.
   */
  private void applyCountText(String text) {
    if (showShortcuts) {
      int intValue = SafeValueUtils.toInt(text);
      int checkedId = -1;
      if (intValue == shortcutValues[0]) {
        checkedId = R.id.radio_shortcut_1;
      } else if (intValue == shortcutValues[1]) {
        checkedId = R.id.radio_shortcut_2;
      } else if (intValue == shortcutValues[2]) {
        checkedId = R.id.radio_shortcut_3;
      } else if (intValue == shortcutValues[3]) {
        checkedId = R.id.radio_shortcut_4;
      }
      if (checkedId == -1) {
        clearCountSelection();
      } else {
        checkedOptionId = checkedId;
        staticCountOptionsRadioGroup.check(checkedId);
      }
    }
    count = SafeValueUtils.toFloat(text, 0.0F);
  }

  @OnClick(R.id.tv_submit)
  public void onOkClick() {
    // A non-positive count shows a toast and keeps the dialog open.
    if (count <= 0) {
      ToastUtils.show("请输入剂量！");
      return;
    }
    if (listener != null && medicine != null) {
      // The dose is written into the medicine before the listener sees it.
      medicine.setPackedValue(count);
      listener.onOk(medicine);
    }
    dismiss();
  }

  @OnClick(R.id.cancel_btn)
  public void onDeleteClick() {
    // Only a "delete" tag reports the medicine with a packed value of 0. Any other tag just closes
    // the dialog.
    if ("delete".equals(cancelBtn.getTag())) {
      if (listener != null && medicine != null) {
        medicine.setPackedValue(0);
        listener.onOk(medicine);
      }
    }
    dismiss();
  }

  @OnClick(R.id.btn_medicine_see_detail)
  public void seeDetailClick() {
    // The detail page takes priority over directions. For directions, the type comes from the
    // class name stored in clzName. Any class other than the two known ones returns without
    // navigating.
    if ("Y".equals(medicine.show_detail)) {
      IntentUtils.gotoActivity(getActivity(), "medicine/detail", medicine);
    } else if ("Y".equals(medicine.show_direction)) {
      String type;
      if (MedicineBean.class.getSimpleName().equals(medicine.clzName)) {
        type = "medicines";
      } else if (CpmBean.class.getSimpleName().equals(medicine.clzName)) {
        type = "cpms";
      } else {
        return;
      }
      MedicineExplainDecorator.Companion.actionStart(getActivity(), medicine.id, type);
    }
  }

  public void show(FragmentManager fragmentManager, CheckMedicine medicine, OnOKClickListener listener) {
    // Opens the dialog with shortcuts hidden.
    show(fragmentManager, medicine, false, listener);
  }

  public void show(FragmentManager fragmentManager, CheckMedicine medicine, boolean showShortcuts, OnOKClickListener listener) {
    // All state is stored before super.show so that onOpen binds this medicine. A medicine with no
    // value yet that has a special method starts with that method selected.
    count = 0;
    if (medicine.value <= 0 && CheckUtils.isAvailable(medicine.specialSlicesMethodName)) {
      medicine.isUseSpecialSlicesMethod = true;
    }
    this.medicine = medicine;
    this.listener = listener;
    this.checkedOptionId = -1;
    this.showShortcuts = showShortcuts;
    super.show(fragmentManager);
  }

  /**
   * Does nothing when no shortcut is checked. Otherwise it unchecks both the button and the group
   * and resets the id to -1.
   */
  private void clearCountSelection() {
    if (checkedOptionId == -1) {
      return;
    }
    RadioButton radioButton = staticCountOptionsRadioGroup.findViewById(checkedOptionId);
    checkedOptionId = -1;
    radioButton.setChecked(false);
    staticCountOptionsRadioGroup.clearCheck();
  }

  private void setCountText(float value) {
    if (inputValue != null) {
      // A value of zero or less gives an empty field. The watcher then records the count from that
      // empty text.
      String text = value > 0 ? StringUtils.getFormatFloat(value) : "";
      inputValue.setText(text);
    }
  }
}
