/*
 * Serializable holder for a list of advertisement records, each with nullable string fields such
 * as url, image and sort.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class Advertisements(var list: List<Advertisement>) : Serializable {
    data class Advertisement(
            var id: String?,
            var url: String?,
            var image: String?,
            var activity_name: String?,
            var sort: String?,
            var created_at: String?) : Serializable
}
