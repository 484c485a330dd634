/*
 * A full-screen dialog lets the doctor pick one case category or "all", and also add, edit and
 * delete categories. getInstance stores an optional preselected id in the arguments, and
 * onSafeCreate reads it back. The view setup builds the adapter and calls refresh, which loads the
 * categories, marks the preselected one and fills the list. A choice goes out through
 * onItemSelect. Edits and deletes run in child dialogs and call refresh again when they succeed.
 */
package com.kw13.app.decorators.doctor.consilia

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.ConsiliaType
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.view.dialog.DialogFactory
import kotlinx.android.synthetic.main.dialog_consilia_type_selector.*
import kotlinx.android.synthetic.main.dialog_consilia_type_selector.view.*

class ConsiliaSelectTypeDialog(
    private val isFromList: Boolean = false,
    private val isFromCreate: Boolean = false
) : BaseDialogFragment() {

    // Set only in initViews, and only when a context exists. The success handler in refresh uses
    // it, so a load has to start after initViews; initViews makes sure of this by calling refresh
    // last.
    lateinit var mAdapter: ConsiliaSelectTypeAdapter

    // Set by the caller. It gets the clicked type, or null for the "all" option or when the
    // preselected id turns out to be missing. If it is unset, choices are dropped.
    var onItemSelect: ((ConsiliaType?) -> Unit)? = null

    // Holds the preselected id from the arguments, or null if none was given. Choosing an item
    // sets it back to null, which keeps onDismissSelect from reporting again.
    var selectedItemId: Int? = null

    // True until a load shows the preselected id missing, so a close before the types load keeps it.
    var inputItemInTypeList = true

    override fun setDialogStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun setWindowLayout(window: Window?) {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getContentViewLayoutResId() = R.layout.dialog_consilia_type_selector

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        // -1000 marks that no item id was passed in the arguments
        selectedItemId = arguments?.getInt(ARG_ITEM_ID, -1000)
        // Example: getInstance(..., selectedItemId = null) leaves ARG_ITEM_ID out of the bundle,
        // so getInt returns -1000 and it becomes null here.
        if (selectedItemId == -1000) {
            selectedItemId = null
        }
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        view?.run {
            initViews(this)
            tv_all.onClick {
                onItemSelect?.invoke(null)
                selectedItemId = null
                dismiss()
            }
            iv_close.onClick {
                dismiss()
            }
            tv_add_consilia_type.onClick {
                if (isFromList) {
                    KwDataEvent.onEvent("consilia_add_type", null)
                } else if (isFromCreate) {
                    KwDataEvent.onEvent("consilia_create_add_type", null)
                }
                showEditDialog()
            }
        }

        // Runs on every dismiss. An item click or the "all" option clears selectedItemId first, so
        // only a close without a choice reports: if a preselected id was given but the loaded list
        // did not contain it, null is reported so the caller drops that selection.
        setOnDismissListener<BaseDialogFragment> { onDismissSelect(it) }
    }

    private fun onDismissSelect(di: DialogInterface) {
        // Example: preselected id 7, and the loaded ids are 3 and 5. inputItemInTypeList is then
        // false, so closing with iv_close reports null. If 7 had been loaded, nothing would be
        // reported and the caller's selection would stand.
        if (selectedItemId != null && !inputItemInTypeList) {
            onItemSelect?.invoke(null)
        }
    }

    private fun showConsiliaTypeControlDialog(type: ConsiliaType) {
        // Both child dialogs use childFragmentManager, so they are tied to this dialog. A delete
        // runs only after the confirm dialog is accepted.
        val dialog = ConsiliaSelectTypeControlDialog()
        dialog.onEdit = { showEditDialog(type) }
        dialog.onDelete = {
            DialogFactory.confirm(childFragmentManager, "是否删除该医案分类？删除后该分类下医案将归类至未分类列表") { deleteType(type) }
        }
        dialog.show<BaseDialogFragment>(childFragmentManager)
    }

    // A null type opens the editor for a new category. A successful save reloads the list so names
    // and counts are current.
    private fun showEditDialog(type: ConsiliaType? = null) {
        ConsiliaSelectTypeEditDialog.getInstance(type)
            .apply {
                onSave = { refresh() }
            }.show<BaseDialogFragment>(childFragmentManager)
    }

    private fun initViews(view: View) {
        context?.apply {
            mAdapter = ConsiliaSelectTypeAdapter(this).apply {
                onItemClick = {
                    onItemSelect?.invoke(it)
                    selectedItemId = null
                    dismiss()
                }
                onControlClick = {
                    showConsiliaTypeControlDialog(it)
                }
            }
            view.recycler.adapter = mAdapter
            view.recycler.layoutManager = LinearLayoutManager(this)

            refresh()
        }
    }

    private fun deleteType(type: ConsiliaType) {
        // While the request runs, a loading view is shown. An error only hides it and shows no
        // message. Success shows a toast and reloads the list.
        DoctorHttp.api()
            .deleteConsiliaType(type.id.toString())
            .compose(getNetLifecycleObserver().netTransformer())
            .doOnSubscribe { onDeleteStart() }
            .doOnCompleted { onDeleteEnd() }
            .doOnError { onDeleteError(it) }
            .subscribe(simpleNetAction {
                onSuccess {
                    ToastUtils.show("删除成功")
                    refresh()
                }
            })
    }

    private fun onDeleteEnd() {
        hideLoading()
    }

    private fun onDeleteStart() {
        showLoading()
    }

    private fun onDeleteError(it: Throwable?) {
        hideLoading()
    }

    private fun onRefreshStart() {
        showLoading()
    }

    private fun onRefreshEnd() {
        hideLoading()
    }

    private fun onRefreshError(it: Throwable?) {
        hideLoading()
    }

    private fun refresh() {
        DoctorHttp.api()
            .getDoctorAllConsiliaType()
            .compose(getNetLifecycleObserver().netTransformer())
            .doOnSubscribe { onRefreshStart() }
            .doOnCompleted { onRefreshEnd() }
            .doOnError { onRefreshError(it) }
            .subscribe(simpleNetAction {
                onSuccess {
                    // The "all" count is hidden when the total is 0.
                    tv_all_count.text = it.total.toString()
                    tv_all_count.setVisible(it.total > 0)
                    // A match is looked for only when an id was preselected. It is flagged for the
                    // adapter to highlight, and whether it was found is saved for the dismiss
                    // check.
                    if (selectedItemId != null) {
                        val find = it.list.find { it.id == selectedItemId }
                        find?.isSelected = true
                        inputItemInTypeList = find != null
                    }
                    // The whole list is replaced and redrawn on every load, including after an
                    // edit or a delete.
                    mAdapter.setData(it.list)
                    mAdapter.notifyDataSetChanged()
                }
            })
    }


    companion object {
        const val ARG_ITEM_ID = "item_id"

        /**
         * Only a non-null id goes into the bundle. The two flags are passed through the
         * constructor, so they decide which analytics event the add button sends.
         */
        fun getInstance(isFromList: Boolean, isFromCreate: Boolean, selectedItemId: Int? = null): ConsiliaSelectTypeDialog {
            val bundle = Bundle()
            selectedItemId?.let {
                bundle.putInt(ARG_ITEM_ID, it)
            }
            return ConsiliaSelectTypeDialog(isFromList, isFromCreate).apply {
                arguments = bundle
            }
        }
    }
}
