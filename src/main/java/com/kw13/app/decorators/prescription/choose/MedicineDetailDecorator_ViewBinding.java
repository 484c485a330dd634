/*
 * Looks up six views in the medicine detail layout by id and stores them in the fields of the
 * given target, then sets those fields back to null on unbind. The constructor runs on the UI
 * thread and must finish before the target reads its views. Each binding can be unbound only once.
 */
package com.kw13.app.decorators.prescription.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.R;

public class MedicineDetailDecorator_ViewBinding implements Unbinder {
  public MedicineDetailDecorator target;

  @UiThread
  public MedicineDetailDecorator_ViewBinding(MedicineDetailDecorator target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source, or if the view is not of the requested
    // class; the quoted text names the field in that error.
    target.rvDesc = Utils.findRequiredViewAsType(source, R.id.desc_recycle, "field 'rvDesc'", WholeShowRV.class);
    target.ivMedicineImg = Utils.findRequiredViewAsType(source, R.id.medicine_img_show, "field 'ivMedicineImg'", ImageView.class);
    target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.big_title_show, "field 'tvBigTitle'", TextView.class);
    target.tvPinyin = Utils.findRequiredViewAsType(source, R.id.pinyin_show, "field 'tvPinyin'", TextView.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.function_show, "field 'tvFunction'", TextView.class);
    target.functionLayout = Utils.findRequiredView(source, R.id.function_layout, "field 'functionLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineDetailDecorator target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rvDesc = null;
    target.ivMedicineImg = null;
    target.tvBigTitle = null;
    target.tvPinyin = null;
    target.tvFunction = null;
    target.functionLayout = null;
  }
}
