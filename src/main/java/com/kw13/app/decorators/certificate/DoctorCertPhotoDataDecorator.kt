/*
 * Lets a doctor pick up to four certificate photos (practicing licence, ID card, qualification,
 * professional qualification), upload them and submit them for verification. Each slot combines a
 * newly picked local Uri, a server path from the current upload round and a previously stored URL,
 * and the Uri wins over the URL wherever they are shown or previewed. Pictures picked through the
 * selector arrive in onActivityResult. commit() uploads every picked Uri in parallel,
 * onUploadImgSuccess records the returned paths, and once all uploads have finished
 * commitDoctorCert sends the paths or the stored URLs. Picked Uris are written to
 * CertWorkPicSaveUtil on back and read back in onViewCreated.
 */
package com.kw13.app.decorators.certificate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.OnClick

import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.KwUploadUtils
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.dialog.AuthDialog
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toSafeUri
import com.kw13.app.extensions.toast
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.request.CommitDoctorCertBean
import com.kw13.app.model.request.CommitDoctorCertBody
import com.kw13.app.model.request.DoctorCertBeanCommitBody
import com.kw13.app.model.request.DoctorCertRequestBean
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.KwMultiImageSelector

/**
 * 医生认证：上传证书照片
 */
class DoctorCertPhotoDataDecorator
	: TitleDecorator(), Decorator.BackInstigator
{
	// Number of uploads started by the current commit; it is compared with the two counters below
	// to tell when the whole batch is done.
	private var imageCount = 0
	// Uploads that returned a non-null image. This can only be less than or equal to
	// finishedCount.
	private var uploadedCount = 0
	// Uploads whose onFinish block has run, whether or not they succeeded.
	private var finishedCount = 0
	// Read from the bundle arguments. When true, the submit button is always enabled, the auth
	// dialog is skipped and the hint views are hidden.
	private var relationSales = false
	
	// Assigned only in onViewCreated when bundle arguments exist; as a lateinit, reading it before
	// then throws.
	private lateinit var body: DoctorCertBeanCommitBody
	// Local images picked in this screen or restored from CertWorkPicSaveUtil; null means nothing
	// new was picked for that slot.
	private var practicingPicUri: Uri? = null
	private var idCardPicUri: Uri? = null
	private var qualificationPicUri: Uri? = null
	private var professionalQualificationPicUri: Uri? = null
	// The four request codes are distinct so that onActivityResult can route a selection to its
	// slot.
	private val pic1RequestCode = 0x100
	private val pic2RequestCode = 0x101
	private val pic3RequestCode = 0x102
	private val pic4RequestCode = 0x103
	// Upload keys name the slot both for the upload call and for routing the result in
	// onUploadImgSuccess.
	private val practicingKey = "DoctorPracticing"
	private val qualificationKey = "DoctorQualification"
	private val professionalQualificationKey = "ProfessionalQualification"
	private val idCardKey = "DoctorIdCard"
	// Server paths returned by uploads during the current commit; commit() clears them first.
	private var practicingPicPath = ""
	private var idCardPicPath = ""
	private var qualificationPicPath = ""
	private var professionalQualificationPicPath = ""
	// Pictures already stored for the doctor or passed in the bundle, used when no new Uri
	// replaces them.
	private var practicingPicUrl = ""
	private var idCardPicUrl = ""
	private var qualificationPicUrl = ""
	private var professionalQualificationPicUrl = ""
	// Drawables previewed when a slot has neither a Uri nor a URL.
	private val practicingPlaceholder = R.drawable.ic_work_cert_1
	private val idCardPlaceholder = R.drawable.ic_work_cert_2
	private val qualificationPlaceholder = R.drawable.ic_work_cert_3
	private val professionalQualificationPlaceholder = R.drawable.ic_work_cert_4
	
	override fun getTitle(): String = activity.getString(R.string.doctor_auth_title)
	override fun getLayoutId(): Int = R.layout.activity_doctor_cert_card_data
	
	// Uploads one image. Each finish bumps finishedCount, and the last one to finish decides the
	// outcome. For example, with three images of which two succeed, finishedCount reaches 3 while
	// uploadedCount is 2, so it shows the failure toast and hides loading instead of submitting.
	private fun requestUploadImage(localUri: Uri, requestKey: String, requestCode: Int)
	{
		if (activity != null)
		{
			KwUploadUtils.uploadCommonImage(netTransformer(), requestKey, localUri, null, null, simpleNetAction {
				onSuccess {image ->
					if (image != null)
					{
						// Counted before storing the path, so the final check in onFinish sees
						// every recorded success.
						uploadedCount++
						onUploadImgSuccess(requestKey, requestCode, image.path)
					}
				}
				onFinish {
					finishedCount++
					// 所有图片上传结束后，全部成功才提交
					if (finishedCount == imageCount)
					{
						// Submitting requires every upload in the batch to have succeeded; partial
						// results are never sent.
						if (uploadedCount == imageCount)
						{
							commitDoctorCert()
						}
						else
						{
							this@DoctorCertPhotoDataDecorator.toast("图片上传失败，请重试")
							hideLoading()
						}
					}
				}
			})
		}
	}
	
	// Resets the per-round state, counts the picked images, then starts one upload per picked
	// slot. Every upload is passed request code 0.
	@OnClick(R.id.commit_tv)
	fun commit()
	{
		if (activity != null)
		{
			showLoading()
			// Clearing old paths keeps a previous round's uploads from leaking into this
			// submission.
			practicingPicPath = ""
			idCardPicPath = ""
			qualificationPicPath = ""
			professionalQualificationPicPath = ""
			// imageCount must be fully counted before any upload starts, so that an early finish
			// cannot match a partial total.
			imageCount = 0
			uploadedCount = 0
			finishedCount = 0
			if (practicingPicUri != null)
			{
				imageCount++
			}
			if (idCardPicUri != null)
			{
				imageCount++
			}
			if (qualificationPicUri != null)
			{
				imageCount++
			}
			if (professionalQualificationPicUri != null)
			{
				imageCount++
			}
			practicingPicUri?.let {uri ->
				requestUploadImage(uri, practicingKey, 0)
			}
			idCardPicUri?.let {uri ->
				requestUploadImage(uri, idCardKey, 0)
			}
			qualificationPicUri?.let {uri ->
				requestUploadImage(uri, qualificationKey, 0)
			}
			professionalQualificationPicUri?.let {uri ->
				requestUploadImage(uri, professionalQualificationKey, 0)
			}
			// With no new images, no upload will ever call commitDoctorCert, so it is called
			// directly and the stored URLs alone are sent.
			if (imageCount == 0)
			{
				commitDoctorCert()
			}
		}
	}
	
	// Builds the request per slot, preferring the freshly uploaded path over the stored URL. A
	// slot with neither is left unset on the bean.
	internal fun commitDoctorCert()
	{
		if (activity != null)
		{
			val body = CommitDoctorCertBody()
			val certBean = CommitDoctorCertBean()
			val practicingPics = arrayListOf<String>()
			if (practicingPicPath.isNotNullOrEmpty())
			{
				practicingPics.add(practicingPicPath)
			}
			else if (practicingPicUrl.isNotNullOrEmpty())
			{
				practicingPics.add(practicingPicUrl)
			}
			if (practicingPics.isNotNullOrEmpty())
			{
				certBean.doctor_practicing_pic = practicingPics
			}
			if (idCardPicPath.isNotNullOrEmpty())
			{
				certBean.id_card_pic = arrayListOf(idCardPicPath)
			}
			else if (idCardPicUrl.isNotNullOrEmpty())
			{
				certBean.id_card_pic = arrayListOf(idCardPicUrl)
			}
			if (qualificationPicPath.isNotNullOrEmpty())
			{
				certBean.doctor_qualification_pic = arrayListOf(qualificationPicPath)
			}
			else if (qualificationPicUrl.isNotNullOrEmpty())
			{
				certBean.doctor_qualification_pic = arrayListOf(qualificationPicUrl)
			}
			if (professionalQualificationPicPath.isNotNullOrEmpty())
			{
				certBean.professional_qualification_pic = arrayListOf(professionalQualificationPicPath)
			}
			else if (professionalQualificationPicUrl.isNotNullOrEmpty())
			{
				certBean.professional_qualification_pic = arrayListOf(professionalQualificationPicUrl)
			}
			body.data = certBean
			DoctorHttp.api().commitDoctorCert(body).compose(netTransformer())
				.subscribe(simpleNetAction {
					
					// On success it shows the pending-review toast, opens the state screen, posts
					// the commitCertDataSuccess event and closes this activity.
					onSuccess {
						toast("您的资料已提交，请耐心等待审核")
						gotoActivity("doctor/cert/state/commit")
						RxBus.get().post("commitCertDataSuccess", "")
						activity.finish()
					}
					onFinish {
						hideLoading()
					}
				})
		}
	}
	
	// Writes each picked Uri as a string, or an empty string when none was picked, so that
	// loadSavedPics can restore them next time.
	override fun onBack(): Boolean
	{
		CertWorkPicSaveUtil.practicingPic0 = practicingPicUri?.toString() ?: ""
		CertWorkPicSaveUtil.idCardPic = idCardPicUri?.toString() ?: ""
		CertWorkPicSaveUtil.qualificationPic = qualificationPicUri?.toString() ?: ""
		CertWorkPicSaveUtil.professionalQualificationPic = professionalQualificationPicUri?.toString() ?: ""
		return false
	}
	
	// Fills the stored URLs from the current doctor when there are no bundle arguments, or from
	// the passed commit body otherwise, keeping only the first picture of each list.
	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		if (bundleArgs == null)
		{
			val doctor: DoctorBean = DoctorApp.getDoctor()
			if (doctor.doctor_qualification.isNotNullOrEmpty())
			{
				qualificationPicUrl = (doctor.doctor_qualification)[0]
			}
			if (doctor.doctor_practicing.isNotNullOrEmpty())
			{
				practicingPicUrl = (doctor.doctor_practicing)[0]
			}
			if (doctor.professional_qualification.isNotNullOrEmpty())
			{
				professionalQualificationPicUrl = (doctor.professional_qualification)[0]
			}
			if (doctor.id_card_pic.isNotNullOrEmpty())
			{
				idCardPicUrl = (doctor.id_card_pic)[0]
			}
		}
		else
		{
			body = bundleArgs!!.getParcelable<Parcelable>("data") as DoctorCertBeanCommitBody
			relationSales = bundleArgs.getBoolean("isRelationSales")
			val certBean: DoctorCertRequestBean = body.data
			if (certBean.doctor_practicing_pic.isNotNullOrEmpty())
			{
				practicingPicUrl = (certBean.doctor_practicing_pic)[0]
			}
			if (certBean.id_card_pic.isNotNullOrEmpty())
			{
				idCardPicUrl = (certBean.id_card_pic)[0]
			}
			if (certBean.doctor_qualification_pic.isNotNullOrEmpty())
			{
				qualificationPicUrl = (certBean.doctor_qualification_pic)[0]
			}
			if (certBean.professional_qualification_pic.isNotNullOrEmpty())
			{
				professionalQualificationPicUrl = (certBean.professional_qualification_pic)[0]
			}
		}
		// Runs after the URLs are set so that the views and the button see both sources; it
		// replaces every Uri with the saved value.
		loadSavedPics()
		refreshImageViews()
		updateCommitButton()
		// Shows AuthDialog when neither the practicing nor the ID card picture exists, counting
		// both stored URLs and saved picks, unless relationSales is set.
		if (practicingPicUrl.isEmpty()
			&& idCardPicUrl.isEmpty()
			&& CertWorkPicSaveUtil.idCardPic.isEmpty()
			&& CertWorkPicSaveUtil.practicingPic0.isEmpty()
			&& !relationSales
		)
		{
			AuthDialog(activity).show()
		}
		if (relationSales)
		{
			view.findViewById<View>(R.id.tv_insert_cert_1_show).setVisible(false)
			view.findViewById<View>(R.id.tv_insert_cert_2_show).setVisible(false)
			view.findViewById<View>(R.id.tv_insert_cert_3_show).setVisible(false)
			view.findViewById<View>(R.id.tv_insert_cert_4_show).setVisible(false)
			view.findViewById<View>(R.id.tv_choose_insert_title).setVisible(false)
		}
	}
	
	// Stores an uploaded path in the slot named by key; a requestCode above 2 makes require throw
	// IllegalArgumentException.
	private fun onUploadImgSuccess(key: String, requestCode: Int, path: String)
	{
		if (activity != null)
		{
			require(requestCode <= 2) { "index大于2,业务处理异常..." }
			when
			{
				// For the practicing key, requestCode 0 fills the practicing path and any other
				// value fills the ID card path.
				key == practicingKey ->
				{
					if (requestCode == 0)
					{
						practicingPicPath = path
					}
					else
					{
						idCardPicPath = path
					}
				}
				key == qualificationKey ->
				{
					qualificationPicPath = path
				}
				key == professionalQualificationKey ->
				{
					professionalQualificationPicPath = path
				}
				key == idCardKey ->
				{
					idCardPicPath = path
				}
			}
		}
	}
	
	// Each selectPic method opens the single-image selector with its own slot's request code.
	@OnClick(R.id.cert_1_view)
	fun selectPic1()
	{
		if (activity != null)
		{
			KwMultiImageSelector.startSingle(activity, null, pic1RequestCode)
		}
	}
	
	@OnClick(R.id.cert_2_view)
	fun selectPic2()
	{
		if (activity != null)
		{
			KwMultiImageSelector.startSingle(activity, null, pic2RequestCode)
		}
	}
	
	@OnClick(R.id.cert_3_view)
	fun selectPic3()
	{
		if (activity != null)
		{
			KwMultiImageSelector.startSingle(activity, null, pic3RequestCode)
		}
	}
	
	@OnClick(R.id.cert_4_view)
	fun selectPic4()
	{
		if (activity != null)
		{
			KwMultiImageSelector.startSingle(activity, null, pic4RequestCode)
		}
	}
	
	@OnClick(R.id.cert_1_iv)
	fun showPicDetail1()
	{
		previewImage(practicingPicUri, practicingPicUrl, practicingPlaceholder)
	}
	
	@OnClick(R.id.cert_2_iv)
	fun showPicDetail2()
	{
		previewImage(idCardPicUri, idCardPicUrl, idCardPlaceholder)
	}
	
	@OnClick(R.id.cert_3_iv)
	fun showPicDetail3()
	{
		previewImage(qualificationPicUri, qualificationPicUrl, qualificationPlaceholder)
	}
	
	@OnClick(R.id.cert_4_iv)
	fun showPicDetail4()
	{
		previewImage(professionalQualificationPicUri, professionalQualificationPicUrl, professionalQualificationPlaceholder)
	}
	
	// Previews the new Uri if there is one, otherwise the stored URL, otherwise the placeholder
	// drawable.
	private fun previewImage(uri: Uri?, path: String, placeholderRes: Int)
	{
		if (uri != null)
		{
			ImageHelper.previewImages(uri)
		}
		else if (path.isNotNullOrEmpty())
		{
			ImageHelper.previewImages(Uri.parse(path))
		}
		else
		{
			ImageHelper.previewResImage(placeholderRes)
		}
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	{
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK && data != null)
		{
			// Only the first selected Uri is used, since the selector was opened in single mode.
			val uris = data.getParcelableArrayListExtra<Uri>("select_result")!!
			if (uris.isNotEmpty())
			{
				val uri = uris[0]
				// An unknown request code changes no slot, but the views and the button are still
				// refreshed.
				when
				{
					requestCode == pic1RequestCode ->
					{
						practicingPicUri = uri
					}
					requestCode == pic2RequestCode ->
					{
						idCardPicUri = uri
					}
					requestCode == pic3RequestCode ->
					{
						qualificationPicUri = uri
					}
					requestCode == pic4RequestCode ->
					{
						professionalQualificationPicUri = uri
					}
				}
				refreshImageViews()
				updateCommitButton()
			}
		}
	}
	
	// Restores the Uris saved by onBack for all four slots.
	private fun loadSavedPics()
	{
		practicingPicUri = CertWorkPicSaveUtil.practicingPic0.toSafeUri()
		idCardPicUri = CertWorkPicSaveUtil.idCardPic.toSafeUri()
		qualificationPicUri = CertWorkPicSaveUtil.qualificationPic.toSafeUri()
		professionalQualificationPicUri = CertWorkPicSaveUtil.professionalQualificationPic.toSafeUri()
	}
	
	private fun refreshImageViews()
	{
		if (activity != null)
		{
			showImage(activity.findViewById<ImageView>(R.id.cert_1_iv), practicingPicUri, practicingPicUrl)
			showImage(activity.findViewById<ImageView>(R.id.cert_2_iv), idCardPicUri, idCardPicUrl)
			showImage(activity.findViewById<ImageView>(R.id.cert_3_iv), qualificationPicUri, qualificationPicUrl)
			showImage(activity.findViewById<ImageView>(R.id.cert_4_iv), professionalQualificationPicUri, professionalQualificationPicUrl)
		}
	}
	
	// Loads the Uri or else the stored path; with neither, the view keeps whatever it already
	// shows.
	private fun showImage(imageView: ImageView, uri: Uri?, correctPath: String)
	{
		if (uri != null)
		{
			imageView.loadImg(uri.toString())
		}
		else if (correctPath.isNotNullOrEmpty())
		{
			imageView.loadImg(correctPath)
		}
	}
	
	// Submission needs a practicing picture and an ID card picture, each from either a new Uri or
	// a stored URL; the two qualification slots are optional.
	private fun updateCommitButton()
	{
		if (activity != null)
		{
			if (relationSales)
			{
				activity.findViewById<TextView>(R.id.commit_tv).isEnabled = true
				return
			}
			val practicingCompleted = practicingPicUri != null || practicingPicUrl.isNotNullOrEmpty()
			val idCardCompleted = idCardPicUri != null || idCardPicUrl.isNotNullOrEmpty()
			activity.findViewById<TextView>(R.id.commit_tv).isEnabled = practicingCompleted && idCardCompleted
		}
	}
}
