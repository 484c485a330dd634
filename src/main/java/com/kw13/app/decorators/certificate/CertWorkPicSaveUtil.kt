/*
 * Keeps certificate picture strings in the private SharedPreferences file "work_pic". The save
 * methods each write one key, and loadPicList reads every key into a PicList. The mutable vars are
 * a separate in-memory copy that no method here reads from or writes to preferences.
 */
package com.kw13.app.decorators.certificate

import android.content.Context
import android.content.SharedPreferences
import com.kw13.app.DoctorApp

object CertWorkPicSaveUtil {
    const val PREF_NAME = "work_pic"
    const val KEY_PRACTICING0 = "practicing0"
    const val KEY_PRACTICING1 = "practicing1"
    const val KEY_ID_CARD_PIC = "idCardPic1"
    const val KEY_QUALIFICATION = "qualification"
    const val KEY_PROFESSIONAL_QUALIFICATION = "professional_qualification"
    var practicingPic0:String=""
    var practicingPic1=""
    var idCardPic=""
    var qualificationPic=""
    var professionalQualificationPic=""


    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * following loadPref already sees the value.
     */
    private fun savePref(key:String,value:String){
        prefs.edit().putString(key,value).apply()
    }
    /**
     * Only the in-memory fields are reset; stored preferences remain, so loadPicList still returns
     * the saved values.
     */
    fun clearPic(){
        practicingPic0 = ""
        practicingPic1 = ""
        idCardPic = ""
        qualificationPic = ""
        professionalQualificationPic=""
    }
    /**
     * Any index other than 0 or 1 is ignored without saving.
     */
    fun savePracticing( pic:String,index:Int){
        when(index){
            0->{
                savePref(KEY_PRACTICING0, pic)
            }
            1->{
                savePref(KEY_PRACTICING1, pic)
            }
        }
    }
    fun saveQualification(pic:String){
        savePref(KEY_QUALIFICATION, pic)
    }
    fun saveProfessionalQualification(pic:String){
        savePref(KEY_PROFESSIONAL_QUALIFICATION, pic)
    }
    private fun loadPref(key: String):String{
        // A missing key yields "", and the elvis turns a null result into "", so PicList fields
        // are never null.
        return prefs.getString(key,"")?:""
    }
    private val prefs: SharedPreferences
        get() = DoctorApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    class PicList{
        var practicing0=""
        var practicing1=""
        var idCardPic=""
        var qualification=""
        var professionalQualification=""
    }
    fun loadPicList():PicList{
        val list= PicList()
        list.practicing0= loadPref(KEY_PRACTICING0)
        list.practicing1= loadPref(KEY_PRACTICING1)
        list.idCardPic= loadPref(KEY_ID_CARD_PIC)
        list.qualification= loadPref(KEY_QUALIFICATION)
        list.professionalQualification= loadPref(KEY_PROFESSIONAL_QUALIFICATION)
        return list
    }

}
