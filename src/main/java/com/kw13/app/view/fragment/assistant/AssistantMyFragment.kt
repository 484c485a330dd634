/*
 * Builds the assistant's "mine" tab: it sets the toolbar title and binds three taps through
 * ButterKnife. The service tap opens a phone dialog, and the feedback and settings taps navigate
 * by route string.
 */
package com.kw13.app.view.fragment.assistant

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.kw13.app.R
import com.kw13.app.decorators.myself.CallDialog
import com.kw13.lib.base.StatusBarFragment
import com.kw13.lib.utils.buried.BuriedManager

class AssistantMyFragment : StatusBarFragment() {
    /**
     * Created on the first service tap and reused after that; requireActivity throws if the
     * fragment is detached at that first use.
     */
    private val phoneDialog: CallDialog by lazy { CallDialog(requireActivity(), mLifecycleObserver) }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_assistant_mine
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
        requireView().findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text = "我的"

    }

    @OnClick(R.id.v_service)
    fun toService() {
        phoneDialog.show()
    }

    @OnClick(R.id.v_feedback)
    fun toFeedback() {
        gotoActivity("myself/feedback")
    }

    @OnClick(R.id.v_set)
    fun toSet() {
        gotoActivity("myself/set")
    }

    override fun onShow() {
        super.onShow()
        // Records this page for tracking each time the tab is shown.
        BuriedManager.clearAndPushPage("Assistant_mine", true)
    }

}
