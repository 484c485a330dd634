/*
 * Holds a pharmacy's id, name, price, stock, factor and rating fields, as
 * MedicineBean.selectedPharmacy uses them. Gson maps pharmacy_id and pharmacy_name onto id and
 * name. safeStock also falls back to Double.MAX_VALUE when safeToDouble yields null.
 */
package com.kw13.app.model.bean

import com.google.gson.annotations.SerializedName
import com.kw13.app.extensions.safeToDouble
import java.io.Serializable

class MedicinePharmacy : Serializable {
    @SerializedName("pharmacy_id")
    var id: String = ""

    @SerializedName("pharmacy_name")
    var name: String = ""
    var price: String = ""
    var stock: String? = null
    var factor: String? = null
    var starnum: Int = 0
    var starnum100: String? = null
    var medicine_usage_must: String? = null

    // A missing stock value counts as unlimited
    val safeStock: Double
        get() = stock?.safeToDouble() ?: Double.MAX_VALUE
}
