/*
 * Shows the detail screen for one notice article: the signed-in doctor's profile header, then the
 * article's title, update time, text and a grid of image thumbnails, with a share button. The
 * article is read from the bundle argument "bean" in onPreCreate, which has to run before
 * onViewCreated reads mData. The share dialog's patient option opens a multi-select patient
 * screen. A result with request code SELECT_PATEINT comes back through onActivityResult and is
 * sent to the server as a notice message about this article.
 */
package com.kw13.app.decorators.notice

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.decorators.patient.PatientSelectDecorator
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toSafeUri
import com.kw13.app.model.ArticleListBean
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.request.SendNoticeMessageRequest
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.ShareDialogF
import com.kw13.lib.wxapi.WxShareBean
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class NoticeDetailDecorator : TitleDecorator() {

    /**
     * Set only in onPreCreate. Reading it before that throws, because it is lateinit.
     */
    lateinit var mData: ArticleListBean.ArticlesBean.DataBean

    private fun shareArticle(bean: ArticleListBean.ArticlesBean.DataBean) {
        val wxShareBean = WxShareBean().apply {
            reqType = "page"
            pageUrl = bean.share_url
            pageTitle = bean.title
            (ContextCompat.getDrawable(
                DoctorApp.getInstance(),
                R.mipmap.icon_logo
            ) as? BitmapDrawable)?.let { bitmap = it.bitmap }
            // The description is set only when CheckUtils.isAvailable accepts the content. Content
            // shorter than 15 characters is used whole; 40 characters of content are cut to the
            // first 15.
            if (CheckUtils.isAvailable(bean.content)) pageDescription =
                if (bean.content.length < 15) bean.content else bean.content.subSequence(0, 15)
                    .toString()
        }

        val shareDialog = ShareDialogF()
        // The patient option of the dialog starts the patient selection. onActivityResult in this
        // class reacts only to request code SELECT_PATEINT.
        shareDialog.setOnPatientClickListener {
            PatientSelectDecorator.multipleStart(decorated, true)
        }
        shareDialog.show(decorated.supportFragmentManager, wxShareBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result for request code SELECT_PATEINT is handled. Patient ids are converted to
        // ints, and group ids are passed through as they are.
        if (resultCode == Activity.RESULT_OK && requestCode == DoctorConstants.RequestCode.SELECT_PATEINT) {
            val patients =
                data?.getParcelableArrayListExtra<PatientBean>("patients")
                    ?.map { SafeValueUtils.toInt(it.id) }
            val groups = data?.getIntegerArrayListExtra("groups")
            // Either list can be null when data or its extra is missing. notifyPatientsAndGroups
            // treats null like empty.
            notifyPatientsAndGroups(patients, groups)
        }
    }

    override fun getTitle(): String {
        return "公告详情"
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Running inside activity.apply makes each findViewById resolve against the host activity.
        activity.apply {
            val doctor = DoctorApp.getDoctor()
            ImageLoader.get(activity)
                .placeholder(R.drawable.ic_doctor_default)
                .error(R.drawable.ic_doctor_default)
                .load(doctor.avatar)
                .into(findViewById<ImageView>(R.id.icon_iv))
            findViewById<TextView>(R.id.name_tv).text = doctor.name
            // Title and department are joined by three spaces, and safeValue is applied to each
            // part first.
            findViewById<TextView>(R.id.subtitle_tv).text =
                "${doctor.title.safeValue()}   ${doctor.department.safeValue()}"
            findViewById<TextView>(R.id.address_tv).text = doctor.hospital
            val articlesBeen = mData

            findViewById<TextView>(R.id.title_tv).text = articlesBeen.title

            // Parses the full timestamp, then reuses the same formatter with a shorter pattern so
            // the seconds are dropped. If parsing throws, the date view is hidden instead of
            // showing raw text.
            try {
                val oldFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                val createDate = oldFormat.parse(articlesBeen.updated_at)
                oldFormat.applyPattern("yyyy-MM-dd HH:mm")
                findViewById<TextView>(R.id.date_tv).text = oldFormat.format(createDate)
            } catch (e: Exception) {
                findViewById<TextView>(R.id.date_tv).gone()
            }

            findViewById<TextView>(R.id.content_tv).text = articlesBeen.content
            val imgs = articlesBeen.images
            if (imgs != null) {
                // Gives each square thumbnail a quarter of the screen width after 51dp is taken
                // off. On a 1080px-wide screen at density 3 this is (1080 - 153) / 4 = 231px,
                // using integer division.
                val width =
                    (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity, 51)) / 4
                // This first layout is replaced at index 0 before any image is added, so it never
                // reaches the view tree.
                var llImg: LinearLayout = LinearLayout(activity)
                // four thumbnails per row
                for ((index, url) in imgs.withIndex()) {
                    // A new horizontal row is added to data_ll at indices 0, 4, 8 and so on.
                    // Images 0–3 go in row one and images 4–7 in row two.
                    if (index % 4 == 0) {
                        llImg = LinearLayout(activity)
                        llImg.orientation = LinearLayout.HORIZONTAL
                        findViewById<LinearLayout>(R.id.data_ll).addView(llImg)
                    }
                    val imageView = ImageView(activity)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    val params = LinearLayout.LayoutParams(
                        width,
                        width
                    )
                    // The first thumbnail in a row gets a 14dp start margin and the others get
                    // 9dp. Every thumbnail gets a 9dp top margin.
                    if (index % 4 == 0) {
                        params.marginStart = DisplayUtils.dip2px(activity, 14)
                    } else {
                        params.marginStart = DisplayUtils.dip2px(activity, 9)
                    }
                    params.topMargin = DisplayUtils.dip2px(activity, 9)
                    imageView.layoutParams = params
                    imageView.loadImg(url)
                    // Opens the full image list as a preview, starting at this thumbnail's index.
                    // The !! throws if toSafeUri returns null.
                    imageView.onClick {
                        ImageHelper.previewImages(ArrayList<Uri>(articlesBeen.images.toSafeUri()!!), index)
                    }
                    llImg.addView(imageView)
                }
            }

            findViewById<ImageView>(R.id.ivShare).onClick { shareArticle(articlesBeen) }
        }
    }

    private fun notifyPatientsAndGroups(patients: List<Int>?, groups: List<Int>?) {
        // When there is nothing to send, the user sees a toast, the screen is closed and no
        // request is made.
        if (patients.isNullOrEmpty() && groups.isNullOrEmpty()) {
            ToastUtils.show("数据异常")
            activity.finish()
            return
        }

        // The request names the type "Article" and this article's id as its only item. Groups come
        // before patients, and a null list is replaced by an empty one.
        val request = SendNoticeMessageRequest(
            "Article",
            listOf(mData.id),
            groups ?: emptyList(),
            patients ?: emptyList()
        )
        // The loading indicator appears on subscribe and is hidden on both success and error. Only
        // success shows a toast.
        DoctorHttp.api()
            .sendNoticeMessage(request)
            .compose(netTransformer())
            .doOnSubscribe { showLoading() }
            .subscribe(noToastSimpleNetAction {
                onSuccess {
                    hideLoading()
                    ToastUtils.show("分享成功")
                }
                onError { hideLoading() }
            })
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // The !! throws if the "bean" argument is missing. start below stores the article under
        // that same key.
        mData = bundleArgs.getParcelable<ArticleListBean.ArticlesBean.DataBean>("bean")!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_detail
    }

    companion object {
        /**
         * Puts the article in a bundle under "bean" and opens the "article/detail" route with it.
         */
        fun start(activity: Activity, dynamicsBean: ArticleListBean.ArticlesBean.DataBean) {
            val bundle = Bundle()
            bundle.putParcelable("bean", dynamicsBean)
            IntentUtils.gotoActivity(activity, "article/detail", bundle)
        }
    }
}
