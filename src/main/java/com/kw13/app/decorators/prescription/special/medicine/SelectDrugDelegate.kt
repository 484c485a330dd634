/*
 * Shows one summary panel for the herbal, medicine and cpm parts of a prescription, and sends each
 * tap to that part's own delegate. init must run first, because it binds every lateinit view and
 * attaches the click listeners. update shows or hides the panel and its three rows based on each
 * delegate's isEmpty. setUsageText rewrites the row labels from the delegates' pageData, so
 * callers refresh text and visibility through separate calls.
 */
package com.kw13.app.decorators.prescription.special.medicine

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlenix.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.visible
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.base.BusinessActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class SelectDrugDelegate(val activity: BusinessActivity, private val herbsDelegate: HerbsDelegate, val medicineDelegate: MedicineDelegate, val cpmDelegate: CpmDelegate) {
    private lateinit var scrollView:CustomScrollView
    private lateinit var llPrescriptionMain: LinearLayout
    private lateinit var llPrescriptionMedicine: LinearLayout
    private lateinit var llPrescriptionCpm: LinearLayout
    private lateinit var clSelectDrug: ConstraintLayout
    private lateinit var llHerb: LinearLayout
    private lateinit var llMedicine: LinearLayout
    private lateinit var llCpm: LinearLayout
    private lateinit var tvHerb: TextView
    private lateinit var tvMedicine: TextView
    private lateinit var tvCpm: TextView

    /**
     * Built on the first herb-row tap and reused after that, so the bottom list is created at most
     * once per delegate instance.
     */
    private var usageDialog: BasePopupView? = null

    private fun setClickListeners() {
        // The herb row opens the usage picker rather than an editor; the other two rows go
        // straight to their delegate's gotoEdit.
        llHerb.setOnClickListener { showUsageDialog() }
        llMedicine.setOnClickListener{ medicineDelegate.gotoEdit() }
        llCpm.setOnClickListener{ cpmDelegate.gotoEdit() }
    }

    private fun showUsageDialog() {
        if (usageDialog == null) {
            // The picked index is passed unchanged to checkUsage: 0 for the first entry and 1 for
            // the second.
            usageDialog = XPopup.Builder(activity).asBottomList("服用方式", arrayOf("内服", "外用")) { position, _ ->
                herbsDelegate.mDosageDelegate.checkUsage(position)
            }
        }
        usageDialog?.show()
    }

    fun init(view: View){
        scrollView = view.findViewById(R.id.scrollView)
        llPrescriptionMain = view.findViewById(com.kw13.app.R.id.ll_prescription_main)
        llPrescriptionMedicine = view.findViewById(com.kw13.app.R.id.ll_prescription_medicine)
        llPrescriptionCpm = view.findViewById(com.kw13.app.R.id.ll_prescription_cpm)
        clSelectDrug = view.findViewById(com.kw13.app.R.id.cl_select_drug)
        llHerb = view.findViewById(com.kw13.app.R.id.ll_herb)
        llMedicine = view.findViewById(com.kw13.app.R.id.ll_medicine)
        llCpm = view.findViewById(com.kw13.app.R.id.ll_cpm)
        tvHerb = view.findViewById(com.kw13.app.R.id.tv_herb)
        tvMedicine = view.findViewById(com.kw13.app.R.id.tv_medicine)
        tvCpm = view.findViewById(com.kw13.app.R.id.tv_cpm)
        setClickListeners()
    }
    fun setUsageText(){
        // A null usage is replaced by an empty string, so the label ends after the dash instead of
        // showing null.
        tvHerb.text="中药：服用方式-${herbsDelegate.pageData.usage ?: ""}"
        val medicines = medicineDelegate.pageData.medicines
        var medicineNum = 0
        for (medicine in medicines) {
            // This counts total doses, not entries: two medicines with doses 2 and 3 give a label
            // count of 5.
            medicineNum += medicine.dose
        }
        tvMedicine.text = "成药 ：含药品${medicineNum}件"
        val cpms = cpmDelegate.pageData.medicines
        var cpmNum = 0
        for (cpm in cpms) {
            // Each cpm dose is converted with safeToInt before it is added, so doses "1" and "4"
            // give 5.
            cpmNum = cpmNum.plus(safeToInt(cpm.dose))
        }
        tvCpm. text= "养生方 ：含养生方${cpmNum}件"

    }

    fun update(){
        updateVisibility()
    }
    private fun updateVisibility(){
        // When all three delegates are empty the whole panel is hidden, and the row visibilities
        // keep whatever they were last set to.
        if(herbsDelegate.isEmpty() && medicineDelegate.isEmpty() && cpmDelegate.isEmpty()){
            gone(clSelectDrug)
        }else{
            visible(clSelectDrug)
            // Each row is visible only while its own delegate has content.
            setVisible(llHerb,!herbsDelegate.isEmpty())
            setVisible(llMedicine,!medicineDelegate.isEmpty())
            setVisible(llCpm,!cpmDelegate.isEmpty())
        }
    }
    private fun setScrollListener(){
        scrollView.setOnScrollChangeListener(object : CustomScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: View,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                updateVisibility()
            }
        })
    }
}
