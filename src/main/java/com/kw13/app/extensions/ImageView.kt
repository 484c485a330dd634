/*
 * Extension functions that send ImageView image loading to ImageHelper, ImageViewAttrAdapter or
 * ImageLoader, picking circle, rounded or plain loading plus a fallback drawable. The doctor and
 * patient variants differ only in which default drawable they pass. Overloads that take an Int
 * treat it as a drawable resource ID and resolve it against the view's own context before
 * delegating.
 */
package com.kw13.app.extensions

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.zenlenix.imageloader.ImageLoader
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.lib.base.ImageHelper

fun ImageView.loadBase64(path: String?) {
    ImageHelper.loadBase64(this, path)
}

fun ImageView.loadCircleImg(path: String?) {
    ImageViewAttrAdapter.loadCircleImage(this,path)
}

fun ImageView.loadDoctorCircleImg(url: String?) {
    ImageViewAttrAdapter.loadCircleImage(this,url,ContextCompat.getDrawable(context, R.drawable.ic_doctor_default))
}

fun ImageView.loadImg(path: String?) {
    ImageHelper.loadInto(this, path)
}

fun ImageView.loadPatientCircleImg(url: String?) {
    ImageViewAttrAdapter.loadCircleImage(this,url,ContextCompat.getDrawable(context, R.drawable.ic_patient_default))
}

/**
 * Passes the patient default drawable as both the error and the placeholder resource of the
 * three-argument overload below.
 */
fun ImageView.loadPatientImg(url: String?) = loadPatientImg(url,R.drawable.ic_patient_default,R.drawable.ic_patient_default)

fun ImageView.loadRoundImg(path: String?,radius:Float) {
    ImageViewAttrAdapter.loadRoundImage(this,path,radius = radius)
}

fun ImageView.loadCircleImg(path:String?,defaultImg:Int) {
    ImageViewAttrAdapter.loadCircleImage(this,path,ContextCompat.getDrawable(context, defaultImg))
}

fun ImageView.loadImg(path: String?, defaultImg: Int) {
    ImageHelper.loadInto(this, path,defaultImg)
}

fun ImageView.loadPatientImg(url: String?, errorImgRes: Int, placeHolderRes: Int) {
    // The error and placeholder resources are set on the request before the URL is loaded into
    // this view.
    ImageLoader.get(this).error(errorImgRes).placeholder(placeHolderRes).load(url).into(this)
}

fun ImageView.loadRoundImg(path: String?, radius: Float,placeholder:Int) {
    ImageViewAttrAdapter.loadRoundImage(this,path,ContextCompat.getDrawable(context, placeholder), radius)
}
