/*
 * Models a serializable snapshot of a room's consultation queues, their totals and the doctor's
 * status codes. Each queue entry converts itself into a PatientBean through toPatient.
 */
package com.kw13.app.model.response

import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.utils.StringConverter
import java.io.Serializable

data class InterrogationData(
        var msgType: String,
        var roomId: String?,
        var receivingTotal: Int?,
        var missedTotal: Int?,
        var accountId: String?,
        var appointQueue: List<InterrogationItem>?,
        var receivingQueue: List<InterrogationItem>?,
        var missedQueue: List<InterrogationItem>?,
        var doctorIsDisable: Int?,
        var doctorStatus: Int?
) : Serializable {

    /**
     * Also implements Serializable, because the outer class's queue lists contain these items and
     * Java serialization needs every contained object to be serializable.
     */
    data class InterrogationItem(
            var birthday: String?,
            var realName: String?,
            var deleted: Boolean,
            var refPrimaryAccount: String?,
            var sysId: String,
            var gender: String?,
            var unionId: String,
            var phone: String,
            var imageUrl: String,
            var relationship: Int,
            var age: String?,
            var startAt: Long,
            var memberId: String,
            var dept: String?,
            var videoId: Int,
            var isReInterrogation: Boolean = false
    ) : Serializable {
        /**
         * Arguments are positional, so their order must match the PatientBean constructor. The age
         * goes in twice, once through StringConverter.formatToAge with true and once raw. The Int
         * videoId is turned into a String.
         */
        fun toPatient(): PatientBean {
            return PatientBean(realName, imageUrl,
                    StringConverter.formatToAge(age, true), age, gender,
                    phone, memberId, unionId, videoId.toString(), sysId)
        }
    }
}
