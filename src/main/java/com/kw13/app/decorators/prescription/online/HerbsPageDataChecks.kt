package com.kw13.app.decorators.prescription.online

// Whether a processing method and a pharmacy have been chosen (ids stay -1 until then).

val HerbsPageData.hasMethod: Boolean
    get() = methodId > 0

val HerbsPageData.hasPharmacy: Boolean
    get() = pharmacyId > 0
