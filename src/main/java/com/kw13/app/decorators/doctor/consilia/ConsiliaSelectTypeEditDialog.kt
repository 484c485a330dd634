/*
 * A bottom dialog for creating a ConsiliaType or renaming an existing one. getInstance stores the
 * optional type in the fragment arguments. onSafeCreate reads it back and sets editing from
 * whether it was there. onSafeViewCreated fills in the title and name field and sends Save to
 * updateType or createNewType. Both requests show loading when subscribed and hide it on
 * completion or error. On success they show a toast, call onSave and dismiss.
 */
package com.kw13.app.decorators.doctor.consilia

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.ConsiliaType
import com.kw13.app.model.request.UpdateConsiliaTypeRequest
import com.kw13.lib.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_consilia_type_edit.view.*

/**
 * 编辑/创建分类
 */
class ConsiliaSelectTypeEditDialog : BaseDialogFragment() {

    // 区别是编辑还是创建
    private var editing = false
    // Non-null only when getInstance was given an item, and in that case editing is true as well.
    private var type: ConsiliaType? = null

    companion object {
        const val ITEM_KEY = "item"

        /**
         * With no item the bundle stays empty and the dialog opens in create mode. Fragment
         * arguments are restored when the system recreates the fragment, so the mode survives
         * recreation.
         */
        fun getInstance(item: ConsiliaType? = null): ConsiliaSelectTypeEditDialog {
            val dialog = ConsiliaSelectTypeEditDialog()
            val bundle = Bundle()
            item?.let {
                bundle.putParcelable(ITEM_KEY, it)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    // 保存后回调
    var onSave: (() -> Unit)? = null

    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun setWindowLayout(window: Window?) {
        window?.let {
            // Full width and 80% of the screen height, anchored to the bottom. For example, a 2000
            // px screen gives a 1600 px tall window.
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (DisplayUtils.getScreenHeight(activity) * 0.8).toInt())
            it.setGravity(Gravity.BOTTOM)
        }
    }

    override fun getContentViewLayoutResId(): Int = R.layout.dialog_consilia_type_edit

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        // The view setup reads type and editing, so both are set here at create time.
        type = arguments?.getParcelable(ITEM_KEY)
        editing = type != null
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        view?.let { rootView ->
            // 提示内容
            rootView.findViewById<TextView>(R.id.tv_title).text = if (editing) "修改医案分类" else "创建医案分类"
            // In edit mode the field is pre-filled with the current name, so the user edits it
            // rather than retyping it.
            rootView.findViewById<EditText>(R.id.et_type_name).setText(
                if (editing && type != null) {
                    type!!.name
                } else {
                    ""
                }
            )
            // 取消
            rootView.tv_cancel.onClick {
                dismiss()
            }
            // 保存
            rootView.tv_save.onClick {
                val input = rootView.et_type_name.text.toString()
                // When the input fails CheckUtils.isAvailable, no request is sent and the dialog
                // stays open with a prompt.
                if (CheckUtils.isAvailable(input)) {
                    if (editing) {
                        updateType(input)
                    } else {
                        createNewType(input)
                    }
                } else {
                    ToastUtils.show("请输入分类名称")
                }
            }
            // The keyboard opens on the name field as soon as the view is set up.
            SoftInputUtils.showSoftInput(rootView.et_type_name)
        }
    }

    private fun updateType(input: String) {
        type?.let {
            // The id goes into the call as a string. The body carries only the new name. If type
            // is null, nothing is sent.
            DoctorHttp.api().updateConsiliaType(it.id.toString(), UpdateConsiliaTypeRequest(input))
                    .compose(netLifecycleObserver.netTransformer())
                    .doOnSubscribe { showUpdateLoading() }
                    .doOnCompleted { hideUpdateLoading() }
                    .doOnError { throwable -> onUpdateError(throwable) }
                    .subscribe(simpleNetAction<Any> {
                        // Only the success path notifies the caller. onSave runs before dismiss,
                        // so the listener fires while the dialog is still showing.
                        onSuccess {
                            ToastUtils.show("保存成功")
                            onSave?.invoke()
                            dismiss()
                        }
                    })
        }
    }

    private fun hideUpdateLoading() {
        hideLoading()
    }

    // A failure only clears the loading indicator. The dialog is not dismissed, so the user can
    // press Save again.
    private fun onUpdateError(throwable: Throwable) {
        hideLoading()
    }

    private fun showUpdateLoading() {
        showLoading()
    }

    private fun createNewType(input: String) {
        // Same pipeline as updateType but without an id. It is used when the dialog was opened
        // without an item.
        DoctorHttp.api().newConsiliaType(UpdateConsiliaTypeRequest(input))
                .compose(netLifecycleObserver.netTransformer())
                .doOnSubscribe { showCreateLoading() }
                .doOnCompleted { hideCreateLoading() }
                .doOnError { throwable -> onCreateError(throwable) }
                .subscribe(simpleNetAction<Any> {
                    onSuccess {
                        ToastUtils.show("保存成功")
                        onSave?.invoke()
                        dismiss()
                    }
                })
    }

    private fun hideCreateLoading() {
        hideLoading()
    }

    private fun onCreateError(throwable: Throwable) {
        hideLoading()
    }

    private fun showCreateLoading() {
        showLoading()
    }

}
