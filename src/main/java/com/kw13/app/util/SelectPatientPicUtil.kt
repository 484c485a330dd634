/*
 * Binds a horizontal strip of patient case images to a RecyclerView. When the strip's add item is
 * tapped, a dialog offers a multi-image picker or the patient history image picker, each capped at
 * 9 images. initRcl must run first, because it sets the lateinit recycler, adapter and patient
 * that setPicList and the history picker read. setPatient later swaps the patient whose id the
 * history picker passes on.
 */
package com.kw13.app.util

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.decorators.doctor.consilia.PatientHistoryImgSelectorDecorator
import com.kw13.app.decorators.patient.PatientCaseImageAdapter
import com.kw13.app.dialog.PatientDetailUploadCaseImgDialog
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.utils.KwMultiImageSelector
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class SelectPatientPicUtil {


    private lateinit var patient: PatientBean
    private lateinit var caseAdapter: PatientCaseImageAdapter
    private lateinit var caseRecycler: RecyclerView


    /**
     * Builds a fresh dialog on each add tap. Both options start their picker from the given
     * activity, with 9 as the most images that can be chosen.
     */
    private fun showUploadDialog(activity: AppCompatActivity) {
        val dialog = PatientDetailUploadCaseImgDialog()
        dialog.onPhone = {
            KwMultiImageSelector.startMulti(activity, 9)
        }
        dialog.onHistory = {
            startHistorySelector(9, activity)
        }
        dialog.show<PatientDetailUploadCaseImgDialog>(activity.supportFragmentManager)
    }

    fun initRcl(activity: AppCompatActivity, rcl: RecyclerView, data: PatientBean) {
        this.caseRecycler = rcl
        this.patient = data
        caseAdapter = PatientCaseImageAdapter()
        caseAdapter.onAddItemClick = { showUploadDialog(activity) }
        caseRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        caseRecycler.adapter = caseAdapter
        // The strip starts empty, so images appear only after setPicList is called.
        caseAdapter.setData(arrayListOf())
        // Checking the decoration count stops repeated initRcl calls on the same recycler from
        // stacking extra 10dp gaps.
        if (caseRecycler.itemDecorationCount <= 0) {
            caseRecycler.addItemDecoration(
                RecyclerDivider.Build().setType(RecyclerDivider.TYPE_RIGHT_INNER)
                    .setSize(DisplayUtils.dip2px(activity, 10)).build()
            )
        }
    }

    fun setPatient(data: PatientBean) {
        this.patient = data
    }

    fun setPicList(defaultList: List<String>) {
        caseAdapter.setData(defaultList.toMutableList())
    }

    private fun startHistorySelector(maxCount: Int, activity: AppCompatActivity) {
        // LOAD_PATIENT_HISTORY_IMG is the request code of the history image selector
        PatientHistoryImgSelectorDecorator.start(activity, patient.id, maxCount, DoctorConstants.RequestCode.LOAD_PATIENT_HISTORY_IMG)
    }


}
