/*
 * Shows the signed-in doctor's avatar, name, hospital and QR code on a card, and lets the user
 * preview, save to the gallery, or share that card to WeChat. onViewCreated fills the card from
 * DoctorApp.getDoctor() and keeps the loading indicator up until the QR image load reports back.
 * Preview, save and share all call cacheQrBitmap first; it renders the card into a bitmap once and
 * caches both that bitmap and its saved file Uri. Each onResume schedules a guide-tip fetch on the
 * main-thread handler, and onDestroy cancels any fetch still pending. The "from" argument only
 * decides which analytics events fire.
 */
package com.kw13.app.decorators.doctor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import butterknife.BindView
import butterknife.OnClick

import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.BitmapHandle
import com.zenlenix.utils.BitmapUtils
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.MD5Utils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.decorators.guide.GuideTipHelper
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.getResColor
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.Task
import com.kw13.app.widget.PercentTextView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.PermissionUtils
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.wxapi.WxShareBean

import java.io.File

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DoctorAddPatientDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor {
    /**
     * Bound by ButterKnife; showGuideTip toggles its visibility and wires its close button.
     */
    @BindView(R.id.task_tip_layout)
    lateinit var taskTip: View
    /**
     * Origin tag read from the launch arguments and compared with FROM_HOME and FROM_PATIENT_LIST
     * to pick analytics events; an empty or missing value fires only the origin-independent
     * events.
     */
    var from: String? = null
    private lateinit var wxShare: DoctorWxShareDialog
    /**
     * Set together with savedUri, and only after the file save returned a Uri, so both are null or
     * both are set; non-null means the card was already rendered.
     */
    private var qBitmap: Bitmap? = null
    private var savedUri: Uri? = null
    /**
     * Bound to the main looper so the delayed guide fetch runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    companion object {
        const val FROM_HOME = "home"
        const val FROM_PATIENT_LIST = "patientList"

        // Passes no arguments bundle, so from carries no origin.
        fun homeActionStart(context: Context) {
            context.gotoActivity("doctor/add_patient")
        }

        fun homeActionStart(activity: Activity, from: String = "") {
            activity.gotoActivity("doctor/add_patient", bundleOf("from" to from))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_doctor_add_patient
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    override fun onDestroy() {
        // Drops any pending delayed fetch so it cannot run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Rescheduled on every resume, so the guide tip is re-evaluated whenever the user returns,
        // 250 ms after resuming.
        handler.postDelayed({ kotlin.run {
            fetchGuideTask()
        } }, 250)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        from = getBundleArgs()?.getString("from", "")
        // Hidden only by the QR image listener below; if the doctor is null the screen finishes
        // instead.
        showLoading()
        initShareDialog()
        getActivity().findViewById<TextView>(R.id.toolbar_title).text = "添加患者"
        val doctor: DoctorBean? = DoctorApp.getDoctor()
        doctor?.let {
            getActivity().apply {
                // Circular avatar with a 1 dp border in the theme color, falling back to the
                // default doctor drawable.
                ImageViewAttrAdapter.loadCircleImage(
                    findViewById(R.id.icon_iv),
                    doctor.avatar,
                    ContextCompat.getDrawable(
                        getActivity(),
                        R.drawable.ic_doctor_default
                    ),
                    DisplayUtils.dip2px(getActivity(), 1),
                    ContextCompat.getColor(getActivity(), R.color.theme)
                )
                findViewById<PercentTextView>(R.id.name_tv).text =
                    "${doctor.name}   ${doctor.title}"
                findViewById<PercentTextView>(R.id.remark_tv).text =
                    "${doctor.hospital}   ${doctor.department}"
                ImageLoader.get(getActivity())
                    .placeholder(R.drawable.ic_chat_receive)
                    .error(R.drawable.ic_chat_receive)
                    .load(doctor.qrcode)
                    .into(findViewById(R.id.qrcode_iv), object : ImageLoader.Listener<Drawable> {
                        // Both outcomes hide the loading indicator, so it never stays up once the
                        // load settles.
                        override fun onLoadFailed() {
                            ToastUtils.show("获取二维码失败")
                            this@DoctorAddPatientDecorator.hideLoading()
                        }

                        override fun onLoadSuccess(result: Drawable?) {
                            // Shows the failure toast only when the loaded drawable is null.
                            result ?: ToastUtils.show("获取二维码失败")
                            this@DoctorAddPatientDecorator.hideLoading()
                        }
                    })
                // The same card view is what cacheQrBitmap rasterizes, so the preview matches what
                // is on screen.
                findViewById<CardView>(R.id.frame).setOnClickListener {
                    previewQrCode(it)
                }
            }
        } ?: kotlin.run {
            ToastUtils.show("获取医生信息失败，请稍后再试")
            getDecorated().finish()
            return
        }
    }

    /**
     * 生成图片作为缓存
     */
    private fun cacheQrBitmap() {
        // Renders at most once per instance after a successful save; later calls reuse the cached
        // result.
        if (qBitmap != null) {
            return
        }
        val doctor = DoctorApp.getDoctor()
        // Captures the card as currently drawn, including whatever the QR view has loaded at that
        // moment.
        val bitmap = BitmapUtils.getViewBitmap(getActivity().findViewById<CardView>(R.id.frame))
        // Hashing name_title_hospital_department gives the same file name for unchanged doctor
        // details, so repeat saves overwrite one file while changed details produce a new one.
        val fileName =
            "add_patient_${MD5Utils.stringMD5("${doctor.name}_${doctor.title}_${doctor.hospital}_${doctor.department}")}"

        val fileSpecUri = Uri.fromFile(
            File(
                getActivity().getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES
                ), fileName
            )
        )
        val uri = BitmapUtils.save(
            getActivity(),
            bitmap,
            fileName,
            fileSpecUri,
            BitmapHandle.Optimization.CURRENT
        )
        // On a null Uri both fields stay null, so the next preview, save or share tries rendering
        // again.
        uri?.let {
            qBitmap = bitmap
            savedUri = uri
        }
    }

    //查看大图预览二维码
    private fun previewQrCode(v: View?) {
        cacheQrBitmap()
        // Nothing opens when caching failed, since the preview needs the saved Uri.
        savedUri?.let {
            ImageHelper.previewImages(it)
        }
    }

    private fun initShareDialog() {
        wxShare = DoctorWxShareDialog(getActivity())
        // Each item's callback runs the analytics after the share call.
        wxShare.addShareItem(
            DoctorWxShareDialog.ShareItem("微信好友", R.drawable.ic_share_wx_friend) {
                wxShare.shareToFriend {
                    KwDataEvent.onEvent("home_doctor_into_add_patient_share", null)
                    // The extra event fires only when the screen was opened from home.
                    if (FROM_HOME == from) {
                        KwDataEvent.onEvent("home_my_qrcode_share_wechat", null)
                    }
                    BuriedManager.onClickEven("a2082")
                }
            }
        )
        wxShare.addShareItem(
            DoctorWxShareDialog.ShareItem("微信朋友圈", R.drawable.ic_share_wx_zone) {
                wxShare.shareToPyq {
                    KwDataEvent.onEvent("home_doctor_into_add_patient_share", null)
                    if (FROM_HOME == from) {
                        KwDataEvent.onEvent("home_my_qrcode_share_wechat_timeline", null)
                    }
                    BuriedManager.onClickEven("a2081")
                }
            }
        )
    }

    @OnClick(R.id.tv_save)
    fun save() {
        // On Q and above the save runs directly; below it storage permission is requested first
        // and the save runs only on grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveQrCode()
        } else {
            PermissionUtils.request(
                getActivity(),
                PermissionUtils.PERMISSION_TYPE_STORAGE,
                object : PermissionUtils.OnPermissionResult {
                    override fun onPermissionGranted() {
                        saveQrCode()
                    }

                    override fun onPermissionDenied() {
                        ToastUtils.show("保存失败")
                    }
                }
            )
        }
        // These events fire on the tap itself, independent of the permission result, which arrives
        // asynchronously.
        if (CheckUtils.isAvailable(from)) {
            when (from) {
                FROM_HOME -> KwDataEvent.onEvent("home_my_qrcode_save_photo", null)
                FROM_PATIENT_LIST -> KwDataEvent.onEvent("home_patient_qrcode_save_photo", null)
            }
        }
        BuriedManager.onClickEven("a2080")
    }

    private fun saveQrCode() {
        cacheQrBitmap()
        // The gallery copy is made only when caching produced a bitmap.
        qBitmap?.let {
            saveBitmapToGallery(it)
        }
    }

    @OnClick(R.id.tv_share)
    fun share() {
        cacheQrBitmap()
        // Sharing uses the in-memory bitmap, not the saved file, sent as an image request.
        qBitmap?.let {
            val wxShareBean = WxShareBean()
            wxShareBean.bitmap = it
            wxShareBean.reqType = "image"
            wxShare.wxShare = wxShareBean
            wxShare.show()
        }
    }

    private fun fetchGuideTask() {
        // "FirstAddPatient" is also the key GuideTipHelper uses for the closed flag in
        // showGuideTip.
        DoctorHttp.api().getGuideTask("FirstAddPatient")
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<GuideTask>() {
                // Failures are only logged, leaving the tip in its previous state.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSuccess(data: GuideTask) {
                    // A null firstAddPatient leaves the tip untouched.
                    data.firstAddPatient?.let {
                        showGuideTip(it)
                    }
                }
            })
    }

    private fun showLoadingOnSubscribe() {
        showLoading()
    }

    private fun hideLoadingOnTerminate() {
        hideLoading()
    }

    private fun showGuideTip(task: Task) {
        val isTipClose = GuideTipHelper.getGuideTipClose(getActivity(), "FirstAddPatient")
        // Hidden when the server asks for no popup or the user closed it before; the persisted
        // close flag keeps it hidden across later resumes.
        if (!task.is_need_popup || isTipClose) {
            taskTip.visibility = View.GONE
        } else {
            taskTip.visibility = View.VISIBLE
            taskTip.findViewById<TextView>(R.id.tip_content).text = task.desc
            taskTip.findViewById<ImageView>(R.id.tip_close).setOnClickListener {
                taskTip.visibility = View.GONE
                GuideTipHelper.setGuideTipClose(getActivity(), "FirstAddPatient", true)
            }
        }
    }

    //保存二维码
    private fun saveBitmapToGallery(it: Bitmap) {
        // The save runs on the io scheduler and reports on the main thread; loading shows on
        // subscribe and hides on terminate, whether completed or errored.
        Observable
            .unsafeCreate<Uri> { subscriber ->
                try {
                    // A millisecond timestamp name makes each tap add a new gallery entry rather
                    // than replace one.
                    val fileName = System.currentTimeMillis().toString()
                    val uri = BitmapUtils.saveToGallery(
                        getActivity(),
                        it,
                        fileName,
                        BitmapHandle.Optimization.CURRENT
                    )
                    subscriber?.onNext(uri)
                } catch (e: Exception) {
                    subscriber?.onError(e)
                }
                subscriber?.onCompleted()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(this::showLoadingOnSubscribe)
            .doOnTerminate(this::hideLoadingOnTerminate)
            .subscribe(
                this::onSaveSuccess,
                this::onSaveError
            )

    }

    private fun onSaveError(e: Throwable) {
        e.printStackTrace()
        ToastUtils.show("保存失败")
    }

    /**
     * The returned Uri is not used; the user only gets a confirmation toast.
     */
    private fun onSaveSuccess(uri: Uri) {
        ToastUtils.show("二维码已保存到相册")
    }
}
