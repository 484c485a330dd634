/*
 * Shows a paged list of notices fetched from the doctor API, with pull-to-refresh, load-more
 * paging, and per-item preview, edit and delete. loadMore counts requests since the last reset, so
 * the first response replaces the adapter data and later ones append to it. reload resets that
 * count and the paging delegate, then starts again from page 0. Creating and editing both open
 * "article/edit" with request code 0, and onActivityResult reloads when that screen returns
 * RESULT_OK. onViewCreated must run first, because it sets up the lateinit adapter and delegate
 * that loadMore uses.
 */
package com.kw13.app.decorators.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import butterknife.OnClick
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toSafeUri
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.ArticleListBean
import com.kw13.app.model.bean.CreateDynamicsBean
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.kw13.lib.view.iview.ILoadMoreView
import kotlinx.android.synthetic.main.activity_notice_list.*
import kotlinx.android.synthetic.main.item_system_notice.view.*
import java.text.SimpleDateFormat
import java.util.Locale

class NoticeListDecorator : TitleDecorator(), ILoadMoreView {
    companion object {
        /**
         * Returned by getRequestId, so the list request is identified by this path.
         */
        const val API_PATH = "/api/doctor/article/index"
        fun start(context: Context) {
            context.gotoActivity("notice/list")
        }
    }

    @OnClick(R.id.add_tv)
    fun add_tv() {
        KwDataEvent.onEvent("notice_send", null)
        IntentUtils.gotoActivityForResult(activity, "article/edit", 0)
    }

    private lateinit var adapter: MyAdapter
    private lateinit var loadMoreDelegate: LoadMoreDelegate
    /**
     * Counts loadMore calls since the last reload; a value of 1 marks the first page, which
     * replaces the list instead of appending.
     */
    private var requestCount = 0
    override fun loadMore(pageIndex: Int) {
        requestCount++
        if (requestCount == 1 && !activity.refresh.isRefreshing) {
            activity.refresh.isRefreshing = true
        }
        DoctorHttp.api().getArticleList(pageIndex)
                .compose(netTransformer())
                .subscribe(simpleNetAction<ArticleListBean> {
                    onSuccess {
                        try {
                            // For example, after reload the first call makes the count 1 and
                            // setData replaces the rows; scrolling to the next page makes it 2 and
                            // addData appends.
                            if (requestCount == 1) {
                                adapter.setData(it.articles.data)
                            } else {
                                adapter.addData(it.articles.data)
                            }
                            // With no rows, the refresh container is hidden and the empty tip
                            // shown, so a later refresh can only come from reload.
                            if (adapter.list == null || adapter.list.isEmpty()) {
                                activity.empty_tip_tv.show()
                                activity.refresh.gone()
                            } else {
                                activity.empty_tip_tv.gone()
                                activity.refresh.show()
                            }
                            // A page of fewer than 10 items is treated as the last, so 7 items
                            // stops further load-more calls until reload re-enables them.
                            if (it.articles.data.size < 10) {
                                loadMoreDelegate.canLoadMore(false)

                            }
                        } catch (e: Exception) {
                            // If applying the response throws, paging stops and the empty state is
                            // shown.
                            loadMoreDelegate.canLoadMore(false)
                            activity.empty_tip_tv.show()
                            activity.refresh.gone()
                        }
                    }
                    onFinish {
                        // onFinish clears both the load-more footer and the pull spinner.
                        loadMoreDelegate.hideLoading()
                        activity.refresh.isRefreshing = false
                    }
                })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is shared by add_tv and the item edit button, so a successful create or
        // edit refreshes the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            reload()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MyAdapter(this)
        activity.empty_tip_tv.text = "暂无公告"
        // Links recycler scrolling to this ILoadMoreView, which then receives loadMore calls with
        // the next page index.
        loadMoreDelegate = setLoadMore(activity.recycler, adapter, this)
        activity.recycler.layoutManager = activity.verticalLayoutManager()
        activity.recycler.addItemDecoration(RecyclerDivider.Build().setSize(DisplayUtils.dip2px(activity, 12)).build())

        // First load of page 0, which sets requestCount to 1.
        loadMore(0)
        activity.refresh.setOnRefreshListener {
            reload();
        }
    }

    private fun reload() {
        // The counter must be reset before loadMore, so the response replaces the old rows;
        // canLoadMore(true) lifts any earlier last-page stop.
        requestCount = 0
        loadMoreDelegate.canLoadMore(true)
        loadMoreDelegate.resetPage()
        loadMore(0)
    }

    override fun getTitle(): String {
        return "公告"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_list
    }

    override fun getRequestId(): String {
        return API_PATH
    }


    /**
     * Binds notice rows and keeps a reference to the decorator for its activity, loading dialog,
     * net transformer and reload.
     */
    class MyAdapter(obj: NoticeListDecorator) : BaseRecyclerAdapter<ArticleListBean.ArticlesBean.DataBean>() {
        private val decorator: NoticeListDecorator
        /**
         * Side length in pixels of each square thumbnail, computed once in init.
         */
        private val itemSize: Int
        override fun getView(parent: ViewGroup, viewType: Int): View {
            return parent.context.inflate(R.layout.item_system_notice).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
            val itemView = holder.itemView
            val b = getItem(position)
            itemView.title_tv.text = b.title
            try {
                // Parses the server timestamp and reformats it without seconds; if parsing fails,
                // the raw updated_at string is shown instead.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                val date = dateFormat.parse(b.updated_at)
                dateFormat.applyLocalizedPattern("yyyy-MM-dd HH:mm")
                itemView.date_tv.text = dateFormat.format(date)
            } catch (e: Exception) {
                itemView.date_tv.text = b.updated_at
            }
            itemView.content_tv.text = b.content
            // Rows are recycled, so image rows left from an earlier binding must be cleared first.
            itemView.images_ll.removeAllViews()
            if (b.images != null) {
                var linearLayout = LinearLayout(holder.itemView.context)
                // Images are laid out in rows of four
                b.images.forEachIndexed { index, imageUrl ->
                    if (index.rem(4) == 0) {
                        // A new horizontal row starts at index 0, 4, 8 and so on; six images give
                        // rows holding indices 0–3 and 4–5.
                        linearLayout = LinearLayout(holder.itemView.context)
                        linearLayout.orientation = LinearLayout.HORIZONTAL
                        itemView.images_ll.addView(linearLayout)
                    }
                    val iv = ImageView(holder.itemView.context)
                    iv.scaleType = ImageView.ScaleType.CENTER_CROP
                    val lp = LinearLayout.LayoutParams(itemSize, itemSize)
                    // The first image in a row gets a 14dp start margin and the rest 9dp, so
                    // 14+9+9+9 = 41dp of margins fits inside the 51dp subtracted in init.
                    if (index.rem(4) == 0) {
                        lp.marginStart = DisplayUtils.dip2px(decorator.activity, 14)

                    } else {
                        lp.marginStart = DisplayUtils.dip2px(decorator.activity, 9)

                    }
                    // Every row after the first gets a 9dp top gap; index 5 gives 5/4 = 1, so its
                    // row is spaced.
                    if (index / 4 > 0) {
                        lp.topMargin = DisplayUtils.dip2px(decorator.activity, 9)
                    }
                    iv.layoutParams = lp
                    iv.loadImg(imageUrl)
                    iv.onClick {
                        // The preview gets every image of this notice and opens at the one that
                        // was tapped.
                        ImageHelper.previewImages(ArrayList(b.images.toSafeUri()!!), index)
                    }
                    linearLayout.addView(iv)
                }
                // A non-null but empty image list also hides the container.
                if (b.images.isEmpty()) {
                    itemView.images_ll.gone()
                } else {
                    itemView.images_ll.show()
                }
            } else {
                itemView.images_ll.gone()
            }
            itemView.read_tv.text = "阅读量：" + b.views_num
            itemView.onClick {
                // The item is looked up at click time using the position captured when this row
                // was bound.
                NoticeDetailDecorator.start(itemView.context as Activity, getItem(position))
            }
            itemView.edit_tv.onClick {
                // Prefills the editor with this notice's id, text, images and notify settings;
                // null image entries become "" through safeValue before parsing.
                val bean = CreateDynamicsBean()
                bean.article_id = b.id
                bean.content = b.content
                bean.title = b.title
                if (b.images != null) {
                    val uris = arrayOfNulls<Uri>(b.images.size)
                    for (i in b.images.indices) {
                        uris[i] = Uri.parse(b.images[i].safeValue(""))
                    }
                    bean.imageUris = uris
                }
                bean.notify_type = b.notify_type
                bean.notify_patients = b.notify_patients
                bean.notify_groups = b.notify_patient_groups
                bean.shareUrl = b.share_url
                // Uses the same request code 0, so a saved edit triggers reload in
                // onActivityResult.
                IntentUtils.gotoActivityForResult(decorator.activity, "article/edit", 0, bean)
            }
            itemView.delete_tv.onClick {
                DialogFactory.confirm(decorator.activity.supportFragmentManager, "确定删除公告，删除后将不能恢复") {
                    // The delete runs only after the user confirms the dialog.
                    deleteArticle2(b.id,position)
                }
            }
        }

        private fun deleteArticle2(id: Int, position: Int) {
            // On success the whole list is reloaded from page 0 rather than only this row being
            // removed; on error the loading dialog is closed and the error message toasted.
            decorator.showLoading()
            DoctorHttp.api().deleteArticle(id)
                    .compose(decorator.netTransformer())
                    .subscribe(object : SimpleNetAction<Any?>() {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            decorator.hideLoading()
                            ToastUtils.show(e.message)
                        }

                        override fun onSuccess(data: Any?) {
                            decorator.hideLoading()
                            decorator.reload()
                        }
                    })

        }

        init {
            this.decorator = obj
            // Splits screen width minus 51dp of margins across four columns; for example, on a
            // 1080px screen where 51dp is 153px, (1080 − 153) / 4 = 231px after integer division.
            itemSize = (DisplayUtils.getScreenWidth(obj.activity) - DisplayUtils.dip2px(decorator.activity, 51)) / 4
        }
    }
}
