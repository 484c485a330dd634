/*
 * Adapter for swipeable patient-group rows. Each row shows the group name with its count, a
 * comma-joined list of member names, a tap target that opens the group's member screen, and a
 * delete button. Delete calls `destroyGroup` on the io scheduler and, on success, invokes
 * `onDeleteSuccessListenenr` on the main thread. It leaves removing or reloading the row to that
 * listener's owner.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.successNetAction
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.response.GetGroupDetail.GroupDetail
import com.kw13.lib.view.adapter.UniversalSwipeRVAdapter

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PatientGroupAdapter(context: Context) : UniversalSwipeRVAdapter<GroupDetail>(context, R.layout.item_patient_group_has_delete) {

    /**
     * Starts as an empty lambda, so a delete before assignment triggers nothing afterwards.
     */
    var onDeleteSuccessListenenr: (() -> Unit) = {

    }


    override fun onBindViewHolder(holder: UniversalRVVH, item: GroupDetail, position: Int) {
        val convertView = holder.convertView
        // The count comes from the server's `patient_count`, not from `patients.size`. For
        // example, name "A" with count 3 shows "A (3)".
        convertView.findViewById<TextView>(R.id.group_name_tv).text =
                item.name.safeValue() + " (" + item.patient_count + ")"

        // Uses `comment_name` when non-null, otherwise `name`. `joinToString` separates with ", ",
        // so "Li" and "Wang" become "Li, Wang".
        convertView.findViewById<TextView>(R.id.names_tv).text = item.patients.joinToString { bean: PatientBean ->
            if (bean.comment_name != null) {
                bean.comment_name.safeValue()
            } else {
                bean.name.safeValue()
            }
        }

        holder.getView<View>(R.id.rootView).setOnClickListener {
            // The cast requires rows to be inflated with an Activity context; any other context
            // throws `ClassCastException` here.
            PatientGroupMemberDecorator.actionStart(convertView.context as Activity, item.id, item.name.safeValue())
        }

        convertView.findViewById<LinearLayout>(R.id.delete_ll).setOnClickListener {
            deleteGroup(item.id)
        }
    }

    private fun deleteGroup(groupId: Int) {
        // The request runs on the io scheduler. Results are observed on the main thread so the
        // listener can touch views.
        DoctorHttp.api().destroyGroup(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(successNetAction {
                    onDeleteSuccessListenenr.invoke()
                })
    }
}
