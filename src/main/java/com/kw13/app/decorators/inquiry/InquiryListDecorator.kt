/*
 * Shows the doctor's inquiry templates and lets the doctor open one, create a new one (blank or
 * copied from an existing template), make a template the default for chosen types, and switch
 * forced inquiry filling on or off. onViewCreated registers on RxBus, builds the dialogs and the
 * list adapter, then calls loadInquiry. The list is loaded again after a RESULT_OK from the edit
 * or questions screens, after either bus tag, and after setDefault succeeds. The nested dialogs
 * keep a reference to this decorator: TemplateDialog reads doctorAdapter's data, and
 * TemplateSetDialog sends its choice through setDefault.
 */
package com.kw13.app.decorators.inquiry

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.zenlenix.network.ResponseCodeException
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.BaseAdapter
import com.kw13.app.adapter.InterrogationDoctorAdapter
import com.kw13.app.adapter.InterrogationTemplateAdapter
import com.kw13.app.adapter.InterrogationTemplateSetAdapter
import com.kw13.app.databinding.ActivityInquiryListBinding
import com.kw13.app.databinding.DialogInterrogationCreateBinding
import com.kw13.app.databinding.DialogInterrogationTemplateBinding
import com.kw13.app.databinding.DialogInterrogationTemplateSetBinding
import com.kw13.app.dialog.AlertDialog
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.request.InterrogationDefault
import com.kw13.app.model.response.InterrogationType
import com.kw13.app.model.response.InterrogationTypeResponse
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.model.BaseModel
import com.kw13.lib.model.inquiry.InquiryListBean
import com.kw13.lib.utils.buried.BuriedManager

class InquiryListDecorator : BaseDecorator(),
	Decorator.InstigateGetLayoutId,
    Decorator.InstigateGetStatusBarColor {

    companion object {
        const val REQUEST_CODE = 2000
        fun actionStart(activity: Activity) {
            activity.gotoActivity("inquiry/inquiry_list")
        }
    }

    /**
     * These lateinit fields are set in initDialogs and initRecyclerView, which run from
     * onViewCreated; reading them before that throws UninitializedPropertyAccessException.
     */
    lateinit var sendInquiryDialog: SendInquiryDialog
    lateinit var doctorAdapter: InterrogationDoctorAdapter
    lateinit var createDialog: CreateDialog
    lateinit var templateDialog: TemplateDialog
    lateinit var templateSetDialog: TemplateSetDialog
    /**
     * Becomes true after the first successful load. A failed first load closes the screen, but a
     * failed reload keeps the list already shown.
     */
    private var listShown = false

    private fun initDialogs() {
        sendInquiryDialog = SendInquiryDialog(this)
        // On studio click, the send dialog moves on to its patient list.
        sendInquiryDialog.onStudioClick = {
            sendInquiryDialog.toPatientList()
        }
        createDialog = CreateDialog(this)
        templateDialog = TemplateDialog(this)
        templateSetDialog = TemplateSetDialog(this)
    }


    private fun initRecyclerView() {
        doctorAdapter = InterrogationDoctorAdapter()
        doctorAdapter.onInterrogationListener = object : InterrogationDoctorAdapter.OnInterrogationListener {
            override fun onSetDefaultClick(data: InquiryListBean.Inquiry) {
                // The set-default action on a row opens the type picker for that template's id.
                templateSetDialog.showWithId(data.id)
            }
        }
        doctorAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                // The row is looked up by position when the click happens, so it matches the
                // adapter's current data after any refresh.
                val item = doctorAdapter.getItemData(position)
                startQuestions(item)
            }
        })
        // Each call adds another decoration; this runs once for each onViewCreated.
        activity.findViewById<RecyclerView>(R.id.recycler).addItemDecoration(DividerItemDecoration(1,
                DisplayUtils.dip2px(activity, 10), 0))
        activity.findViewById<RecyclerView>(R.id.recycler).adapter = doctorAdapter
    }

    private fun loadInquiry() {
        // Fetches every template and the forced-fill flag in one call, with the loading indicator
        // shown until the stream ends either way.
        DoctorHttp.api()
			.inquiryAllTpl(null)
			.compose(netTransformer())
            .doOnSubscribe { showLoading() }
            .doOnTerminate { hideLoading() }
            .subscribe(simpleNetAction<InquiryListBean> {
                onSuccess {
                    // Only the exact string "Y" selects the checkbox; null or any other value
                    // leaves it unselected.
                    activity.findViewById<ImageView>(R.id.check_iv).isSelected = "Y" ==	 it.fill_inquiry
					// Shows the total as "共N个" ("N in total"), using the server's count field
					// rather than the list's size.
					activity.findViewById<TextView>(R.id.tvInquiryCount).text = "共${it.count}个"
                    doctorAdapter.refresh(it.inquiry_tpl)
                    listShown = true
                }
                onError {
					// The activity is finished only when no list has been shown yet, so a screen
					// without data is never left open.
					if (!listShown) activity.finish()
                }
            })
    }

    @Subscribe(tags = arrayOf(
        Tag("set_inquiry_default_success"),
        Tag("delete_inquiry_success")
    ))
    /**
     * Either tag triggers a full reload; the tag value is not used. It is delivered only while
     * registered between onViewCreated and onDestroy.
     */
    fun changeDefaultInquiry(tag: String) {
        loadInquiry()
    }

    @OnClick(R.id.check_iv)
    fun checkWriteInquiry() {
        // Sends a toggle request and sets the checkbox from the state the server returns, not by
        // flipping it locally, so the UI stays in step with the server.
        DoctorHttp.api()
            .inquiryToggle(1)
            .compose(netTransformer())
            .doOnSubscribe { showLoading() }
            .doOnTerminate { hideLoading() }
            .subscribe(object : SimpleNetAction<InquiryListBean>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.show("设置失败")
                }

                override fun onSuccess(bean: InquiryListBean) {
                    activity.findViewById<ImageView>(R.id.check_iv).isSelected = "Y" == bean.fill_inquiry
                    // The analytics events depend on the new state: "a2018" when it is switched
                    // on, "a2017" when it is switched off.
                    if (activity.findViewById<ImageView>(R.id.check_iv).isSelected) {
                        KwDataEvent.onEvent("inquiry_open_force_write", null)
                        BuriedManager.onClickEven("a2018")
                    } else {
                        KwDataEvent.onEvent("inquiry_close_force_write", null)
                        BuriedManager.onClickEven("a2017")
                    }
                }
            })
    }

    @OnClick(R.id.tv_create_inquiry)
    fun createInquiry() {
        createDialog.show()
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    /**
     * INTERROGATION_CREATE comes back from the create/edit screen and INTERROGATION_DETAIL from the
     * questions screen; both only reload the list on RESULT_OK, and every other result goes to the
     * base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DoctorConstants.RequestCode.INTERROGATION_CREATE && resultCode == Activity.RESULT_OK) {
            loadInquiry()
        } else if (requestCode == DoctorConstants.RequestCode.INTERROGATION_DETAIL && resultCode == Activity.RESULT_OK) {
            loadInquiry()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inquiry_list
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so that bus events no longer reach a destroyed screen.
        RxBus.get().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		RxBus.get().register(this)
		ActivityInquiryListBinding.bind(view)
		activity.findViewById<TextView>(R.id.toolbar_title).text = "问诊单"
        // The dialogs and the adapter must exist before loadInquiry, because its success handler
        // refreshes doctorAdapter.
        initDialogs()
        initRecyclerView()
        loadInquiry()
    }

    private fun startQuestions(inquiry: InquiryListBean.Inquiry) {
        // Opens the questions screen with INTERROGATION_DETAIL, so a RESULT_OK return reloads the
        // list in onActivityResult.
        InquiryQuestionsDecorator.start(activity, inquiry.id, DoctorConstants.RequestCode.INTERROGATION_DETAIL)
    }

    /**
     * Builds the request from the non-null type strings only. For example, types ["a", null, "b"]
     * send ["a", "b"]. The state value is passed through unchanged.
     */
    private fun setDefault(id: String, list: List<InterrogationType>, state: String) {
        val typeList = ArrayList<String>()
        for ( type in list) {
			val item = type.type?:continue
            typeList.add(item)
        }
        val interrogationDefault = InterrogationDefault(id, typeList, state)
        DoctorHttp.api()
            .inquirySetDefault(interrogationDefault)
            .compose(netTransformer())
            .doOnSubscribe { showLoading() }
            .doOnTerminate { hideLoading() }
            .subscribe(object : SimpleNetAction<BaseModel>() {
                override fun onError(e: Throwable?) {
                    // CODE_TYPE_EXIST here asks the user to confirm overriding the current default
                    if (e is ResponseCodeException && e.code == InterrogationDefault.CODE_TYPE_EXIST) {
                        AlertDialog
                            .Builder(activity)
                            .setContent(e.message!!)
                            .setCancelListener(activity.getString(R.string.cancel)) { dialog, cancel ->
                                dialog.dismiss()
                            }.setConfirmListener(activity.getString(R.string.confirm)) { dialog, confirm ->
                                setDefault(id, list, InterrogationDefault.TYPE_CONFIRM)
                                dialog.dismiss()
                            }.create()
                            .show()
                    } else {
                        // Any other failure gets the base action's default error handling.
                        super.onError(e)
                    }
                }

                override fun onSuccess(model: BaseModel?) {
                    loadInquiry()
                }
            })
    }

    /**
     * A full-width bottom sheet with three choices: cancel, start a blank template, or pick an
     * existing template to copy.
     */
    class CreateDialog(val decorator: InquiryListDecorator) : BuriedDialog(decorator.activity, R.style.ActionSheetDialogStyle) {

        init {
            buriedName = "PreCreateInquiry"
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_interrogation_create, null)
			setContentView(view)
            val binding = DialogInterrogationCreateBinding.bind(view)
			binding.setCancelListener(::onCancelClick)
			binding.setNewListener(::onNewClick)
			binding.setTemplateListener(::onTemplateClick)
            // The window is sized after setContentView; the !! assumes the dialog has a window.
            window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            window!!.attributes.gravity = Gravity.BOTTOM
        }

        private fun onCancelClick(view: View) {
            dismiss()
        }

        private fun onNewClick(view: View) {
			// INTERROGATION_CREATE is the request code that onActivityResult matches to reload the list.
			InquiryEditDecorator.start(decorator.activity, "create",DoctorConstants.RequestCode.INTERROGATION_CREATE)
            dismiss()
        }

        private fun onTemplateClick(view: View) {
            // Dismisses first so that only one bottom sheet is visible when the template picker
            // opens.
            dismiss()
            decorator.templateDialog.show()
        }

    }

    /**
     * Offers the templates currently shown on the list screen as starting points; confirming opens
     * the edit screen with the chosen template's id.
     */
    class TemplateDialog(val decorator: InquiryListDecorator) : Dialog(decorator.activity, R.style.ActionSheetDialogStyle) {

        private val binding: DialogInterrogationTemplateBinding
        private val adapter: InterrogationTemplateAdapter
        init {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val view = LayoutInflater.from(decorator.activity).inflate(R.layout.dialog_interrogation_template, null)
			setContentView(view)
            binding = DialogInterrogationTemplateBinding.bind(view)
            binding.setCancelListener(::onCancelClick)
            adapter = InterrogationTemplateAdapter()
            adapter.lifecycleOwner = decorator
			binding.list.adapter = adapter
			binding.list.itemAnimator = DefaultItemAnimator().apply {
                // Turning off change animations stops items from cross-fading when their checked
                // state changes.
                supportsChangeAnimations = false
            }
			binding.setConfirmListener(::onConfirmClick)
            window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            window!!.attributes.gravity = Gravity.BOTTOM
        }

        private fun onCancelClick(view: View) {
            dismiss()
        }

        private fun onConfirmClick(view: View) {
            // With nothing listed there is no item to check, so confirm does nothing and the
            // dialog stays open.
            if (adapter.itemCount == 0) {
                return
            }
			val item = adapter.getItemChecked()

			// Uses the same INTERROGATION_CREATE request code as a blank create, so a saved copy
			// also reloads the list.
			InquiryEditDecorator.start(decorator.decorated, "create",DoctorConstants.RequestCode.INTERROGATION_CREATE,item.id)
            dismiss()
        }

        override fun show() {
			super.show()
			// The list is rebuilt on every show, so it reflects the latest load of doctorAdapter.
			refreshList()
		}

        private fun refreshList() {
			// Copies only id, icon, tpl_name (as name) and abbr into the picker's items; the other
			// fields keep their InterrogationType defaults.
			val data = decorator.doctorAdapter.data.map {
                InterrogationType().apply {
                    id =it.id
                    icon = it.icon
                    name = it.tpl_name
                    abbr = it.abbr
                }
            }
            adapter.refresh(data)
            // Every opening starts at the top, whatever the previous scroll position was.
            binding.list.scrollToPosition(0)
        }
    }

    /**
     * Lets the doctor choose which types a template should be the default for; its types are
     * fetched each time it opens.
     */
    class TemplateSetDialog(val decorator: InquiryListDecorator) : Dialog(decorator.activity, R.style.ActionSheetDialogStyle) {
        private val adapter: InterrogationTemplateSetAdapter
        /**
         * The id from the latest loadTypes call; confirm sends it to setDefault.
         */
        private var currentId : String? = null

        init {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val view = LayoutInflater.from(decorator.activity).inflate(R.layout.dialog_interrogation_template_set, null)
			setContentView(view)
            val binding = DialogInterrogationTemplateSetBinding.bind(view)
            binding.setCancelListener(::onCancelClick)
			binding.list.addItemDecoration(DividerItemDecoration(1,
				DisplayUtils.dip2px(decorator.activity, 2), 0))
            adapter = InterrogationTemplateSetAdapter()
            adapter.lifecycleOwner = decorator
			binding.list.adapter = adapter
			binding.list.itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }
			binding.setConfirmListener(::onConfirmClick)
            window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            window!!.attributes.gravity = Gravity.BOTTOM
        }

        fun showWithId(id: String) {
			// Clears the previous template's types before showing, so stale choices are not
			// visible while the new ones load.
			adapter.refresh(null)
            super.show()
            loadTypes(id)
        }

        private fun loadTypes(id: String) {
            currentId = id
            DoctorHttp.api()
                .interrogationType(id)
				.compose(decorator.netTransformer())
				.doOnSubscribe { decorator.showLoading() }
				.doOnTerminate { decorator.hideLoading() }
                .subscribe(simpleNetAction<InterrogationTypeResponse> {
                    onSuccess {
						 // A null type list leaves the dialog empty.
						 it.inquiry_tpl_type?.let{
							 adapter.refresh(it)
						 }
                    }
                    onError {
						// A failed fetch closes the dialog, since it would have nothing to choose
						// from.
						dismiss()
                    }
                })
        }

        private fun onCancelClick(view: View) {
            dismiss()
        }

        private fun onConfirmClick(view: View) {
            val set = adapter.getSelectItem()
            // An empty selection shows a toast and keeps the dialog open.
            if (set.isEmpty()) {
                ToastUtils.show(R.string.empty_interrogation)
                return
            }
            dismiss()
			currentId?.let {
                // TYPE_CHECK is the first attempt. If the server answers with CODE_TYPE_EXIST,
                // setDefault asks the user and resends with TYPE_CONFIRM.
                decorator.setDefault(it, set, InterrogationDefault.TYPE_CHECK)
            }
        }

    }

}
