/*
 * Builds a new patient tag from a name and a chosen set of patients. Patients picked in
 * PatientSelectDecorator come back through onActivityResult, are appended to patients without
 * repeating ids, and are pushed into MyAdapter; swiping a row away removes it only locally. Save
 * sends the name and the joined ids to the server and, on success, posts refresh events on RxBus
 * and closes the screen. setupRecyclerView runs from onViewCreated and must come before any click
 * or result that touches adapter.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.successNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.model.IdBean
import com.kw13.lib.utils.buried.BuriedManager

/**
 * 添加标签
 */

class PatientAddGroupDecorator : BaseDecorator(),
        Decorator.InstigateGetLayoutId,
        Decorator.InstigateGetStatusBarColor {

    /**
     * This is the working selection; the adapter is refilled from it after every change, so
     * adapter positions match indices here.
     */
    private val patients = ArrayList<PatientBean>()
    private lateinit var adapter: MyAdapter

    @OnClick(R.id.add)
    fun addPatient() {
        // The adapter's current rows are passed as the already selected patients.
        PatientSelectDecorator.multipleStart(getActivity(), adapter.datas, true)
    }

    @OnClick(R.id.cancel)
    fun cancel() {
        getActivity().finish()
    }

    @OnClick(R.id.save)
    fun save() {
        // Only this check trims; the name sent below is the raw text.
        if (getActivity().findViewById<EditText>(R.id.group_name_et).text.toString().trim().isEmpty()) {
            toast("患者标签不能为空")
            return
        }
        // joinToString uses its default ", " separator, so ids 3 and 7 are sent as "3, 7".
        DoctorHttp.api().addPatientToGroup(getActivity().findViewById<EditText>(R.id.group_name_et).text.toString(), patients.joinToString { it.id })
                .compose(netTransformer())
                .subscribe(successNetAction<IdBean> {
                    RxBus.get().post("refresh_group", Any())
                    RxBus.get().post("refresh_patient_list", "")
                    KwDataEvent.onEvent("add_group", null)
                    BuriedManager.onClickEven("a2020")
                    getActivity().finish()
                })
    }

    private fun addPatients(list: ArrayList<PatientBean>) {
        patients.addAll(list)
        adapter.setData(patients)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            DoctorConstants.RequestCode.SELECT_PATEINT -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Repeats are checked by id only against patients already held: with ids 1 and
                    // 2 present and 2 and 3 returned, only 3 is added.
                    val noRepertPatients = ArrayList<PatientBean>()
                    // A result without the patients extra adds nothing.
                    val patientBeans: ArrayList<PatientBean>? = data.getParcelableArrayListExtra("patients")
                    patientBeans?.forEach { patientBean ->
                        val haveRepet = patients.firstOrNull { it.id == patientBean.id } != null
                        if (!haveRepet) {
                            noRepertPatients.add(patientBean)
                        }
                    }
                    addPatients(noRepertPatients)
                }
            }
        }
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back arrow is removed, leaving the cancel button to close the screen.
        getActivity().findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
        decorators.setTitle("添加标签")
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        adapter = MyAdapter(activity)
        // Removing by index works because the adapter rows are rebuilt from patients each time;
        // open swipe menus are closed before that rebuild.
        adapter.onItemDeleteListener = {
            patients.removeAt(it)
            adapter.closeAllItems()
            adapter.setData(patients)
        }
        getActivity().findViewById<RecyclerView>(R.id.recycler).layoutManager = activity.verticalLayoutManager()
        getActivity().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        adapter.setData(patients)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_add_group
    }

    /**
     * Reuses the patient row layout but turns off row clicks and routes delete to
     * onItemDeleteListener. Deleting therefore only drops the patient from this unsaved selection
     * and makes no server call, and no groupId is passed.
     */
    class MyAdapter(context: Context) : PatientAdapterHasDelete(context) {
        var onItemDeleteListener: ((Int) -> Unit) = {}

        override fun onItemClickListener(holder: UniversalRVVH, item: PatientBean) {

        }

        override fun onItemDelete(position: Int) {
            onItemDeleteListener.invoke(position)
        }
    }


    companion object {
        fun actionStart(activity: Activity) {
            // Opens this screen through the app's route string instead of an Intent class.
            activity.gotoActivity("patient/patient_add_group")
        }
    }
}
