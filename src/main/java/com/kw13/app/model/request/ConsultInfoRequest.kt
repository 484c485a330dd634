/*
 * Carries a single mutable patient_id string as a data holder.
 */
package com.kw13.app.model.request

data class ConsultInfoRequest(var patient_id:String)
