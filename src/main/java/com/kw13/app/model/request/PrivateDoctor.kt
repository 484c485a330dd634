/*
 * Doctor profile for a request: id, name and phone are fixed at construction, and every other
 * field can be set later, null by default except refDept, which starts at 0.
 */
package com.kw13.app.model.request

class PrivateDoctor(val refOldPlatformDoctorId:String,
                    val doctorName:String,
                    val phone:String){
    var beGoodAt:String?=null
    var identification:String?=null
    var designImage:String?=null
    var hospital:String?=null
    var gender:String?=null
    var age:String?=null
    var des:String?=null
    var refDept:Int=0
    var qrcode:String?=null
    var refDeptName:String?=null
}
