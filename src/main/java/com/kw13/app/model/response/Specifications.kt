/*
 * Holds specification settings as mutable fields with defaults, and its companion turns a list of
 * option strings into dialog items.
 */
package com.kw13.app.model.response

class Specifications {
    var min_finished_weight: Int = 0
    var max_finished_weight: Int = 0
    var packing_specification: List<String>? = null
    var powder_mesh_specification: List<String>? = null
    var finished_product_rate: Int? = 0
    var per_dose_pack: Int = 0
    var can_special_manufacture: Boolean = true
    var double_dose_max_pack:Int=3
    var cancel_special_manufacture_tip:Boolean=false
    var single_dose_not_edit_tip:String?=null
    companion object {
        /**
         * Wraps each string in a SpecificationsItem, keeping list order; a null or empty list
         * gives a new empty list, never null.
         */
        fun toDialogItem(list: MutableList<String>?): MutableList<SpecificationsItem> {
            val result = mutableListOf<SpecificationsItem>()
            list?.forEach {
                result.add(SpecificationsItem(it))
            }
            return result
        }
    }
}
