/*
 * Shows the recent message sessions, with a horizontal row of filter types above the list. Picking
 * a type writes it to the shared MainViewModel's messageFilterType, updates the tip banner and the
 * empty-list text, and triggers a reload. Results arrive through messageListBean; PersonalDoctor
 * entries get the latest interrogation state, and the list is bound to MessageSessionAdapter.
 * Reloads also come from onShow, RxBus push tags, onMark and an OK activity result, but they only
 * reach the network while isShow is true. onSafeViewCreated must create both lateinit adapters
 * before the observers that use them, and onSafeDestroyView undoes the registrations.
 */
package com.kw13.app.view.fragment.index.message

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.R
import com.kw13.app.adapter.MessageTypeAdapter
import com.kw13.app.decorators.message.MessageSearchDecorator
import com.kw13.app.decorators.message.MessageSessionAdapter
import com.kw13.app.decorators.trtc.InterrogationDataUtil
import com.kw13.app.decorators.viewmodel.MainViewModel
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.listener.OnItemSelectListener
import com.kw13.app.model.response.FilterTagTip
import com.kw13.app.model.response.GetRecentMessage
import com.kw13.app.viewmodel.MessageModel
import com.kw13.app.viewmodel.NetworkLifecycle
import com.kw13.app.viewmodel.OperationCallback
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.utils.buried.BuriedManager

class MessageFragment : ItemFragment(), MessageMainFragment.OnSearchListener, MessageMainFragment.MessageSessionView {
    /**
     * Only onMark uses this model; every other request goes through the activity-scoped viewModel.
     */
    private val messageModel = MessageModel()
    private lateinit var viewModel: MainViewModel
    private lateinit var typeAdapter: MessageTypeAdapter
    private lateinit var sessionAdapter: MessageSessionAdapter

    /**
     * Null until InterrogationDataUtil first emits; handleMessageList copies it into each
     * PersonalDoctor item's ext.
     */
    private var interrogationState: String? = null

    /**
     * Kept in a field so onSafeDestroyView can remove this exact instance; it pushes state changes
     * straight to the adapter without reloading messages.
     */
    private val interrogationObserver: Observer<String> = Observer {
        interrogationState = it
        sessionAdapter.refreshInterrogationState(interrogationState)
    }
    /**
     * Bound to the main looper, so the delayed mask update runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())


    override fun getContentLayoutId(): Int {
        return R.layout.fragment_recent_messages
    }

    private fun initTypeList() {
        // The first string is the filter key sent to the view model; updateTypeTips relies on this
        // order (indices 0 to 3).
        val types: List<MessageTypeAdapter.Type> = listOf(
            MessageTypeAdapter.Type("All", "全部"),
            MessageTypeAdapter.Type("PendReply", "待回复"),
            MessageTypeAdapter.Type("PendPay", "待支付"),
            MessageTypeAdapter.Type("PendFollowUp", "待随访")
        )
        val filterType = viewModel.messageFilterType.value
        // The view model must already hold a filter type here, or the !! throws.
        typeAdapter = MessageTypeAdapter(types, filterType!!)
        typeAdapter.itemSelectListener = object : OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                val type = typeAdapter.getItemData(position)
                viewModel.messageFilterType.value = type.type

                // getMessageTip returns text or null; null takes the kotlin.run branch and hides
                // the banner.
                FilterTagTip.getMessageTip(type.type)?.run {
                    requireView().findViewById<TextView>(R.id.message_type_new_tip).text = this
                    requireView().findViewById<TextView>(R.id.message_type_new_tip).visibility = View.VISIBLE
                } ?: kotlin.run {
                    requireView().findViewById<TextView>(R.id.message_type_new_tip).visibility = View.GONE
                }

                // Any unmatched key, "All" included, falls back to the generic empty text.
                @StringRes val emptyTipId: Int = when (type.type) {
                    "PendReply" -> R.string.empty_message_type_replay
                    "PendPay" -> R.string.empty_message_type_pay
                    "PendFollowUp" -> R.string.empty_message_type_inquiry
                    else -> R.string.empty_message_type_all
                }
                requireView().findViewById<TextView>(R.id.empty_show).setText(emptyTipId)
                viewModel.refreshMessages()
                // The empty text is set before reloading, so an empty result already shows the
                // right wording.
                refreshIfVisible()
            }
        }

        val itemAnim = DefaultItemAnimator()
        // Turned off so notifyDataSetChanged after a selection or a tip update does not cross-fade
        // every chip.
        itemAnim.supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.type_list).itemAnimator = itemAnim
        val decoration = DividerItemDecoration(
            Color.TRANSPARENT,
            DisplayUtils.dip2px(activity, 14),
            Color.TRANSPARENT
        )
        requireView().findViewById<RecyclerView>(R.id.type_list).addItemDecoration(decoration)
        requireView().findViewById<RecyclerView>(R.id.type_list).adapter = typeAdapter
        // Deferred so the list has been laid out first. Before layout,
        // findLastCompletelyVisibleItemPosition returns NO_POSITION (-1), which would wrongly show
        // the right mask. onSafeDestroyView drops this callback if it is still pending.
        handler.postDelayed({ updateTypeListMasks() }, 250)
    }

    /**
     * Example with four types: itemCount - 1 is 3; if the last fully visible chip is 2, the right
     * mask appears and a scroll listener is attached; if 3 is fully visible, nothing is attached
     * and the masks keep their layout visibility.
     */
    private fun updateTypeListMasks() {
        val layoutManager =
            requireView().findViewById<RecyclerView>(R.id.type_list).layoutManager as LinearLayoutManager?
        val lastVisiblePosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
        if (lastVisiblePosition < typeAdapter.itemCount - 1) { //隐藏不了，需要显示mask_right
            requireView().findViewById<ImageView>(R.id.mask_right).visibility = View.VISIBLE
            // Attached once per call, and initTypeList schedules one call per view creation. It
            // only updates the masks when scrolling stops.
            requireView().findViewById<RecyclerView>(R.id.type_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        requireView().findViewById<ImageView>(R.id.mask_left).visibility =
                            if (firstVisiblePosition == 0) View.GONE else View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.mask_right).visibility =
                            if (lastVisiblePosition == typeAdapter.itemCount - 1) View.GONE else View.VISIBLE
                    }
                }
            })
        }
    }

    /**
     * 请求刷新
     */
    private fun refreshIfVisible() {
        if (!isShow) {
            //不显示，不用刷新
            return
        }
        // mLifecycleObserver is passed so the request is tied to this fragment's lifecycle.
        viewModel.requestMessages(mLifecycleObserver)
    }

    /**
     * Null and empty are both treated as empty, but the list is still bound so old rows are
     * cleared.
     */
    private fun showMessageList(messageList: List<GetRecentMessage.PatientsBean.SimpleMessageBean>?) {
        if (messageList.isNotNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_show).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
        } else {
            showEmptyState()
        }
        bindSessionData(messageList)
    }

    private fun bindSessionData(messageList: List<GetRecentMessage.PatientsBean.SimpleMessageBean>?) {
        sessionAdapter.setData(messageList)
        // The whole list is redrawn.
        sessionAdapter.notifyDataSetChanged()
    }

    private fun showEmptyState() {
        requireView().findViewById<TextView>(R.id.empty_show).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
    }


    /**
     * Indices must match the order built in initTypeList; a list shorter than four would throw.
     */
    private fun updateTypeTips(fillterTip: FilterTagTip) {
        (typeAdapter.getItemData(0)).showTip = fillterTip.canShowTip("All")
        (typeAdapter.getItemData(1)).showTip = fillterTip.canShowTip("PendReply")
        (typeAdapter.getItemData(2)).showTip = fillterTip.canShowTip("PendPay")
        (typeAdapter.getItemData(3)).showTip = fillterTip.canShowTip("PendFollowUp")
        typeAdapter.notifyDataSetChanged()
    }

    override fun onShow() {
        super.onShow()
        refreshIfVisible()
    }

    private fun initSessionList() {
        val itemAnim = DefaultItemAnimator()
        itemAnim.supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.recycler).itemAnimator = itemAnim
        // Created before the interrogation observer is registered, because that observer calls
        // into it.
        sessionAdapter = MessageSessionAdapter(requireActivity())
        sessionAdapter.setOnOptionListener(object : MessageSessionAdapter.OnOptionListener {
            override fun onStickyChange(type: String, status: String) {
                // Sticky and notification changes share one call; the second argument, "Top" or
                // "Notify", selects the setting.
                viewModel.updateMessageSessionNotify(type, "Top", status)
            }

            override fun onNotificationChange(type: String, status: String) {
                viewModel.updateMessageSessionNotify(type, "Notify", status)
            }

            override fun onDelete(position: Int, item: GetRecentMessage.PatientsBean.SimpleMessageBean) {
                viewModel.deleteMessages(item)
                // Logs a tracking event with the deleted item's id; safeValue is used because the
                // id may be absent.
                BuriedManager.onClickEven("a2019", mapOf("id" to safeValue(item.id).toString()))
            }

            override fun onSetUnread(patientId: String, messageId:String) {
                viewModel.setMessageUnRead(patientId,messageId, mLifecycleObserver)
            }

            override fun onPatientMessageSetTop(patientId: String, isTop: String) {
                viewModel.updatePatientMessageNotify(patientId,isTop)
            }

        })
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = sessionAdapter
        // onScrolled fires for every scroll step, so even a small drag closes open rows.
        requireView().findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //关闭已经打开的item
                sessionAdapter.closeAllItems()
            }
        })
    }

    override fun onMark() {
        // A loading indicator is shown for the request's duration, and a successful mark triggers
        // a reload.
        messageModel.markMessage(mLifecycleObserver,
            object : NetworkLifecycle {
                override fun onStart() {
                    showLoading()
                }

                override fun onComplete() {
                    hideLoading()
                }
            },
            object : OperationCallback<Any> {
                override fun onSuccess(data: Any?) {
                    refreshIfVisible()
                }

                override fun onError(error: String?) {
                }
            })
    }

    @Subscribe(tags = [Tag("push_100006"),
        Tag("push_100005"),
        Tag("push_100004"),
        Tag("push_100010"),
        Tag("push_100011"),
        Tag("push_100012"),
        Tag("push_100013"),
        Tag("push_100009")
    ])
    /**
     * Skipped while hidden; refreshIfVisible then also checks isShow, so both must allow the
     * request.
     */
    fun onMessagePush(messageJson: String) {
        if (isHidden) return
        refreshIfVisible()
    }

   @Subscribe(tags = [
    Tag("push_100015")])
    /**
     * Same gating as onMessagePush; only the push tag differs, and the payload is unused.
     */
    fun onQuestionAdd(questionContent:String){
        if (isHidden) return
        refreshIfVisible()
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onSafeDestroyView, so pushes are handled only while
        // a view exists.
        RxBus.get().register(this)

        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        initTypeList()
        initSessionList()
        // Called before observing; the observer added below receives whatever messageListBean
        // holds or later emits.
        viewModel.refreshMessages()
        // Uses viewLifecycleOwner, so this observer is dropped automatically with the view.
        viewModel.messageListBean.observe(viewLifecycleOwner, Observer {
            this@MessageFragment.handleMessageList(it)
        })

        // The owner here is the fragment, not its view, so onSafeDestroyView removes the observer
        // by hand to keep it from touching an adapter whose view is gone.
        InterrogationDataUtil.instance.state.observe(this, interrogationObserver)

    }

    private fun handleMessageList(messageList: List<GetRecentMessage.PatientsBean.SimpleMessageBean>?) {
        // The new ArrayList copies references only, so setting ext below changes the same bean
        // objects the view model holds. A null input becomes an empty list.
        var tempList = ArrayList<GetRecentMessage.PatientsBean.SimpleMessageBean>(messageList ?: emptyList())
        for (tempBean in tempList) {
            if (tempBean.type == "PersonalDoctor"){
                tempBean.ext = mapOf("state" to interrogationState)
            }
        }

        // Tips are updated before the list is shown, so both change in the same pass.
        viewModel.messageFilterTip.let { tip ->
            updateTypeTips(tip)
        }
        showMessageList(tempList)
    }

    override fun onSearch() {
        MessageSearchDecorator.actionStart(requireActivity())
    }

    /**
     * Only RESULT_OK causes a reload; other results leave the list as it is.
     */
    override fun onSafeActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onSafeActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            refreshIfVisible()
        }
    }

    override fun onSafeDestroyView() {
        InterrogationDataUtil.instance.state.removeObserver(interrogationObserver)
        RxBus.get().unregister(this)
        // Passing null removes every pending callback, including the delayed mask update, so it
        // never calls requireView on a destroyed view.
        handler.removeCallbacksAndMessages(null)
        super.onSafeDestroyView()
    }

    override fun onSafeDestroy() {
        // Cleared again here, in case anything was posted after the view was destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onSafeDestroy()
    }
}
