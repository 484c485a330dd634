/*
 * Shows a four-stage task screen and fills it from one network response. Three parallel view
 * lists, stage reward amounts, stage conditions and progress nodes, are collected once in
 * `bindViews`. Each `onResume` then fetches a `DailyTask` in `loadData`. On success that stores it
 * and redraws the stages, the progress bar and the record list. The static rule list is set in
 * `initData`. The join button routes by the doctor's verification state.
 */
package com.kw13.app.decorators.doctor

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.base.BaseBindingDecorator
import com.kw13.app.bean.DailyTask
import com.kw13.app.databinding.ActivityDailyTaskBinding
import com.kw13.app.decorators.doctor.adapter.DailyTaskRecordAdapter
import com.kw13.app.decorators.doctor.adapter.DailyTaskRuleAdapter
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.widget.GridItemDecoration
import com.kw13.lib.view.dialog.DialogFactory

class DailyTaskDecorator : BaseBindingDecorator<ActivityDailyTaskBinding>() {

    /**
     * Assigned only in the success callback of `loadData`, immediately before `updateRewards` and
     * `updateRecords` read it.
     */
    private lateinit var dailyTask: DailyTask

    /**
     * Index i of these three lists refers to the same stage, so `updateRewards` can address all
     * three with one index.
     */
    private lateinit var nodeViews: List<ImageView>
    private lateinit var rewardViews: List<TextView>
    private lateinit var conditionViews: List<TextView>

    /**
     * Percentage passed to the progress bar, recomputed from zero on every `updateRewards`.
     */
    private var progress = 0
    private val recordAdapter by lazy {
        DailyTaskRecordAdapter()
    }

    private val ruleAdapter by lazy {
        DailyTaskRuleAdapter()
    }

    private fun bindViews() {
        rewardViews = listOf(
                binding.tvTopFirst,
                binding.tvTopSecond,
                binding.tvTopThird,
                binding.tvTopFourth
        )
        conditionViews = listOf(
                binding.tvBottomFirst,
                binding.tvBottomSecond,
                binding.tvBottomThird,
                binding.tvBottomFourth
        )
        nodeViews = listOf(
                binding.ivProgressFirst,
                binding.ivProgressSecond,
                binding.ivProgressThird,
                binding.ivProgressFourth
        )

        binding.rvRecord.addItemDecoration(GridItemDecoration(2))
        binding.rvRecord.adapter = recordAdapter
    }

    private fun setupRules() {
        val rules = listOf(
                "任务门槛：" to "每个独立发货的处方中，草药药费 (不含成药、协定方、积分、服务费、运费等) 需满100元，且处方进入药房调配流程后，即被纳入活动记录",
                "奖励到账：" to "活动处方发货后，达成累计单量任务，奖励自动到账积分账户，同时，进度条同步更新",
                "扣除机制：" to "活动处方配药后发生退款或取消，系统将核算您已发货的新手任务订单数，并核查对应单数奖励发放情况。若已发放奖励与当前实际累积发货单数不符，系统将扣除该订单的发货累积次数及相应积分奖励。",
                "特别说明：" to "参与新手任务的处方药费，不与其他活动的药费统计重复计算"
        )

        binding.rvRule.adapter = ruleAdapter
        ruleAdapter.setList(rules)
    }

    /**
     * Relies on `bindViews` having filled the lists, otherwise the lateinit access throws. `info`
     * must not have more than four entries, one per view index.
     */
    private fun updateRewards() = binding.run {
        progress = 0
        dailyTask.info.forEachIndexed { index, info ->
            rewardViews[index].text = info.rewardValue.toString()
            conditionViews[index].text = "${info.conditionValue}单"
            nodeViews[index].isSelected = info.isComplete
            if (info.isComplete) {
                // The loop runs in ascending index order, so the highest completed index decides
                // the value. For example, with stages 0 and 1 complete the value is 10, then 35.
                // If only stage 2 is complete, it is 65.
                progress = when (index) {
                    0 -> 10
                    1 -> 35
                    2 -> 65
                    else -> 100
                }
            }
        }
        progressBar.setProgress(progress)
    }

    /**
     * Either the empty placeholder or the list is visible, never both. When `details` is empty,
     * the adapter is left untouched and stays hidden.
     */
    private fun updateRecords() = binding.run {
        llNoRecord.setVisible(dailyTask.details.isEmpty())
        rvRecord.setVisible(dailyTask.details.isEmpty().not())
        if (dailyTask.details.isEmpty()) return@run
        recordAdapter.setList(dailyTask.details)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setupRules()
    }

    override fun initListener() {
        binding.clJoin.setOnClickListener {

            joinActivity(decorated as FragmentActivity)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        decorators.setTitle("新手任务")
        bindViews()
    }

    /**
     * Fetching here rather than once at setup means every return to this screen shows current
     * progress.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * "Verified" opens a default prescription directly. Both other states show the same confirm
     * dialog. "InVerify" confirms to the state-commit route, and any other value confirms to the
     * data route.
     */
    private fun joinActivity(activity: FragmentActivity) {
        val verifyState = DoctorApp.getDoctor().verify_state
        if (verifyState == "Verified") {
            PrescriptionOpenHelper.startDefaultPrescription(decorated as Activity)
        } else if (verifyState == "InVerify") {
            DialogFactory.confirm(activity.supportFragmentManager, "提示",
                    "请先提交认证\n认证通过后可参与活动", "取消", "立即认证") {
                activity.gotoActivity("doctor/cert/state/commit")
            }
        } else {
            DialogFactory.confirm(activity.supportFragmentManager, "提示",
                    "请先提交认证\n认证通过后可参与活动", "取消", "立即认证") {
                activity.gotoActivity("doctor/cert/data")
            }
        }
    }

    /**
     * The loading indicator is shown on subscribe and hidden on unsubscribe. Only `onSuccess` is
     * handled here, so a failed request leaves the previous `dailyTask` and views unchanged.
     */
    private fun loadData() {
        DoctorHttp.api()
                .dailyTask.compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .doOnUnsubscribe { hideLoading() }
                .subscribe(simpleNetAction<DailyTask> {
                    onSuccess {
                        dailyTask = it
                        updateRewards()
                        updateRecords()
                    }
                })
    }

}
