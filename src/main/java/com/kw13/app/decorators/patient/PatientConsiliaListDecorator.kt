/*
 * Shows a paged list of one patient's case records and sends taps either to the record editor or
 * to a comparison screen. The patient id is read from the bundle arguments in onCreate and used by
 * getRequestObservable to fetch pages of 10 records. initListShow replaces the adapter's rows,
 * appendListShow adds to them and clearListShow empties them. getAdapter builds the adapter once
 * and wires its two click callbacks back to this decorator. onViewInflated styles the list and
 * then calls reload, so patientId is set before any request.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.consilia.ConsiliaCompareListDecorator
import com.kw13.app.decorators.doctor.consilia.ConsiliaEditDecorator
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.ConsiliaCompareListItem
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.decorators.RefreshLoadBaseDecorator
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import rx.Observable

class PatientConsiliaListDecorator : RefreshLoadBaseDecorator<List<GetPatientInfo.Consilia>, GetPatientInfo.Consilia>(), Decorator.RequestInstigator, Decorator.InstigateGetAdapter {
    /**
     * Created only inside getAdapter; the three list-show methods use it directly, so getAdapter
     * must have run before any of them.
     */
    private lateinit var adapter: MyAdapter
    /**
     * Filled in onCreate from the "id" argument and used by getRequestObservable for every page.
     */
    private lateinit var patientId: String

    @SuppressLint("NotifyDataSetChanged")
    override fun appendListShow(data: MutableList<GetPatientInfo.Consilia>) {
        // The incoming list is copied before it is added, so the adapter does not hold the
        // caller's list; every row is then redrawn.
        adapter.addData(data.toMutableList())
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun clearListShow() {
        adapter.clearData()
        adapter.notifyDataSetChanged()
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // The guard makes repeated calls return the same adapter, so the callbacks are attached
        // only once.
        if (!::adapter.isInitialized) {
            this.adapter = MyAdapter(this.getDecorated() as Context).apply {
                // A compare tap loads the comparison list for this record's id.
                onCompareClick = fun(consilia: GetPatientInfo.Consilia) {
                    this@PatientConsiliaListDecorator.toCompare(consilia.id)
                }
                onDetailClick = fun(consilia: GetPatientInfo.Consilia) {
                    // A detail tap opens the editor for this record, treating the host as a
                    // BusinessActivity.
                    ConsiliaEditDecorator.start(this@PatientConsiliaListDecorator.getDecorated() as BusinessActivity, consilia.id)
                }
            }
        }
        return this.adapter
    }

    override fun getListFrom(data: List<GetPatientInfo.Consilia>): List<GetPatientInfo.Consilia> {
        // The response body is already the list of records, so it is returned unchanged.
        return data
    }

    override fun getRequestId(): String {
        return "/api/medical/patient/index"
    }

    override fun getRequestObservable(page: Int): Observable<JsonDataResponse<List<GetPatientInfo.Consilia>>>? {
        // The page size is fixed at 10 records per request.
        return DoctorHttp.api().getPatientConsilias(this.patientId, page, 10)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initListShow(data: MutableList<GetPatientInfo.Consilia>) {
        adapter.setData(data.toMutableList())
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.patientId = safeValue(getBundleArgs().getString("id"))
    }

    override fun onViewInflated(contentView: View) {
        super.onViewInflated(contentView)
        getDecorators().setTitle("医案记录")
        setEmptyText("没有此患者的医案信息")
        recyclerView.addItemDecoration(RecyclerDivider.Build()
                .setType(RecyclerDivider.TYPE_AROUND)
                .setSize(DisplayUtils.dip2px(this.getDecorated() as Context, 10))
                .build())
        recyclerView.setPadding(DisplayUtils.dip2px(this.getDecorated() as Context, 10), 0,
                DisplayUtils.dip2px(this.getDecorated() as Context, 10), 0)
        // Loading starts only after the divider and padding are in place.
        reload()
    }

    override fun showEmptyLayout() {
        super.showEmptyLayout()
        // Removes any drawables around the empty message, so only the text shows.
        emptyShow.setCompoundDrawables(null, null, null, null)
    }

    private fun toCompare(i: Int) {
        // The loading indicator appears on subscribe and is hidden on both success and error.
        DoctorHttp.api().getConsiliaCompareList(i)
                .compose(this.netTransformer<MutableList<ConsiliaCompareListItem>>())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        // Comparison needs at least two records
                        if (it.size > 1) {
                            // The result is copied into an ArrayList before it is passed to the
                            // comparison screen.
                            val list = ArrayList<ConsiliaCompareListItem>()
                            list.addAll(it)
                            ConsiliaCompareListDecorator.start(this@PatientConsiliaListDecorator.getDecorated() as BusinessActivity, list)
                        } else {
                            // Reached for both 0 and 1 returned records.
                            ToastUtils.show("当前只有一个诊疗记录，无法进行对比")
                        }
                    }
                    onError { hideLoading() }
                })
    }


    /**
     * Binds each record's row and forwards taps through two nullable callbacks; while a callback
     * is null, its taps do nothing.
     */
    class MyAdapter(context: Context) : UniversalRVAdapter<GetPatientInfo.Consilia>(context, R.layout.item_patient_consilia) {
        var onCompareClick: ((GetPatientInfo.Consilia) -> Unit)? = null
        var onDetailClick: ((GetPatientInfo.Consilia) -> Unit)? = null

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: UniversalRVVH, item: GetPatientInfo.Consilia?, position: Int) {
            val itemView = holder.itemView
            // A null item leaves the recycled row showing whatever it was last bound to.
            if (item != null) {
                // Joins name, sex label and age with single spaces; for example, age 30 ends the
                // text with "30岁".
                val patientInfo = item.patient_name + " " + StringConverter.getSexZH(item.patient_sex) + " " + item.patient_age + "岁"

                itemView.apply {
                    this.findViewById<TextView>(R.id.tvConsiliaTitle).text = item.title
                    this.findViewById<TextView>(R.id.tvPatientInfo).text = "患者：$patientInfo"
                    this.findViewById<TextView>(R.id.tvTime).text = "时间：${item.diagnosis_time}"
                    // Listeners are set again on every bind, so a recycled row always acts on its
                    // current item.
                    this.findViewById<TextView>(R.id.tvConsiliaComparison).onClick {
                        onCompareClick?.invoke(item)
                    }
                    this.findViewById<TextView>(R.id.tvConsiliaAgain).onClick {
                        // The repeat button, the detail button and a tap on the whole row all go
                        // to onDetailClick; only the comparison button uses onCompareClick.
                        onDetailClick?.invoke(item)
                    }
                    this.findViewById<TextView>(R.id.tvDetail).onClick {
                        onDetailClick?.invoke(item)
                    }
                    this.onClick { _ ->
                        onDetailClick?.invoke(item)
                    }
                }
            }
        }

    }

    companion object {

        fun launch(context: Context, id: String) {
            // Passes the id under the "id" key that onCreate reads, and opens the screen for a
            // result with request code 50078.
            IntentUtils.gotoActivityForResult(context, "patient/consilia_list", 50078, bundleOf("id" to id))
        }
    }

}
