/*
 * Runs a headlines screen: a collapsing header holding a video player, a banner and one
 * recommended article, above a paged article list with pull-to-refresh. Data moves one way, from
 * HeadlinesViewModel LiveData (info, list, banner, canLoadMore, onError) into the views, and each
 * new info value restarts paging and refreshes the list. Love and share actions go to the view
 * model and are also applied to the local Headlines objects, both on the recommended item and on
 * matching list rows. Sharing happens in two steps: a popup picks the WeChat scene and sends the
 * request, and the share is recorded on the next resume.
 */
package com.kw13.app.view.fragment.index

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.adapter.BaseAdapter
import com.kw13.app.adapter.HeadlinesAdapter
import com.kw13.app.databinding.FragmentHeadlinesSchoolBinding
import com.kw13.app.decorators.web.HeadlinesWebDecorator
import com.kw13.app.event.HeadlinesEvent
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.model.response.GetHomeConfig
import com.kw13.app.model.response.Headlines
import com.zenlenix.utils.AppUtils
import com.kw13.app.viewmodel.HeadlinesViewModel
import com.kw13.app.widget.SimpleVideoPlayer
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.view.iview.ILoadMoreView
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean

/**
 * Lifecycle work goes through the onSafe* hooks, and ILoadMoreView's loadMore forwards page
 * requests to the view model.
 */
class HeadlinesFragment : ItemFragment(), ILoadMoreView {

    /**
     * Both are assigned in onSafeViewCreated, so the layout click handlers and observers below
     * must not run before the view exists.
     */
    lateinit var viewModel: HeadlinesViewModel
    lateinit var binding: FragmentHeadlinesSchoolBinding

    /**
     * Points at the player inside the body layout once the view is created, and stays null before
     * that.
     */
    var videoPlayer: SimpleVideoPlayer? = null

    //记录弹窗选择的资讯
    private var selectedHeadlines: Headlines? = null

    //记录选择的类型（0：微信，1：朋友圈）
    private var shareType: Int = 0

    //分享标记，回到页面时更新分享状态
    private var shareResumePending = false

    //false:文章列表分享，true:编辑推荐分享
    private var fromRecommend = false

    //滚动高度
    private var scrollOffset = 0

    //折叠高度
    private var collapseOffset = 0

    /**
     * Built once in initPopup and reused for every share; the background and padding of popupView
     * are reset on each show to match the popup's direction.
     */
    lateinit var popupWindow: PopupWindow
    lateinit var popupView: View
    /**
     * Caches for popupBackground, so the flipped bitmap is created at most once.
     */
    private var bgAbove: Drawable? = null
    private var bgBelow: Drawable? = null

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_headlines_school
    }

    /**
     * This is a layout click handler reached through binding.handlers. It passes true so the share
     * is later mirrored onto list rows, and it does nothing while recommend has no value.
     */
    fun onShare(view: View) {
        viewModel.recommend.value?.let {
            showSharePopup(view, it, true)
        }
    }

    /**
     * Passing true makes updateLoveState also toggle every list row with the same id.
     */
    fun onLove(view: View) {
        viewModel.recommend.value?.let {
            updateLoveState(it, true)
        }
    }

    fun onRecommendClick(view: View) {
        viewModel.recommend.value?.let {
            openDetail(it)
        }
    }

    override fun onSafeActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // HEADLINES_DETAIL is the request code used for detail pages opened here; on success the
        // returned "id" (0 if absent) is reloaded.
        if (requestCode == DoctorConstants.RequestCode.HEADLINES_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            viewModel.detail(data.getIntExtra("id", 0))
        } else {
            super.onSafeActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Pauses playback on hide as well as in onSafePause, because hiding a fragment does not by
     * itself pause it.
     */
    override fun onSafeHiddenChanged(hidden: Boolean) {
        super.onSafeHiddenChanged(hidden)
        if (hidden) videoPlayer?.onPause()
    }

    override fun onSafePause() {
        super.onSafePause()
        videoPlayer?.onPause()
    }

    override fun onSafeResume() {
        super.onSafeResume()
        // The flag is cleared before the update, so each sent share is recorded once. If nothing
        // is selected, the flag stays set.
        if (shareResumePending) selectedHeadlines?.let {
            shareResumePending = false
            updateShareState(it, shareType, fromRecommend)
        }
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // The loading state stays on until the first info value arrives; the info observer hides
        // it.
        showLoading()
        binding = FragmentHeadlinesSchoolBinding.bind(view)
        viewModel = ViewModelProvider(this).get(HeadlinesViewModel::class.java)
        viewModel.lifecycle = mLifecycleObserver
        binding.handlers = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        videoPlayer = binding.bodyLayout.videoPlayer

        val statusBarHeight = DisplayUtils.getStatusBarHeight(requireActivity())
        // Shifts both the start and end of the refresh spinner down by the status bar height so it
        // appears below the status bar.
        binding.headlinesRefresh.setProgressViewOffset(
                true,
                statusBarHeight,
                binding.headlinesRefresh.progressViewEndOffset + statusBarHeight
        )

        binding.headlinesRefresh.setColorSchemeResources(R.color.theme)
        // Pull-to-refresh reloads info, and the info observer then resets paging and refreshes the
        // list.
        binding.headlinesRefresh.setOnRefreshListener {
            viewModel.getHeadlinesInfo()
        }

        // The listener removes itself first so it runs once, after layout, when widths are known.
        // Sizes scale with screen width: at 750 px the left image margin is 750/375*224 = 448, the
        // right margin is 462 and the title bottom padding is 20. A 626 px wide title gets a
        // height of 626/313*53 = 106.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                var margin = (DisplayUtils.getScreenWidth(DoctorApp.getInstance()) / 375f * 224).toInt()
                var layoutParams = binding.imageLeft.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = margin

                margin = (DisplayUtils.getScreenWidth(DoctorApp.getInstance()) / 375f * 231).toInt()
                layoutParams = binding.imageRight.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = margin

                var params = binding.bodyLayout.bodyTitle.layoutParams
                params.height = ((binding.bodyLayout.bodyTitle.width / 313f) * 53).toInt()

                margin = (DisplayUtils.getScreenWidth(DoctorApp.getInstance()) / 375f * 10).toInt()
                binding.bodyLayout.bodyTitle.setPadding(0, 0, 0, margin)
            }
        })

        // Tapping a row opens the detail page of that row's article.
        headlinesAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                openDetail(headlinesAdapter.getItemData(position))
            }
        })
        loadMoreDelegate.setupRecyclerView(binding.headlinesList, headlinesAdapter)

        // Must run before any share click, because showSharePopup uses popupWindow and popupView.
        initPopup()

        // If the player already has a URL, it is paused before the cover and URL are swapped.
        // resetPage runs before refresh so the list restarts from the first page.
        viewModel.info.observe(this) { body ->
            videoPlayer?.let {
                if (it.videoUrl != null) {
                    it.pause()
                }
                it.setCover(body.video_cover!!)
                it.setVideoUrl(body.video_url!!)
            }

            binding.over.visibility = View.GONE
            loadMoreDelegate.resetPage()
            viewModel.refresh()
            hideLoading()
        }

        // Stops the spinner and tells the delegate the request finished, so the next load-more can
        // fire.
        viewModel.list.observe(this) {
            headlinesAdapter.refresh(it)
            binding.headlinesRefresh.isRefreshing = false
            loadMoreDelegate.onRequestFinished()
        }

        // A null or empty banner list hides the banner. Otherwise the height follows the width
        // with integer math, for example 702 * 98 / 351 = 196.
        viewModel.banner.observe(this) {
            if (it.isNullOrEmpty()) {
                binding.banner.visibility = View.GONE
            } else {
                val hintView = RectanglePointHintView(requireActivity())
                hintView.focusColor = ContextCompat.getColor(requireActivity(), R.color.headlines_banner_dot_checked)
                hintView.normalColor = ContextCompat.getColor(requireActivity(), R.color.headlines_banner_dot_normal)
                hintView.pointWidth = resources.getDimensionPixelSize(R.dimen.headlines_banner_dot_width)
                hintView.pointHeight = resources.getDimensionPixelSize(R.dimen.headlines_banner_dot_height)
                hintView.cornerRadius = resources.getDimension(R.dimen.headlines_banner_dot_radius)
                binding.banner.setHintView(hintView)

                val adapter = BannerAdapter(binding.banner, it)
                adapter.onItemClickListener = (object : BannerAdapter.OnItemClickListener {
                    override fun onItemClick(item: GetHomeConfig.BannerItem) {
                        // This exact link collapses the header to show the list. Other links
                        // starting with http open a web page under HEADLINES_DETAIL, so returning
                        // reaches onSafeActivityResult. Any other URL is ignored.
                        if (item.url == "kwzy://open_toutiao_college#all_content") {
                            adjustAppBarScroll()
                        } else if (item.url.startsWith("http")) {
                            HeadlinesWebDecorator.open(this@HeadlinesFragment, item.url, DoctorConstants.RequestCode.HEADLINES_DETAIL)
                        }
                    }
                })
                binding.banner.setAdapter(adapter)

                val params = binding.banner.layoutParams
                params.height = binding.banner.width * 98 / 351
                binding.banner.layoutParams = params
            }
        }

        viewModel.canLoadMore.observe(this) {
            loadMoreDelegate.setCanLoadMore(it)
        }

        // An error only stops the refresh spinner; list and paging state are left as they are.
        viewModel.onError.observe(this) {
            if (it) {
                binding.headlinesRefresh.isRefreshing = false
            }
        }

        // The first load starts only after every observer is registered.
        viewModel.getHeadlinesInfo()

        // The offset is 0 when the header is fully expanded and negative as it collapses, and
        // scrollOffset keeps the positive distance. Refresh is enabled only at full expansion, so
        // an offset of -120 gives scrollOffset 120 and disables the pull gesture.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            scrollOffset = -offset
            binding.headlinesRefresh.isEnabled = offset >= 0
        })
    }

    /**
     * Lazily computes the collapse distance once, as header height minus 54dp minus the status
     * bar: 900 - 162 - 72 = 666. The remaining distance (666 minus scrollOffset) is fed to the app
     * bar behavior as a non-touch pre-scroll. Nothing happens if the params are not
     * CoordinatorLayout params or have no behavior.
     */
    private fun adjustAppBarScroll() {
        if (collapseOffset == 0) {
            collapseOffset = binding.headerLayout.height - DisplayUtils.dip2px(activity, 54) - DisplayUtils.getStatusBarHeight(requireActivity())
        }
        val offset = collapseOffset - scrollOffset
        val params = binding.appBarLayout.layoutParams
        if (params is CoordinatorLayout.LayoutParams) {
            val behavior = params.behavior
            behavior?.onNestedPreScroll(binding.coordinatorLayout, binding.appBarLayout, binding.root, 0, offset, intArrayOf(0, 0), ViewCompat.TYPE_NON_TOUCH)
        }
    }

    /**
     * Both options dismiss the popup first, then share with scene 0 or 1 and log an event with the
     * article id. With no selection they only dismiss. The popup is focusable and touchable
     * outside, so tapping elsewhere closes it.
     */
    private fun initPopup() {
        val inflater = LayoutInflater.from(activity)
        popupView = inflater.inflate(R.layout.popup_headlines_share, null)
        popupView.findViewById<LinearLayout>(R.id.share_wechat).onClick {
            popupWindow.dismiss()
            selectedHeadlines?.let {
                shareToWechat(it, 0)
                HeadlinesEvent.onEvent("McnArticleHomeShareClick", it.id)
            }
        }

        popupView.findViewById<LinearLayout>(R.id.share_moment).onClick {
            popupWindow.dismiss()
            selectedHeadlines?.let {
                shareToWechat(it, 1)
                HeadlinesEvent.onEvent("McnArticleHomeShareClick", it.id)
            }
        }

        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = true
    }

    private fun isWechatInstalled(): Boolean {
        val installed = WXHelper.isWXAppInstalled()
        if (!installed) ToastUtils.show(R.string.install_wechat)
        return installed
    }

    /**
     * Builds a page share that uses the app icon as the thumbnail. It returns before setting the
     * pending flag when WeChat is missing, so no share is recorded in that case. Otherwise the
     * count is sent on the next onSafeResume, not here.
     */
    private fun shareToWechat(headlines: Headlines, type: Int) {
        if (!isWechatInstalled()) return

        val wx = WxShareBean()
        wx.reqType = "page"
        wx.pageUrl = headlines.share_url
        wx.pageTitle = headlines.title
        wx.pageDescription = headlines.share_desc
        wx.bitmap = AppUtils.getAppIcon(requireActivity())
        wx.toReq(if (type == 0) WxShareBean.SCENE_SESSION else WxShareBean.SCENE_TIMELINE) {
            WXHelper.sendReq(it)
        }

        //分享接口：仅在确定用到微信分享出去才调用
        shareResumePending = true
        shareType = type
    }

    /**
     * A null or empty detail_url does nothing.
     */
    private fun openDetail(headlines: Headlines) {
        if (headlines.detail_url.isNotNullOrEmpty()) {
            HeadlinesWebDecorator.open(this, headlines.detail_url!!, DoctorConstants.RequestCode.HEADLINES_DETAIL)
        }
    }

    /**
     * Stores the article and its source for the later resume update. With TOP|END gravity, x is
     * measured from the right edge. For a 1080 px screen, a button at left 900 with width 100 and
     * a 28dp margin of 84 px gives 80 + 84 = 164.
     */
    private fun showSharePopup(view: View, headlines: Headlines, fromRecommend: Boolean) {
        selectedHeadlines = headlines
        this.fromRecommend = fromRecommend
        val popupWidth = resources.getDimensionPixelSize(R.dimen.headlines_popup_height)
        val popupPadding = resources.getDimensionPixelSize(R.dimen.headlines_popup_padding)
        val popupMarginRight = DisplayUtils.dip2px(activity, 28)
        val popupMarginBottom = DisplayUtils.dip2px(activity, 14)
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        //弹窗从右侧出来
        val x = DisplayUtils.getScreenWidth(activity) - location[0] - view.width + popupMarginRight

        var y: Int
        //判断方向，优先显示在按钮顶部
        if (headlines.shareLimit == 0) {
            // For example, a button top of 300, a vertical size of 150 and a 42 px margin give y =
            // 108. A button top of 100 gives -92, which moves the popup below the button.
            y = location[1] - popupWidth - popupMarginBottom
        } else {
            y = location[1] - popupWidth
        }

        //上方空间不足时显示在按钮下方，背景翻转
        if (y < 0) {
            popupView.background = popupBackground(false)
            popupView.setPadding(0, popupPadding, 0, 0)
            y = location[1] + view.height
        } else {
            popupView.background = popupBackground(true)
            popupView.setPadding(0, 0, 0, popupPadding)
        }

        Log.i("onShare", "x = $x, y = $y")
        popupWindow.showAtLocation(binding.root, Gravity.TOP or Gravity.END, x, y)
    }

    /**
     * 获取气泡背景
     *
     * @param isTop 是否在顶部
     */
    private fun popupBackground(isTop: Boolean): Drawable {
        // Above, the original bitmap is wrapped as is. Below, a vertically flipped copy is drawn:
        // scale (1, -1) then translate by the height maps row y to height - y. With height 40, the
        // top row lands at 40 and the bottom row at 0.
        val cache = if (isTop) bgAbove else bgBelow
        if (cache != null) return cache

        val original = ContextCompat.getDrawable(requireActivity(), R.drawable.headlines_share_bg) as BitmapDrawable
        val bitmap = original.bitmap
        return if (isTop) {
            bgAbove = BitmapDrawable(resources, bitmap)
            bgAbove!!
        } else {
            val matrix = Matrix()
            matrix.setScale(1f, -1f)
            matrix.postTranslate(0f, bitmap.height.toFloat())
            val target = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
            val canvas = Canvas(target)
            canvas.drawBitmap(bitmap, matrix, Paint())

            bgBelow = BitmapDrawable(resources, target)
            bgBelow!!
        }
    }

    /**
     * Sends the love to the view model and toggles the given object. It then applies onLove to
     * matching copies in the other source: every list row with the same id when fromRecommend is
     * true, or the recommended item when its id matches.
     */
    private fun updateLoveState(headlines: Headlines, fromRecommend: Boolean) {
        viewModel.love(headlines)
        headlines.onLove()

        if (fromRecommend) {
            viewModel.list.value?.let { list ->
                for (item in list) {
                    if (item.id == headlines.id) {
                        item.onLove()
                    }
                }
            }
        } else {
            viewModel.recommend.value?.takeIf { it.id == headlines.id }?.let {
                it.onLove()
            }
        }
    }

    /**
     * Type 0 calls shareWechat and type 1 calls shareWechatMoment; any other type skips the view
     * model. onShare is still applied locally, then mirrored onto the other source by id in the
     * same way as updateLoveState.
     */
    private fun updateShareState(headlines: Headlines, type: Int, fromRecommend: Boolean) {
        if (type == 0) {
            viewModel.shareWechat(headlines)
        } else if (type == 1) {
            viewModel.shareWechatMoment(headlines)
        }
        headlines.onShare()

        if (fromRecommend) {
            viewModel.list.value?.let { list ->
                for (item in list) {
                    if (item.id == headlines.id) {
                        item.onShare()
                    }
                }
            }
        } else {
            viewModel.recommend.value?.takeIf { it.id == headlines.id }?.let {
                it.onShare()
            }
        }
    }

    /**
     * Created at construction, before the view exists. Row love and share actions pass
     * fromRecommend false, so changes are mirrored onto the recommended item.
     */
    private val headlinesAdapter = HeadlinesAdapter(object : HeadlinesAdapter.OnOptionListener {
        override fun onLove(data: Headlines) {
            updateLoveState(data, false)
        }

        override fun onShare(data: Headlines, view: View) {
            showSharePopup(view, data, false)
        }
    })

    private val loadMoreDelegate = HeadlinesLoadMoreDelegate(this)

    /**
     * Results come back through the list observer, which calls onRequestFinished on the delegate.
     */
    override fun loadMore(page: Int) {
        viewModel.loadMore(page)
    }

    override fun getRequestId(): String {
        return ""
    }
}
