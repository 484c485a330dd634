/*
 * Screen listing the doctor's patient tag groups. `onViewCreated` registers with RxBus, sets the
 * title and empty-tip text, installs a vertical layout manager, and loads groups. Each load either
 * shows the empty tip or builds a fresh `PatientGroupAdapter`. A reload happens after a successful
 * delete or when an event tagged `REFRESH_GROUP` arrives. RxBus registration lasts only until
 * `onDestroy`.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.show
import com.kw13.app.extensions.successNetAction
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.response.GetGroupDetail
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.buried.BuriedManager

class PatientGroupDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor {

    @BindView(R.id.recycler)
    lateinit var recycler: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_group
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the `register` in `onViewCreated`, so `refresh` stops receiving events once
        // the screen is destroyed.
        RxBus.get().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.get().register(this)
        decorators.setTitle("患者标签")
        activity.findViewById<TextView>(R.id.empty_tip_tv).text = "暂无患者标签"
        // The layout manager is set before `loadGroups`, so it exists when the adapter is
        // attached.
        setupRecycler()
        loadGroups()
    }

    private fun loadGroups() {
        DoctorHttp.api().patientGroup
            .compose(netTransformer())
            .subscribe(successNetAction { groupDetail: GetGroupDetail ->
                if (groupDetail.data.isNullOrEmpty()) {
                    showEmptyTip()
                } else {
                    showList()
                    // Every load builds a new adapter, which replaces the previous one along with
                    // its delete listener.
                    val patientGroupAdapter = PatientGroupAdapter(activity)
                    patientGroupAdapter.setData(groupDetail.data)
                    // After a delete, two analytics events are logged and then the whole list is
                    // reloaded from the server.
                    patientGroupAdapter.onDeleteSuccessListenenr = {
                        KwDataEvent.onEvent("home_patient_delete_tag", null)
                        BuriedManager.onClickEven("a2078")
                        loadGroups()
                    }
                    recycler.adapter = patientGroupAdapter
                }
            })
    }

    private fun setupRecycler() {
        recycler.layoutManager = activity.verticalLayoutManager()
    }

    @OnClick(R.id.btn_add_tag)
    fun addGroup() {
        // Nothing is reloaded here; the list refreshes only through a `REFRESH_GROUP` event or a
        // delete.
        PatientAddGroupDecorator.actionStart(activity)
        KwDataEvent.onEvent("home_patient_add_tag", null)
    }

    private fun showList() {
        // This looks the views up by id instead of using the bound `recycler` field. Both refer to
        // `R.id.recycler`.
        activity.findViewById<RecyclerView>(R.id.recycler).show()
        activity.findViewById<TextView>(R.id.empty_tip_tv).gone()
    }

    private fun showEmptyTip() {
        activity.findViewById<RecyclerView>(R.id.recycler).gone()
        activity.findViewById<TextView>(R.id.empty_tip_tv).show()
    }

    companion object {

        fun actionStart(activity: Activity) {
            activity.gotoActivity("patient/patient_group")
        }

        /**
         * Whoever posts the event must use this exact tag string for `refresh` to run.
         */
        const val REFRESH_GROUP = "refresh_group"
    }

    @Subscribe(tags = [Tag(REFRESH_GROUP)])
    fun refresh(any: Any) {
        loadGroups()
    }
}
