package com.kw13.app.model.bean

/**
 * Answer of DoctorApi that no caller reads.
 */
class AddPatientAddressInfoBean
