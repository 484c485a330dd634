/*
 * Lets the user type a hospital name and confirm it from the toolbar, with a "确定" menu item. On
 * confirm with non-blank text, it first posts "inputHospitalFinish" so the list screen closes
 * itself. It then posts a CertHospitalBean with only its name set on the "hospital" tag and
 * finishes this activity. The keyboard opens as soon as the view is created.
 */
package com.kw13.app.decorators.certificate

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.zenlenix.utils.SoftInputUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.getInputText
import com.kw13.app.extensions.toast
import com.kw13.app.model.response.CertHospitalBean
import com.kw13.lib.decorator.Decorator

import kotlinx.android.synthetic.main.activity_doctor_cert_input_hospital.*

class DoctorCertInputHospitalDecorator : TitleDecorator(), Decorator.IMenuDecorator {
    override fun getTitle(): String {
        return "选择医疗机构"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_doctor_cert_input_hospital
    }
    override fun inflateMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_edit)
        // Reuses the shared edit menu and renames its single item.
        toolbar.menu.findItem(R.id.menu_item_edit).title = "确定"
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val hospital = activity.hospital_et.getInputText()
        // Text made only of spaces is rejected with a toast, but the untrimmed text is what gets
        // posted.
        if (hospital.trim().isNotEmpty()) {
            RxBus.get().post("inputHospitalFinish", "")
            val hospitalBean = CertHospitalBean()
            hospitalBean.name = hospital
            RxBus.get().post("hospital", hospitalBean)
            activity.finish()
        } else {
            toast("请输入医疗机构名称")
        }
        // Returns true in both branches, so the click is always treated as handled.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SoftInputUtils.showSoftInput(activity.hospital_et)
    }

}
