package com.kw13.app.decorators.assistant

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import butterknife.BindView

import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.viewmodel.MainViewModel
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.visible
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.LoopChecker
import com.kw13.lib.utils.buried.BuriedManager

class AssistantMainDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.ITabsInstigator, Decorator.ITabChangeInstigator {
    private lateinit var mViewModel: MainViewModel
    private var paused = false

    @BindView(R.id.view_mask)
    lateinit var viewMask: View
    private var messageTabIndex = -1
    private var applyTabIndex = -1
    private var hasStudio = true

    val viewModel: MainViewModel
        get() = mViewModel

    private fun updateApplyBadge(count: Int) {
        // Without a studio there is no apply tab, since applyTabIndex is -1.
        if (!hasStudio) {
            return
        }
        if (count <= 0) {
            decorators.hideBadge(applyTabIndex)
        } else {
            decorators.setBadgeCount(applyTabIndex, count)
        }
    }

    private fun updateMessageBadge(count: Int) {
        if (count <= 0) {
            decorators.hideBadge(messageTabIndex)
        } else {
            decorators.setBadgeCount(messageTabIndex, count)
        }
    }

    override fun getLayoutId(): Int {
        // hasStudio starts as true and is cleared in onPreCreate, so the layout follows the
        // fragment list.
        return if (hasStudio) R.layout.activity_assist_main else R.layout.activity_assist_main_no_studio
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 50237 is the request code used in startCertification. Only a successful certification
        // removes the mask and moves to tab 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 50237) {
            viewMask.gone()
            decorators.switchTab(1)
        }
    }

    override fun onDestroy() {
        RxBus.get().unregister(this)
        // The static reference is cleared so it does not outlive the view.
        instance = null
        super.onDestroy()
    }

    override fun onPause() {
        paused = true
        super.onPause()
    }

    @Subscribe(tags = [Tag("processPollingTask")])
    fun onPollingProcess(ignore: String?) {
        // Polling requests are skipped while paused or when LoopChecker declines.
        if (!paused && LoopChecker.getInstance().canDoPollingTask()) {
            mViewModel.requestMessages(netLifecycleObserver)
            mViewModel.getApplyCount(netLifecycleObserver)
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()
        val fragmentNames = decorated.intent.getStringArrayListExtra("list_fragment_name")
        // Exactly three fragments means the studio layout: apply tab 0 and message tab 1. Any
        // other count, including a missing extra, drops the studio and leaves applyTabIndex at -1.
        if ((fragmentNames?.size ?: 0) == 3) {
            applyTabIndex = 0
            messageTabIndex = 1
        } else {
            hasStudio = false
            messageTabIndex = 0
        }
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onTabChange(checkedIndex: Int) {
        mViewModel.currentTabIndex = checkedIndex
        if (checkedIndex == 1) {
            BuriedManager.clearAndPushPage("consult", true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.get().register(this)
        instance = this
        // Badges are created only for tabs that exist in the chosen layout.
        if (applyTabIndex != -1) {
            decorators.initBadgeView(applyTabIndex)
        }
        if (messageTabIndex != -1) {
            decorators.initBadgeView(messageTabIndex)
        }
        // The ViewModel is scoped to the activity, so other owners in the same activity get the
        // same instance.
        mViewModel = ViewModelProvider(activity).get(MainViewModel::class.java)
        mViewModel.kwLifecycleObserve = netLifecycleObserver
        mViewModel.messageTab = messageTabIndex
        mViewModel.mUnreadCount.observe(this) { updateMessageBadge(safe(it)) }
        // When real-name certification is required, the mask covers the content and reopens
        // certification on tap. The apply badge is never observed until this decorator is
        // recreated.
        if (DoctorApp.getDoctor().need_realname) {
            decorators.switchTab(2)
            viewMask.visible()
            viewMask.onClick { startCertification() }
            startCertification()
        } else {
            if (hasStudio) {
                mViewModel.pendingCount.observe(this) { pending ->
                    if (pending != null) {
                        updateApplyBadge(pending.apply_appointment)
                    }
                }
                decorators.switchTab(1)
            }
        }
    }

    private fun startCertification() {
        IntentUtils.gotoActivityForResult(activity, "assistant/certification", 50237)
    }

    override fun getTabGroupId(): Int {
        return R.id.bottom_tab
    }

    companion object {
        /**
         * Set in onViewCreated and cleared in onDestroy, so it is null outside that span.
         */
        var instance: AssistantMainDecorator? = null
            private set
    }
}
