/*
 * A Serializable list of replacement herb entries, each pairing a herb id and an optional group
 * with related ids and candidate HerbsBean items.
 */
package com.kw13.app.model.response

import com.kw13.app.model.bean.HerbsBean
import java.io.Serializable

data class ChangeHerbListResponse (
        var herbs: List<ChangeHerbData>
): Serializable{
    data class ChangeHerbData(
            var herb_id: Int,
            var group_id: Int?,
            var relations: List<Int>,
            var herbs: List<HerbsBean>
    ): Serializable
}
