/*
 * Builds one share poster per template from remote config for a prescription, caches each as an
 * image file, and lets the doctor browse, preview, share or save them. After the view exists it
 * reads config and picks templates by whether the prescription is prophylactic. It then refreshes
 * user info, fetches the share QR data, and renders the posters on an IO thread before filling two
 * lists on the main thread. A tab list of titles and a horizontal snapping image list stay in
 * step, and share and save act on the poster file at the first fully visible image.
 */
package com.kw13.app.decorators.prescription.online

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.BitmapHandle
import com.zenlenix.utils.BitmapUtils
import com.zenlenix.utils.StringEncrypt
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.SecretePosterWxShare
import com.kw13.app.decorators.notice.SharePosterDecorator
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.response.SecretShareInfo
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.PermissionUtils
import com.kw13.lib.wxapi.WxShareBean
import java.io.File
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 互联网处方
 * <pre>
 * 生成上传本地相册处方海报的界面显示展示
 */
class SecretePosterDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    /**
     * Carries the file uri of one rendered poster; it stays null until buildPoster sets it.
     */
    class PosterResult {
        var poster: Uri? = null
    }

    /** A poster category, as the category tab adapters (PosterClassifyAdapter, PosterClassify2Adapter) show it. */
    class PosterClassify(var name: String? = null)

    /**
     * Tab list of template titles in which one position is shown as selected.
     */
    class PosterModelAdapter(context: Context) : UniversalRVAdapter<String>(context, R.layout.item_poster_model) {
        /**
         * Selected tab index; it starts at 0 and is not bounds-checked against the data.
         */
        var currentCheckPosition: Int = 0
        /**
         * Invoked on every tap, even on the tab that is already selected; the decorator uses it to
         * scroll the image list.
         */
        var onCheck: ((Int) -> Unit)? = null

        /**
         * Changes the selection without invoking onCheck, so selecting from a scroll event does
         * not trigger a scroll back.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun check(position: Int) {
            currentCheckPosition = position
            notifyDataSetChanged()
        }

        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        override fun onBindViewHolder(holder: UniversalRVVH?, item: String?, position: Int) {
            val textView = holder?.itemView as TextView?
            textView?.apply {
                text = item.safeValue()
                isSelected = position == currentCheckPosition
                // The callback fires before the selection changes, and the list is redrawn only
                // when the tapped tab differs from the current one.
                onClick {
                    onCheck?.invoke(position)
                    if (currentCheckPosition != position) {
                        currentCheckPosition = position
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Shows the rendered posters; a tap reports the tapped position so the decorator can open a
     * preview.
     */
    class PosterImageAdapter(context: Context) : UniversalRVAdapter<PosterResult>(context, R.layout.item_poster) {
        var onPreView: ((Int) -> Unit)? = null

        override fun onBindViewHolder(holder: UniversalRVVH?, item: PosterResult?, position: Int) {
            (holder?.getView(R.id.poster_img) as ImageView?)?.apply {
                ImageHelper.loadImage(this, item?.poster?.toString())
            }
            holder?.setOnClickListener {
                onPreView?.invoke(position)
            }
        }
    }

    /**
     * These lateinit fields are filled in stages: prescription in onCreate, wxShare and the
     * template lists in onViewCreated, the adapters in initRecyclerView, and shareInfo after the
     * QR request. Reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var wxShare: SecretePosterWxShare
    private lateinit var prescription: PrescriptionBean
    private lateinit var shareInfo: SecretShareInfo
    private lateinit var modelAdapter: PosterModelAdapter
    private lateinit var imageAdapter: PosterImageAdapter

    /**
     * Stays null until the posters load, so preview taps before then do nothing.
     */
    private var posterResults: List<PosterResult>? = null
    /**
     * One entry per template, and its id is the template index. The same index also selects the
     * title, the image position and the cache file.
     */
    private lateinit var imageBuildResults: List<PosterResData>
    private lateinit var titles: List<String>

    override fun getLayoutId(): Int {
        return R.layout.activity_prescription_poster
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "prescription" argument is required; if it is missing, !! throws.
        prescription = bundleArgs.getParcelable("prescription")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading stays visible until onPostersLoaded or onPosterError hides it; if the QR request
        // fails, the activity finishes instead.
        showLoading()

        getDecorators().setTitle("生成海报")
        wxShare = SecretePosterWxShare(activity)
        wxShare.mShareDialog.setOnShareClickListener(::onShareChannelClick)
        wxShare.mShareDialog.setOnPatientClickListener { onPatientShareClick(this, it) }

        // All of the content setup runs inside this config callback, because building posters
        // needs the template list.
        ConfigUtils.safeGetConfig(netLifecycleObserver) {
            val targetPras =
                if (prescription.isProphylacticPrescription()) it.share_pres_poster.epidprev
                else it.share_pres_poster.common
            // For example, three templates give ids 0, 1 and 2. Their colour strings are parsed
            // later by Color.parseColor, which throws on a malformed value.
            imageBuildResults = targetPras.mapIndexed { index, pra -> PosterResData(index, pra.image, pra.title_color, pra.shadow_color) }
            titles = targetPras.map { it.title }
            initContentView(view)
        }

        KwDataEvent.onEvent("secrete_create_post", null)
    }

    private fun initContentView(view: View) {
        initRecyclerView(view)

        // updateUserInfoThen runs the callback on both success and failure, so posters are built
        // even when the refresh fails.
        updateUserInfoThen {
            // shareInfo must be assigned before loadPosterImages, because posterKey and
            // buildPoster both read shareInfo.qrcode.
            requestPrescriptionQrcode(prescription.id) {
                shareInfo = it
                loadPosterImages()
            }
        }

        view.findViewById<TextView>(R.id.share_poster).setOnClickListener {
            onSharePosterClick(this, it)
        }

        view.findViewById<TextView>(R.id.save_poster).onClick {
            // The path is null when no image is fully visible or its file is absent, and then
            // nothing is saved.
            currentPosterPath()?.apply {
                savePosterWithPermission(this)
            }
        }
    }

    private fun initRecyclerView(view: View) {
        modelAdapter = PosterModelAdapter(decorated as Context).apply {
            // A tab index doubles as an image index, because both lists come from the same
            // template list.
            onCheck = { view.findViewById<RecyclerView>(R.id.imgRecycler).smoothScrollToPosition(it) }
        }
        imageAdapter = PosterImageAdapter(decorated as Context).apply {
            onPreView = { position ->
                posterResults?.let { results ->
                    ImageHelper.previewImages(results.map { it.poster }.toTypedArray(), position)
                }
            }
        }


        view.findViewById<RecyclerView>(R.id.tabRecycler).adapter = modelAdapter
        view.findViewById<RecyclerView>(R.id.imgRecycler).apply {
            adapter = imageAdapter
            layoutManager = LinearLayoutManager(decorated, LinearLayoutManager.HORIZONTAL, false)
        }
        LinearSnapHelper().attachToRecyclerView(view.findViewById(R.id.imgRecycler))
        // The snap helper only settles the scroll; this listener maps the settled position back to
        // the tab list.
        view.findViewById<RecyclerView>(R.id.imgRecycler).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                private val handler = Handler(Looper.getMainLooper())
                private var lastScrollState = -1
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when {
                        // A second consecutive idle event selects at once. The first idle after
                        // movement waits 500 ms, and any later idle event cancels that pending
                        // call.
                        lastScrollState == newState && newState == RecyclerView.SCROLL_STATE_IDLE -> {
                            handler.removeCallbacksAndMessages(null)
                            selectCenterItem()
                        }
                        newState == RecyclerView.SCROLL_STATE_IDLE -> {
                            handler.removeCallbacksAndMessages(null)
                            handler.postDelayed({ selectCenterItem() }, 500)
                        }
                    }
                    lastScrollState = newState
                }

                private fun selectCenterItem() {
                    // Uses the first completely visible position, not the centre one; it is -1
                    // when no item is wholly visible, and then nothing is selected.
                    val firstVisibleItemPosition =
                        (view.findViewById<RecyclerView>(R.id.imgRecycler).layoutManager as LinearLayoutManager)
                            .findFirstCompletelyVisibleItemPosition()
                    if (firstVisibleItemPosition >= 0)
                        this@SecretePosterDecorator.modelAdapter.check(firstVisibleItemPosition)
                }
            }
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadPosterImages() {
        // buildPoster returns a synchronous Observable.just, so the posters are built one after
        // another on the IO thread and keep template order. toList emits once, and any exception
        // sends the whole batch to onPosterError.
        Observable.from(imageBuildResults)
            .flatMap { buildPoster(this, it) }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onPostersLoaded(this, it) },
                { onPosterError(this, it) }
            )
    }

    /**
     * Sends the bitmap to the share dialog as an image-type request.
     */
    private fun showShareDialog(bitmap: Bitmap) {
        wxShare.mShareDialog.show(
            activity.supportFragmentManager, WxShareBean().apply {
                reqType = "image"
                this.bitmap = bitmap
            }
        )
    }

    /**
     * Resolves the cache file for the first fully visible position and returns its path only if
     * the file exists on disk.
     */
    private fun currentPosterPath(): String? {
        return (decorated.findViewById<RecyclerView>(R.id.imgRecycler).layoutManager as LinearLayoutManager)
            .let { getPosterFile(it.findFirstCompletelyVisibleItemPosition()) }
            .takeIf { it.exists() }
            ?.absolutePath
    }

    /**
     * Yields the lowercase MD5 of buildPosterSource, which is itself an MD5, so the result is a
     * fixed-length file name.
     */
    private fun posterKey(id: Int): String =
        StringEncrypt.encodeByAsymmetric(buildPosterSource(id), "MD5", StringEncrypt.Case.LOWER)

    /**
     * Each gallery save gets a fresh name from the current time in milliseconds.
     */
    private fun posterFileName(): String = "poster_${System.currentTimeMillis()}"
    /**
     * Calls mkdirs on the poster cache directory every time, so the directory exists before a file
     * is written or checked.
     */
    private fun getPosterFile(id: Int) = File(File(decorated.externalCacheDir, "poster").also { it.mkdirs() }, posterKey(id))

    /**
     * The source covers the prescription id and update time, the doctor's name, hospital and
     * title, the QR code and the template index. A change to any of these gives a new file name,
     * and the old file is left in place.
     */
    private fun buildPosterSource(id: Int): String {
        val doctor = DoctorApp.getDoctor()
        return StringEncrypt.encodeByAsymmetric(
            "${prescription.id}_${prescription.updated_at}_${doctor?.name}_${doctor?.hospital}_${doctor?.title}_${shareInfo.qrcode}_model${id}",
            "MD5", StringEncrypt.Case.LOWER
        )
    }

    data class PosterResData(var id: Int, var background: String, var titleColor: String, var titleShadow: String?)
    /**
     * Sets pid to the requested id before passing the data on. On failure the activity finishes
     * and a toast is shown.
     */
    private fun requestPrescriptionQrcode(id: Int, callback: (SecretShareInfo) -> Unit) {
        DoctorHttp.api().getSecretePrescriptionQrCod(id)
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<SecretShareInfo>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    activity.finish()
                    ToastUtils.show("获取分享信息失败")
                }

                override fun onSuccess(data: SecretShareInfo) {
                    data.pid = id
                    callback(data)
                }
            })
    }

    /**
     * Both outcomes of the refresh lead to the same callback.
     */
    private fun updateUserInfoThen(callback: () -> Unit) {
        DoctorApp.getInstance().updateUserInfo(netLifecycleObserver, { callback() }, { callback() })
    }

    companion object {

        /**
         * Reuses the cached file when it exists. Otherwise it loads the QR code, avatar and
         * background synchronously, draws the poster and saves it. It blocks, so it must not run
         * on the main thread, and loadPosterImages schedules it on IO.
         */
        private fun buildPoster(hd: SecretePosterDecorator, data: PosterResData): Observable<PosterResult> {
            val posterFile = hd.getPosterFile(data.id)
            val result = PosterResult()
            if (posterFile.exists()) {
                result.poster = Uri.fromFile(posterFile)
            } else {
                val posterPath = hd.posterKey(data.id)
                val mine = DoctorApp.getDoctor()
                val qrcodeBitmap = ImageHelper.loadQrcodeSync(hd.decorated, hd.shareInfo.qrcode, 350)
                val avatarBitmap = BitmapUtils.createBorderBitmap(
                    ImageHelper.loadDoctorAvatarSync(hd.decorated, mine.avatar, 100),
                    2, 100f, Color.WHITE
                )
                val background = ImageHelper.loadImageSync(hd.decorated, data.background)
                // The shadow colour falls back to white when titleShadow is not available.
                val posterShadow = let {
                    if (CheckUtils.isAvailable(data.titleShadow)) Color.parseColor(data.titleShadow) else Color.WHITE
                }
                val po = SecreatePoster(
                    mine, hd.prescription,
                    Color.parseColor(data.titleColor),
                    posterShadow, if (hd.prescription.isProphylacticPrescription()) 5 else -1,
                    if (hd.prescription.isProphylacticPrescription()) 3 else 1,
                    background, avatarBitmap, qrcodeBitmap
                )
                    .createPoster(hd.decorated)

                // This is the same directory and key as getPosterFile(data.id), so the next build
                // with unchanged inputs finds the file and skips drawing. The stored uri is
                // whatever BitmapUtils.save returns.
                result.poster = File(File(hd.decorated.externalCacheDir, "poster"), posterPath)
                    .let { Uri.fromFile(it) }
                    .let { BitmapUtils.save(hd.decorated, po, posterPath, it, BitmapHandle.Optimization.CURRENT) }
            }
            return Observable.just(result)
        }


        /**
         * Only hides the loading state; both lists stay empty.
         */
        private fun onPosterError(hd: SecretePosterDecorator, e: Throwable) {
            e.printStackTrace()
            ToastUtils.show("加载海报失败")
            hd.hideLoading()
        }

        /**
         * Titles are set here, together with the images, so the tabs appear only once the posters
         * are ready.
         */
        private fun onPostersLoaded(hd: SecretePosterDecorator, result: List<PosterResult>) {
            hd.posterResults = result
            hd.modelAdapter.setData(hd.titles)
            hd.modelAdapter.notifyDataSetChanged()
            hd.imageAdapter.setData(result)
            hd.imageAdapter.notifyDataSetChanged()
            hd.hideLoading()
        }

        /**
         * Decodes the current poster file into a bitmap before opening the share dialog; it does
         * nothing when no poster file is resolved.
         */
        private fun onSharePosterClick(hd: SecretePosterDecorator, view: View?) {
            hd.currentPosterPath()?.apply {
                ImageHelper.loadImage(hd.decorated, this) {
                    hd.showShareDialog(it)
                }
            }
        }

        /**
         * Of all the channels, only the WeChat channel is recorded as an event.
         */
        private fun onShareChannelClick(channel: Int) {
            if (channel == R.id.layout_wechat) KwDataEvent.onEvent("secrete_poster_share_wechat", null)
        }

        /**
         * Opens the patient share screen with the current poster as a file uri.
         */
        private fun onPatientShareClick(hd: SecretePosterDecorator, view: View?) {
            hd.currentPosterPath()?.let {
                SharePosterDecorator.open(hd.activity, hd.prescription.id, hd.prescription.prescription_name, Uri.fromFile(File(it)))
            }
        }

        /**
         * Runs on the IO thread and reports the gallery uri or the exception to the subscriber.
         */
        private fun saveBitmapToGallery(hd: SecretePosterDecorator, bitmapPath: String, subscriber: Subscriber<in Uri>?) {
            try {
                val uri = BitmapUtils.saveToGallery(
                    hd.activity,
                    File(bitmapPath),
                    hd.posterFileName(),
                    BitmapHandle.Optimization.CURRENT
                )
                subscriber?.onNext(uri)
            } catch (e: Exception) {
                subscriber?.onError(e)
            }
            subscriber?.onCompleted()
        }


        @Suppress("SpellCheckingInspection")
        private fun onPosterSaved(it: Uri?) {
            ToastUtils.show("海报已保存到相册")
        }

        private fun logError(throwable: Throwable?) {
            throwable?.printStackTrace()
            ToastUtils.show("保存失败")
        }

    }

    /**
     * From Android Q onward, no storage permission is requested. Below Q, storage permission is
     * asked for first, and a denial shows the same failure toast as a failed save.
     */
    private fun SecretePosterDecorator.savePosterWithPermission(bitmapPath: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToGallery(bitmapPath)
        } else {
            PermissionUtils.request(activity, PermissionUtils.PERMISSION_TYPE_STORAGE, object : PermissionUtils.OnPermissionResult {
                override fun onPermissionGranted() {
                    saveToGallery(bitmapPath)
                }

                override fun onPermissionDenied() {
                    ToastUtils.show("保存失败")
                }
            })
        }
    }

    @SuppressLint("CheckResult")
    private fun SecretePosterDecorator.saveToGallery(bitmapPath: String) {
        // doOnSubscribe shows loading, and doOnTerminate hides it on both completion and error.
        Observable.unsafeCreate<Uri> { subscriber -> saveBitmapToGallery(this, bitmapPath, subscriber) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showLoading() }
            .doOnTerminate { hideLoading() }
            .subscribe(::onPosterSaved, ::logError)
    }
}
