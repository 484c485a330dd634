package com.kw13.app.model.response

/**
 * Answer of DoctorApi that no caller reads.
 */
class SendFollowUp
