/*
 * Shows a patient group's members read-only: it reads the id and name from the launch arguments,
 * shows the name, and after loading adds the member count to that same label. Members go into a
 * PatientGroupMemberAdapter, and there are no add, delete or rename actions.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.successNetAction
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.response.GetPatientGroupDetails
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class PatientGroupMemberDecoratorTag : BaseDecorator(), Decorator.InstigateGetStatusBarColor, Decorator.InstigateGetLayoutId {

    lateinit var adapter: PatientGroupMemberAdapter
    var groupId = 0


    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun loadGroupMembers() {
        DoctorHttp.api().getPatientGroupDetails(groupId).compose(netTransformer())
            .subscribe(successNetAction<GetPatientGroupDetails> {

                // The count is appended to whatever the label shows now, so a name "A" with 3
                // patients becomes "A (3)"; this depends on showGroupName having written the plain
                // name first.
                val oldName = activity.findViewById<TextView>(R.id.tvGroupName).text.toString()
                activity.findViewById<TextView>(R.id.tvGroupName).text = "$oldName (${it.patients.size})"
                adapter.setData(it.patients)
                // After setData the whole list is redrawn with a full data-set refresh.
                adapter.notifyDataSetChanged()
            })
    }

    private fun showGroupName() {
        // groupId is set here, and loadGroupMembers uses it, so this must run before the first
        // load.
        groupId = bundleArgs.getInt(groupMemberIdKey)
        val groupName = bundleArgs.getString(groupNameKey)!!
        activity.findViewById<TextView>(R.id.tvGroupName).text = groupName
    }

    private fun initRecyclerView() {

        adapter = PatientGroupMemberAdapter(activity)
        activity.findViewById<RecyclerView>(R.id.recycler).let {
            it.layoutManager = activity.verticalLayoutManager()
            it.adapter = adapter
        }
    }


    override fun getStatusBarColor() = getResColor(R.color.white)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.findViewById<TextView>(R.id.toolbar_title).setText("标签成员")
        // The order matters: the name and groupId must be in place before the adapter exists and
        // the request is sent.
        showGroupName()
        initRecyclerView()

        loadGroupMembers()
    }



    override fun getLayoutId() = R.layout.activity_patient_group_menber_tag

    companion object {
        /**
         * These are the same key strings as in PatientGroupMemberDecorator, but actionStart opens
         * a different route.
         */
        const val groupMemberIdKey = "group_member_id"
        const val groupNameKey = "group_name"

        fun actionStart(activity: Activity, groupId: Int, groupName: String) {
            val args = Bundle()
            args.putInt(groupMemberIdKey, groupId)
            args.putString(groupNameKey, groupName)

            IntentUtils.gotoActivity(activity, "patient/patient_group_member_detail", args)
        }
    }


}
