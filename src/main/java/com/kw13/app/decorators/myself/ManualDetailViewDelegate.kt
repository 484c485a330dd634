/*
 * Fetches and shows the detail of one manually added credit entry: it shows loading, requests the
 * detail by the bean's ch_id, and on success hides the score state view, writes the returned
 * comment into the title and the bean's own created_at into the date field; on error it only hides
 * loading.
 */
package com.kw13.app.decorators.myself

import android.widget.TextView
import com.zenlenix.app.DLog
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.IntegralCreditListBean

/**
 * 手动添加积分明细ViewHolder
 */
class ManualDetailViewDelegate : IntegralViewHolderDelegate() {
    override fun getViewStubIdRes(): Int = R.id.manual_viewstub

    override fun requestDate(b: IntegralCreditListBean.DepositsBean?) {
        decorator.showLoading()
        // b must be non-null here; the !! throws before any request is made.
        DoctorHttp.api().getManualDetail(b!!.ch_id.toString())
                .compose(decorator.netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        decorator.hideLoading()
                        decorator.scoreState.gone()
                        decorator.activity.findViewById<TextView>(R.id.title_tv).text = "原因：${it.comment}"
                        DLog.d("ManualDetailViewDelegate","it.create_date:${it.create_date}")
                        // The date shown comes from the passed bean, not from the response, whose
                        // create_date is only logged above.
                        decorator.activity.findViewById<TextView>(R.id.integral_date_tv).text = b!!.created_at
                    }
                    onError { decorator.hideLoading() }
                })
    }
}
