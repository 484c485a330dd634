package com.kw13.app.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every task is nullable; the JSON keys are the capitalised task names. SilverBeanLevelReward alone holds a list of Task instead of a single
 * one.
 */
class GuideTask {
    @SerializedName("RegisterSuccess")
    var registerSuccess: Task? = null
    @SerializedName("VerifySuccess")
    var verifySuccess: Task? = null
    @SerializedName("FirstInvitationDoctor")
    var firstInvitationDoctor: Task? = null
    @SerializedName("FirstAddPatient")
    var firstAddPatient: Task? = null
    @SerializedName("FirstCompleteConsult")
    var firstCompleteConsult: Task? = null
    @SerializedName("FirstCompletePrescription")
    var firstCompletePrescription: Task? = null
    @SerializedName("FirstForwardTeaching")
    var firstForwardTeaching: Task? = null
    @SerializedName("SilverBeanLevelReward")
    var silverBeanLevelReward: List<Task>? = null
    @SerializedName("NoviceTaskTipConfig")
    var noviceTaskTipConfig: Task? = null
}
