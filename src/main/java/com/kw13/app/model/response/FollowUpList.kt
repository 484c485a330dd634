package com.kw13.app.model.response

/**
 * A follow-up sent to a patient: its id, the patient's name, sex ("M" or "F") and age, and when it
 * was last updated.
 */
class FollowUpList {
    var id: Int = 0
    var name: String? = null
    var sex: String? = null
    var age: String? = null
    var updated_at: String? = null
}
