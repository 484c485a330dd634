/*
 * Holds one visit entry: a display-formatted date, editable history and diagnosis rows, and effect
 * text. The factories build blank first-visit or follow-up entries stamped with today's date.
 */
package com.kw13.app.model

import com.zenlenix.utils.DateUtils

data class VisitModel(var date: String, val history: MutableList<ConsiliaAdapterInsertItem>?, val diagnose: MutableList<ConsiliaAdapterInsertItem>?, var effect: String) {

    companion object {
        fun initFistVisitModel(): VisitModel {
            val date = DateUtils.getCurrentDate(DateUtils.dateFormatYMDWithUnit)
            val history = mutableListOf(ConsiliaAdapterInsertItem.initHistory())
            val proform = mutableListOf(ConsiliaAdapterInsertItem.initDiagnose())

            return VisitModel(date, history, proform, "")
        }

        /**
         * A follow-up entry has no history section, so history is null and only one blank
         * diagnosis row is created.
         */
        fun initRecordVisitModel(): VisitModel {
            val date = DateUtils.getCurrentDate(DateUtils.dateFormatYMDWithUnit)
            val proform = mutableListOf(ConsiliaAdapterInsertItem.initDiagnose())

            return VisitModel(date, null, proform, "")
        }
    }

    /**
     * Reparses date with the unit-bearing format and reformats it as plain year-month-day, so date
     * must still match dateFormatYMDWithUnit.
     */
    fun getUploadDate(): String {
        return DateUtils.getStringByFormat(DateUtils.getDateByFormat(date, DateUtils.dateFormatYMDWithUnit), DateUtils.dateFormatYMD)
    }
}
