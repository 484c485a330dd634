/*
 * Loads grouped subsidiary-material tags for mId and pId and renders each group as a titled block
 * of checkable tags. init must run first. It binds layout, shows the refresh spinner and fetches
 * the groups. On success it preselects tags whose ids are in initCheck and then renders them, so
 * those boxes start checked. Later toggles add or remove tags in checkedList, which callers read
 * for the current selection.
 */
package com.kw13.app.decorators.prescription.edit

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.MaterialsGroup
import com.kw13.app.model.bean.SubsidiaryMaterials
import com.kw13.app.widget.FlexLayout
import com.kw13.lib.base.BusinessActivity

class AuDelegate(val ctx: BusinessActivity, private val mId: Int, private val pId: Int, val initCheck: List<Int>? = null) {

    /**
     * Assigned only in init, so renderGroups or createTagBox before init throw on access.
     */
    lateinit var layout: ViewGroup

    /**
     * Filled with one entry per created box, keyed by its tag.
     */
    private val checkBoxes = HashMap<SubsidiaryMaterials, CheckBox>()
    /**
     * Current selection; membership follows SubsidiaryMaterials equality.
     */
    val checkedList: MutableSet<SubsidiaryMaterials> = mutableSetOf()

    /**
     * Appends to the container without clearing it, so a second call adds the groups again.
     */
    fun renderGroups(groups: List<MaterialsGroup>) {
        for (tagGroup in groups) {
            (R.layout.item_group_tag_new.inflate(layout.context, layout, false)).apply {
                findViewById<TextView>(R.id.title_show).text = tagGroup.title
                val tagsContainer = findViewById<FlexLayout>(R.id.layout_tags)
                for (tag in tagGroup.items) {
                    tagsContainer.addView(createTagBox(tagsContainer, tag))
                }
                // Qualified because inside apply, this is the inflated group view.
                this@AuDelegate.layout.addView(this)
            }
        }
    }


    fun init(view: ViewGroup) {
        this.layout = view.findViewById<LinearLayout>(R.id.container)
        // The spinner stays on until the request succeeds or fails.
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
        DoctorHttp.api().getSubsidiaryMaterialsTag(mId, pId).compose(ctx.netTransformer()).subscribe(simpleNetAction<List<MaterialsGroup>> {
            onSuccess { data ->
                view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                // Example: with initCheck [3, 7] and loaded tags 3 and 5, only tag 3 is checked;
                // ids with no matching tag are dropped.
                initCheck?.let {
                    checkedList.addAll(data.flatMap { group -> group.items }.filter { tag -> initCheck.contains(tag.id) })
                }
                // Rendering after checkedList is filled lets createTagBox set each box's starting
                // state.
                renderGroups(data)

            }
            onError {
                view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
            }
        })
    }


    private fun createTagBox(group: ViewGroup, tag: SubsidiaryMaterials): CheckBox {
        val box = R.layout.item_tag_secondry_metrials_new.inflate(layout.context, group, false) as CheckBox
        box.text = tag.name
        checkBoxes[tag] = box

        // Set before the listener is attached, so the initial state does not reach onTagChecked.
        box.isChecked = checkedList.contains(tag)
        box.setOnCheckedChangeListener { buttonView, isChecked -> onTagChecked(tag, buttonView, isChecked) }
        return box
    }

    private fun onTagChecked(tag: SubsidiaryMaterials, button: CompoundButton, checked: Boolean) {
        if (checked) {
            checkedList.add(tag)
        } else {
            checkedList.remove(tag)
        }
    }

}
