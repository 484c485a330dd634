/*
 * Drives the consilia list screen by wiring a shared ConsiliaViewModel to the UI: its loading
 * state toggles the progress indicator, and its data feeds onDataChanged, which either replaces or
 * appends adapter rows. A load-more delegate and a swipe-refresh delegate call back into loadMore
 * and reload, which pass the page number to the ViewModel and request the next data. Tapping an
 * item's share button fetches share info for that item and keeps it in mShareInfoBean before
 * showing a WeChat share dialog, and both dialog items read that stored info. The delegates are
 * created in onPreCreate and the share dialog in onViewCreated, before any callback can use them.
 */
package com.kw13.app.decorators.doctor.consilia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.utils.AppUtils
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.DoctorWxShareDialog
import com.kw13.app.decorators.prescription.online.WechatSubmitHelper
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.show
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.LoadingStates
import com.kw13.app.model.response.Consilia
import com.kw13.app.model.response.ScheduleShareInfo
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.delegate.SwipeToRefreshDelegate
import com.kw13.lib.view.iview.ILoadMoreView
import com.kw13.lib.view.iview.ISwipeToRefreshView
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean

/**
 * @description 医案主页
 */

class ConsiliaListDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, ISwipeToRefreshView, ILoadMoreView {

    lateinit var mAdapter: ConsiliaListAdapter
    lateinit var mViewModel: ConsiliaViewModel
    lateinit var wechatSubmitHelper: WechatSubmitHelper
    /**
     * Assigned only in the share request's success callback; the dialog items that read it can
     * only be tapped after that callback has shown the dialog.
     */
    lateinit var mShareInfoBean: ScheduleShareInfo
    lateinit var wxShareDialog: DoctorWxShareDialog
    lateinit var mLoadMoreDelegate: LoadMoreDelegate
    lateinit var mRefreshDelegate: SwipeToRefreshDelegate
    /**
     * Both delegates receive this decorator as their view, so their paging and refresh events
     * return through loadMore and reload.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        mLoadMoreDelegate = addViewDelegate(LoadMoreDelegate(this)) as LoadMoreDelegate
        mRefreshDelegate = addViewDelegate(SwipeToRefreshDelegate(this)) as SwipeToRefreshDelegate
        wechatSubmitHelper = WechatSubmitHelper(decorated)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initShareDialog()
        // Obtained through ViewModelProvider with decorated as the owner, so repeated calls on the
        // same owner return the same instance.
        mViewModel = ViewModelProvider(decorated).get(ConsiliaViewModel::class.java)
        mViewModel.lifecycle = netLifecycleObserver
        mAdapter = ConsiliaListAdapter(decorated)
        mAdapter.onItemClick = {
            ConsiliaEditDecorator.start(decorated, it.id)
        }
        // Checks for the WeChat app first and shows a toast when it is missing; otherwise it
        // requests share info for the tapped item's id.
        mAdapter.onItemShareClick = {
            if (WXHelper.isWXAppInstalled()) {
                // The loading indicator is shown on subscribe and hidden on both success and
                // error, so it is not left visible after the request ends.
                DoctorHttp.api().shareMedicalInfo(it.id)
                        .compose(netTransformer())
                        .doOnSubscribe { showLoading() }
                        .subscribe(simpleNetAction<ScheduleShareInfo> {
                            onSuccess {
                                hideLoading()
                                // A null body hides the loading indicator but opens no dialog and
                                // shows no toast.
                                if (it != null) {
                                    mShareInfoBean = it
                                    wxShareDialog.show()
                                }
                            }
                            onError {
                                hideLoading()
                                ToastUtils.show("获取分享信息失败")
                            }
                        })
            } else {
                ToastUtils.show("您还未安装微信,无法分享")
            }
        }
        // The same wrapper instance goes to the load-more delegate and onto the RecyclerView, with
        // the raw adapter passed alongside for the delegate.
        val wrapAdapter = WrapAdapter(mAdapter)
        mLoadMoreDelegate.setupRecyclerView(view.findViewById(R.id.recycler), wrapAdapter, mAdapter)
        mLoadMoreDelegate.setCritical(0)
        view.findViewById<RecyclerView>(R.id.recycler).apply {
            this.adapter = wrapAdapter
            layoutManager = LinearLayoutManager(context)
            // Dividers use a 10dp value converted to pixels, with a 30dp divider after the last
            // row and a 10dp divider before the first.
            val dpWidth = DisplayUtils.dip2px(DoctorApp.getInstance(), 10)
            addItemDecoration(DividerItemDecoration(1, dpWidth, 0).apply {
                setLastDivider(DisplayUtils.dip2px(DoctorApp.getInstance(), 30))
                setFirstDivider(DisplayUtils.dip2px(DoctorApp.getInstance(), 10))
            })
        }
        // This button and the empty-state add button both open a blank edit screen; they differ
        // only in the event key they log.
        view.findViewById<TextView>(R.id.tv_consilia_new).onClick {
            KwDataEvent.onEvent("consilia_create", null)
            ConsiliaEditDecorator.start(activity)
        }
        view.findViewById<TextView>(R.id.tv_consilia_add).onClick {
            KwDataEvent.onEvent("consilia_empty_create", null)
            ConsiliaEditDecorator.start(activity)
        }
        view.findViewById<LinearLayout>(R.id.lly_search).onClick {
            ConsiliaSearchDecorator.start(activity)
        }
        view.findViewById<ImageView>(R.id.iv_back).onClick {
            decorated.finish()
        }
        // Opens the type picker on the current type; a selection resets paging before the
        // ViewModel is told about the new type, and a null selection shows the default label.
        view.findViewById<LinearLayout>(R.id.lly_consilia_type).onClick {
            KwDataEvent.onEvent("consilia_click_type_area", null)
            ConsiliaSelectTypeDialog.getInstance(true, false, mViewModel.consiliaType)
                    .apply {
                        onItemSelect = {
                            mLoadMoreDelegate.resetPage()
                            mViewModel.notifyConsiliaTypeChange(it?.id)
                            view.findViewById<TextView>(R.id.tv_consilia_type).text = it?.name ?: "全部医案"
                        }
                    }
                    .show<BaseDialogFragment>(activity.supportFragmentManager)
        }

        // Hides both empty layouts and restores the list, content area and new button, undoing
        // either branch of showEmpty.
        val showContent: ()-> Unit = {
            view.findViewById<LinearLayout>(R.id.empty_layout).gone()
            view.findViewById<LinearLayout>(R.id.recycler_empty_layout).gone()
            view.findViewById<LinearLayout>(R.id.content_layout).show()
            view.findViewById<RecyclerView>(R.id.recycler).show()
            view.findViewById<TextView>(R.id.tv_consilia_new).show()
        }

        // When the ViewModel reports no records at all, the whole content area and new button are
        // hidden; otherwise only the list is swapped for its own empty layout, so the filter
        // header stays usable.
        val showEmpty: ()-> Unit = {
            if (mViewModel.isEmpty) {
                view.findViewById<LinearLayout>(R.id.empty_layout).show()
                view.findViewById<LinearLayout>(R.id.content_layout).gone()
                view.findViewById<TextView>(R.id.tv_consilia_new).gone()
            } else {
                view.findViewById<LinearLayout>(R.id.recycler_empty_layout).show()
                view.findViewById<RecyclerView>(R.id.recycler).gone()
            }
        }

        // Both observers are bound to decorated's lifecycle and are attached before init starts
        // loading.
        mViewModel.loadingStates.observe(decorated) {
            onLoadingStateChanged(it)
        }
        mViewModel.data.observe(decorated) {
            onDataChanged(showEmpty, showContent, it)
        }
        mViewModel.init()
    }

    /**
     * The page number is stored in the ViewModel before loading, so loadNextPageData works from
     * the page the delegate asked for.
     */
    override fun loadMore(page: Int) {
        mViewModel.notifyPageChange(page)
        mViewModel.loadNextPageData()
    }

    /**
     * Reloads the list only when the edit screen returns RESULT_OK for REQUEST_CONSILIA.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == KwLibConstants.RequestCode.REQUEST_CONSILIA) {
            mRefreshDelegate.refresh()
        }
    }

    /**
     * Any state other than LOADING, null included, hides the indicator.
     */
    private fun onLoadingStateChanged(states: LoadingStates?) {
        if (states == LoadingStates.LOADING) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * If isFirstData is true, an empty list calls showEmpty and a non-empty list calls showContent
     * and replaces the rows; later pages are appended even when empty, without touching
     * visibility. In every case, canLoadMore is then passed on to the delegate.
     */
    private fun onDataChanged(showEmpty: () -> Unit, showContent: () -> Unit, list: List<Consilia>) {
        if (mViewModel.isFirstData()) {
            if (list.isEmpty()) {
                showEmpty()
            } else {
                showContent()
                mAdapter.setData(list)
                mAdapter.notifyDataSetChanged()
            }
        } else {
            mAdapter.addData(list)
            mAdapter.notifyDataSetChanged()
        }
        mLoadMoreDelegate.canLoadMore(mViewModel.canLoadMore())
    }

    /**
     * Resets the delegate's page counter, then loads page 1 directly through loadMore.
     */
    override fun reload() {
        mLoadMoreDelegate.resetPage()
        loadMore(1)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_consilia
    }
    override fun getRequestId(): String = "/api/medical/index"

    /**
     * Adds two share items, one for a friend and one for moments; both build a WxShareBean from
     * mShareInfoBean and dismiss the dialog after sharing.
     */
    private fun initShareDialog() {
        wxShareDialog = DoctorWxShareDialog(activity)

        wxShareDialog.addShareItem(DoctorWxShareDialog.ShareItem("微信好友", R.drawable.ic_share_wx_friend, {
            val bean = WxShareBean()
            bean.reqType = "miniProgram"
            bean.pageTitle = mShareInfoBean.title
            // Backslashes are stripped from the image URL before use; a null URL stays null.
            bean.imgUrl = mShareInfoBean.share_image_url?.replace("\\", "")
            bean.miniProgramId = mShareInfoBean.mnpg_id
            bean.miniProgramPath = mShareInfoBean.mnpg_path
            // Debug builds send 1 and other builds send 0.
            bean.miniProgramType = if (AppUtils.isDebug()) 1 else 0
            wxShareDialog.wxShare = bean
            wxShareDialog.shareToFriend {
                wxShareDialog.dismiss()
            }
        }))
        wxShareDialog.addShareItem(DoctorWxShareDialog.ShareItem("微信朋友圈", R.drawable.ic_share_wx_zone, {
            // The image is downloaded as a bitmap before the page share is built; if the load
            // fails, nothing is shared and the dialog stays open.
            ImageLoader.get()
                    .asBitmap()
                    .load(mShareInfoBean.share_image_url?.replace("\\", ""))
                    .into(object : ImageLoader.Target<Bitmap> {
                        override fun onLoadSuccess(_bitmap: Bitmap?) {
                            val bean = WxShareBean()
                            bean.reqType = "page"
                            bean.pageTitle = mShareInfoBean.title
                            bean.pageUrl = mShareInfoBean.url
                            bean.bitmap = _bitmap
                            wxShareDialog.wxShare = bean
                            wxShareDialog.shareToPyq {
                                wxShareDialog.dismiss()
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {

                        }

                    })
        }))
    }

    companion object {
        /**
         * Navigates by the route string rather than by an explicit activity class.
         */
        fun start(context: Context) {
            IntentUtils.gotoActivity(context, "consilia/main")
        }
    }
}
