/*
 * Loads the subsidiary materials tags for one manufacture id and pharmacy id, shows each group as
 * a titled block of checkboxes, and keeps the checked materials in checkedList. init must be
 * called first, because it sets layout, which renderGroups and createTagView read. When the load
 * succeeds, the preselected ids are resolved into checkedList before any view is built, so each
 * checkbox starts in the right state. After that, the checkbox listeners keep the set in step with
 * the user's clicks.
 */
package com.kw13.app.decorators.prescription

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.MaterialsGroup
import com.kw13.app.model.bean.SubsidiaryMaterials
import com.kw13.app.widget.FlexLayout
import com.kw13.lib.base.BaseDecorator

/**
 * ctx supplies the network transformer, and initCheck holds the ids of the materials to preselect
 * (null means none are preselected).
 */
class AuDelegate(val ctx: BaseDecorator, private val mId: Int, private val pId: Int, val initCheck: List<Int>? = null) {
    lateinit var layout: ViewGroup
    private val checkBoxes: HashMap<SubsidiaryMaterials, CheckBox> = HashMap()
    /**
     * This is a set, so adding a material twice has no effect, and membership follows
     * SubsidiaryMaterials equals and hashCode; mutableSetOf keeps insertion order.
     */
    val checkedList = mutableSetOf<SubsidiaryMaterials>()
    /** True once the tags have loaded; until then checkedList holds none of the preselected ones. */
    var loaded = false

    private fun renderGroups(list: List<MaterialsGroup>) {
        for (group in list) {
            val groupView = R.layout.item_group_tag.inflate(layout.context, layout, false)
            groupView.findViewById<TextView>(R.id.title_show).text = group.title
            val tagContainer = groupView.findViewById<FlexLayout>(R.id.layout_tags)
            group.items.forEach {
                val tagView = createTagView(tagContainer, it)
                tagContainer.addView(tagView)
            }
            layout.addView(groupView)
        }
    }

    fun init(view: ViewGroup) {
        layout = view.findViewById<LinearLayout>(R.id.container)
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
        DoctorHttp.api().getSubsidiaryMaterialsTag(mId, pId)
                .compose(ctx.netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess { data ->
                        view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                        // All groups are flattened and each item whose id is in initCheck is kept;
                        // for example, initCheck [3, 7] against groups holding ids {1, 3} and {7,
                        // 9} checks 3 and 7, while ids absent from the response are dropped.
                        if (initCheck != null) {
                            val tmpList = mutableListOf<SubsidiaryMaterials>()
                            for (item in data) {
                                tmpList.addAll(item.items)
                            }
                            val initList = mutableListOf<SubsidiaryMaterials>()
                            tmpList.forEach {
                                if (initCheck.contains(it.id)) {
                                    initList.add(it)
                                }
                            }
                            if (initList.isNotEmpty()) {
                                checkedList.addAll(initList)
                            }
                        }
                        // Rendering must follow the preselection, since createTagView reads
                        // checkedList to set each box's starting state.
                        renderGroups(data)
                        loaded = true
                    }
                    onError {
                        // On failure, only the spinner stops: nothing is rendered and loaded stays
                        // false.
                        view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                    }
                })
    }

    private fun createTagView(group: ViewGroup, materials: SubsidiaryMaterials): CheckBox {
        val checkBox = R.layout.item_tag_secondry_metrials.inflate(layout.context, group, false) as CheckBox
        checkBox.text = materials.name
        checkBoxes[materials] = checkBox
        // The checked state is set before the listener is attached, so restoring a preselection
        // does not run onTagCheckChanged.
        checkBox.isChecked = checkedList.contains(materials)
        checkBox.setOnCheckedChangeListener { b, c -> onTagCheckChanged(materials, b, c) }
        return checkBox
    }

    private fun onTagCheckChanged(tag: SubsidiaryMaterials, button: CompoundButton, checked: Boolean) {
        if (checked) {
            checkedList.add(tag)
        } else {
            checkedList.remove(tag)
        }
    }
}
