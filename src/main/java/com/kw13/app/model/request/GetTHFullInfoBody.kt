/*
 * Serializable holder of two int ids and two nullable int-id lists.
 */
package com.kw13.app.model.request

import java.io.Serializable

data class GetTHFullInfoBody(
    var pharmacy_id: Int,
    var herb_list: List<Int>?,
    var manufacture_id: Int,
    var template_list: List<Int>?,
) : Serializable
