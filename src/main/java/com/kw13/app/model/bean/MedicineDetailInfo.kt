/*
 * Extends MedicineBean with an image string and a pharmacy list that Gson reads from the key
 * pharmacy_list.
 */
package com.kw13.app.model.bean

import com.google.gson.annotations.SerializedName

class MedicineDetailInfo : MedicineBean() {
    var image: String = ""
    @SerializedName("pharmacy_list")
    var pharmacyList: MutableList<MedicinePharmacy> = mutableListOf()

}
