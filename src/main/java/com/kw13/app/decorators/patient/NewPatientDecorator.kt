/*
 * Shows recent message sessions for new patients in a list, or an empty view when there are none.
 * onViewCreated sets the title, finds the RecyclerView and empty view, attaches a
 * MessageSessionAdapter and then calls loadRecentSessions. The three lateinit fields are assigned
 * there before that call reads them. start opens this screen by route.
 */
package com.kw13.app.decorators.patient

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.kw13.app.R
import com.kw13.app.decorators.RecentMessageObs
import com.kw13.app.decorators.message.MessageSessionAdapter
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.show
import com.kw13.app.model.response.FilterMessageSession
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.zenlenix.network.SimpleNetAction

class NewPatientDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    companion object {
        /**
         * Opens this screen through IntentUtils using the route string.
         */
        fun start(context: Context) {
            IntentUtils.gotoActivity(context, "patient/newPatient")
        }
    }

    private lateinit var adapter : MessageSessionAdapter
    private lateinit var recyclerView : RecyclerView
    private lateinit var emptyView : View
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("新增患者")
        recyclerView = view.findViewById(R.id.recycler)
        emptyView = view.findViewById(R.id.empty_show)
        // activity!! throws if the decorator is not attached to an activity.
        adapter = MessageSessionAdapter(activity!!, false)
        recyclerView.adapter = adapter
        loadRecentSessions()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_patient
    }

    private fun loadRecentSessions() {
        // A loading indicator is shown on subscribe and hidden on doOnTerminate, which RxJava runs
        // on both completion and error.
        RecentMessageObs.getObs(this, "NewPatient", "Consultation")
            .doOnSubscribe { showLoading() }
            .doOnTerminate { hideLoading() }
            .subscribe(object : SimpleNetAction<FilterMessageSession>() {
                override fun onSuccess(data: FilterMessageSession?) {
                    // Null data returns early and leaves the current views as they are.
                    if (data == null) {
                        return
                    }
                    // A null or empty list swaps the RecyclerView for the empty view. Otherwise
                    // the adapter gets the list and is told to redraw.
                    if (data.list.isNullOrEmpty()) {
                        emptyView.show()
                        recyclerView.hide()
                    } else {
                        adapter.setData(data.list)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }
}
