package com.kw13.app.decorators.schedule

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenlenix.utils.AppUtils
import com.zenlenix.utils.BitmapHandle
import com.zenlenix.utils.BitmapUtils
import com.zenlenix.utils.MD5Utils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.google.android.material.tabs.TabLayout
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.patient.PatientSelectDecorator
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.loadCircleImg
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.request.SendNoticeMessageRequest
import com.kw13.app.model.response.VideoShareResponse
import com.kw13.app.widget.PercentTextView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.ShareDialogF
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean
import com.tbruyelle.rxpermissions.RxPermissions
import java.io.File
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VideoListDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    companion object {
        const val UPDATE_UNREAD_COUNT = "update_unread_count"
        fun start(context: Context) {
            IntentUtils.gotoActivity(context, "schedule/schedule_video")
        }
    }

    private var shareImageUri: Uri? = null
    private var shareBitmap: Bitmap? = null
    private var shareInfo: VideoShareResponse? = null

    private fun loadShareInfo(onLoaded: (VideoShareResponse) -> Unit) {
        DoctorHttp.api().videoShareInfo
                .compose(netTransformer())
                .doOnSubscribe {
                    showLoading()
                }
                .subscribe(simpleNetAction<VideoShareResponse> {
                    onSuccess {
                        // hideLoading is called in both branches so that a failed request does not
                        // leave the loading indicator showing.
                        hideLoading()
                        onLoaded.invoke(it)
                    }
                    onError {
                        hideLoading()
                    }
                })
    }

    var fragments: List<VideoListFragment> = listOf()

    private fun initPagerAdapter() {
        val typeList = listOf(
                VideoAppointmentType("待视频", "Pending"),
                VideoAppointmentType("预约视频", "Processing"),
                VideoAppointmentType("已完成", "Complete")
        )
        fragments = typeList.map {
            // The type strings here are the same keys updateCount uses to pick a badge, so keep
            // the two in step.
            if ("Complete" == it.type)
                VideoCompleteListFragment()
            else
                VideoListFragment.build(type = it.type)
        }
        val adapter = object : FragmentPagerAdapter(activity.supportFragmentManager) {
            override fun getCount(): Int = typeList.size
            override fun getItem(position: Int): VideoListFragment = fragments[position]
            override fun getPageTitle(position: Int): CharSequence? {
                return typeList[position].name
            }
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // 不销毁页面，保留已创建的Fragment
            }
        }
        activity.findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        activity.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Switching tabs always reloads the selected page. Positions in fragments line up
                // with typeList.
                fragments[position].onRefresh()
            }
        })
        activity.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(activity.findViewById<ViewPager>(R.id.viewPager))
        activity.findViewById<TextView>(R.id.tvShare).onClick {
            // Share info is fetched again on every tap. The views are filled before the dialog
            // opens so that later captures show the current data.
            loadShareInfo {
                shareInfo = it
                fillShareViews()
                showShareDialog()
            }
        }
    }

    /**
     * Each call writes a new gallery copy, even when the bitmap was already cached.
     */
    private fun cacheShareBitmap() {
        cacheShareBitmapIfNeeded()
        shareBitmap?.let {
            saveBitmap(it)
        }
    }

    private fun cacheShareBitmapIfNeeded() {
        // The first capture that saves successfully is reused for the rest of this screen, so
        // later share-info loads do not redraw it. If the save returns null, nothing is cached and
        // the next tap tries again.
        if (shareBitmap == null) {
            val doctor = DoctorApp.getDoctor()
            // This captures whatever clyImgHolder shows right now, so fillShareViews must have run
            // before this point.
            val bitmap = BitmapUtils.getViewBitmap(activity.findViewById<ConstraintLayout>(R.id.clyImgHolder))
            // The name hashes the doctor's name, title, hospital and department. Repeated saves
            // for the same profile overwrite one file, and a profile change produces a different
            // file.
            val fileName = "video_share_${MD5Utils.stringMD5("${doctor.name}_${doctor.title}_${doctor.hospital}_${doctor.department}")}"
            val file = Uri.fromFile(File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName))
            val newUri = BitmapUtils.save(activity, bitmap, fileName, file, BitmapHandle.Optimization.CURRENT)
            if (newUri != null) {
                shareImageUri = newUri
                shareBitmap = bitmap
            }
        }
    }

    private fun showShareDialog() {
        val shareDialogF = ShareDialogF()
        shareDialogF.setOnPatientClickListener {
            PatientSelectDecorator.multipleStart(decorated, true)
        }
        shareDialogF.setOnShareClickListener {
            shareToFriend()
        }
        shareDialogF.setOnSaveImgClickListener {
            saveWithPermission()
        }
        shareDialogF.show(decorated.supportFragmentManager, ShareDialogF.Params().apply {
            // Only the friend-share and patient options are wired up, so the moments option is
            // turned off.
            shareWechatCircle = false
        })
    }

    private fun shareToFriend() {
        shareInfo?.let {
            val req = WxShareBean().apply {
                reqType = "miniProgram"
                pageTitle = it.title
                pageDescription = ""
                miniProgramId = it.mnpg_id
                miniProgramPath = it.mnpg_path
                miniProgramType = if (AppUtils.isDebug()) 1 else 0
                // The WeChat card is drawn from clyShareImgHolder, which is a different view from
                // the one saved to the gallery.
                bitmap = BitmapUtils.getViewBitmap(activity.findViewById<ConstraintLayout>(R.id.clyShareImgHolder))
            }
            WXHelper.sendReq(req.toReq(0))
        }
    }

    private fun fillShareViews() {
        shareInfo?.let {
            activity.findViewById<ImageView>(R.id.ivIcon).loadCircleImg(it.doctor.avatar)
            activity.findViewById<PercentTextView>(R.id.tvDoctorName).text = it.doctor.name
            val desc = "${it.doctor.department} ${it.doctor.title}\n${it.doctor.hospital}"
            activity.findViewById<PercentTextView>(R.id.tvDoctorDesc).text = desc
            activity.findViewById<ImageView>(R.id.ivQrCode).loadImg(it.qrcode)

            activity.findViewById<ImageView>(R.id.ivShareIcon).loadCircleImg(it.doctor.avatar)
            activity.findViewById<PercentTextView>(R.id.tvShareDoctorName).text = it.doctor.name
            activity.findViewById<PercentTextView>(R.id.tvShareDoctorInfo).text = desc
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing intent gives two empty lists, and shareToPatients then sends nothing.
        if (requestCode == DoctorConstants.RequestCode.SELECT_PATEINT && resultCode == Activity.RESULT_OK) {
            // Patient ids arrive as beans and are converted with SafeValueUtils.toInt.
            val patientIds = (data?.getParcelableArrayListExtra<PatientBean>("patients")
                    ?: emptyList()).map { SafeValueUtils.toInt(it.id) }
            val groupIds = data?.getIntegerArrayListExtra("groups")
                    ?: emptyList()
            shareToPatients(patientIds, groupIds)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps badge updates from reaching this
        // screen after it is gone.
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("视频问诊")
        activity.findViewById<View>(R.id.toolbar_divider).gone()
        initPagerAdapter()
    }

    @Subscribe(tags = [Tag(UPDATE_UNREAD_COUNT)])
    fun updateCount(data: VideoUnReadCount) {
        // Keys must match the tab type strings from initPagerAdapter. Any other key is ignored.
        data.countData.forEach { state ->
            val targetTv = when (state.key) {
                "Pending" -> activity.findViewById<TextView>(R.id.tvCount1)
                "Processing" -> activity.findViewById<TextView>(R.id.tvCount2)
                "Complete" -> activity.findViewById<TextView>(R.id.tvCount3)
                else -> null
            }
            // Badges cap at 99 (a count of 150 shows "99"). A count of 0 hides the badge.
            val displayCount = if (state.count > 99) 99 else state.count
            targetTv?.let {
                it.text = displayCount.toString()
                it.setVisible(displayCount > 0)
            }
        }
    }

    /**
     * 保存图片及二维码图片至相册
     */
    private fun saveWithPermission() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        cacheShareBitmap()
    } else {
        RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { ok ->
                    if (ok) {
                        cacheShareBitmap()
                    }
                }
    }

    /**
     * 保存Bitmap到相册，成功后提示
     */
    private fun saveBitmap(bitmap: Bitmap) {
        // The save runs on the io thread, and the toast and hideLoading run on the main thread.
        Observable.unsafeCreate<Uri>(saveBitmapToGallery(bitmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showLoading()
                }
                .doOnTerminate {
                    hideLoading()
                }
                .subscribe({
                    showSaveSuccess(it)
                }, {
                    it.printStackTrace()
                    ToastUtils.show("保存二维码失败")
                })
    }

    /**
     * 保存Bitmap到相册，并返回Uri
     */
    private fun saveBitmapToGallery(bitmap: Bitmap): (Subscriber<in Uri>?) -> Unit {
        return {
            try {
                // Using the timestamp as the name keeps each save as a separate gallery entry
                // instead of overwriting the last one.
                val fileName = System.currentTimeMillis().toString()
                val uri = BitmapUtils.saveToGallery(activity, bitmap, fileName, BitmapHandle.Optimization.CURRENT)
                it?.onNext(uri)
            } catch (e: Exception) {
                it?.onError(e)
            }
            it?.onCompleted()
        }
    }

    private fun showSaveSuccess(uri: Uri) {
        ToastUtils.show("二维码已保存到相册")
    }

    private fun shareToPatients(patientIds: List<Int>, groupIds: List<Int>) {
        // The notice is sent only if CheckUtils accepts at least one of the two lists.
        if (CheckUtils.isAvailable(patientIds) || CheckUtils.isAvailable(groupIds)) {
            val request = SendNoticeMessageRequest(
                    type = "VideoConsRemind",
                    ids = listOf(0),
                    group_ids = groupIds,
                    patient_ids = patientIds
            )
            DoctorHttp.api().sendNoticeMessage(request)
                    .compose(netTransformer())
                    .doOnSubscribe {
                        showLoading()
                    }
                    .subscribe(simpleNetAction<Any> {
                        onSuccess {
                            hideLoading()
                            ToastUtils.show("分享成功")
                        }
                        onError {
                            hideLoading()
                        }
                    })
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_video_list
}
