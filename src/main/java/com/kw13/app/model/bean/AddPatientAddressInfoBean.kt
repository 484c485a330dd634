package com.kw13.app.model.bean

import com.kw13.app.model.response.PatientAdress

/**
 * Answer of DoctorApi.addPatientAddressInfo / updatePatientAddressInfo: the stored address, whose
 * id the address form keeps for later updates.
 */
class AddPatientAddressInfoBean {
    var address: PatientAdress = PatientAdress()
}
