/*
 * Shows one patient group: it reads the group id and name from the launch arguments, lists the
 * members through an adapter that can delete them, and lets the user add members, rename the group
 * or delete it. Each change goes to the server through DoctorHttp and, on success, reloads the
 * member list and posts "refresh_group" on RxBus so other screens can refresh. Adding members
 * takes two steps: the add button opens PatientSelectDecorator, and the chosen patients come back
 * through onActivityResult, which sends their ids.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.zenlenix.network.JsonDataResponse
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.successNetAction
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.response.GetPatientGroupDetails
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.DialogFactory

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PatientGroupMemberDecorator : BaseDecorator(), Decorator.InstigateGetStatusBarColor, Decorator.InstigateGetLayoutId {

    /**
     * Built in initGroupNameDialog, whose commit callback passes the typed name to saveGroupName.
     */
    lateinit var groupNameDialog: UpdateGroupNameDialog
    lateinit var adapter: PatientAdapterHasDelete
    /**
     * Stays 0 until showGroupName reads it from the arguments; every request and the adapter use
     * this value.
     */
    var groupId = 0


    /**
     * Fetches the members and fills both the count label and the adapter; a null or empty patient
     * list shows a count of 0 and gives the adapter a new empty list instead of null.
     */
    private fun loadGroupMembers() {
        DoctorHttp.api().getPatientGroupDetails(groupId).compose(netTransformer())
            .subscribe(successNetAction<GetPatientGroupDetails> {

                if (it.patients.isNullOrEmpty()) {
                    activity.findViewById<TextView>(R.id.group_count_tv).text = "标签成员 (0)"

                    adapter.setData(ArrayList())
                } else {
                    activity.findViewById<TextView>(R.id.group_count_tv).text = "标签成员 (${it.patients.size})"

                    adapter.setData(it.patients)
                }
            })
    }

    private fun addPatients(list: ArrayList<PatientBean>) {
        // joinToString uses its default ", " separator, so ids "3" and "7" are sent as the single
        // parameter "3, 7".
        val idsStr = list.joinToString {
            it.id
        }
        DoctorHttp.api().addPatient2Group(groupId, idsStr).compose(netTransformer())
            .subscribe(successNetAction {
                // On a successful add the member list is reloaded, then two RxBus events tell the
                // group and patient-list screens to refresh.
                loadGroupMembers()
                RxBus.get().post("refresh_group", Any())
                RxBus.get().post("refresh_patient_list", "")
            })
    }

    private fun initRecyclerView() {

        // groupId must already be set, because the adapter receives it as a string when it is
        // created.
        adapter = PatientAdapterHasDelete(activity, groupId.toString())
        // After the adapter deletes a member, the list and count are reloaded and group screens
        // are told to refresh.
        adapter.onDeleteSuccessListener = {
            loadGroupMembers()
            RxBus.get().post("refresh_group", Any())
        }
        activity.findViewById<RecyclerView>(R.id.recycler).let {
            it.layoutManager = activity.verticalLayoutManager()
            it.adapter = adapter
        }
    }

    @OnClick(R.id.add)
    fun addPatient() {
        // Opens multi-select with this group id; the selection returns through onActivityResult.
        PatientSelectDecorator.multipleStart(activity, null, true, this.groupId)
    }

    @OnClick(R.id.btn_delete_group)
    fun deleteGroup() {
        // Deletion runs only after the user confirms; once the server accepts it, the screen posts
        // the refresh, records analytics and closes.
        DialogFactory.confirm(activity.supportFragmentManager, "确定删除标签") {
            // This request sets the io and main-thread schedulers itself instead of using
            // netTransformer().
            DoctorHttp.api().destroyGroup(groupId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(successNetAction<JsonDataResponse<Any>> {
                    RxBus.get().post("refresh_group", Any())
                    KwDataEvent.onEvent("home_patient_delete_tag", null)
                    BuriedManager.onClickEven("a2078")
                    activity.finish()
                })
        }
    }

    @OnClick(R.id.edit)
    fun updateGroupName() {
        groupNameDialog.show()
    }


    /* 保存存标签 */
    private fun saveGroupName(newName: String) {
        DoctorHttp.api().updatePatientGroupName(groupId, newName).compose(netTransformer())
            .subscribe(successNetAction {
                // The name label changes only after the server accepts the new name.
                activity.findViewById<TextView>(R.id.name_tv).setText(newName)
                RxBus.get().post("refresh_group", Any())
            })
    }

    override fun getStatusBarColor() = getResColor(R.color.white)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            DoctorConstants.RequestCode.SELECT_PATEINT -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Only a successful selection that returns data adds patients; a missing
                    // "patients" extra throws because of !!.
                    addPatients(data.getParcelableArrayListExtra<PatientBean>("patients")!!)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.findViewById<TextView>(R.id.toolbar_title).setText("标签成员")
        // showGroupName must run before initRecyclerView and loadGroupMembers, because it sets the
        // groupId both of them use.
        initGroupNameDialog()
        showGroupName()
        initRecyclerView()

        loadGroupMembers()
    }

    private fun initGroupNameDialog() {
        groupNameDialog = UpdateGroupNameDialog(activity)
        groupNameDialog.onCommitListener = {
            saveGroupName(it)
        }
    }

    private fun showGroupName() {
        groupId = bundleArgs.getInt(groupMemberIdKey)
        // Throws through !! if the screen starts without a name argument; actionStart always puts
        // one in.
        val groupName = bundleArgs.getString(groupNameKey)!!
        activity.findViewById<TextView>(R.id.name_tv).text = groupName
    }


    override fun getLayoutId() = R.layout.activity_patient_group_member

    companion object {
        /**
         * These keys link actionStart, which writes the arguments, and showGroupName, which reads
         * them.
         */
        const val groupMemberIdKey = "group_member_id"
        const val groupNameKey = "group_name"

        fun actionStart(activity: Activity, groupId: Int, groupName: String) {
            val args = Bundle()
            args.putInt(groupMemberIdKey, groupId)
            args.putString(groupNameKey, groupName)

            IntentUtils.gotoActivity(activity, "patient/patient_group_member", args)
        }
    }


}
