/*
 * Binds patient rows in a swipeable list, each showing avatar, name, sex, age and phone, with a
 * delete action and a tap that opens the patient's details. A delete tap turns the row's position
 * into a patient id and calls the remote destroy endpoint. On success it invokes
 * onDeleteSuccessListener, and swiped rows are closed as soon as the request starts. Subclasses
 * can override onItemDelete and onItemClickListener to change both actions.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.imageloader.ImageLoader
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.successNetAction
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.view.adapter.UniversalSwipeRVAdapter
import kotlinx.android.synthetic.main.item_my_patient_has_delete.view.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class PatientAdapter_HasDelete(context: Context) : UniversalSwipeRVAdapter<PatientBean>(context, R.layout.item_my_patient_has_delete) {

    /**
     * Called on the main thread after a delete request succeeds; the default does nothing, so
     * callers must assign it for the list to refresh.
     */
    var onDeleteSuccessListener: () -> Unit = {}

    @SuppressLint("CheckResult")
    public override fun onBindViewHolder(holder: UniversalRVVH, item: PatientBean, position: Int) {
        val convertView = holder.convertView

        ImageLoader.get(convertView.icon_iv)
                .placeholder(R.drawable.ic_patient_default)
                .error(R.drawable.ic_patient_default)
                .load(item.avatar)
                .into(convertView.icon_iv)

        convertView.name_tv.text = item.name
        convertView.sex_tv.text = item.sex.getSex()
        // A null age leaves the field blank; rows are recycled, so the else branch also clears
        // text left from an earlier bind.
        if (item.age != null)
            convertView.age_tv.text = "${item.age}岁"
        else
            convertView.age_tv.text = ""
        convertView.phone_tv.text = item.phone
        // The listener keeps the position from this bind, which onItemDelete maps to a patient id.
        holder.itemView.delete_ll.setOnClickListener {
            onItemDelete(position)
        }

        // R.id.rootView is looked up explicitly; View.rootView would be the window root
        holder.itemView.findViewById<View>(R.id.rootView).setOnClickListener {
            onItemClickListener(holder, item)
        }

    }

    @SuppressLint("CheckResult")
    private fun deletePatient(id: String) {
        // The request runs on the IO scheduler and delivers its result on the main thread, so the
        // success listener may touch views.
        DoctorHttp.api().destroyPatient(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(successNetAction {
                    onDeleteSuccessListener()
                })
        // Runs right after subscribing, not when the request finishes, so open swipe menus close
        // whether or not the deletion succeeds.
        closeAllItems()
    }

    override fun setData(list: MutableList<*>) {
        val arr = ArrayList<PatientBean>()
        list.forEach {
            // Every element must be a PatientBean; any other type throws ClassCastException here.
            arr.add(it as PatientBean)
        }
        super.setData(arr)
        notifyDataSetChanged()
    }

    override fun addData(datas: MutableList<*>) {
        // The size is read before appending so the inserted range starts at the old end: with 10
        // rows and 5 new ones, positions 10 to 14 are announced.
        val count = getDatas().size
        super.addData(datas)
        notifyItemRangeInserted(count, datas.size)
    }

    protected open fun onItemDelete(position: Int) {
        val id = (getItem(position) as PatientBean).id
        deletePatient(id)
    }

    protected open fun onItemClickListener(holder: UniversalRVVH, item: PatientBean) {
        // The item view's context must be an Activity, or this cast throws.
        PatientDetailFullDecorator2.actionStart(holder.itemView.context as Activity, item.id)
    }

}
