/*
 * Runs a chat screen between the signed-in doctor or doctor helper and one patient. It wires
 * several view delegates and receives their results through the listener interfaces it implements.
 * Text, voice and inquiry messages are first added to ChatRecyclerAdapter as pending entries, and
 * the returned index is later marked sent or failed when the network call finishes. Typing three
 * or more characters searches quick replies and shows them in a PopupWindow over a background
 * view. RxBus events trigger polling for recent messages, gated by the pause flag set in the
 * lifecycle callbacks. audioDelegate is assigned in onViewInflated and read in onViewCreated, so
 * that order is required.
 */
package com.kw13.app.decorators.assistant.chat

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.OnClick
import butterknife.OnTouch
import com.zenlenix.app.DLog
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.FileUtils
import com.zenlenix.utils.KeyboardChangeListener
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.BaseAdapter
import com.kw13.app.adapter.InterrogationSelectAdapter
import com.kw13.app.adapter.PopupQuickReplyAdapter
import com.kw13.app.databinding.DialogInterrogationTemplateBinding
import com.kw13.app.decorators.patient.PatientDetailFullDecorator2
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.show
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.toast
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.QuickReplyModel
import com.kw13.app.model.bean.MessageTemplate
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.response.DelOnlineChat
import com.kw13.app.model.response.GetPatientChat
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.app.model.response.GetSendMessage
import com.kw13.app.view.ChatFunctionKeyboard
import com.kw13.app.viewmodel.OperationCallback
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.app.KwUploadUtils
import com.kw13.app.model.GetMessage
import com.kw13.app.model.MessageBean
import com.kw13.lib.model.inquiry.InquiryListBean
import com.kw13.lib.utils.LoopChecker
import com.kw13.app.view.ChatRecyclerAdapter
import com.kw13.lib.view.delegate.AudioDelegate
import com.kw13.lib.view.itemdecoration.DividerItemDecoration
import com.kw13.lib.view.iview.ILoadMoreView
import com.kw13.proxylib.StatisticProxyImpl
import com.tbruyelle.rxpermissions.RxPermissions
import java.util.ArrayList
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AssistantSingleChatDecorator : BaseDecorator(),
    IFunctionResultListener.IGetMessageListener,
    IFunctionResultListener.IGetPatientInfoListener,
    IFunctionResultListener.ISendImageListener,
    IFunctionResultListener.ISendInquiryListener,
    IFunctionResultListener.ITemplateMessageInputListener,
    Decorator.IMenuDecorator,
    Decorator.InstigateGetLayoutId,
    ChatRecyclerAdapter.OnDeleteMessageListener,
    ChatRecyclerAdapter.OnToDiagnoseDetailListener,
    ChatRecyclerAdapter.OnToReturnDiagnoseDetailListener,
    ChatRecyclerAdapter.OnToFollowOrInquiryDetailListener,
    ChatRecyclerAdapter.OnToFollowOrInquiryPatientDetailListener,
    ILoadMoreView
{
     // With a null toolbar nothing is inflated; otherwise the single-chat menu is added and the
     // title of menu_item_text is set.
     override fun inflateMenu(toolbar: Toolbar?) {
          if (toolbar != null) {
               toolbar.inflateMenu(R.menu.menu_single)
               val findItem: MenuItem = toolbar.menu.findItem(R.id.menu_item_text)
               findItem.title = "患者资料"
          }
     }


     // The clicked item is not inspected: every menu click runs deleteChat, and returning true
     // marks the click as consumed.
     override fun onMenuItemClick(item: MenuItem?) : Boolean {
          deleteChat();
          return true
     }
     // Shows loading from subscription until the call terminates, whether it succeeds or fails.
     // Only on success does it open the patient detail screen, passing false as the third
     // argument. Errors fall through to SimpleNetAction's own handling.
     private fun deleteChat() {
          DoctorHttp.api()
               .deleteOnlineChat(patientId)
               .compose(netTransformer())
               .doOnSubscribe { this.showLoading() }
               .doOnTerminate { this.hideLoading() }
               .subscribe(object : SimpleNetAction<DelOnlineChat>() {
                    override fun onSuccess(data: DelOnlineChat?) {
                          PatientDetailFullDecorator2.actionStart(activity as Activity, patientId, false)
                    }

               })
     }

    // Created in onViewInflated and handed to both the chat adapter and the hold-to-talk recorder,
    // so playback can be stopped before recording starts.
    private lateinit var audioDelegate: AudioDelegate
    private lateinit var rxPermissions: RxPermissions
    private lateinit var messageAdapter: ChatRecyclerAdapter
    // Written only by updateBlacklistState, from either the patient info or a message page.
    private var isBlacklisted = false
    // Stays null until onGetPatientInfoSuccess; finishChat passes it on as is, so it can be null
    // if the chat ends before info arrives.
    private var patientInfo: GetPatientInfo? = null
    // Non-null only after patient info loads, and onPollin refuses to poll while it is null.
    private var patient: PatientBean? = null

    private lateinit var keyboardChangeListener: KeyboardChangeListener
    // Set when the keyboard listener reports shown with a negative height, cleared when it reports
    // shown with a positive height; it suppresses the hidden-state scroll.
    private var isKeyboardOpened = false

    // Vertical touch positions on the hold-to-talk button in pixels; a gap above 100 between them
    // means the user slid to cancel.
    private var yDown = 0F
    private var yCurrent = 0F

    @BindView(R.id.show_function_iv)
    lateinit var show_function_iv: ImageView

    @BindView(2131296910)
    lateinit var ll_chat_function: View

    @BindView(R.id.message_layout)
    lateinit var message_layout: View

    @BindView(com.zenlenix.R.id.input_edit)
    lateinit var inputEdit: EditText

    // Built at the end of keyboard setup in onViewCreated; listenFunctionClick's lambda uses it
    // only when a function is clicked, which happens after it exists.
    private lateinit var chatFunctionKeyboard: ChatFunctionKeyboard

    // Null until the end of onViewCreated, so showInquiryDialog uses a safe call; one instance is
    // reused for the screen's lifetime.
    private var interrogationDialog: InterrogationDialog? = null

    /**
     * 代表本次输入是为了快捷回复
     */
    private var isApplyingTemplate = false

    /**
     * 快捷回复输入联想的结果请求处理类
     */
    private var searchSubscription: Subscription? = null

    /**
     * 底部功能视图代理
     */
    private val bottomFunctionDelegate = AssistantBottomFunctionDelegate(this)

    /**
     * 聊天功能操作代理
     */
    private val functionChatDelegate = FunctionAssistantChatDelegate(this, this)

    /**
     * 患者聊天功能代理
     */
    private val patientChatDelegate = PatientChatDelegate(this, this)

    /**
     * 聊天消息代理
     */
    private val messageChatDelegate = MessageChatDelegate(this, this)

    /**
     * 模板消息代理
     */
    private val templateMessageDelegate = TemplateMessageChatDelegate(this, this)

    // Read from the "patient_id" bundle argument and left empty if absent; onGetPatientId can
    // replace it later. Every request in this class and in the dialog reads the current value.
    private var patientId: String = ""

    override fun getRequestId(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assistant_single_chat
    }

    // Delegates are registered in this order before onViewCreated runs. AudioDelegate needs an
    // AppCompatActivity, so the cast fails if the host is another Activity type.
    override fun onViewInflated(contentView: View) {
        super.onViewInflated(contentView)
        rxPermissions = RxPermissions(activity)
        addViewDelegate(bottomFunctionDelegate)
        addViewDelegate(functionChatDelegate)
        audioDelegate = AudioDelegate(activity as AppCompatActivity)
        addViewDelegate(audioDelegate)
        addViewDelegate(patientChatDelegate)
        addViewDelegate(messageChatDelegate)
        addViewDelegate(templateMessageDelegate)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the @Subscribe methods (polling and quick-reply change); onDestroy unregisters
        // them.
        RxBus.get().register(this)
        val bundleArgs = getBundleArgs()
        // orEmpty turns a missing bundle or key into an empty id rather than null.
        patientId = bundleArgs?.getString("patient_id").orEmpty()
        activity.findViewById<SwipeRefreshLayout>(R.id.refresh).setColorSchemeResources(R.color.theme)
        // The adapter receives the RecyclerView and audioDelegate so voice items can play; the
        // three flags are passed through unchanged.
        messageAdapter = ChatRecyclerAdapter(activity, activity.findViewById<RecyclerView>(R.id.chat_rv), audioDelegate,
            false, false, true)
        messageAdapter.setOnDeleteMessageListener(this)
        messageAdapter.setOnToDiagnoseDetailListener(this)
        messageAdapter.setOnToReturnDiagnoseDetailListener(this)
        messageAdapter.setOnToFollowOrInquiryDetailListener(this)
        messageAdapter.setOnToFollowOrInquiryPatientListener(this)
        activity.findViewById<RecyclerView>(R.id.chat_rv).adapter = messageAdapter

        listenFunctionClick()
        initInputView()

        keyboardChangeListener = KeyboardChangeListener(decorated)
        keyboardChangeListener.setKeyBoardListener(object : KeyboardChangeListener.KeyBoardListener {
            override fun onKeyboardChange(isKeyboardShow: Boolean, keyboardHeight: Int) {
                // Only three combinations act. Shown with a negative height marks the keyboard
                // opened without scrolling. Shown with a positive height scrolls to the bottom and
                // clears the mark. Hidden with zero height while unmarked calls
                // scrollToBottomOrNot(false). Other combinations are ignored.
                if (isKeyboardShow && keyboardHeight < 0) {
                    isKeyboardOpened = true
                }
                else if (isKeyboardShow && keyboardHeight > 0) {
                    messageAdapter.scrollToBottomOrNot(true)
                    isKeyboardOpened = false
                }
                else if (!isKeyboardShow && (keyboardHeight == 0 && isKeyboardOpened.not())) {
                    messageAdapter.scrollToBottomOrNot(false)
                }
            }
        })
        // Links the function panel, the message area, the input and the function button. The first
        // callback scrolls to the newest message, the second closes the quick-reply popup.
        chatFunctionKeyboard = ChatFunctionKeyboard.with(activity)
            .setFunctionView(ll_chat_function)
            .bindToContent(message_layout)
            .bindToEditText(inputEdit)
            .bindToFunctionButton(show_function_iv, {
                // post defers the scroll to a later main-thread message, after the current click
                // handling; an empty list is not scrolled.
                show_function_iv.post {
                    if (messageAdapter.itemCount != 0) {
                        messageAdapter.scrollToBottomOrNot(true)
                    }
                }
            }, {
                hidePopup()
            })
            .build()

        // A second watcher on the same input, beside the one from initInputView; both run on every
        // change.
        activity.findViewById<EditText>(R.id.input_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // insertTemplate sets this flag around its append so the inserted text does not
                // start another search that would reopen the popup.
                if (isApplyingTemplate) {
                    return
                }

                searchQuickReply(s)
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty input hides the send button and restores the function icon; any text
                // does the reverse, and showSendButton checks the text again before showing.
                if (s.toString().isEmpty()) {
                    hideSendButton()
                    bottomFunctionDelegate.showFunctionIv()
                } else {
                    showSendButton()
                    bottomFunctionDelegate.hideFunctionIv()
                }
            }

        })

        // popupWindow is lateinit; hidePopup and searchQuickReply use it, so it must exist before
        // user input or function-button callbacks arrive.
        initPopupWindow()
        // The dialog is built once here; its template list is fetched on the first successful
        // show.
        interrogationDialog = InterrogationDialog(this)
    }

    private val quickReplyAdapter: PopupQuickReplyAdapter = PopupQuickReplyAdapter()
    private lateinit var popupWindow: PopupWindow
    @BindView(R.id.popup_bg)
    lateinit var popupBgView: View

    // The inflated popup layout must have a RecyclerView as its first child. That cast fails
    // otherwise.
    private fun initPopupWindow() {
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.popup_qiuck_reply, null) as ViewGroup

        val rv = contentView.getChildAt(0) as RecyclerView
        rv.addItemDecoration(DividerItemDecoration(activity, 1))
        quickReplyAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, v: View) {
                popupWindow.dismiss()
                // The flag is raised and lowered around the synchronous append, so the text
                // watcher's onTextChanged sees it as true and skips the search.
                isApplyingTemplate = true
                insertTemplate(quickReplyAdapter.getItemData(position))
                isApplyingTemplate = false
            }
        })
        rv.adapter = quickReplyAdapter

        // Full width and 145dp tall, converted to pixels. Passing false for focusable keeps key
        // input in the chat field while the list is shown.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(activity, 145), false)
        // A background drawable is set, but outside taps are not allowed to dismiss the popup; the
        // full-screen popupBgView takes those taps and calls hidePopup.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = false
        // Any dismissal, including from the item click and the search paths, also hides the
        // background view.
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                popupBgView.visibility = View.GONE
            }
        })
        popupBgView.setOnClickListener({
            hidePopup()
        })
    }

    private fun hidePopup() {
        popupWindow.dismiss()
        popupBgView.visibility = View.GONE
    }

    // Appends, not replaces, so a template is added after whatever was already typed. It then
    // raises the keyboard and reports the template id as used.
    private fun insertTemplate(template: MessageTemplate) {
        activity.findViewById<EditText>(R.id.input_edit).append(template.content)
        SoftInputUtils.showSoftInput(activity)
        activity.findViewById<EditText>(R.id.input_edit).requestFocus()
        quickReplyModel.useQuickReply(template.id, netLifecycleObserver)
    }

    // Property initializers run during construction in declaration order, so this is ready before
    // any method that uses it, even though it is declared after them.
    private val quickReplyModel: QuickReplyModel = QuickReplyModel()

    // The previous search is unsubscribed first, so an older, slower response cannot overwrite
    // newer results. Keywords under three characters only close the popup: "ab" closes it, "abc"
    // sends a search.
    private fun searchQuickReply(keyword: CharSequence) {
        searchSubscription?.unsubscribe()
        if (keyword.isEmpty() || keyword.length < 3) {
            popupWindow.dismiss()
            return
        }
        val currentKeyword = keyword.toString()
        // The keyword is given to the adapter before the request, under the adapter's own property
        // name.
        quickReplyAdapter.keywork = currentKeyword
        // Errors are ignored, leaving the popup as it was.
        searchSubscription = quickReplyModel.searchQuickReply(currentKeyword, netLifecycleObserver, object : OperationCallback<List<MessageTemplate>> {
            override fun onSuccess(data: List<MessageTemplate>?) {
                showQuickReplies(data)
            }

            override fun onError(error: String?) {
            }
        })
    }

    // The adapter is refreshed even for null or empty results, so stale rows are cleared before
    // the popup closes. Non-empty results drop the popup below the line view and show the
    // background overlay.
    private fun showQuickReplies(result: List<MessageTemplate>?) {
        quickReplyAdapter.refresh(result)
        if (result == null || result.isEmpty()) {
            popupWindow.dismiss()
            return
        }
        popupWindow.showAsDropDown(line)
        popupBgView.visibility = View.VISIBLE
    }

    // Unregisters from RxBus before base teardown so no polling or quick-reply event reaches a
    // destroyed screen.
    override fun onDestroy() {
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    /**
     * 监听点击了哪个功能
     */
    private fun listenFunctionClick() {
        // Maps tag strings from the bottom delegate to actions. An unknown tag runs no action, but
        // the function panel is still hidden below.
        bottomFunctionDelegate.setOnFunctionClickListener { tag: String ->
            when (tag) {
                "click_notice_prescribe" -> {
                    showPrescribeToast()
                }
                "click_send_image" -> {
                    selectImage()
                }
                "click_inquiry" -> {
                    showInquiryDialog()
                }
                "click_finish" -> {
                    finishChat()
                }
            }

            // 隐藏功能列表
            chatFunctionKeyboard.hideFunctionLayout()
        }
    }


    // Anchor view for the quick-reply popup's showAsDropDown.
    @BindView(R.id.send_text_layout_line)  lateinit var line:View

    /**
     * 初始化输入框
     */
    private fun initInputView() {
          // Shows send_tv when the input has text and hides it when empty, using the textWatch
          // extension's after-change hook.
          activity.findViewById<EditText>(R.id.input_edit).textWatch {
              onAfterTextChanged {
                      if (activity.findViewById<EditText>(R.id.input_edit)?.text?.toString()?.isEmpty() == true) {
                          activity.findViewById<TextView>(R.id.send_tv).gone()
                      }else{
                          activity.findViewById<TextView>(R.id.send_tv).show()
                      }

              }

          }
      }

    // Closes the quick-reply popup before sending so it does not stay over the cleared input.
    @OnClick(R.id.send_tv)
    fun sendMessage() {
        hidePopup()
        sendInputText()
    }

    private fun sendInputText() {
        val text = SafeValueUtils.getString(inputEdit)
        // Returns without any adapter entry or request when CheckUtils.isAvailable rejects the
        // text.
        if (!CheckUtils.isAvailable(text)) {
            return
        }
        sendTextMessage2(text)
    }

    // Clearing the input first fires both watchers: the send button hides, the function icon
    // returns, and the empty-text search closes the popup. The message starts with
    // SEND_ID_SENDING, and the adapter index it returns links the response back to this row.
    private fun sendTextMessage2(text: String) {
        inputEdit.setText("")
        val message = MessageBean()
        message.content = text
        message.name = DoctorApp.getDoctor().name
        // A doctor helper also records its id as assistantId and doctor_helper_id. If the user is
        // neither role, sender_type stays unset.
        if (DoctorApp.getDoctor().isDoctorHelper) {
            message.assistantId = DoctorApp.getDoctor().id
            message.doctor_helper_id = DoctorApp.getDoctor().id
            message.sender_type = "DoctorHelper"
        } else if (DoctorApp.getDoctor().isDoctor) {
            message.sender_type = "Doctor"
        }
        message.id = MessageBean.SEND_ID_SENDING
        message.type = "Text_chat"
        val index = messageAdapter.addMessageToUser(message)
        DoctorHttp.api().sendTextMessage(patientId, text)
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<GetSendMessage>() {
                // RESULT_OK tells the calling screen something was sent. The row is marked sent,
                // the placeholder id is replaced by the server message id, and the list scrolls to
                // the end.
                override fun onSuccess(data: GetSendMessage) {
                    activity.setResult(Activity.RESULT_OK)
                    messageAdapter.changeMessageSendStatus(index, true)
                    val messageBean: MessageBean = messageAdapter.getMessage(index)
                    messageBean.id = data.msg.id
                    messageAdapter.scrollToBottom(true)
                }

                // Marks the row failed and sets SEND_ID_ERROR; the null-safe lookup tolerates a
                // missing entry. super.onError then runs SimpleNetAction's default error handling.
                override fun onError(e: Throwable) {
                    messageAdapter.changeMessageSendStatus(index, false)
                    val messageBean: MessageBean? = messageAdapter.getMessage(index)
                    messageBean?.id = MessageBean.SEND_ID_ERROR
                    super.onError(e)
                }
            })
    }

    /**
     * 选择照片
     */
    private fun selectImage() {
        functionChatDelegate.startSelectImage()
    }

    private fun showInquiryDialog() {
        interrogationDialog?.show()
    }

    /**
     * 结束本次问诊
     */
    private fun finishChat() {
        // Passes the possibly null patientInfo and the current patientId to the function delegate.
        functionChatDelegate.finishChat(patientInfo, patientId)
    }

    /**
     * 显示一个吐司
     */
    private fun showPrescribeToast() {
        toast("prescribe")
    }

    override fun onDelete(messageId: Int) {
    }

    override fun onToDiagnoseDetail(id: String) {
        DLog.d("dev", "点击了初诊卡片")
    }

    override fun onToReturnDiagnoseDetail(id: String) {
        DLog.d("dev", "点击了复诊卡片")
    }

    override fun onToFollowOrInquiryDetail(id: String?, inqtplId: String?, isFollow: Boolean) {
    }

    override fun onToFollowOrInquiryPatientDetail(mediaId: String?, isFollow: Boolean) {

    }

    /**
     * 图片选择回调
     *
     * @param imagePathList 返回请求本地图片路径列表
     */
    override fun onSelectImageSuccess(imagePathList: ArrayList<Uri>) {
        // Uploads the chosen image Uris for the current patient and lets the delegate add them to
        // the same adapter.
        functionChatDelegate.sendImage(patientId, imagePathList, messageAdapter)
    }

    // Replaces the id, then loads the first page, index 1, for it.
    override fun onGetPatientId(patientId: String) {
        this.patientId = patientId
        loadMore(1)
    }

    override fun onGetPatientInfoSuccess(info: GetPatientInfo) {
        patientInfo = info
        patient = info.patient
        // The title uses comment_name when it is non-null and falls back to the patient's name.
        decorators.setTitle(if (patient?.comment_name == null) patient?.name else patient?.comment_name)
        // A null blacklisted field becomes an empty string before updateBlacklistState checks it.
        val isBlacklistedStr = patient?.blacklisted ?: ""
        updateBlacklistState(isBlacklistedStr)
        // Both the adapter and the message delegate receive the patient. Setting patient above
        // also enables polling.
        messageAdapter.setToUserBean(patient)
        messageChatDelegate.patientBean = patient
    }

    override fun onGetPatientInfoFail() {

    }

    override fun onGetMessageSuccess(index: Int, body: GetPatientChat) {
        // Message pages carry their own blacklist flag, so either response can hide or show the
        // sending row.
        updateBlacklistState(body.blacklisted)
        messageChatDelegate.getMessageSuccess(index, body, messageAdapter)
    }

    override fun onGetMessageCompleted() {
        // Stops the pull-to-refresh spinner once a load completes.
        activity.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
    }

    override fun onGetMessageFail() {
    }

    // Works like insertTemplate but does not report template usage.
    override fun onTemplateItemClick(content: String) {
        activity.findViewById<EditText>(R.id.input_edit).append(content)
        SoftInputUtils.showSoftInput(activity)
        activity.findViewById<EditText>(R.id.input_edit).requestFocus()
    }

    // A blacklisted patient hides the sending row (send_text_layout), so no text or voice can be sent.
    private fun updateBlacklistState(isBlacklistedStr: String?) {
        // Any value CheckUtils.isAvailable accepts counts as blacklisted, not one specific flag
        // string.
        isBlacklisted = CheckUtils.isAvailable(isBlacklistedStr)
        if (isBlacklisted) {
            activity.findViewById<LinearLayout>(R.id.send_text_layout).visibility = View.GONE
        } else {
            activity.findViewById<LinearLayout>(R.id.send_text_layout).visibility = View.VISIBLE
        }
    }

    // Page loads always use the current patientId.
    override fun loadMore(index: Int) {
        messageChatDelegate.loadMore(patientId, index)
    }

    @OnClick(R.id.show_function_iv)
    fun changeFunctionLines() {
        hidePopup()
        // Closes the popup first, then lets the bottom delegate toggle its function rows.
        bottomFunctionDelegate.changeShowLines()
    }

    @OnClick(2131298610)
    fun showTemplate() {
        hidePopup()
        // Closes the popup before opening the template dialog so the two do not overlap.
        templateMessageDelegate.showTemplateDialog()
    }

    // Requests the recording permission on every tap. voice_iv's selected state records the
    // current mode. Unselected switches to voice input with the keyboard icon, and selected
    // switches back to text input. The state is flipped after the branch. A denial only shows a
    // toast and leaves the mode unchanged.
    @OnClick(2131298657)
    fun changeVoice() {
        hidePopup()
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe { granted ->
            if (granted!!) {
                if (!activity.findViewById<ImageView>(R.id.voice_iv).isSelected) {
                    showVoiceInput()
                    hideSendButton()
                    activity.findViewById<ImageView>(R.id.voice_iv).setImageResource(R.drawable.ic_keyboard_send)
                } else {
                    // showSendButton checks the text, so returning to text mode with an empty
                    // input keeps the send button hidden.
                    showTextInput()
                    showSendButton()
                    activity.findViewById<EditText>(R.id.input_edit).requestFocus()
                    activity.findViewById<ImageView>(R.id.voice_iv).setImageResource(R.drawable.ic_message_voice)
                }
                activity.findViewById<ImageView>(R.id.voice_iv).isSelected =
                    !activity.findViewById<ImageView>(R.id.voice_iv).isSelected
            } else {
                ToastUtils.show("拒绝示例应用获取录音权限！")
            }
        }
    }

    /**
     * 显示文字输入框，隐藏按住说话按钮
     */
    private fun showTextInput() {
        activity.findViewById<EditText>(R.id.input_edit).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.voice_tv).visibility = View.GONE
    }

    /**
     * 隐藏文字输入框，显示按住说话按钮
     */
    private fun showVoiceInput() {
        activity.findViewById<EditText>(R.id.input_edit).visibility = View.GONE
        activity.findViewById<TextView>(R.id.voice_tv).visibility = View.VISIBLE
    }

    private fun showSendButton() {
        if (activity.findViewById<EditText>(R.id.input_edit).text.toString().isNotEmpty()) {
            activity.findViewById<TextView>(R.id.send_tv).visibility = View.VISIBLE
        }
    }

    private fun hideSendButton() {
        activity.findViewById<TextView>(R.id.send_tv).visibility = View.GONE
    }

    // Returning true for every event keeps the gesture, so MOVE, UP and CANCEL keep arriving after
    // DOWN.
    @OnTouch(2131298661)
    fun recordingVoice(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Both positions start at the press point, so a release without movement has a gap of
            // 0.
            yDown = event.y
            yCurrent = yDown
            activity.findViewById<TextView>(R.id.voice_tv).text = "松开  结束"
            activity.findViewById<TextView>(R.id.voice_tv).setBackgroundResource(R.drawable.btn_white_pressed)
            activity.findViewById<LinearLayout>(R.id.sending_layout).visibility = View.VISIBLE
            updateVoiceState(SCROLL_TO_CANCEL)
            audioDelegate.stopPlayingAudio()
            // A failed start only shows a toast; the release still runs the stop and
            // send-or-delete logic.
            if (!audioDelegate.startRecordingAudio()) {
                ToastUtils.show("录音失败！")
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            activity.findViewById<TextView>(R.id.voice_tv).text = "按住  说话"
            // Press length in milliseconds from the event times. For example, 1500 ms with a 40 px
            // slide is sent as 1 second, while 400 ms is deleted and shows the too-short state.
            val duration = event.eventTime - event.downTime
            // The send-or-delete decision comes back on the main thread because it touches the
            // adapter.
            stopRecording()
                .subscribe { uri ->
                    DLog.d("SingleChatWitchPatientDecorator", "recordingVoice,s:$uri")
                    if (isLongEnough(duration, 600L) && Math.abs(yCurrent - yDown) <= 100) {
                        DLog.d("SingleChatWitchPatientDecorator", "send voice")
                        // Integer division floors the length, so 1999 ms is sent as 1 second and
                        // 600 to 999 ms as 0.
                        sendVoice(uri, duration.toInt() / 1000)
                    } else {
                        DLog.d("SingleChatWitchPatientDecorator", "delete voice")
                        FileUtils.deleteFile(activity, uri)
                    }
                }
            // This runs right away, while the stop finishes in the background. A short press
            // without sliding shows TIME_TOO_SHORT for 500 ms; a slide cancel or a valid send
            // hides the overlay at once.
            if (!isLongEnough(duration, 600L) && Math.abs(yCurrent - yDown) <= 100) {
                updateVoiceState(TIME_TOO_SHORT)
                activity.findViewById<TextView>(R.id.voice_state).postDelayed({
                    activity.findViewById<LinearLayout>(R.id.sending_layout).visibility = View.GONE
                }, 500L)
            } else {
                activity.findViewById<LinearLayout>(R.id.sending_layout).visibility = View.GONE
            }
            // The click statistic fires on every release, including too-short and cancelled ones.
            StatisticProxyImpl.clickEvent(activity, "um_android_p_chat_send_voice")
        } else if (event.action == MotionEvent.ACTION_CANCEL) {
            activity.findViewById<TextView>(R.id.voice_tv).text = "按住  说话"
            activity.findViewById<LinearLayout>(R.id.sending_layout).visibility = View.GONE
            // A cancelled gesture always deletes the recorded file.
            stopRecording().subscribe { uri ->
                FileUtils.deleteFile(activity, uri)
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            // Crossing a 100 px gap switches the hint to release-to-cancel, and coming back
            // switches it to slide-to-cancel.
            yCurrent = event.y
            DLog.e("distance out", Math.abs(event.y - yDown).toString())
            if (Math.abs(yCurrent - yDown) > 100) {
                updateVoiceState(LOOSE_TO_CANCEL)
            } else {
                updateVoiceState(SCROLL_TO_CANCEL)
            }
        }
        return true
    }

    /**
     * Stops the recorder on the io scheduler and hands its file back on the main thread.
     */
    private fun stopRecording(): Observable<Uri> = Observable.create(Observable.OnSubscribe<Uri> { subscriber ->
        subscriber.onNext(audioDelegate.stopRecordingAudio())
        subscriber.onCompleted()
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    // The bound is inclusive: exactly 600 ms counts as long enough.
    private fun isLongEnough(interval: Long, minInterval: Long): Boolean {
        DLog.e("intervalTime", "" + interval.toString())
        return interval >= minInterval
    }

    // A null Uri sends nothing. The voice row is added before the upload and updated through its
    // index. Both callbacks check that the activity still exists and is not destroyed before
    // touching the adapter.
    private fun sendVoice(uri: Uri?, seconds: Int) {
        if (uri != null) {
            DLog.d("SingleChatWitchPatientDecorator", "sendVoice")
            val index = messageAdapter.addVoiceToUser(uri, seconds)
            KwUploadUtils.sendVoiceToUser(patientId, seconds.toString(), uri, netTransformer(),
                object : SimpleNetAction<GetMessage>() {
                    override fun onSuccess(data: GetMessage) {
                        if (activity != null && !activity.isDestroyed) {
                            activity.setResult(Activity.RESULT_OK)
                            messageAdapter.changeMessageSendStatus(index, true)
                            val messageBean: MessageBean = messageAdapter.getMessage(index)
                            messageBean.id = data.msg.id
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (activity != null && !activity.isDestroyed) {
                            messageAdapter.changeMessageSendStatus(index, false)
                            super.onError(e)
                        }
                    }
                })
        }
    }

    // SCROLL_TO_CANCEL ends with no background on the state view, the slide hint and an empty
    // title. LOOSE_TO_CANCEL ends with the red rectangle and puts the release hint on the button
    // too. TIME_TOO_SHORT shows a large "!" with a title. Other values change nothing.
    private fun updateVoiceState(state: Int) {
        when (state) {
            SCROLL_TO_CANCEL -> {
                activity.findViewById<TextView>(R.id.voice_state).setBackgroundResource(R.drawable.ic_voice_pressed_sending)
                activity.findViewById<TextView>(R.id.voice_state).setTextSize(14f)
                activity.findViewById<TextView>(R.id.voice_state).text = ""
                activity.findViewById<TextView>(R.id.voice_state).text = "手指上滑，取消发送"
                activity.findViewById<TextView>(R.id.voice_state).setBackgroundResource(0)
                activity.findViewById<TextView>(R.id.voice_state_title).text = ""
                activity.findViewById<TextView>(R.id.voice_tv).text = "松开  结束"
            }
            LOOSE_TO_CANCEL -> {
                activity.findViewById<TextView>(R.id.voice_state).setBackgroundResource(R.drawable.ic_voice_pressed_back)
                activity.findViewById<TextView>(R.id.voice_state).setTextSize(14f)
                activity.findViewById<TextView>(R.id.voice_state).text = ""
                activity.findViewById<TextView>(R.id.voice_state).text = "松开手指，取消发送"
                activity.findViewById<TextView>(R.id.voice_tv).text = "松开手指，取消发送"
                activity.findViewById<TextView>(R.id.voice_state).setBackgroundResource(R.drawable.bg_circle_corner_drak_red_rectangle)
            }
            TIME_TOO_SHORT -> {
                activity.findViewById<TextView>(R.id.voice_state).setBackgroundResource(0)
                activity.findViewById<TextView>(R.id.voice_state).setTextSize(80f)
                activity.findViewById<TextView>(R.id.voice_state).text = "!"
                activity.findViewById<TextView>(R.id.voice_state_title).text = "说话时间太短"
                activity.findViewById<TextView>(R.id.voice_state_title).setBackgroundResource(0)
            }
        }
    }

    override fun onSendInquirySuccess() {
    }

    // A bottom sheet listing inquiry templates for the current patient; confirming sends the
    // checked template through the decorator's sendInquiry.
    private class InterrogationDialog(private val decorator: AssistantSingleChatDecorator) :
        Dialog(decorator.activity, R.style.ActionSheetDialogStyle) {
        private lateinit var adapter: InterrogationSelectAdapter
        private var isDataLoaded = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val layoutView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_interrogation_template, null)
            setContentView(layoutView)
            val bindingView = DialogInterrogationTemplateBinding.bind(layoutView)
            val text = SpannableString(context.getString(R.string.interrogation_dialog_select))
            // Colours characters 3 to 5 of the title string; the string resource must be at least
            // six characters long or setSpan throws.
            text.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.interrogation_chat_send_title)),
                3,
                6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            bindingView.title.text = text
            bindingView.confirmBtn.setText(R.string.chat_send)
            bindingView.setCancelListener {
                dismiss()
            }
            val dividerItemDecoration = com.kw13.app.widget.DividerItemDecoration(
                1,
                DisplayUtils.dip2px(decorator.activity, 2), 0
            )
            bindingView.list.addItemDecoration(dividerItemDecoration)
            adapter = InterrogationSelectAdapter()
            adapter.lifecycleOwner = decorator
            bindingView.list.adapter = adapter
            val itemAnimator = DefaultItemAnimator()
            // Turning off change animations lets checked rows rebind without a cross-fade.
            itemAnimator.supportsChangeAnimations = false
            bindingView.list.itemAnimator = itemAnimator
            // Fixes the list at 246dp, converted to pixels, whatever the number of templates.
            bindingView.list.layoutParams.height = DisplayUtils.dip2px(decorator.activity, 246)
            bindingView.setConfirmListener {
                val checked = adapter.getItemChecked()
                dismiss()
                // A mark_type of "FollowUp" sends a follow-up, and anything else sends a mixed
                // inquiry with the template id.
                decorator.sendInquiry("FollowUp" == checked.mark_type, checked.id)
            }
            // Full width and bottom gravity are written into the window attributes after the
            // content is set.
            window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.attributes.gravity = Gravity.BOTTOM
        }

        override fun show() {
            // The first super.show() creates the dialog and runs onCreate, so the adapter exists
            // before loadTemplates uses it.
            super.show()
            // isDataLoaded becomes true only on success, so a failed load is retried on the next
            // show.
            if (!isDataLoaded) {
                loadTemplates()
            }
        }

        private fun loadTemplates() {
            DoctorHttp.api()
                .inquiryAllTpl(decorator.patientId)
                .compose(decorator.netTransformer())
                .doOnSubscribe { decorator.showLoading() }
                .doOnTerminate { decorator.hideLoading() }
                .subscribe(object : SimpleNetAction<InquiryListBean>() {
                    override fun onSuccess(result: InquiryListBean) {
                        isDataLoaded = true
                        adapter.refresh(result.inquiry_tpl)
                    }
                })
        }
    }

    // Starts true so polling events are ignored until onStart or onResume runs; onPause sets it
    // back.
    private var isPaused = true
    @Subscribe(tags = [Tag("processPollingTask")])
    fun onPollin(ignore: String) {
        // Polling is skipped while paused, when LoopChecker refuses, or before patient info has
        // loaded.
        if (isPaused) {
            return
        }

        val canDoPollingTask = LoopChecker.getInstance().canDoPollingTask()
        if (canDoPollingTask && patient != null) {
            messageChatDelegate.loadRecentMessages(messageAdapter)
        }
    }

    /**
     * 快捷回复变化时更新列表
     */
    @Subscribe(tags = [Tag("quick_reply_change")])
    fun onQuickReplyChange(o: String?) {
        // Lets the template delegate react whenever a "quick_reply_change" event is posted.
        templateMessageDelegate.onQuickReplyChange()
    }



    override fun onStart() {
        super.onStart()
        isPaused = false
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    // Unlike addMixedMessage it sets no sender_type or assistantId. It returns the adapter index
    // that sendInquiry uses to update the row.
    private fun addFollowUpMessage(): Int {
        val message = MessageBean()
        message.name = DoctorApp.getDoctor().name
        message.type = "FollowUp_chat"
        message.id = MessageBean.SEND_ID_SENDING
        return messageAdapter.addMessageToUser(message)
    }

    // Sender fields follow the same role rules as text messages, and the row starts as
    // SEND_ID_SENDING.
    private fun addMixedMessage(): Int {
        val message = MessageBean()
        message.name = DoctorApp.getDoctor().name
        if (DoctorApp.getDoctor().isDoctorHelper) {
            message.sender_type = "DoctorHelper"
        } else if (DoctorApp.getDoctor().isDoctor) {
            message.sender_type = "Doctor"
        }
        message.type = "Mixed_chat"
        if (DoctorApp.getDoctor().isDoctorHelper) {
            message.assistantId = DoctorApp.getDoctor().id
        }
        message.id = MessageBean.SEND_ID_SENDING
        return messageAdapter.addMessageToUser(message)
    }

    // An empty id sends template 0 with assistantId "common". Otherwise the id must parse as an
    // Int, and that parse happens after showLoading and before any row is added.
    private fun sendInquiry(isFollow: Boolean, id: String) {
        showLoading()
        var assistantId  = ""
        var realTemplateId  = 0

        if (TextUtils.isEmpty(id)) {
            assistantId  = "common"
        } else {
            realTemplateId = Integer.parseInt(id)
        }

        // Follow-ups and mixed inquiries get different placeholder types, and the index is kept
        // for the response.
        val messageId = if (isFollow) addFollowUpMessage() else addMixedMessage()
        DoctorHttp.api().inquirySend(patientId, realTemplateId, assistantId )
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<GetSendMessage>() {
                override fun onSuccess(data: GetSendMessage) {
                    hideLoading()
                    // A messageId of -1 skips the adapter update. Otherwise the row gets the
                    // server id, media_id and inqtpl_id.
                    if (messageId != -1) {
                        messageAdapter.changeMessageSendStatus(messageId, true)
                        val message: MessageBean? = messageAdapter.getMessage(messageId)
                        if (message != null) {
                            message.id = data.msg.id
                            message.media_id = "" + data.msg.media_id
                            message.inqtpl_id = data.msg.inqtpl_id
                        }
                    }
                    // One analytics event is recorded per send type.
                    if (isFollow) {
                        KwDataEvent.onEvent("message_send_follow", null)
                    } else {
                        KwDataEvent.onEvent("message_send_inquiry", null)
                    }
                    ToastUtils.show("发送成功")
                }

                // Hides loading, marks the row failed, shows the error text and sets SEND_ID_ERROR
                // on the row if it exists.
                override fun onError(e: Throwable) {
                    hideLoading()
                    messageAdapter.changeMessageSendStatus(messageId, false)
                    ToastUtils.show(e.message)
                    val message: MessageBean? = messageAdapter.getMessage(messageId)
                    if (message != null) {
                        message.id = MessageBean.SEND_ID_ERROR
                    }
                }
            })
    }

    // The voice overlay states read by updateVoiceState.
    companion object {
        const val SCROLL_TO_CANCEL = 0
        const val LOOSE_TO_CANCEL = 1
        const val TIME_TOO_SHORT = 2

        /**
         * Opens the "assistant/chat" route with the patient id under "patient_id", the key
         * onViewCreated reads.
         */
        fun start(activity: Activity, id: String) {
            IntentUtils.gotoActivity(
                activity,
                "assistant/chat",
                bundleOf("patient_id" to id)
            )
        }
    }

}
