/*
 * Shows the doctor's point balances and sends the user on to history, rules, stock and withdrawal
 * pages. When the view is created, initData fetches doctor info, copies four balance fields into
 * the shared doctor object from DoctorApp, and fills the text views from it. The withdrawal button
 * runs a chain of steps: refresh user info, pass the certificate check in DoctorCertUtil, check
 * the WeChat binding, then ask the server whether withdrawal is allowed. The decorator is
 * registered with RxBus from onPreCreate until onDestroy, so WeChat auth results posted under the
 * two tags reach it while the screen exists.
 */
package com.kw13.app.decorators.myself

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import butterknife.OnClick
import com.zenlenix.app.DLog
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.network.NetFailureAction
import com.zenlenix.utils.MathUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApi
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.certificate.DoctorCertUtil
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.WithdrawalCheckBean
import com.kw13.lib.account.AccountManager
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.wxapi.model.WeixinAuthResp
import rx.Observer

class IntegralDetailDecorator : TitleDecorator() {

    /**
     * Set in initData and read by onWxAuthSuccess for the bearer header, so initData must run
     * before any auth event is handled.
     */
    lateinit var token: String

    override fun getTitle(): String {
        return "我的积分"
    }

    @OnClick(R.id.my_integral_tv)
    fun toIntegralHistory() {
        IntegralHistoryDecorator.start(activity!!, IntegralHistoryDecorator.TYPE_HISTORY)
    }

    @OnClick(R.id.extract_integral_tv)
    fun toExtractHistory() {
        IntegralHistoryDecorator.start(activity!!, IntegralHistoryDecorator.TYPE_EXTRACT)
    }

    @OnClick(R.id.do_extract_tv)
    fun toExtract() {
        // Each step runs only from the previous step's callback, so checkWithdrawal is reached
        // only after the user info refresh, the certificate check and the WeChat bind check all
        // call through.
        updateUserInfoThen {
            CommonCheckHelper.checkWechatBindState(activity as BusinessActivity) {
                checkWithdrawal()
            }
        }
    }

    private fun checkWithdrawal() {
        showLoading()
        // The loading shown here is hidden in onCompleted or onError.
        DoctorHttp.api().withdrawalCheck.compose(netLifecycleObserver.normalTransformer())
                .subscribe(object : Observer<JsonDataResponse<WithdrawalCheckBean>> {
                    override fun onCompleted() {
                        hideLoading()
                    }

                    override fun onError(e: Throwable?) {
                        hideLoading()
                        NetFailureAction().call(e)
                    }

                    override fun onNext(value: JsonDataResponse<WithdrawalCheckBean>?) {
                        if (value != null) {
                            if (value.isSuccess) {
                                ExtractIntegralDecorator.start(activity)
                            } else {
                                // need_union_id is tested first, so if both flags are 1 only the
                                // plain guide opens. If neither flag is 1, nothing is shown.
                                when {
                                    value.data!!.need_union_id == 1 -> SimpleWebViewDecorator
                                            .openWithdrawalGuide(activity, DoctorApp.getInstance().h5Domain + "/doctor2/guide")
                                    value.data!!.need_opend_id == 1 -> SimpleWebViewDecorator
                                            .openWithdrawalGuide(activity, DoctorApp.getInstance().h5Domain + "/doctor2/guide?isBindUser=1")
                                }
                            }
                        }
                    }
                })
    }

    @OnClick(R.id.integral_rule_tv)
    fun toIntegralRule() {
        SimpleWebViewDecorator.openCreditsRules(activity)
    }

    /**
     * 跳转我的库存页面
     */
    @OnClick(R.id.toGetIntegral)
    fun toGetIntegral() {
        activity.gotoActivity("myself/myStock")
    }

    private fun initData() {
        token = AccountManager.getInstance().accountInfo.token
        showLoading()
        // showLoading above is matched by hideLoading in onFinish.
        DoctorHttp.api().doctorInfo.compose(netTransformer()).subscribe(simpleNetAction {
            onSuccess {
                // Writes into the app-wide doctor object, so other code reading
                // DoctorApp.getDoctor() sees the refreshed balances.
                DoctorApp.getDoctor().apply {
                    deposit_count = it.doctor.deposit_count
                    credit = it.doctor.credit
                    total_deposit = it.doctor.total_deposit
                    stock = it.doctor.stock
                }
                val doctor = DoctorApp.getDoctor()

                activity.run {
                    // The current field shows the raw credit string, while the total below is
                    // computed.
                    findViewById<TextView>(R.id.current_integral_tv).setText(doctor.credit)
                    // Each string, with "0" passed as its fallback, is parsed to Float. For
                    // example credit "10.5", deposit_count "2" and total_deposit "3.25" give
                    // 15.75, rounded to 2 decimals.
                    val creditFloat = SafeValueUtils.getString(doctor.credit, "0").toFloat()
                    val deposit_countFLoat = SafeValueUtils.getString(doctor.deposit_count, "0").toFloat()
                    val total_depositFloat = SafeValueUtils.getString(doctor.total_deposit, "0").toFloat()
                    val total_credit = MathUtils.round((creditFloat + deposit_countFLoat + total_depositFloat).toDouble(), 2)
                    findViewById<TextView>(R.id.total_integral_tv).setText(total_credit.toString())
                    findViewById<TextView>(R.id.extracting_integral_tv).text = doctor.deposit_count
                    findViewById<TextView>(R.id.extract_integral_tv).text = SafeValueUtils.getString(doctor.total_deposit)
                    findViewById<TextView>(R.id.get_integral_tv).text = "共奖励" + doctor.stock + "单位"
                }
            }
            onFinish() {
                hideLoading()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Paired with unregister in onDestroy so the bus stops calling this instance once it is
        // destroyed.
        RxBus.get().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_integral_detail
    }

    override fun onDestroy() {
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    @Subscribe(tags = [Tag("wx_auth_success")])
    fun onWxAuthSuccess(weixinAuthResp: WeixinAuthResp) {
        DLog.e("IntegralDetail", "微信授权成功")

        showLoading()
        val api: DoctorApi = DoctorHttp.api()
        api.saveOpenId("Bearer $token", weixinAuthResp.code).compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        if (it.is_success) {
                            ToastUtils.show("绑定成功")
                        } else {
                            ToastUtils.show(it.msg)
                        }
                    }
                    onFinish {
                        hideLoading()
                    }
                })
    }

    @Subscribe(tags = [Tag("wx_auth_fail")])
    fun onWxAuthFail(msg: String) {
        DLog.e("IntegralDetail", "微信授权失败： $msg")
        ToastUtils.show(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Balances are reloaded only for this request code, with RESULT_OK and a non-null data
        // Intent. Any other result leaves the shown values as they are.
        if (requestCode == 8192 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                initData()
            }
        }
    }

    /**
     * Runs function only if DoctorCertUtil.toDestPage invokes it.
     */
    private fun navigateWithCert(function: () -> Unit) {
        DoctorCertUtil.toDestPage(activity!!, function)
    }

    /**
     * The loading shown here is hidden in onUserInfoUpdated, which the update call invokes on
     * success.
     */
    private fun updateUserInfoThen(function: () -> Unit) {
        showLoading()
        DoctorApp.getInstance().updateUserInfo(netLifecycleObserver, { onUserInfoUpdated(this, function) }, null)
    }

    companion object {

        fun start(activity: Activity) {
            activity.gotoActivity("myself/integral_detail")
        }

        /**
         * Receives the decorator as a parameter because it lives in the companion object. It hides
         * the loading from updateUserInfoThen before the certificate check, then passes the
         * callback on.
         */
        private fun onUserInfoUpdated(activity: IntegralDetailDecorator, callback: () -> Unit) {

            activity.hideLoading()

            activity.navigateWithCert { callback() }

        }
    }

}
