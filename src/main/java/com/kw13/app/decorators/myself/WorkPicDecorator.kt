/*
 * Shows the doctor's work photo and lets them replace it by uploading a new image. On creation the
 * first entry of the doctor's working list is loaded into the image view if it exists. selectPic
 * opens a single-image picker. onActivityResult previews the picked image, sets hasPic and
 * restyles the commit button. Commit uploads only a picked image under the "Working" type while a
 * progress dialog is shown. On success the path goes into slot 0 of the doctor's working list and
 * the activity finishes.
 */
package com.kw13.app.decorators.myself

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.OnClick

import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorApp
import com.kw13.app.KwUploadUtils
import com.kw13.lib.KwLibConstants
import com.kw13.lib.model.UploadImage
import com.kw13.app.R
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toSafeUri
import com.kw13.app.model.bean.DoctorBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.KwMultiImageSelector
import com.kw13.lib.view.dialog.UploadPhotoProgressDialogF

class WorkPicDecorator: BaseDecorator(), Decorator.InstigateGetLayoutId {
    companion object {
        fun start(activity: Activity) {
            activity.gotoActivity("myself/work_pic")
        }
        const val workType = "Working"
    }

    /**
     * Holds either the existing remote photo or a newly picked local image.
     */
    private var picUri : Uri? = null
    private lateinit var uploadPhotoProgressDialogF : UploadPhotoProgressDialogF
    /**
     * Set only after a pick, so commit does nothing while just the existing photo is shown.
     */
    private var hasPic = false
    private lateinit var doctorBean : DoctorBean

    override fun getLayoutId(): Int = R.layout.activity_work_pic

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.findViewById<TextView>(R.id.toolbar_title).text = "工作照认证"
        // working[0] throws when the list is empty. The catch then leaves picUri null and the
        // image view unloaded.
        try {
            picUri = DoctorApp.getDoctor().working[0].toSafeUri()
            activity.findViewById<ImageView>(R.id.work_pic_iv).loadImg(picUri.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }


        uploadPhotoProgressDialogF = UploadPhotoProgressDialogF()
        doctorBean = DoctorApp.getDoctor()
    }

    @OnClick(R.id.select_pic_ll)
    fun selectPic() {
        val paths = ArrayList<Uri>()
        // The picked image comes back to onActivityResult under REQUEST_IMAGE.
        KwMultiImageSelector.startSingle(getDecorated(), paths)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                KwLibConstants.RequestCode.REQUEST_IMAGE -> {
                    // The picker returns a list, and only its first entry is used.
                    val tmp = data!!.getParcelableArrayListExtra<Uri>("select_result")!!
                    picUri = tmp[0]
                    ImageHelper.loadInto(activity.findViewById<ImageView>(R.id.work_pic_iv), picUri.toString())
                    hasPic = true
                    // The new background marks the commit button as usable once hasPic is true.
                    activity.findViewById<TextView>(R.id.commit_tv).setBackgroundResource(R.drawable.bg_circle_corner_theme_5dp)
                }
            }
        }
    }

    @OnClick(R.id.commit_tv)
    fun commit() {
        if (hasPic) {
            uploadImage(picUri)
        }
    }

    private fun uploadImage(uri: Uri?) {
        if (uri == null)
            return
        // The counter text is fixed at one of one because a single image is sent.
        uploadPhotoProgressDialogF.show<UploadPhotoProgressDialogF>(activity.supportFragmentManager)
        uploadPhotoProgressDialogF.setCountShow("正在上传（1/1)")
        KwUploadUtils.uploadImage(netTransformer<UploadImage>(), workType, uri, null,0,null,simpleNetAction {
            onSuccess {
                if (it != null) {
                    ToastUtils.show("上传成功")
                    uploadPhotoProgressDialogF.dismiss()
                    // Slot 0 is replaced if present, otherwise added. For example, [] becomes
                    // [path] and ["a","b"] becomes [path,"b"].
                    if (doctorBean.working.size > 0)
                        doctorBean.working[0] = it.path
                    else
                        doctorBean.working.add(0, it.path)
                    decorated.finish()
                } else {
                    uploadPhotoProgressDialogF.dismiss()
                }
            }
            onFinish{
                // Also dismissing here closes the dialog when the success branch is not reached.
                uploadPhotoProgressDialogF.dismiss()
            }
        })
    }
}
