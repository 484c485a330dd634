/*
 * Drives a screen where the user builds a list of selected medicines. The list starts from the
 * parcelable under DATA, grows or changes through the group picker dialog, the search result and
 * the edit dialog, and shrinks through the adapter's delete callback. selectMedicines is the
 * source of truth, and each change is diffed into chooseAdapter on rv_choose before the count
 * label is refreshed. onViewCreated must run before onMedicineEdit or onActivityResult, since they
 * use the lateinit view and chooseAdapter. Groups load page by page, then the optional recent
 * group is fetched, while subclasses supply data sources, dialogs, adapter and search navigation.
 */
package com.kw13.app.decorators.prescription.choose

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.IMedicineData
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.IMedicine
import com.kw13.app.model.response.IMedGroup
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import rx.Observable

/**
 * T is the medicine type and Group a group holding T; subclasses decide where both come from.
 */
abstract class AbstractAddMedicinesDecorator<T : IMedicine, Group : IMedGroup<T>> : BaseDecorator(),
    Decorator.InstigateGetLayoutId, Decorator.IMenuDecorator, Decorator.BackInstigator {

    /**
     * Kept in order of addition; onMedicineEdit matches entries by id, while delete removes the
     * object the adapter passes back.
     */
    var selectMedicines: MutableList<T> = ArrayList()

    /**
     * Set in onViewCreated from createSelectAdapter; it holds its own copy of the selection, which
     * each diff brings back in line.
     */
    lateinit var chooseAdapter: BaseMedicineAdapter<T>

    lateinit var groupAdapter: UniversalRVAdapter<Group>

    /**
     * Filled by requestRecent; while null, tapping the recent label does nothing.
     */
    private var recentGroup: Group? = null

    /**
     * Created on the first group tap and reused for every later tap.
     */
    var selectMedicineDialog: BaseMedicinesDialog2<Group,T>? = null

    /**
     * Root view from onViewCreated; all lookups of rv_choose and the labels go through it.
     */
    lateinit var view: View
    override fun getLayoutId(): Int {
        return R.layout.activity_add_chinese_medicines
    }

    override fun inflateMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_save)
    }

    /**
     * Returns true so the click counts as handled; onBack also calls it with null when the user
     * chooses to save.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful search result is taken; the medicine is cast to T and merged like an
        // edit, so one already selected by id is replaced, not duplicated.
        if (requestCode == DoctorConstants.RequestCode.RQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            val medicine = data?.getParcelableExtra<IMedicine>("search_medicine")
            if (medicine != null)
                onMedicineEdit(medicine as T)
        }
    }

    /**
     * Returns the result of PrescribeHelper.checkLackMedicines on the current selection; open so
     * subclasses can change the rule.
     */
    open fun check() : Boolean{
        return PrescribeHelper.checkLackMedicines(decorated as BusinessActivity,selectMedicines)
    }

    /**
     * With an empty selection it returns false so default back handling goes on; otherwise it
     * consumes back and asks whether to save: the positive button runs onMenuItemClick(null), the
     * negative one finishes the activity unsaved.
     */
    override fun onBack(): Boolean {
        if (!selectMedicines.isNotNullOrEmpty())
            return false
        DialogFactory.confirm(activity.supportFragmentManager, "提示", "是否保存药材", "不保存", "保存", object : OnOkCancelClick {
            override fun onOk() {
                onMenuItemClick(null)
            }

            override fun onCancel() {
                activity.finish()
            }
        })

        return true
    }

    /**
     * Seeds the selection before onViewCreated builds the adapter; a missing value or null
     * medicines list leaves it empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (bundleArgs.getParcelable<android.os.Parcelable>(DATA) as IMedicineData<T>?)?.medicines?.also { selectMedicines.addAll(it) }
    }

    fun onMedicineEdit(item: T) {
        // 按id比对,已选列表中的对象可能已被替换
        val index = selectMedicines.indexOfFirst { it.id == item.id }
        // With [A(id 1), B(id 2)], an edited B replaces index 1 and keeps its place, while a new
        // C(id 3) is appended at index 2.
        if (index == -1) {
            selectMedicines.add(item)
        } else {
            selectMedicines[index] = item
        }
        // Compares a snapshot of selectMedicines with the adapter's current data, so only changed
        // rows update.
        ViewUtils.updateRVWhitDiffResult(view.findViewById<WholeShowRV>(R.id.rv_choose), selectMedicines.toList(), chooseAdapter.getDatas())
        updateSelectionLabel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view = view
        (view.findViewById(R.id.search_btn_show) as TextView).text = "拼音首字母、全拼、药材名"
        chooseAdapter = createSelectAdapter(activity)
        // A copy, so the adapter's list stays the old side of later diffs rather than sharing
        // selectMedicines.
        chooseAdapter.setData(ArrayList(selectMedicines))
        chooseAdapter.onDelete { medicine ->
            selectMedicines.remove(medicine)
            ViewUtils.updateRVWhitDiffResult(view.findViewById<WholeShowRV>(R.id.rv_choose), selectMedicines.toList(), chooseAdapter.getDatas())
            updateSelectionLabel()
        }
        chooseAdapter.onClick { showEditDialog(it) }
        view.findViewById<WholeShowRV>(R.id.rv_choose).adapter = chooseAdapter

        //更新已选布局
        updateSelectionLabel()

        // Each group row is a bare TextView; tapping it opens the picker for that group with the
        // default title and auto request.
        groupAdapter = object : UniversalRVAdapter<Group>(activity, R.layout.item_group_med_choose) {
            override fun onBindViewHolder(holder: UniversalRVVH, group: Group, position: Int) {
                val tvName = holder.convertView as TextView
                tvName.text = group.name
                tvName.setOnClickListener { showSelectMedicineDialog(group) }
            }
        }
        view.findViewById<WholeShowRV>(R.id.class_recycler).adapter = groupAdapter

        view.findViewById<View>(R.id.btn_search).setOnClickListener { onSearchClick(it) }

        //最近用药时,显示"最近用药"点击弹出对话框
        view.findViewById<TextView>(R.id.recent_medicines).setVisible(getRecentObserver() != null)
        // Does nothing until requestRecent has delivered; then it opens the picker with
        // autoRequest false and marks the recent label selected, which onSelectDialogDismiss swaps
        // back.
        view.findViewById<TextView>(R.id.recent_medicines).onClick {
            recentGroup?.let {
                showSelectMedicineDialog(it, "暂无最近用药", false)
                view.findViewById<TextView>(R.id.title_class_show).isSelected = false
                view.findViewById<TextView>(R.id.recent_medicines).isSelected = true
            }
        }
        // Page 1 replaces any group data in the adapter.
        requestGroup(1)
    }

    private fun startLoading() {
        showLoading()
    }

    /**
     * Page 1 replaces the groups and later pages append; an unavailable result only hides loading,
     * keeps the current groups and skips the recent request, which otherwise runs again after
     * every successful page.
     */
    private fun requestGroup(page: Int) {
        showLoading()
        getGroupObserver(page).subscribe(simpleNetAction {
            onSuccess { groups ->
                hideLoading()
                if (!CheckUtils.isAvailable(groups)) return@onSuccess
                //更新分组
                if (page == 1) groupAdapter.setData(groups) else groupAdapter.addData(groups)
                groupAdapter.notifyDataSetChanged()

                if (getRecentObserver() != null) {
                    requestRecent()
                }
            }
            onError {
                hideLoading()
            }
        })
    }

    private fun requestRecent() {
        // Loading shows when the subscription starts and hides in onFinish, whether it succeeds or
        // fails; the received group is renamed to the recent-medicines label.
        getRecentObserver()?.doOnSubscribe {
            startLoading()
        }?.subscribe(simpleNetAction {
            onSuccess {
                recentGroup = it
                recentGroup?.name = "最近用药"
            }
            onFinish {
                hideLoading()
            }
        })
    }

    private fun onSearchClick(view: View) {
        gotoSearch()
    }

    private fun onSelectDialogDismiss(di : DialogInterface) {
        view.findViewById<TextView>(R.id.title_class_show).isSelected = true
        view.findViewById<TextView>(R.id.recent_medicines).isSelected = false
    }

    /**
     * Shows empty_show only for an empty selection and writes the colored count into
     * tv_label_select: AddMedicinesDecorator gets the patent-medicine label, every other subclass
     * the health-formula label.
     */
    private fun updateSelectionLabel() {
        val view = view.findViewById<LinearLayout>(R.id.layout_choose)
        ViewUtils.setVisible(this.view.findViewById<TextView>(R.id.empty_show), selectMedicines.isEmpty())
        val amountText = StringUtils.changeColor("#2F7759", selectMedicines.size.toString())
        when (this) {
            is AddMedicinesDecorator -> ViewUtils.setHtmlText(view.findViewById<TextView>(R.id.tv_label_select), "已选成药($amountText)")
            else -> {
                ViewUtils.setHtmlText(view.findViewById<TextView>(R.id.tv_label_select), "已选养生方($amountText)")
            }
        }
    }

    /**
     * [group] 要在对话框中展示的分组
     * [title] 弹出对话框之后需要显示的标题
     */
    private fun showSelectMedicineDialog(group: Group, title: String? = null, autoRequest: Boolean = true) {
        // Matches exact classes, so only AddMedicinesDecorator and AddCpmDecorator log an event;
        // other subclasses log nothing.
        when (this.javaClass) {
            AddMedicinesDecorator::class.java -> {
                KwDataEvent.onEvent("online_choose_medicine_by_office", null)
            }
            AddCpmDecorator::class.java -> {
                KwDataEvent.onEvent("online_choose_cpm_by_office", null)
            }
        }
        if (selectMedicineDialog == null) {
            selectMedicineDialog = createSelectMedicinesDialog(decorated as BusinessActivity)
        }
        // The dismiss listener is set again on each show; picking an item in the dialog opens
        // showEditDialog for it.
        selectMedicineDialog?.setOnDismissListener { onSelectDialogDismiss(it) }
        selectMedicineDialog?.show(group,title, autoRequest) { v, bean -> showEditDialog(bean)}
    }


    /**
     * 用于点击搜索按钮后的页面跳转
     */
    abstract fun gotoSearch()

    /**
     * 点击分组弹出选药框显示的dialog
     * @param decorated 显示该dialog的页面
     */
    abstract  fun createSelectMedicinesDialog(decorated: BusinessActivity):BaseMedicinesDialog2<Group,T>

    /**
     * Paged group source; requestGroup starts at page 1 and appends later pages.
     */
    abstract fun getGroupObserver(page:Int) :Observable<List<Group>>

    /**
     * 获取最近用药分组
     * 返回null时不显示"最近用药"
     */
    abstract fun getRecentObserver(): Observable<Group>?

    /**
     * 用于点击已经添加的标签弹出的编辑框
     */
    abstract fun showEditDialog(it: T)

    /**
     * 用于在已添加列表布局的创建
     */
    abstract fun createSelectAdapter(activity: BaseActivity):BaseMedicineAdapter<T>

    companion object {

        // Bundle key for the initial IMedicineData read in onCreate.
        const val DATA = "data"

    }
}
