/*
 * Lets a doctor choose up to ten skilled diseases from categorized candidates and then either
 * hands the choice back to the caller or saves it to the server. onViewCreated reads the
 * arguments, wires both lists and fetches the candidates. getSkillList marks the starting
 * selection on the candidate beans and fills both adapters. Taps on a candidate go through
 * updateSelection, which keeps the ordered list in selectedAdapter in step with each candidate's
 * isSelected flag. The confirm menu item reads that ordered list, which dragging can reorder. The
 * adapters are lateinit, so nothing may touch them before onViewCreated has run.
 */
package com.kw13.app.decorators.myself

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.widget.WholeShowRV
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.model.response.DoctorSkill
import com.kw13.app.model.response.SaveDoctorSkill
import com.kw13.lib.decorator.Decorator

import java.util.Collections

/**
 * 选中的疾病擅长数量不可超过10个
 */
class MySelfSkillDecorator : TitleDecorator(), Decorator.IMenuDecorator {

    /**
     * When true, the starting selection comes from the "list" argument instead of the server, and
     * confirming returns the choice through the activity result instead of saving it.
     */
    private var needResult = false
    /**
     * Built lazily, so the dialog exists only after the first tap on the phone number.
     */
    private val phoneDialog by lazy { CallDialog(activity!!, decorated.kwLifecycleObserver) }

    override fun getLayoutId(): Int {
        return R.layout.activity_myself_skill
    }

    override fun getTitle(): String {
        return "擅长"
    }

    override fun inflateMenu(toolbar: Toolbar?) {
        toolbar?.inflateMenu(R.menu.menu_patient_chat_toggle)
        // The chat-toggle menu is reused here and its only item is retitled as the confirm action.
        toolbar?.menu?.findItem(R.id.menu_chat_toggle)?.title = "确定"
    }

    /**
     * An empty choice is refused only if the starting selection was not empty; a doctor who
     * started with nothing may confirm with nothing.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val currentSelectSkills = selectedAdapter.datas
        if (!selectionEmpty && currentSelectSkills.isEmpty()) {
            toast("请选择擅长")
            return true
        }

        if (needResult) {
            val intent = Intent()
            intent.putParcelableArrayListExtra("data", currentSelectSkills)
            setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else {
            showLoading()
            // Only the ids are sent, in the current drag order of the selected list.
            DoctorHttp.api()
                    .saveDoctorSkill(mapOf("skill_ids" to currentSelectSkills.map { it.id }))
                    .compose(netTransformer())
                    .subscribe(simpleNetAction<SaveDoctorSkill> {
                        onSuccess {
                            toast("保存成功")
                            // Keeps the cached doctor's skills in step with what the server
                            // returned, falling back to an empty list when the response carries
                            // none.
                            DoctorApp.getDoctor().skill_data = it?.skill_data
                                    ?: arrayListOf()
                            activity.finish()
                        }

                        onFinish { hideLoading() }
                    })
        }

        return true
    }

    /**
     * Shows either the placeholder or the selected list; it must run after every change to
     * selectedAdapter.datas, or the placeholder and the list can both be wrong.
     */
    fun updateEmptyState() {
        if (selectedAdapter.datas.isEmpty()) {
            activity.findViewById<TextView>(R.id.empty_show).show()
            activity.findViewById<WholeShowRV>(R.id.rv_selected).gone()
        } else {
            activity.findViewById<TextView>(R.id.empty_show).gone()
            activity.findViewById<WholeShowRV>(R.id.rv_selected).show()
        }
    }

    /**
     * Ordered selected skills; its order is the order that is saved or returned.
     */
    lateinit var selectedAdapter: SelectedSkillAdapter

    /**
     * One row per category, each holding its own nested label adapter.
     */
    lateinit var skillsAdapter: CanSelectSkillAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fills the support phone number from the shared config once it is available.
        ConfigUtils.safeGetConfig(decorated.kwLifecycleObserver) {
            activity.findViewById<TextView>(R.id.phone_tv).text = it.kefu_telephone.safeValue()
        }

        // Arguments are read before getSkillList is called, because its callback depends on
        // needResult and initialSkills.
        bundleArgs?.apply {
            if (containsKey("list")) {
                initialSkills = getParcelableArrayList("list") ?: arrayListOf()
            }
            if (containsKey("needResult")) {
                needResult = getBoolean("needResult", false)
            }
        }

        selectedAdapter = SelectedSkillAdapter(activity)
        skillsAdapter = CanSelectSkillAdapter(activity)



        val layoutManager = FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP)
        layoutManager.alignItems = AlignItems.STRETCH
        view.findViewById<WholeShowRV>(R.id.rv_selected).run {
            this.layoutManager = layoutManager
            adapter = selectedAdapter
        }

        // Removing through the close icon passes true so the matching candidate is also unmarked;
        // the tap path in updateSelection flips the flag itself instead.
        selectedAdapter.onRemoveListener = { bean ->
            bean.run { removeSelectedSkill(this, true) }
            updateEmptyState()
        }

        // Enables drag reordering of the selected labels; the callback is defined at the end of
        // the class.
        val itemTouchHelper = ItemTouchHelper(itemTouchCallBack)
        itemTouchHelper.attachToRecyclerView(view.findViewById(R.id.rv_selected))

        view.findViewById<WholeShowRV>(R.id.rv_can_select).apply {
            this.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = skillsAdapter
        }

        // The listener has the bean as receiver plus the category position, which matches
        // updateSelection(bean, index).
        skillsAdapter.onSkillClickListener = ::updateSelection

        getSkillList()
    }

    @OnClick(R.id.phone_tv)
    fun openPhone() {
        phoneDialog.show()
    }

    /**
     * Refuses once ten are selected: with 10 present the 11th tap shows a toast and returns false,
     * so the caller leaves that candidate unselected.
     */
    private fun addSelectedSkill(skillsBean: DoctorSkill.DoctorSkillsBean): Boolean {
        val currentSelectedSize = selectedAdapter.datas.size
        if (currentSelectedSize >= 10) {
            toast("最多只能选择10个擅长疾病")
            return false
        }

        selectedAdapter.run {
            addData(skillsBean)
            // The insertion is reported at the old size, the index just after the former last
            // item.
            notifyItemInserted(currentSelectedSize)
        }

        return true
    }

    /**
     * Matches by id rather than by reference, because the selected beans come from initialSkills
     * or doctor_skills and are separate objects from the candidate beans. Returns false when the
     * id is not in the selected list.
     */
    private fun removeSelectedSkill(
            skillsBean: DoctorSkill.DoctorSkillsBean,
            removeFromCan: Boolean = false
    ): Boolean {
        val selectedList = selectedAdapter.datas
        val index = selectedList.indexOfFirst { it.id == skillsBean.id }
        if (index != -1) {
            selectedAdapter.run {
                removeData(index)
                notifyItemRemoved(index)
            }
            // 是否从候选中移除
            if (removeFromCan) {
                val skills = skillsAdapter.datas
                val size = skills.size
                // Categories are searched in order and the loop stops at the first match, so only
                // that category is redrawn.
                for (loopIndex in 0 until size) {
                    val oneTypeSkillList = skills[loopIndex].list
                    val skillChild = oneTypeSkillList.find { it.id == skillsBean.id }
                    if (skillChild != null) {
                        skillChild.run { isSelected = false }
                        skillsAdapter.refreshCategory(loopIndex)
                        break
                    }
                }
            }
            return true
        }

        return false
    }

    /**
     * Whether the starting selection was empty; set in getSkillList and checked by the confirm
     * action.
     */
    private var selectionEmpty = false

    var initialSkills = arrayListOf<DoctorSkill.DoctorSkillsBean>()

    /**
     * 接口拿数据后初始化原本的选择项
     */
    private fun initSelectionState(selectedList: List<DoctorSkill.DoctorSkillsBean>, initialSkills: List<DoctorSkill.DoctorSkillsBean>) {
        var index = 0
        selectedList.find {
            it.run {
                if (initialSkills.find { initial -> this.id == initial.id } != null) {
                    this.isSelected = true
                    index++
                }
            }
            index == initialSkills.size
        }
    }

    /**
     * index is the category position used for the redraw. The flag is flipped only when the add or
     * remove succeeded, so a refused 11th pick stays unmarked.
     */
    private fun updateSelection(skillsBean: DoctorSkill.DoctorSkillsBean, index: Int) {
        val result = if (skillsBean.isSelected) removeSelectedSkill(skillsBean) else addSelectedSkill(skillsBean)
        if (result) {
            skillsBean.run {
                isSelected = !isSelected
            }
            skillsAdapter.refreshCategory(index)

            updateEmptyState()
        }
    }

    private fun getSkillList() {
        showLoading()
        DoctorHttp.api().getDoctorSkillList()
                .compose(netTransformer())
                .subscribe(simpleNetAction<DoctorSkill> {
                    onSuccess {
                        // The starting selection is the caller's list when needResult is set, and
                        // otherwise the one stored on the server.
                        val doctorSkillsBean: List<DoctorSkill.DoctorSkillsBean> = if (needResult) initialSkills else it.doctor_skills
                        selectionEmpty = doctorSkillsBean.isNullOrEmpty()

                        val x = it.skills
                        val selectedList = arrayListOf<DoctorSkill.DoctorSkillsBean>()
                        // Flattens all categories so initSelectionState can mark candidates across
                        // them in one pass.
                        x.forEach { item -> item.list.run { selectedList.addAll(this) } }
                        // Flags are set before setData so that the first binding already shows the
                        // selected state.
                        initSelectionState(selectedList, doctorSkillsBean)

                        skillsAdapter.run {
                            setData(it.skills)
                            notifyDataSetChanged()
                        }

                        selectedAdapter.run {
                            // The selected list holds the starting beans themselves, not the
                            // candidate objects, which is why removal matches by id.
                            setData(doctorSkillsBean)
                            notifyDataSetChanged()
                        }

                        updateEmptyState()
                    }
                    onFinish { hideLoading() }
                })

    }

    class CanSelectSkillAdapter(context: Context) :
        UniversalRVAdapter<DoctorSkill.SkillsBean>(context, R.layout.item_doctor_skill) {

        /**
         * Receives the tapped bean as receiver and the position of its category.
         */
        var onSkillClickListener: (DoctorSkill.DoctorSkillsBean.(Int) -> Unit)? = null

        /**
         * Maps a category position to its nested adapter; a rebind overwrites the entry, and
         * refreshCategory uses it to redraw one category only.
         */
        val skillAdaptersByCategory = hashMapOf<Int, SkillAdapter>()

        override fun onBindViewHolder(
            holder: UniversalRVVH?,
            item: DoctorSkill.SkillsBean,
            position: Int
        ) {
            holder ?: return
            holder.setText(com.kw13.proxylib.R.id.title_tv, item.cat_name)

            // Each bind builds a fresh wrapping flex layout and a fresh label adapter for that
            // category.
            holder.getView<RecyclerView>(R.id.rv_skills).run {
                this as RecyclerView
                val layoutManager = FlexboxLayoutManager(this.context, FlexDirection.ROW, FlexWrap.WRAP)
                layoutManager.alignItems = AlignItems.STRETCH
                this.layoutManager = layoutManager
                val adapter = SkillAdapter(context).apply {
                    item.list.run { setData(this) }
                    // The category position captured at bind time is forwarded with the tapped
                    // bean.
                    onItemClickListener = { onSkillClickListener?.invoke(it, position) }
                }
                this.adapter = adapter
                skillAdaptersByCategory[position] = adapter
            }
        }

        /**
         * Does nothing if that category has not been bound yet.
         */
        fun refreshCategory(index: Int) {
            skillAdaptersByCategory[index]?.notifyDataSetChanged()
        }

        class SkillAdapter(context: Context) :
            UniversalRVAdapter<DoctorSkill.DoctorSkillsBean>(context, R.layout.item_skill_label) {

            var onItemClickListener: ((DoctorSkill.DoctorSkillsBean) -> Unit)? = null

            override fun onBindViewHolder(
                holder: UniversalRVVH?,
                item: DoctorSkill.DoctorSkillsBean,
                position: Int
            ) {
                holder ?: return
                holder.getView<TextView>(com.kw13.lib.R.id.label_tv)
                    .run {
                        this as TextView
                        text = item.skill
                        // The view's selected state mirrors the bean flag, which drives the
                        // label's selected look.
                        isSelected = item.isSelected
                    }
                holder.setOnClickListener {
                    onItemClickListener?.invoke(item)
                }
            }
        }
    }

    class SelectedSkillAdapter(context: Context) :
        UniversalRVAdapter<DoctorSkill.DoctorSkillsBean>(context, R.layout.item_skill_selected_label) {


        var onRemoveListener: ((DoctorSkill.DoctorSkillsBean) -> Unit)? = null

        override fun onBindViewHolder(
            holder: UniversalRVVH?,
            item: DoctorSkill.DoctorSkillsBean,
            position: Int
        ) {
            holder ?: return
            holder.setText(com.kw13.lib.R.id.label_tv, item.skill)
            holder.getView<View>(R.id.remove_iv).onClick {
                onRemoveListener?.invoke(item)
            }
        }

        /**
         * Moves one item by swapping neighbours. From 0 to 3 the swaps are (0,1), (1,2), (2,3), so
         * the item ends at 3 and the items between shift back by one. From 3 to 1 the swaps are
         * (3,2), (2,1).
         */
        fun onMove(fromPosition: Int, toPosition: Int) {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(datas, i, i + 1)
                }
            } else if (fromPosition > toPosition) {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(datas, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        }

    }

    /**
     * Drag only: labels wrap in a flex layout, so all four directions are allowed, and swiping is
     * off.
     */
    private val itemTouchCallBack = object : ItemTouchHelper.Callback() {

        override fun clearView(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ) {
            super.clearView(recyclerView, viewHolder)
            // Restores full opacity after the dim applied in onSelectedChanged.
            viewHolder.itemView.alpha = 1.0f
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val dragFlags =
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT //拖拽
            val swipeFlags = 0 //滑动 暂时不支持
            return makeMovementFlags(
                dragFlags,
                swipeFlags
            )
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Reorders the backing list so the saved order follows the drag.
            selectedAdapter.onMove(
                viewHolder.adapterPosition,
                target.adapterPosition
            )
            return true
        }

        override fun onSwiped(
            viewHolder: RecyclerView.ViewHolder,
            direction: Int
        ) {
        }

        override fun onSelectedChanged(
            viewHolder: RecyclerView.ViewHolder?,
            actionState: Int
        ) { //可以设置选中时的拖拽、滑动动画
            // Dims the label to half opacity while it is being dragged.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && null != viewHolder) {
                viewHolder.itemView.alpha = 0.5f;
            }
            super.onSelectedChanged(viewHolder, actionState)
        }
    }


}
