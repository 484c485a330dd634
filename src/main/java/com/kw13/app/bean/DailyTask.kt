/*
 * Gson model holding lists of task detail rows and task info entries, both empty by default.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

data class DailyTask(@SerializedName("details") var details:List<Detail> = listOf(), @SerializedName("info") var info:List<Info> = listOf()){
    /**
     * Each detail row; its totals and counts arrive as strings, and only id is numeric.
     */
    data class Detail(
            @SerializedName("herb_product_credit_total") var herbProductCreditTotal:String = "",
            @SerializedName("id") var id:Int = 0,
            @SerializedName("num") var num:String = "",
            @SerializedName("patient_name") var patientName:String = "",
            @SerializedName("state_name") var stateName:String = "",
            @SerializedName("pharmacy_time") var pharmacyTime:String = ""
    )
    /**
     * Task entry whose condition and reward values are integers; isComplete defaults to false.
     */
    data class Info(
        @SerializedName("condition_value") var conditionValue:Int = 0,
        @SerializedName("id") var id:Int = 0,
        @SerializedName("is_complete") var isComplete:Boolean = false,
        @SerializedName("reward_value") var rewardValue:Int = 0,
        @SerializedName("title") var title:String = "") {

    }
}
