/*
 * Lets a doctor view, replace and upload up to three certificate images: practicing, qualification
 * and professional. Stored images are loaded at start from the first entry of each list in the
 * cached doctor profile. A picked image comes back through onActivityResult, keyed by request
 * code, and is kept as a Uri until commit. Commit uploads each picked Uri and writes the returned
 * path back into the cached profile. A shared set of counters decides, once every upload has
 * finished, whether to report failures or close the screen.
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
import com.kw13.app.DoctorApp
import com.kw13.app.KwUploadUtils
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.utils.KwMultiImageSelector

/**
 * 资质认证(执业证图片，医生资质图片，专业人士资质图片)
 */
class MySelfCertPicDecorator : TitleDecorator() {
    var practicingUri: Uri? = null  //执业证图片
    var qualificationUri: Uri? = null //医生资质图片
    var professionalUri: Uri? = null  //专业人士资质图片
    /**
     * pendingCount is the number of picked images at commit; uploadedCount counts uploads that
     * returned a result; finishedCount counts uploads that ended, whether they succeeded or
     * failed.
     */
    var pendingCount = 0
    var uploadedCount = 0
    var finishedCount = 0
    val practicingKey = "DoctorPracticing"
    val qualificationKey = "DoctorQualification"
    val professionalKey = "ProfessionalQualification"

    /**
     * These codes only need to differ from each other; onActivityResult matches them to tell which
     * certificate slot a picked image belongs to.
     */
    val practicingRequestCode = 0b100000000
    val qualificationRequestCode = 0b100000010
    val professionalRequestCode = 0b100000011

    /**
     * Holds the first stored path from the profile and is used for preview when no new image was
     * picked; an empty string means nothing is stored.
     */
    private var practicingUrl = ""
    private var qualificationUrl = ""
    private var professionalUrl = ""

    private val practicingPlaceholder = R.drawable.ic_work_cert_1
    private val qualificationPlaceholder = R.drawable.ic_work_cert_3
    private val professionalPlaceholder = R.drawable.ic_work_cert_4


    override fun getLayoutId(): Int {
        return R.layout.activity_certificate_photo
    }

    override fun getTitle(): String {
        return activity.getString(R.string.doctor_auth_title)
    }


    /**
     * Only the first element of each stored list is shown, and nothing is loaded for an empty or
     * null list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DoctorApp.getDoctor().apply {
            if (doctor_qualification.isNotNullOrEmpty()) {
                qualificationUrl = doctor_qualification[0] as String
                loadCertImage(activity.findViewById(R.id.cert_3_iv), qualificationUrl)
            }
            if (doctor_practicing.isNotNullOrEmpty()) {
                practicingUrl = doctor_practicing[0] as String
                loadCertImage(activity.findViewById(R.id.cert_1_iv), practicingUrl)
            }
            if (professional_qualification.isNotNullOrEmpty()) {
                professionalUrl = professional_qualification[0]
                loadCertImage(activity.findViewById(R.id.cert_4_iv), professionalUrl)
            }
        }
    }

    private fun loadCertImage(imageView: ImageView, url: String) {
        if (url.isNotNullOrEmpty()) {
            imageView.loadImg(url)
        }
    }


    /**
     * 医生资质图片
     */
    @OnClick(R.id.selectWork3)
    fun selectWork3() {
        KwMultiImageSelector.startSingle(activity, ArrayList(), qualificationRequestCode)
    }


    /**
     * 执业证图片
     */
    @OnClick(R.id.selectWork1)
    fun selectWork1() {
        KwMultiImageSelector.startSingle(activity, ArrayList(), practicingRequestCode)
    }

    /**
     * 专业人士资质图片
     */
    @OnClick(R.id.selectWork4)
    fun selectWork4() {
        KwMultiImageSelector.startSingle(activity, ArrayList(), professionalRequestCode)
    }


    @OnClick(R.id.showPicDetail1)
    fun showPicDetail1() {
        previewCertImage(practicingUri, practicingUrl, practicingPlaceholder)
    }

    /**
     * Preview priority is the newly picked Uri, then the stored URL, then the placeholder
     * drawable. For example, if no image was picked and no practicing path is stored, the
     * ic_work_cert_1 placeholder is shown.
     */
    private fun previewCertImage(uri: Uri?, url: String, placeHolder: Int) {
        if (uri != null) {
            ImageHelper.previewImages(uri)
        } else {
            if (url.isNotNullOrEmpty()) {
                ImageHelper.previewImages(Uri.parse(url))
            } else {
                ImageHelper.previewResImage(placeHolder)
            }
        }
    }

    @OnClick(R.id.showPicDetail3)
    fun showPicDetail3() {
        previewCertImage(qualificationUri, qualificationUrl, qualificationPlaceholder)
    }

    @OnClick(R.id.showPicDetail4)
    fun showPicDetail4() {
        previewCertImage(professionalUri, professionalUrl, professionalPlaceholder)
    }

    @OnClick(R.id.commit_tv)
    fun commit() {
        showLoading()
        // Counters are reset and pendingCount is set before any upload starts, so each onFinish
        // compares against this commit's total.
        uploadedCount = 0
        finishedCount = 0
        countSelectedImages()
        // All three uploads use index 0, so each one replaces or creates the first entry of its
        // list.
        practicingUri?.let { uploadCertImage(it, practicingKey, 0) }
        qualificationUri?.let { uploadCertImage(it, qualificationKey, 0) }
        professionalUri?.let { uploadCertImage(it, professionalKey, 0) }
    }

    private fun uploadCertImage(uri: Uri, key: String, index: Int) {
        KwUploadUtils.uploadImage(netTransformer(), key, uri, null, index, null, simpleNetAction {
            onSuccess {
                // A success callback with a null result is not counted as uploaded, so it ends up
                // reported as a failure.
                it?.let {
                    uploadedCount++
                    saveUploadedPath(key, index, it.path)
                }
            }
            onFinish {
                finishedCount++
                if (finishedCount == pendingCount) {
                    if (pendingCount != uploadedCount) {
                        toast("${pendingCount - uploadedCount}张上传失败，请重试")
                    } else {
                        toast("提交成功")
                        activity.finish()
                    }
                    hideLoading()
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing Intent leaves the current selection untouched.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            practicingRequestCode -> {
                // Only the first Uri of the selector's "select_result" list is used; the !! throws
                // if that extra is absent.
                practicingUri = data.getParcelableArrayListExtra<Uri>("select_result")!![0]
                ImageHelper.loadInto(activity.findViewById<ImageView>(R.id.cert_1_iv), practicingUri.toString())

            }
            qualificationRequestCode -> {
                qualificationUri = data.getParcelableArrayListExtra<Uri>("select_result")!![0]
                ImageHelper.loadInto(activity.findViewById<ImageView>(R.id.cert_3_iv), qualificationUri.toString())
            }
            professionalRequestCode -> {
                professionalUri = data.getParcelableArrayListExtra<Uri>("select_result")!![0]
                ImageHelper.loadInto(activity.findViewById<ImageView>(R.id.cert_4_iv), professionalUri.toString())

            }
        }
        // Re-checked after every result, because picking the practicing image can be what enables
        // the button.
        refreshCommitButton()
    }

    /**
     * Writes an uploaded path into the cached doctor profile so that later screens and previews
     * see it without refetching.
     */
    private fun saveUploadedPath(key: String, index: Int, path: String) {
        // The index must be between 0 and 2.
        if (index > 2) throw IllegalArgumentException("index大于2,业务处理异常...")
        when (key) {
            practicingKey -> {
                DoctorApp.getDoctor().apply {
                    // For practicing, index 0 replaces or creates the first entry. Any other index
                    // appends when the list holds exactly one entry and otherwise overwrites the
                    // second entry.
                    if (index == 0) {
                        if (doctor_practicing.isNotNullOrEmpty()) {
                            doctor_practicing[0] = path
                        } else {
                            doctor_practicing = ArrayList<String>().apply { add(path) }
                        }
                    } else {
                        if (doctor_practicing != null) {
                            if (doctor_practicing.size == 1) {
                                doctor_practicing.add(path)
                            } else {
                                doctor_practicing[1] = path
                            }
                        } else {
                            doctor_practicing = ArrayList<String>().apply { add(path) }
                        }

                    }

                }
            }
            qualificationKey -> {
                // The qualification and professional slots ignore the index and always replace the
                // first entry, or create a one-element list.
                DoctorApp.getDoctor().apply {
                    if (doctor_qualification.isNotNullOrEmpty()) {
                        doctor_qualification[0] = path
                    } else {
                        doctor_qualification = ArrayList<String>().apply { add(path) }
                    }

                }
            }
            professionalKey -> {
                DoctorApp.getDoctor().apply {
                    if (professional_qualification.isNotNullOrEmpty()) {
                        professional_qualification[0] = path
                    } else {
                        professional_qualification = arrayListOf(path)
                    }
                }
            }
        }
    }

    /**
     * Leaves pendingCount at 0 to 3, one for each slot that has a non-null picked Uri.
     */
    private fun countSelectedImages() {
        pendingCount = 0
        val images = ArrayList<Uri>()
        listOf(practicingUri, qualificationUri, professionalUri).forEach { if (it != null) images.add(it) }
        pendingCount = images.size
    }

    /**
     * 根据执业证上传状态和已选图片刷新提交按钮是否可用
     */
    private fun refreshCommitButton() {
        if (DoctorApp.getDoctor().doctor_practicing.orEmpty().isEmpty()) {//执业证未上传时，须先选择执业证图片才能提交
            activity.findViewById<TextView>(R.id.commit_tv).isEnabled = practicingUri != null
        } else {//执业证 已经传了
            // For example, with a practicing certificate already stored, picking only a
            // professional image enables the button.
            activity.findViewById<TextView>(R.id.commit_tv).isEnabled =
                    !(practicingUri == null && qualificationUri == null && professionalUri == null)
        }
    }
}
