/*
 * Wraps the ServicePrescription records that Gson reads from the response's list key.
 */
package com.kw13.app.model.response

public data class ServicePrescriptionResponse(val list: List<ServicePrescription>)
