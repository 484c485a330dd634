/*
 * Describes a free clinic schedule response: the start date and times, a number, the repeat cycle
 * settings, and the cycle choices offered as Serializable dialog items.
 */
package com.kw13.app.model.response

import com.kw13.app.model.bean.DialogItem

data class FreeClinicResponse(

        val state: String,
        val start_date: String,
        val start_time: String,
        val end_time: String,
        val next_time_text: String,
        val number: Int,
        val is_timing: String,
        val cycle_type: String,
        val cycle_value: Int,
        val cycle_day: String,
        val cycle_name: String,
        val cycle_options: MutableList<CycleOption>


) : java.io.Serializable {
    data class CycleOption(

            val type: String,
            val name: String,
            val value: Int

    ) : DialogItem, java.io.Serializable {

        /**
         * Always reports unselected, whatever the current cycle_value is.
         */
        override fun isSelected(): Boolean {
            return false
        }

        override fun getItemName(): String {
            return name
        }

        /**
         * Returns the integer value as text, so 7 becomes "7".
         */
        override fun getItemValue(): String {
            return value.toString()
        }

        override fun getItemTip(): String? {
            return null
        }

    }
}
