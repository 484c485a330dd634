/*
 * Serializable request carrying a list of herb ids together with a pharmacy_id and an mid.
 */
package com.kw13.app.model.request

import java.io.Serializable

class ChangeHerbListData(
    var herbs : List<Int>,
    var pharmacy_id: Int,
    var mid: Int
):Serializable
