/*
 * Lets a doctor pick up to ten skills from a catalog grouped by category, reorder the picks by
 * dragging, and then either return them to the caller or save them to the server. onViewCreated
 * reads the bundle arguments, wires the two lists and calls loadSkills, which fills both adapters
 * from one network response. Selection state lives in the isSelected flag on catalog beans, while
 * the selected list is matched to the catalog only by id. Catalog taps go through updateSelection,
 * remove icons go through removeFromSelected, and the toolbar confirm item ends the flow in
 * onMenuItemClick.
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
import androidx.recyclerview.widget.RecyclerView.ViewHolder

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
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.model.response.DoctorSkill
import com.kw13.lib.decorator.Decorator

import java.util.Collections

class MyselftSkillDecorator : TitleDecorator(), Decorator.IMenuDecorator {
    private lateinit var skillsAdapter: CanSelectSkillAdapter
    private lateinit var selectedAdapter: SelectedSkillAdapter
    /**
     * Set on load when the starting selection is null or empty; onMenuItemClick then lets the user
     * confirm an empty list, but someone who started with skills must keep at least one.
     */
    private var isInitEmpty = false
    private val phoneDialog: CallDialog by lazy { CallDialog(activity, decorated.kwLifecycleObserver) }
    private var initSkillList = ArrayList<DoctorSkill.DoctorSkillsBean>()
    /**
     * When true, the starting list comes from the bundle, and confirming returns the list as an
     * activity result instead of posting it.
     */
    private var needResult = false
    private val itemTouchCallBack = object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            // Swipe flags are zero, so chips can only be dragged in any direction and onSwiped is
            // left empty.
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
            // Moves the data before the helper redraws; returning true makes the helper treat the
            // target slot as the new position for further moves in the same drag.
            selectedAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        }

        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            // Any non-idle state (dragging) dims the held chip to half opacity; clearView restores
            // full opacity when it is dropped.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder?.run { itemView.alpha = 0.5f }
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.alpha = 1f
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_myself_skill
    }

    override fun getTitle(): String {
        return "擅长"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments keep the defaults: an empty starting list and needResult false.
        bundleArgs?.let {
            if (it.containsKey("list")) {
                initSkillList = it.getParcelableArrayList("list") ?: ArrayList()
            }
            if (it.containsKey("needResult")) {
                needResult = it.getBoolean("needResult", false)
            }
        }
        selectedAdapter = SelectedSkillAdapter(activity)
        skillsAdapter = CanSelectSkillAdapter(activity)

        // The flex manager wraps chips into as many rows as needed.
        val layoutManager = FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP)
        layoutManager.alignItems = AlignItems.STRETCH
        view.findViewById<WholeShowRV>(R.id.rv_selected).layoutManager = layoutManager
        view.findViewById<WholeShowRV>(R.id.rv_selected).adapter = selectedAdapter
        // The remove icon passes true so the matching catalog bean is unflagged too; catalog taps
        // pass false because updateSelection flips the flag itself.
        selectedAdapter.onRemoveClick = {
            removeFromSelected(it, true)
            updateEmptyState()
        }
        // The drag helper is attached only to the selected list, so only chips can be reordered.
        ItemTouchHelper(itemTouchCallBack).attachToRecyclerView(view.findViewById<WholeShowRV>(R.id.rv_selected))
        view.findViewById<WholeShowRV>(R.id.rv_can_select).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view.findViewById<WholeShowRV>(R.id.rv_can_select).adapter = skillsAdapter
        // pos is the category row, which lets refreshSkill redraw just that row's inner list.
        skillsAdapter.onSkillClick = { skill, pos ->
            updateSelection(skill, pos)
        }
        loadSkills()
    }

    @OnClick(R.id.phoneIv)
    fun openPhone() {
        phoneDialog.show()
    }

    private fun loadSkills() {
        showLoading()
        DoctorHttp.api().doctorSkillList.compose(netTransformer()).subscribe(simpleNetAction {
            onSuccess {
                // Picks the starting selection: the passed-in list when needResult is true, else
                // the server's current skills; e.g. doctor_skills with ids 3 and 7 shows two chips
                // and flags the catalog beans with ids 3 and 7.
                val list = if (needResult) initSkillList else it.doctor_skills
                isInitEmpty = list.isNullOrEmpty()
                val allSkills = ArrayList<DoctorSkill.DoctorSkillsBean>()
                // Flattens all categories so markSelected can match ids in one pass.
                for (skills in it.skills) {
                    allSkills.addAll(skills.list)
                }
                // Runs before skillsAdapter.setData so the catalog is bound with its flags already
                // set.
                markSelected(allSkills, list)

                skillsAdapter.setData(it.skills)
                skillsAdapter.notifyDataSetChanged()

                selectedAdapter.setData(list)
                selectedAdapter.notifyDataSetChanged()
                updateEmptyState()
            }
            onFinish {
                hideLoading()
            }
        })
    }

    /**
     * Swaps the placeholder text and the chip list; called after load and after every add or
     * remove.
     */
    private fun updateEmptyState() {
        if (selectedAdapter.datas.isEmpty()) {
            activity.findViewById<TextView>(R.id.empty_show).show()
            activity.findViewById<WholeShowRV>(R.id.rv_selected).gone()
        } else {
            activity.findViewById<TextView>(R.id.empty_show).gone()
            activity.findViewById<WholeShowRV>(R.id.rv_selected).show()
        }
    }

    // Flags every skill in [all] whose id is in [selected]; stops once all selected ones were matched.
    private fun markSelected(all: List<DoctorSkill.DoctorSkillsBean>, selected: List<DoctorSkill.DoctorSkillsBean?>) {
        // Counts matches so the scan ends early; with two selected ids found at the 5th and 9th
        // beans the loop stops after the 9th, and with an empty selection it stops after the first
        // bean.
        var size = 0
        for (bean in all) {
            for (select in selected) {
                if (bean.id == select!!.id) {
                    size++
                    bean.isSelected = true
                    break
                }
            }
            if (size == selected.size) {
                break
            }
        }
    }

    /**
     * Returns false when no chip has the bean's id, so updateSelection leaves the flag alone; with
     * needUpdateAll it unflags the first catalog bean with that id and refreshes only its
     * category.
     */
    private fun removeFromSelected(bean: DoctorSkill.DoctorSkillsBean, needUpdateAll: Boolean): Boolean {
        val index = selectedAdapter.datas.indexOfFirst {
            bean.id == it.id
        }
        if (index == -1) {
            return false
        }
        selectedAdapter.removeData(index)
        selectedAdapter.notifyItemRemoved(index)

        if (needUpdateAll) {
            for ((i, skill) in skillsAdapter.datas.withIndex()) {
                var isFound = false
                for (skillBean in skill.list) {
                    if (bean.id == skillBean.id) {
                        isFound = true
                        skillBean.isSelected = false
                        skillsAdapter.refreshSkill(i)
                        break
                    }
                }
                if (isFound) {
                    break
                }
            }
        }

        return true
    }

    /**
     * Caps the list at ten: at size 10 it shows a toast and returns false. New chips go at the
     * end, so the old size is the inserted index, e.g. 3 chips gives index 3.
     */
    private fun addToSelected(bean: DoctorSkill.DoctorSkillsBean): Boolean {
        val datas = selectedAdapter.datas
        val size = datas.size
        if (size >= 10) {
            toast("最多只能选择10个擅长疾病")
            return false
        }
        selectedAdapter.addData(bean)
        selectedAdapter.notifyItemInserted(size)
        return true
    }

    private fun updateSelection(bean: DoctorSkill.DoctorSkillsBean, pos: Int) {
        // Chooses remove or add from the bean's current flag; the flag flips only when that step
        // succeeds, then the tapped category is redrawn.
        val isSuccess = if (bean.isSelected) {
            removeFromSelected(bean, false)
        } else {
            addToSelected(bean)
        }
        if (isSuccess) {
            bean.isSelected = !bean.isSelected
            skillsAdapter.refreshSkill(pos)
            updateEmptyState()
        }
    }

    override fun inflateMenu(toolbar: Toolbar?) {
        toolbar?.inflateMenu(R.menu.menu_patient_chat_toggle)
        // Reuses an existing menu resource and retitles its item as the confirm button.
        toolbar?.menu?.findItem(R.id.menu_chat_toggle)?.title = "确定"
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val datas = selectedAdapter.datas
        // Blocks an empty confirm only when the screen started with skills, keeping the screen
        // open.
        if (!isInitEmpty && datas.isEmpty()) {
            toast("请选择擅长")
            return true
        }
        if (needResult) {
            val intent = Intent()
            // The chips go back under "data" in their current drag order.
            intent.putParcelableArrayListExtra("data", datas)
            setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else {
            showLoading()
            // Sends the ids in current chip order as skill_ids.
            val ids = datas.map {
                it.id
            }
            val params = mapOf("skill_ids" to ids)
            DoctorHttp.api().saveDoctorSkill(params).compose(netTransformer()).subscribe(simpleNetAction {
                onSuccess {
                    toast("保存成功")
                    val doctor = DoctorApp.getDoctor()
                    // Refreshes the cached doctor's skill_data from the response, falling back to
                    // an empty list when the response or the field is null.
                    doctor.skill_data = it?.skill_data ?: ArrayList()
                    activity.finish()
                }
                onFinish {
                    hideLoading()
                }
            })
        }
        return true
    }

    /**
     * Chip list of chosen skills; the decorator supplies onRemoveClick and the drag helper calls
     * moveItem.
     */
    private class SelectedSkillAdapter(context: Context) : UniversalRVAdapter<DoctorSkill.DoctorSkillsBean>(context, R.layout.item_skill_selected_label) {
        var onRemoveClick: ((DoctorSkill.DoctorSkillsBean) -> Unit)? = null

        override fun onBindViewHolder(rvvh: UniversalRVVH?, item: DoctorSkill.DoctorSkillsBean, position: Int) {
            bind(rvvh, item, position)
        }

        fun moveItem(fromPos: Int, toPos: Int) {
            // Adjacent swaps shift the items between the two positions by one instead of swapping
            // the ends: moving 0 to 2 on [A,B,C] gives [B,A,C], then [B,C,A]. Equal positions swap
            // nothing but still notify.
            if (fromPos < toPos) {
                for (i in fromPos until toPos) {
                    Collections.swap(datas, i, i + 1)
                }
            } else if (fromPos > toPos) {
                for (i in fromPos downTo toPos + 1) {
                    Collections.swap(datas, i, i - 1)
                }
            }
            notifyItemMoved(fromPos, toPos)
        }

        fun bind(rvvh: UniversalRVVH?, item: DoctorSkill.DoctorSkillsBean, position: Int) {
            rvvh?.run {
                setText(R.id.skillTv, item.skill)
                getView<View>(R.id.remove_iv).onClick {
                    onRemoveClick?.invoke(item)
                }
            }
        }
    }

    /**
     * One row per category, each holding its own flexbox list of skill chips.
     */
    private class CanSelectSkillAdapter(context: Context) : UniversalRVAdapter<DoctorSkill.SkillsBean>(context, R.layout.item_doctor_skill) {
        // Inner adapters by category position, so a single category can be refreshed
        private val skillAdapters = HashMap<Int, CanSelectSkillAdapter.SkillAdapter>()
        var onSkillClick: ((DoctorSkill.DoctorSkillsBean, Int) -> Unit)? = null

        override fun onBindViewHolder(rvvh: UniversalRVVH?, item: DoctorSkill.SkillsBean, position: Int) {
            bind(rvvh, item, position)
        }

        fun bind(rvvh: UniversalRVVH?, item: DoctorSkill.SkillsBean, position: Int) {
            rvvh?.run {
                setText(com.kw13.proxylib.R.id.title_tv, item.cat_name)
                val recyclerView:RecyclerView = getView(R.id.rv_skills)
                // Each bind builds a new layout manager and inner adapter and replaces the map
                // entry for that position.
                val flexboxLayoutManager = FlexboxLayoutManager(recyclerView.context, FlexDirection.ROW, FlexWrap.WRAP)
                flexboxLayoutManager.alignItems = AlignItems.STRETCH
                recyclerView.layoutManager = flexboxLayoutManager
                val skillAdapter = SkillAdapter(recyclerView.context)
                skillAdapter.setData(item.list)
                skillAdapter.onItemClick = {
                    onSkillClick?.invoke(it, position)
                }
                recyclerView.adapter = skillAdapter
                skillAdapters[position] = skillAdapter
            }
        }

        fun refreshSkill(position:Int) {
            // Does nothing for a position that has not been bound yet.
            skillAdapters[position]?.notifyDataSetChanged()
        }

        private class SkillAdapter(context: Context) : UniversalRVAdapter<DoctorSkill.DoctorSkillsBean>(context, R.layout.item_skill_label) {
            var onItemClick: ((DoctorSkill.DoctorSkillsBean) -> Unit)? = null

            override fun onBindViewHolder(rvvh: UniversalRVVH?, item: DoctorSkill.DoctorSkillsBean, position: Int) {
                bind(rvvh, item, position)
            }

            fun bind(rvvh: UniversalRVVH?, item: DoctorSkill.DoctorSkillsBean, position: Int) {
                rvvh?.run {
                    val textView: TextView = this.getView(R.id.skillTv)
                    textView.text = item.skill
                    // The chip's selected view state mirrors the bean flag, so a refresh after a
                    // flag change updates how it looks.
                    textView.isSelected = item.isSelected
                    setOnClickListener{
                        onItemClick?.invoke(item)
                    }
                }
            }
        }
    }
}
