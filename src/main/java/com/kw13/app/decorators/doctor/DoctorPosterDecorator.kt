/*
 * Builds a promotional poster for the signed-in doctor and lets the user share or save it. Launch
 * arguments supply a background url, an image id and a QR code url, and PosterTask combines them
 * with the doctor's avatar, name, title, hospital and department into a bitmap on a background
 * thread. The thread writes the bitmap to a cache file and hands its Uri back to loadPoster on the
 * UI thread, which displays it and keeps the decoded bitmap in posterBitmap for the share items to
 * read. Each share or save action logs to the server with imageId, and each resume fetches a guide
 * task that may show a reward dialog.
 */
package com.kw13.app.decorators.doctor

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.BitmapHandle
import com.zenlenix.utils.BitmapUtils
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.MD5Utils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.guide.GuideDialog
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.Task
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.wxapi.WxShareBean

import java.io.File
import java.lang.ref.WeakReference

class DoctorPosterDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor,
    Decorator.BackInstigator {
    @BindView(R.id.poster_iv)
    lateinit var imageView: ImageView

    /**
     * Set from the RES_ID argument in onViewCreated; reading it before then throws.
     */
    private lateinit var url: String
    /**
     * Stays 0 until onViewCreated reads "image_id"; sent with every share log call.
     */
    private var imageId: Int = 0
    private var posterTask: PosterTask? = null
    /**
     * Null until the image loader succeeds in loadPoster; the save item does nothing while it is
     * null.
     */
    private var posterBitmap: Bitmap? = null
    /**
     * Set as soon as a poster Uri arrives, before the image finishes loading; tapping the poster
     * does nothing while it is null.
     */
    private var imageUri: Uri? = null
    private lateinit var shareDialog: DoctorWxShareDialog
    private var guideDialog: GuideDialog? = null
    /**
     * Bound to the main looper so the delayed guide fetch runs on the UI thread; onDestroy clears
     * every pending callback on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        const val RES_ID = "res_id"

        // The bundle keys written here must match the ones onViewCreated reads, because those
        // reads use !! and throw when a key is absent.
        fun actionStart(activity: Activity, url: String, imageId: Int, qrCodeUrl: String) {
            val bundle = Bundle()
            bundle.putString(RES_ID, url)
            bundle.putInt("image_id", imageId)
            bundle.putString("poster_qr_code", qrCodeUrl)
            activity.gotoActivity("doctor/generation_poster", bundle)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorator_poster
    }

    /**
     * Joins the two fields with a single space, so a name "N" and a title "T" give "N T";
     * hospitalDepartment below joins its fields the same way.
     */
    private val doctorNameTitle: String
        get() {
            val doctor = DoctorApp.getDoctor()
            return doctor.name + " " + doctor.title
        }
    private val hospitalDepartment: String
        get() {
            val doctor = DoctorApp.getDoctor()
            return doctor.hospital + " " + doctor.department
        }

    /**
     * Each share item builds its share bean at tap time, so it sends whatever posterBitmap holds
     * at that moment. The share call's completion callback then dismisses the dialog and posts a
     * log entry.
     */
    private fun initShareDialog() {
        shareDialog = DoctorWxShareDialog(activity)
        shareDialog.addShareItem(DoctorWxShareDialog.ShareItem("微信好友", R.drawable.ic_share_wx_friend) {
            run {
                val bean = WxShareBean()
                bean.bitmap = posterBitmap
                bean.reqType = "image"
                shareDialog.wxShare = bean

                shareDialog.shareToFriend {
                    KwDataEvent.onEvent(
                        "share_get_patient_poster_to_wechat",
                        null
                    )
                    BuriedManager.onClickEven("a2064")
                    shareDialog.dismiss()
                    DoctorHttp.api().posterShareLog("ShareWeChat", imageId).compose(netTransformer())
                        .subscribe(simpleNetAction<Any> { onFinish { hideLoading() } })
                }
            }
        })
        shareDialog.addShareItem(DoctorWxShareDialog.ShareItem("微信朋友圈", R.drawable.ic_share_wx_zone) {
            run {
                val data = WxShareBean()
                data.bitmap = posterBitmap
                data.reqType = "image"
                shareDialog.wxShare = data


                shareDialog.shareToPyq {
                    KwDataEvent.onEvent(
                        "share_get_patient_poster_to_wechat",
                        null
                    )
                    BuriedManager.onClickEven("a2063")
                    shareDialog.dismiss()
                    // The first argument names the action in the server log: "ShareWeChat",
                    // "ShareMoments" or "Save".
                    DoctorHttp.api().posterShareLog("ShareMoments", imageId).compose(netTransformer())
                        .subscribe(simpleNetAction<Any> { onFinish { hideLoading() } })
                }
            }
        })
        shareDialog.addShareItem(DoctorWxShareDialog.ShareItem("保存图片", R.drawable.ic_doctor_save_poster) {
            // Only acts once the poster bitmap has loaded; this is the only item that shows
            // loading before its log call.
            posterBitmap?.let { bitmap ->
                shareDialog.savePic(bitmap) {
                    BuriedManager.onClickEven("a2065")
                    shareDialog.dismiss()
                    showLoading()
                    DoctorHttp.api().posterShareLog("Save", imageId).compose(netTransformer())
                        .subscribe(simpleNetAction<Any> { onFinish { hideLoading() } })
                }
            }
        })
    }

    @OnClick(R.id.share_poster_tv)
    fun doSharePoster() {
        // shareDialog is created in onViewCreated, so it is ready by the time this click can fire.
        shareDialog.show()
        BuriedManager.onClickEven("a2062")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared in loadPoster once a Uri arrives; if generation fails, the activity finishes
        // instead.
        showLoading()
        activity.findViewById<TextView>(R.id.toolbar_title).text = "生成海报"
        initShareDialog()

        // !! throws if the activity was not started through actionStart's keys.
        val posterQrcode = bundleArgs.getString("poster_qr_code")!!
        url = bundleArgs.getString(RES_ID)!!
        imageId = bundleArgs.getInt("image_id")
        val avatar = DoctorApp.getDoctor().avatar
        val userName = doctorNameTitle
        val title = hospitalDepartment

        posterTask = PosterTask(this, url, posterQrcode, avatar, userName, title)
        posterTask!!.start()
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    class PosterTask(
        decorator: DoctorPosterDecorator,
        private val background: String,
        private val qrcode: String,
        private val icon: String?,
        private val userName: String,
        private val title: String
    ) : Thread() {
        /**
         * Holds the decorator weakly so the running thread does not keep a closed screen alive;
         * every use rechecks the reference.
         */
        private val decoratorRef: WeakReference<DoctorPosterDecorator> =
            WeakReference(decorator)

        override fun run() {
            // If the screen is already gone, the thread ends without doing any work.
            val activity = decoratorRef.get()?.activity ?: return
            var errorMessage: String? = null
            // The cache file name is derived from all inputs, so an identical poster is reused
            val outFileName =
                MD5Utils.stringMD5("${background}_${qrcode}_${icon}_${userName}_${title}")
            val cacheDir = activity.externalCacheDir
            val outFile = File(cacheDir, outFileName)
            val outUri = Uri.fromFile(outFile)
            // A cache hit skips all three image loads and the drawing step.
            if (outFile.exists()) {
                deliverPoster(outUri)
                return
            }
            // errorMessage is reassigned before each step, so the catch block reports the message
            // of the step that threw.
            try {
                errorMessage = "加载二维码失败"
                val qrcodeSync =
                    ImageHelper.loadQrcodeSync(activity, qrcode, 228)
                errorMessage = "加载图片失败"
                val backgroundSync = ImageHelper.loadImageSync(activity, background)
                errorMessage = "加载头像失败"
                val avatarSync = ImageHelper.loadDoctorAvatarSync(
                    activity,
                    icon,
                    DisplayUtils.dip2px(activity, 5),
                    96
                )
                errorMessage = "生成海报失败"

                val getSharePoster = GetSharePoster(
                    backgroundSync,
                    userName,
                    avatarSync,
                    title,
                    qrcodeSync
                )
                // A null result throws here and is caught, so the user sees the poster-generation
                // message.
                val sharePoster = getSharePoster.createPoster(activity)!!
                errorMessage = "生成海报缓存失败"
                // Writes the bitmap to outUri and returns the Uri that is passed on to loadPoster.
                val outBitmap = BitmapUtils.save(
                    activity,
                    sharePoster,
                    outFileName,
                    outUri,
                    BitmapHandle.Optimization.CURRENT
                )
                deliverPoster(outBitmap)
            } catch (e: Exception) {
                e.printStackTrace()
                // The failure path rechecks the weak reference, then finishes the activity on the
                // UI thread with the toast.
                val decorator = decoratorRef.get() ?: return
                val ac = decorator.activity ?: return
                ac.runOnUiThread { decorator.showErrorAndFinish(errorMessage) }
            }
        }

        private fun deliverPoster(uri: Uri) {
            val decorator = decoratorRef.get() ?: return
            val ac = decorator.activity ?: return
            // Drops the result if the activity is already closing; the cache hit and fresh paths
            // both go through here.
            if (ac.isFinishing) return
            ac.runOnUiThread { decorator.loadPoster(uri) }
        }

    }

    /**
     * Runs on the UI thread. noCache and noStore make the loader decode the file each time, and
     * hideLoading runs as soon as the load starts rather than when it completes.
     */
    private fun loadPoster(uri: Uri) {
        imageUri = uri
        ImageLoader.get(activity).asBitmap().noCache().noStore().load(uri.toString()).into(
            imageView,
            object : ImageLoader.Listener<Bitmap> {
                override fun onLoadSuccess(result: Bitmap?) {
                    posterBitmap = result
                }

                // On failure posterBitmap keeps its previous value, so the share items send that
                // value.
                override fun onLoadFailed() {}
            }
        )
        hideLoading()
    }

    @OnClick(R.id.poster_iv)
    fun perviewImage() {
        // Previews the saved file by its Uri, not the in-memory bitmap.
        imageUri?.let {
            ImageHelper.previewImages(it)
        }
    }

    private fun showErrorAndFinish(errorMessage: String?) {
        // The catch in PosterTask always sets a message first, so the null check only guards other
        // callers.
        if (errorMessage != null) {
            ToastUtils.show(errorMessage)
        }
        activity.finish()
    }

    override fun onBack(): Boolean {
        // Records the back click and returns false without doing anything further.
        BuriedManager.onClickEven("a2061")
        return false
    }

    private fun loadGuideTask() {
        DoctorHttp.api().getGuideTask("FirstForwardTeaching").compose(
            netTransformer()
        ).subscribe(object : SimpleNetAction<GuideTask>() {
            // Fetch errors are only printed, so the screen works the same with or without the
            // guide.
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onSuccess(result: GuideTask) {
                if (result.firstForwardTeaching != null) {
                    showRewardGuide(result.firstForwardTeaching!!)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each resume posts a fresh fetch after 250 ms, so returning to this screen asks the
        // server again.
        handler.postDelayed({ loadGuideTask() }, 250)
    }

    override fun onDestroy() {
        // Removes a fetch that is still pending so it cannot open a dialog after destruction.
        handler.removeCallbacksAndMessages(null)
        if (guideDialog != null) {
            if (guideDialog!!.isShowing)
                guideDialog!!.dismiss()
        }
        super.onDestroy()
    }

    private fun showRewardGuide(task: Task) {
        // Shows nothing unless the server asks for the popup, and never stacks a second dialog
        // over one already showing.
        if (!task.is_need_reward_popup) return
        if (guideDialog?.isShowing == true) return
        guideDialog = GuideDialog(activity, task) { markGuideTaskComplete() }
        guideDialog!!.show()
    }

    private fun markGuideTaskComplete() {
        // Reports that the reward popup was clicked; the response is ignored and errors are only
        // printed.
        DoctorHttp.api().markGuideTask("FirstForwardTeaching", "FinishedClickRewardPopups", null)
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<Any>() {
                override fun onSuccess(result: Any?) {}
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }
}
