/*
 * Carries a type string and a list of drug_ids as strings; properties are mutable and the class is
 * Serializable.
 */
package com.kw13.app.model.request

import java.io.Serializable

data class SaveRecentMedicinesBean(
    var type: String,
    var drug_ids: List<String>
) : Serializable
