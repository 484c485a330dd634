/*
 * Wraps a list of MedicalRecord items in a mutable field whose default is an empty list.
 */
package com.kw13.app.model.request

data class MedicalRecordList(var list: List<MedicalRecord> = listOf())
