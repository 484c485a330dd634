/*
 * A confirmation screen shown after an order is paid. The companion start opens it by route,
 * getLayoutId supplies its layout, onCreate tints the navigation bar and onViewCreated sets the
 * title and wires two buttons. Both buttons navigate to the main route, and the second then also
 * opens the record list.
 */
package com.kw13.app.decorators.market

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.app.AppManager
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.SingleTaskActivity
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class OrderSubmitSuccessDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    companion object {
        fun start(context: Context) {
            IntentUtils.gotoActivity(context, "market/confirm/result")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_market_confirm_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigation bar colour is set in onCreate, before any views exist, so it depends only
        // on the activity and not on the layout.
        val color = ContextCompat.getColor(activity, R.color.activity_rank_bg)
        UserWindowCompat(activity).setNavigationBarColor(color)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("支付成功")
        activity.findViewById<TextView>(R.id.btn_back).onClick {
            // The main route is opened with SingleTaskActivity as the target class.
            IntentUtils.gotoActivity(activity,"main",SingleTaskActivity::class.java)
        }
        activity.findViewById<TextView>(R.id.btn_order).onClick {
            IntentUtils.gotoActivity(activity,"main",SingleTaskActivity::class.java)
            // The record list is started only after the navigation to main has been issued.
            RecordListDecorator.start(activity)
        }
    }

    /**
     * Finishes every activity the AppManager tracks except the current one, runs openCall, then
     * finishes the current one. It does nothing at all when there is no current activity.
     */
    fun cleanAndOpenActivity(openCall:()->Unit) {
        AppManager.getAppManager().currentActivity()?.run {
            AppManager.getAppManager().finishOther(this)
            openCall()
            finish()
        }
    }
}
