/*
 * Replaces out-of-stock herbs in a prescription list, sourceData, with chosen substitutes, editing
 * the list in place. replaceBatch removes each lacking herb and puts its selected substitute into
 * that slot. If the substitute is already in the list, it adds the dose to the existing entry
 * instead. It returns the names whose doses were merged. replaceItem wraps one replacement by
 * cloning both herbs and running them through replaceBatch. Subclasses report the edited list
 * through onChangeHerbListener.
 */
package com.kw13.app.dialog

import com.zenlenix.utils.lang.ObjectUtils
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.HerbsBean
import com.kw13.lib.base.BaseDialogFragment

abstract class ChangeLackHerbBaseDialog(
    var sourceData: MutableList<HerbsBean>,
    val onChangeHerbListener: (MutableList<HerbsBean>, Boolean) -> Unit
) : BaseDialogFragment() {

    /**
     * A lacking herb with no selected replacement is simply removed from sourceData.
     */
    fun replaceBatch(lackData: List<HerbsBean>): List<String> {
        val mergeSameName = mutableListOf<String>()
        // 缺货相关
        for (lackHerb: HerbsBean in lackData) {
            // 原处方
            // 删除缺货药材，记录该药材位置
            val pos = sourceData.indexOfFirst {
                // Matched by id. pos is reused below so the substitute takes the removed herb's
                // place.
                lackHerb.id == it.id
            }
            sourceData.removeAt(pos)
            val newHerb: HerbsBean? = lackHerb.replaceData?.firstOrNull { it.selected == true }
            newHerb?.let { validNewHerb ->
                var addHerbTemp: HerbsBean? = sourceData.firstOrNull {
                    // Ids are compared as strings, so the match works on their text form.
                    it.id.toString() == validNewHerb.id.toString()
                }
                if (addHerbTemp == null) {
                    // A deep clone, marked Available, is added so that later edits don't touch the
                    // object inside replaceData.
                    addHerbTemp = ObjectUtils.deepClone(validNewHerb)!!
                    addHerbTemp.state = "Available"
                    // 将推荐药材加在缺货药材列表原位置上
                    sourceData.add(pos, addHerbTemp)
                }else{
                    // An existing entry counts as merged only while unitSame holds. Each name is
                    // recorded once.
                    if(addHerbTemp.unitSame && !mergeSameName.contains(addHerbTemp.name)){
                        addHerbTemp.name?.let {
                            mergeSameName.add(it)
                        }
                    }
                }
                // The display unit is pack_unit when pack_size > 0 and pack_unit is non-empty,
                // else unit. For example, pack_size 10 with pack_unit 袋 gives 袋.
                lackHerb.currentUnit =
                    if (lackHerb.pack_size > 0 && lackHerb.pack_unit.isNotNullOrEmpty()) lackHerb.pack_unit else lackHerb.unit
                validNewHerb.currentUnit =  if (validNewHerb.pack_size > 0 && validNewHerb.pack_unit.isNotNullOrEmpty()) validNewHerb.pack_unit else validNewHerb.unit
                // 单位不一致不做合并，用户手动输入剂量
                if(lackHerb.currentUnit != validNewHerb.currentUnit){
                    // On a unit mismatch the dose is cleared to 0 for manual entry, and the name
                    // is taken back out of the merge list.
                    addHerbTemp.unitSame = false
                    addHerbTemp.value = 0.0f
                    addHerbTemp.showNoInputTip = true
                    addHerbTemp.name?.let {
                        mergeSameName.remove(it)
                    }
                }
                // 合并时，需判断药材单位是否一致
                if(addHerbTemp.unitSame){
                    // The lacking herb's dose is added to whichever entry holds the substitute.
                    // For example, an existing 6 plus a lacking 10 gives 16.
                    addHerbTemp.value = addHerbTemp.value + lackHerb.value
                }
            }
        }
        return mergeSameName.distinct()
    }


    /**
     * 替换药材
     */
    fun replaceItem(lackHerb: HerbsBean, newHerb: HerbsBean): String? {
        // Cloning leaves the caller's herbs untouched. The clone carries a single selected
        // substitute, so replaceBatch picks exactly it.
        val newHerbClone = ObjectUtils.deepClone(newHerb)
        val lackHerbClone = ObjectUtils.deepClone(lackHerb)
        newHerbClone.selected = true
        lackHerbClone.replaceData = mutableListOf(newHerbClone)
        val mergeSamNames = replaceBatch(listOf(lackHerbClone))
        // This is the merged name if the substitute was already present with matching units,
        // otherwise null.
        return mergeSamNames.getOrNull(0)
    }
}
