/*
 * Holds herb groups, each with an id, name, type and its own list of herbs, and turns a group's
 * herbs into HerbsBean objects for other code. All nested classes are Serializable, so a whole
 * response can go through Java serialization.
 */
package com.kw13.app.model.response

import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.model.bean.HerbsBean
import java.io.Serializable

data class HerbFullInfoResponse(var herbs: List<HerbList>): Serializable {

    data class HerbList(var id: Int,
                        var name: String,
                        var type: String,
                        var herbs: List<Herb>): Serializable {
        data class Herb(var id: Int,
                        var name: String,
                        var weight: String,
                        var special_manufacture: String,
                        val isspecial: String): Serializable
        /**
         * Recomputed on every read, this builds a new list of new beans, so changing the returned
         * beans leaves herbs untouched.
         */
        val realHerb: List<HerbsBean>
            get() {
                val list = ArrayList<HerbsBean>()
                for (herb in herbs) {
                    val bean = HerbsBean()
                    bean.id = herb.id
                    bean.name = herb.name
                    bean.special_manufacture = herb.special_manufacture
                    bean.isspecial = herb.isspecial
                    // SafeValueUtils.toFloat parses the text weight into the bean's numeric value.
                    bean.value = SafeValueUtils.toFloat(herb.weight)
                    list.add(bean)
                }
                return list
            }
    }
}
