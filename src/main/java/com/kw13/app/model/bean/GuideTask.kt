package com.kw13.app.model.bean

/**
 * Every task is nullable. SilverBeanLevelReward alone holds a list of Task instead of a single
 * one.
 */
class GuideTask {
    var RegisterSuccess: Task? = null
    var VerifySuccess: Task? = null
    var FirstInvitationDoctor: Task? = null
    var FirstAddPatient: Task? = null
    var FirstCompleteConsult: Task? = null
    var FirstCompletePrescription: Task? = null
    var FirstForwardTeaching: Task? = null
    var SilverBeanLevelReward: List<Task>? = null
    var NoviceTaskTipConfig: Task? = null
}
