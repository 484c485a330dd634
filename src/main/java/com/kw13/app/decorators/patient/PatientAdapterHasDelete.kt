/*
 * Shows patients as swipeable rows, each with a delete action, and keeps the list's change
 * notifications in step with its data. Binding fills each row from a PatientBean and wires two
 * clicks: tapping the row opens the patient detail screen, and the delete button calls
 * onItemDelete. By default, onItemDelete removes the patient on the server for groupId and then
 * runs onDeleteSuccessListener. Subclasses can override both click hooks to change that behaviour.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.network.JsonDataResponse
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.successNetAction
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.view.adapter.UniversalSwipeRVAdapter

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class PatientAdapterHasDelete(context: Context, private val groupId: String = "") :
        UniversalSwipeRVAdapter<PatientBean>(context, R.layout.item_my_patient_has_delete) {
    var onDeleteSuccessListener: () -> Unit = {}

    override fun addData(datas: List<PatientBean>) {
        // The size is read before super.addData so the inserted range starts at the old end; with
        // 10 rows and 5 new ones this notifies positions 10 through 14.
        val itemCount = this.datas.size
        super.addData(datas)
        notifyItemRangeInserted(itemCount, datas.size)
    }

    override fun setData(list: List<PatientBean>) {
        // Replacing the whole list gives no finer change set, so every row is rebound.
        super.setData(list.map { it as PatientBean })
        notifyDataSetChanged()
    }

    open fun onItemClickListener(holder: UniversalRVVH, item: PatientBean) {
        val activity = holder.itemView.context as Activity
        PatientDetailFullDecorator2.actionStart(activity, item.id)
    }

    open fun onItemDelete(position: Int) {
        // The position is the one captured when the row was bound.
        val patient = getItem(position) as PatientBean
        deletePatient(patient.id)
    }

    private fun deletePatient(patientId: String) {
        // The request runs on an IO thread and the success action runs on the main thread; the
        // adapter's own list is not changed here, so removing the row is left to
        // onDeleteSuccessListener.
        DoctorHttp.api().destroyPatient(patientId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(successNetAction<JsonDataResponse<Any>> {
                    onDeleteSuccessListener()
                })
        // Open swipe menus close as soon as the request is subscribed, without waiting for the
        // response.
        closeAllItems()
    }

    override fun onBindViewHolder(holder: UniversalRVVH, item: PatientBean, position: Int) {
        val data = item
        val convertView = holder.convertView
        ImageLoader.get(convertView.findViewById<ImageView>(R.id.icon_iv))
                .placeholder(R.drawable.ic_patient_default)
                .error(R.drawable.ic_patient_default)
                .load(data.avatar)
                .into(convertView.findViewById<ImageView>(R.id.icon_iv))
        convertView.findViewById<TextView>(R.id.name_tv).text = data.name
        convertView.findViewById<TextView>(R.id.sex_tv).text = getSex(data.sex)
        // A missing age clears the label, so a reused row does not keep the previous patient's age.
        if (data.age != null) {
            convertView.findViewById<TextView>(R.id.age_tv).text = "${data.age}岁"
        } else {
            convertView.findViewById<TextView>(R.id.age_tv).text = ""
        }
        convertView.findViewById<TextView>(R.id.phone_tv).text = data.phone
        holder.itemView.findViewById<LinearLayout>(R.id.delete_ll).setOnClickListener {
            onItemDelete(position)
        }
        holder.itemView.findViewById<View>(R.id.rootView).setOnClickListener {
            onItemClickListener(holder, data)
        }
    }

}
