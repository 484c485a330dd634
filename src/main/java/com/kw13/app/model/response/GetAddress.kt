/*
 * Wraps a list of address items in one Serializable response object.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class GetAddress(
     var list:List<AddressItemBean>
) : Serializable
