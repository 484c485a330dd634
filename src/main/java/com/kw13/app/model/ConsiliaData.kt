/*
 * Holds a case record's title, patient details and a list of visits; init() starts the list with
 * one VisitModel from initFistVisitModel.
 */
package com.kw13.app.model

data class ConsiliaData(
        val title: String? = null,
        val shareTitle: String? = null,
        val categoryName: String? = null,
        val patientName: String? = null,
        val patientSex: String? = null,
        val patientAge: Int? = null,
        val visitData: MutableList<VisitModel> = mutableListOf(),
        var scrollToBottom: Boolean = false,
        var is_publish_home: String? = null
) {
    companion object {

        /**
         * 初始化会诊；初始化第一个就诊数据
         */
        fun init(): ConsiliaData {
            // The list is mutable, so callers can add or remove visits on this same instance
            // without copying the data class.
            return ConsiliaData(visitData = mutableListOf(VisitModel.initFistVisitModel()))
        }
    }
}
