package com.kw13.app.model.response

import com.kw13.app.model.bean.PatientBean

/**
 * The doctor's patient groups.
 */
class GetGroupDetail {
    var data: List<GroupDetail>? = null

    /**
     * A group: its id, name, number of patients and the patients.
     */
    class GroupDetail {
        var id: Int = 0
        var name: String? = null
        var patient_count: Int = 0
        var patients: List<PatientBean> = listOf()
    }
}
