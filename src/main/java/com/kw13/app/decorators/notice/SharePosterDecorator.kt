/*
 * Hosts a screen that shares a poster image with a title and typed content. Callers pass the
 * title, image Uri and id through open, and onViewCreated reads them into the binding; the
 * layout's handlers then drive the rest. publish checks the title and content, and when
 * notice_some is checked it also requires picked patients. It then uploads the image and, on
 * success, posts an article built from the uploaded Uris and the current binding fields. The
 * patients list is shared state: it is filled from the picker result, emptied when notice_all is
 * chosen, and joined into a comma list for the request.
 */
package com.kw13.app.decorators.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RadioGroup
import androidx.core.os.bundleOf
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.KwUploadUtils
import com.kw13.app.R
import com.kw13.app.databinding.ActivitySharePosterBinding
import com.kw13.app.decorators.patient.PatientSelectDecorator
import com.kw13.app.model.ArticleListBean
import com.kw13.app.model.bean.CreateDynamicsBean
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.UploadImage

class SharePosterDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    companion object {
        const val IMAGE_KEY = "image"
        const val TITLE_KEY = "title"
        const val ID_KEY = "id"
        /**
         * Bundles the three values under the key constants that onViewCreated reads back; the
         * image and title must be present because both are force-unwrapped there.
         */
        fun open(context: Context, id: Int, title: String, uri: Uri) {
            IntentUtils.gotoActivity(context, "poster/share", bundleOf(Pair(TITLE_KEY, title), Pair(IMAGE_KEY, uri), Pair(ID_KEY, id)))
        }
    }

    private lateinit var binding: ActivitySharePosterBinding
    private lateinit var image: Uri
    private var businessId: Int = 0
    /**
     * Replaced wholesale by each picker result and cleared when notice_all is checked, so the
     * request carries only the latest choice.
     */
    private var patients: ArrayList<PatientBean> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_share_poster
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the base onCreate runs, so the keyboard stays hidden when the screen opens
        // even though the content field later requests focus.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding = ActivitySharePosterBinding.bind(v)
        // A missing image or title in the arguments throws here, while a missing id falls back to
        // 0.
        image = bundleArgs.getParcelable<Uri>(IMAGE_KEY)!!
        businessId = bundleArgs.getInt(ID_KEY, 0)
        val title = bundleArgs.getString(TITLE_KEY)!!
        binding.lifecycleOwner = activity
        binding.handlers = this
        binding.image = image.toString()
        binding.title = title
        binding.contentEt.requestFocus()
    }

    fun previewImage(v: View) {
        ImageHelper.previewImages(image)
    }

    fun publish(v: View) {
        val title = binding.title
        if(title.isNullOrEmpty()){
            ToastUtils.show(R.string.empty_share_poster_title)
            return
        }
        val content = binding.content
        if(content.isNullOrEmpty()){
            ToastUtils.show(R.string.empty_share_poster_content)
            return
        }
        // A targeted notice with nobody selected is rejected before any upload starts.
        if(binding.noticeSome.isChecked &&patients.isEmpty()){
            ToastUtils.show(R.string.empty_share_poster_patient)
            return;
        }
        uploadImagesAndPublish()
    }

    fun cancel(v: View) {
        activity.finish()
    }

    private fun uploadImagesAndPublish() {
        showLoading()
        val transformer = netTransformer<UploadImage>()
        // Only the single poster image is uploaded, and publishArticle receives the Uris returned
        // by the upload rather than the local one; loading is hidden here only on failure, and on
        // success it is hidden later by publishArticle's doOnTerminate.
        KwUploadUtils.uploadImagesOneByOne(activity, transformer, "Article", listOf(image), null, object : KwUploadUtils.OnUploadListener {
            override fun onFail() {
                hideLoading()
                ToastUtils.show("图片上传失败！")
            }

            override fun onSuccess(paths: Array<Uri>) {
                publishArticle(paths)
            }
        })
    }


    private fun buildDynamicsBean(uris: Array<Uri>): CreateDynamicsBean {
        val dynamicsBean = CreateDynamicsBean()
        dynamicsBean.business_type = "SecretPr"
        dynamicsBean.business_type_id = businessId
        dynamicsBean.title = binding.title
        dynamicsBean.content = binding.content
        dynamicsBean.imageUris = uris
        val strings = ArrayList<String>()
        for (uri in uris) {
            strings.add(uri.toString())
        }
        dynamicsBean.images = strings
        // 1 means notify all patients; any other checked id, including notice_some, maps to 2.
        dynamicsBean.notify_type = if (binding.noticeOption.checkedRadioButtonId == R.id.notice_all) 1 else 2
        // Null when no patients were picked.
        dynamicsBean.notify_patients = patientPids
        return dynamicsBean
    }

    private fun publishArticle(uris: Array<Uri>) {
        // doOnTerminate hides loading after both success and error; only success closes the
        // screen.
        DoctorHttp.api().createArticle(buildDynamicsBean(uris))
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .doOnTerminate { hideLoading() }
                .subscribe(object : SimpleNetAction<ArticleListBean?>() {
                    override fun onSuccess(articleListBean: ArticleListBean?) {
                        ToastUtils.show("发布成功")
                        activity.finish()
                    }
                })
    }


    /**
     * Joins patient ids with commas, e.g. ids 3 and 7 give "3,7" after the trailing comma is
     * deleted; an empty list returns null first, so the delete never runs on an empty builder.
     */
    private val patientPids: String?
        get() {
            if (patients.isEmpty()) {
                return null
            }
            val builder = StringBuilder()
            for (patient in patients) {
                builder.append(patient.id).append(",")
            }
            builder.delete(builder.length - 1, builder.length)
            return builder.toString()
        }

    fun addPatient(v: View) {
        // Hands the current selection to the picker; its result comes back through
        // onActivityResult.
        PatientSelectDecorator.multipleStart(activity, patients)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful picker result with data is handled here; every other result goes to
        // the base class.
        if (requestCode == DoctorConstants.RequestCode.SELECT_PATEINT && resultCode == Activity.RESULT_OK && data != null) {
            patients = data.getParcelableArrayListExtra("patients")!!
            binding.patientCount = patients.size
            // Checking notice_some after a pick keeps the radio option in step with the new
            // selection, and patientCount updates the shown count.
            binding.noticeOption.check(R.id.notice_some)
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.notice_all) {
            // Switching to notice_all drops the selection so no patient ids are sent.
            patients.clear()
            binding.patientCount = 0
        }
    }
}
