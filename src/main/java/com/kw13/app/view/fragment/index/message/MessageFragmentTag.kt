/*
 * Shows a doctor's recent patient message sessions, filterable by status tabs, backed by a
 * MainViewModel shared with the host activity. onSafeViewCreated builds the tab strip and the
 * session list, then observes the view model's message list, filter type and current tab; each new
 * list refreshes the tab tips and the survey banner and replaces the adapter data. Bus pushes,
 * showing the fragment, selecting a tab and successful activity results all go through
 * requestMessages, which only asks the view model to load while the fragment is visible. A reply
 * mode lets the user check several sessions, confirm in a popup, and send their ids to the view
 * model as replied.
 */
package com.kw13.app.view.fragment.index.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.MessageTypeAdapter
import com.kw13.app.decorators.message.MessageSessionAdapter
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.viewmodel.MainViewModel
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.extensions.successNetAction
import com.kw13.app.extensions.visible
import com.kw13.app.listener.OnItemSelectListener
import com.kw13.app.model.response.FilterTagTip
import com.kw13.app.model.response.GetRecentMessage
import com.kw13.app.viewmodel.MessageModel
import com.kw13.app.viewmodel.NetworkLifecycle
import com.kw13.app.viewmodel.OperationCallback
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.utils.buried.BuriedManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.ConfirmPopupView
import kotlinx.android.synthetic.main.fragment_recent_messages_tag.*

class MessageFragmentTag : ItemFragment() {
    // Read-only view of the same list instance the adapter is given, so callers see whatever
    // updateMessageList last applied.
    val currentMessageList: List<GetRecentMessage.PatientsBean.SimpleMessageBean>
        get() = messageList
    lateinit var typeAdapter: MessageTypeAdapter
    lateinit var adapter: MessageSessionAdapter
    lateinit var viewModel: MainViewModel
    val messageModel = MessageModel()
    private var replyDialog: ConfirmPopupView? = null
    // Mirrors the select-all label: when true, the next tap on tv_select_all deselects, otherwise
    // it selects everything.
    private var allSelected = false
    private val messageList: MutableList<GetRecentMessage.PatientsBean.SimpleMessageBean> by lazy { ArrayList() }
    private val handler: Handler = Handler(Looper.getMainLooper())
    var onTypeChange: ((String) -> Unit)? = null

    @Subscribe(tags = [Tag("consult_on_message")])
    fun onSocketMessage(message: String) {
        viewModel.onSocketMessage(message)
    }

    @Subscribe(tags = [Tag("push_100006"), Tag("push_100005"), Tag("push_100004"), Tag("push_100010"), Tag("push_100011"), Tag("push_100012"), Tag("push_100013"), Tag("push_100009")])
    fun onMessagePush(messageJson: String) {
        // A hidden fragment skips the reload; showing it again triggers one through onShow, so the
        // push is not lost.
        if (isHidden) {
            return
        }
        requestMessages()
    }

    @Subscribe(tags = [Tag("push_100015")])
    fun onQuestionAdd(questionContent: String) {
        if (isHidden) {
            return
        }
        requestMessages()
    }

    private fun setupMessageList() {
        val animator = DefaultItemAnimator()
        // Disabling change animations stops rows from flashing on each notifyDataSetChanged call.
        animator.setSupportsChangeAnimations(false)
        recycler.setItemAnimator(animator)
        adapter = MessageSessionAdapter(requireActivity())
        adapter.setOnOptionListener(object : MessageSessionAdapter.OnOptionListener {
            override fun onReply(position: Int, item: GetRecentMessage.PatientsBean.SimpleMessageBean) {
                // A single-row reply sends a one-element id array, the same call sendReplies makes
                // for a batch.
                viewModel.replyIds(arrayOf(item.id))
            }

            override fun onDelete(position: Int, item: GetRecentMessage.PatientsBean.SimpleMessageBean) {
                viewModel.deleteMessages(item)
                BuriedManager.onClickEven("a2019",
                        mapOf("id" to item.id.safeValue().toString()))
            }

            override fun onPatientMessageSetTop(patientId: String, isTop: String) {
                viewModel.updatePatientMessageNotify(patientId, isTop)
            }

            override fun onSetUnread(patientId: String, messageId: String) {
                viewModel.setMessageUnRead(patientId, messageId, mLifecycleObserver)
                BuriedManager.onClickEven("a2097")
            }

            override fun onNotificationChange(type: String, status: String) {
                viewModel.updateMessageSessionNotify(type, "Notify", status)
            }

            override fun onStickyChange(type: String, status: String) {
                viewModel.updateMessageSessionNotify(type, "Top", status)
            }

            override fun onCheck(position: Int, item: GetRecentMessage.PatientsBean.SimpleMessageBean) {
                checkSelect()
            }
        })
        recycler.setAdapter(adapter)
        // Any scroll, in either direction, closes open swipe menus, so updateMessageList is not
        // left skipping updates while the user moves the list.
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                adapter.closeAllItems()
            }
        })
    }

    private fun setupTypeList() {
        typeAdapter = MessageTypeAdapter(listOf(
                MessageTypeAdapter.Type("All", "全部"),
                MessageTypeAdapter.Type("PendReply", "待回复"),
                MessageTypeAdapter.Type("PendPres", "待开方"),
                MessageTypeAdapter.Type("PendPay", "待支付"),
                MessageTypeAdapter.Type("PendFollowUp", "待随访")
        ), viewModel.messageFilterType.value!!)
        typeAdapter.itemSelectListener = object : OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                val type = typeAdapter.getItemData(position)
                // This runs before the new type is stored, so it checks the tab being left:
                // leaving "PendReply" exits reply mode and clears checks.
                cancelReplyIfPendReply()
                viewModel.messageFilterType.value = type.type
                onTypeChange?.invoke(type.type)
                val messageTip = FilterTagTip.getMessageTip(type.type)
                if (messageTip == null) {
                    message_type_new_tip.visibility = View.GONE
                } else {
                    message_type_new_tip.text = messageTip
                    message_type_new_tip.visibility = View.VISIBLE
                }
                empty_show.setText(when (type.type) {
                    "PendReply" -> R.string.empty_message_type_replay
                    "PendPres" -> R.string.empty_message_type_prescription
                    "PendFollowUp" -> R.string.empty_message_type_inquiry
                    "PendPay" -> R.string.empty_message_type_pay
                    else -> R.string.empty_message_type_all
                })
                // Open swipe state is cleared before reloading, so the rows for the new filter
                // start closed.
                adapter.cleanOpenState()
                viewModel.refreshMessages()
                requestMessages()
            }
        }
        val animator = DefaultItemAnimator()
        animator.setSupportsChangeAnimations(false)
        type_list.setItemAnimator(animator)
        // Spreads the five tabs across the screen width minus 28 dp of margin and five 70 dp tabs,
        // with integer division by 3; for example, with a 1080 px screen where 28 dp and 70 dp
        // convert to 56 and 140 px, the gap is (1080 - 56 - 700) / 3 = 108 px.
        val dividerWidth = (DisplayUtils.getScreenWidth(requireContext()) - DisplayUtils.dip2px(requireContext(), 28) - DisplayUtils.dip2px(requireContext(), 70) * 5) / 3
        val decoration = DividerItemDecoration(0, dividerWidth, 0)
        type_list.addItemDecoration(decoration)
        type_list.setAdapter(typeAdapter)
    }

    private fun requestMessages() {
        // Every reload path funnels through this check, so no request is made while the fragment
        // is not shown.
        if (!isShow()) {
            return
        }
        viewModel.requestMessages(mLifecycleObserver)
    }

    private fun selectAll() {
        tv_select_all.text = "取消选中"
        allSelected = true
        for (item in messageList) {
            item.isItemCheck = true
        }
        adapter.notifyDataSetChanged()
    }

    private fun showEmpty() {
        empty_show.visibility = View.VISIBLE
        recycler.visibility = View.GONE
    }

    private fun showReplyDialog() {
        val toReplyList = ArrayList<GetRecentMessage.PatientsBean.SimpleMessageBean>()
        // Only checked items in messageList count, so rows from a list skipped by
        // updateMessageList are not considered.
        for (bean in messageList) {
            if (bean.isItemCheck) {
                toReplyList.add(bean)
            }
        }
        if (toReplyList.isEmpty()) {
            ToastUtils.show("至少选择一位患者")
            return
        }
        // The popup is built once and reused; its confirm action calls sendReplies, which re-reads
        // the checked items at confirm time rather than using toReplyList.
        if (replyDialog == null) {
            replyDialog = XPopup.Builder(activity)
                    .asConfirm("", "这些对话将标记为已回复") { sendReplies() }
        }
        replyDialog!!.show()
    }

    // Leaves reply mode: clears the shared edit flag, hides the reply bar and unchecks every item,
    // resetting the select-all label.
    fun cancelReply() {
        viewModel.isReplyEdit.value = false
        cl_reply.gone()
        adapter.setAllCheck(false)
        deselectAll()
    }

    // Enters reply mode without changing any item's checked state.
    fun reply() {
        viewModel.isReplyEdit.value = true
        cl_reply.visible()
        adapter.setAllCheck(true)
        adapter.notifyDataSetChanged()
    }

    fun onSearch() {
        gotoActivity("patient/patient_search_new")
    }

    private fun cancelReplyIfPendReply() {
        val filterType = viewModel.messageFilterType.value
        if (filterType == "PendReply") {
            cancelReply()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_recent_messages_tag
    }

    fun checkSelect() {
        val items = adapter.datas
        var isEmpty = true
        // The return@forEach only skips to the next item and does not stop the loop, so the result
        // is the same but every item is visited.
        items.forEach {
            if (it.isItemCheck) {
                isEmpty = false
                return@forEach
            }
        }
        // With no item checked the label and flag reset; with at least one checked, even if not
        // all, the next tap on tv_select_all deselects everything.
        if (isEmpty) {
            tv_select_all.text = "全部选中"
            allSelected = false
            return
        }
        tv_select_all.text = "取消选中"
        allSelected = true
    }

    fun onMark() {
        // The loading indicator is tied to the request's start and completion; on success the list
        // is reloaded, and an error leaves the screen unchanged.
        messageModel.markMessage(mLifecycleObserver, object : NetworkLifecycle {
            override fun onStart() {
                showLoading()
            }

            override fun onComplete() {
                hideLoading()
            }
        }, object : OperationCallback<Any> {
            override fun onSuccess(data: Any?) {
                requestMessages()
            }

            override fun onError(error: String?) {
            }

        })
    }

    override fun onShow() {
        super.onShow()
        requestMessages()
    }

    override fun onSafeActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onSafeActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return triggers a reload; cancelled screens leave the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            requestMessages()
        }
    }

    override fun onSafeDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onSafeDestroy()
    }

    override fun onSafeDestroyView() {
        // Pairs with the register call in onSafeViewCreated, so bus events stop reaching this
        // fragment once its views are gone.
        RxBus.get().unregister(this)
        super.onSafeDestroyView()
    }

    override fun onSafeHiddenChanged(hidden: Boolean) {
        super.onSafeHiddenChanged(hidden)
        if (hidden) {
            // Closing swipe menus on hide also clears the condition under which updateMessageList
            // would skip new data.
            adapter.closeAllItems()
        }
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        RxBus.get().register(this)
        // Scoped to the activity, so other fragments of the same activity share the filter type,
        // tab and message list held here.
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // Both adapters must exist before the observers below are attached, because
        // onMessageListChanged and onFilterTypeChanged use them.
        setupTypeList()
        setupMessageList()
        viewModel.refreshMessages()
        viewModel.messageListBean.observe(viewLifecycleOwner, Observer {
            onMessageListChanged(it)
        })
        viewModel.messageFilterType.observe(viewLifecycleOwner, Observer {
            onFilterTypeChanged(it)
        })
        viewModel.currentTab.observe(viewLifecycleOwner, Observer {
            onCurrentTabChanged(it)
        })
        tv_select_all.setOnClickListener {
            if (allSelected) {
                deselectAll()
            } else {
                selectAll()
            }
        }
        tv_reply.setOnClickListener {
            showReplyDialog()
        }
    }

    private fun onCurrentTabChanged(it: Int) {
        // Switching tabs ends reply mode only when the current filter is "PendReply"; other
        // filters keep their state.
        cancelReplyIfPendReply()
    }

    private fun onFilterTypeChanged(it: String?) {
        // The !! assumes the filter type LiveData never emits null.
        adapter.setCurrentTabType(it!!)
    }

    private fun onMessageListChanged(it: List<GetRecentMessage.PatientsBean.SimpleMessageBean>?) {
        // A null list becomes an empty one, which makes showMessages show the empty view.
        val data = if (it == null) ArrayList() else ArrayList(it)
        // The survey banner and tab tips are refreshed on every list emission, before the list
        // itself is applied.
        loadSurveyTip()
        val messageFilterTip = viewModel.messageFilterTip
        updateTypeTips(messageFilterTip)
        showMessages(data)
    }

    private fun updateTypeTips(messageFilterTip: FilterTagTip) {
        // Indices 0 to 4 must match the order of types built in setupTypeList; reordering one
        // requires reordering the other.
        typeAdapter.getItemData(0).showTip = messageFilterTip.canShowTip("All")
        typeAdapter.getItemData(1).showTip = messageFilterTip.canShowTip("PendReply")
        typeAdapter.getItemData(2).showTip = messageFilterTip.canShowTip("PendPres")
        typeAdapter.getItemData(3).showTip = messageFilterTip.canShowTip("PendPay")
        typeAdapter.getItemData(4).showTip = messageFilterTip.canShowTip("PendFollowUp")
        typeAdapter.notifyDataSetChanged()
    }

    private fun showMessages(it: List<GetRecentMessage.PatientsBean.SimpleMessageBean>) {
        // Visibility follows the new data even when updateMessageList then keeps the old rows
        // because a swipe menu is open.
        if (it.isNotNullOrEmpty()) {
            empty_show.visibility = View.GONE
            recycler.visibility = View.VISIBLE
        } else {
            showEmpty()
        }
        updateMessageList(it)
    }

    private fun updateMessageList(it: List<GetRecentMessage.PatientsBean.SimpleMessageBean>) {
        // Keep the current list while a swipe menu is open
        if (adapter.hasSwipeOpen()) {
            return
        }
        // messageList is cleared and refilled in place, and the same instance is handed to the
        // adapter, so the adapter and currentMessageList keep sharing one list.
        messageList.clear()
        messageList.addAll(it)
        adapter.setData(messageList)
        adapter.notifyDataSetChanged()
    }

    private fun loadSurveyTip() {
        // The banner views are looked up in the activity's layout, not this fragment's, and their
        // click listeners are reattached on every call.
        ConfigUtils.safeGetConfig(this, activity as BusinessActivity?) { config ->
            requireActivity().let { requireActivity ->
                println(config.toString())
                val item = config.consult_survey
                if (item == null) {
                    requireActivity.findViewById<LinearLayout>(R.id.layout_survey_tip).gone()
                } else {
                    requireActivity.findViewById<LinearLayout>(R.id.layout_survey_tip).show()
                    requireActivity.findViewById<TextView>(R.id.tv_tip).text = item.tip
                    requireActivity.findViewById<LinearLayout>(R.id.layout_survey_tip).setOnClickListener {
                        SimpleWebViewDecorator.openWeb(requireActivity, item.url, "调查问卷")
                    }
                    requireActivity.findViewById<ImageView>(R.id.iv_survey_close).setOnClickListener {
                        // Closing the banner reports the survey type to the server; only on
                        // success is the banner hidden and the config refreshed, so the next call
                        // does not show it again if the server no longer returns a survey.
                        DoctorHttp.api().finishSurvey(item.type)
                                .compose(netTransformer())
                                .subscribe(successNetAction {
                                    requireActivity.findViewById<LinearLayout>(R.id.layout_survey_tip).gone()
                                    ConfigUtils.refreshConfig(mLifecycleObserver, activity as BusinessActivity, null)
                                })
                    }
                }
            }
        }
    }

    private fun sendReplies() {
        val toReplyList = ArrayList<GetRecentMessage.PatientsBean.SimpleMessageBean>()
        for (bean in messageList) {
            if (bean.isItemCheck) {
                toReplyList.add(bean)
            }
        }
        // Ids keep the order of messageList; an empty array is possible only if checks were
        // cleared after the dialog opened.
        val replyIds = toReplyList.map {
            it.id
        }.toTypedArray()
        viewModel.replyIds(replyIds)
        // Leaving reply mode right away clears every check, whether or not the view model's reply
        // request later succeeds.
        cancelReply()
    }

    private fun deselectAll() {
        tv_select_all.text = "全部选中"
        allSelected = false
        for (item in messageList) {
            item.isItemCheck = false
        }
        // Needed because only the item flags changed; the adapter's list instance is unchanged.
        adapter.notifyDataSetChanged()
    }
}
