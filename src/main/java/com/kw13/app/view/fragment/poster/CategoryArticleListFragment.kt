/*
 * Shows a paged list of articles, either for one category or for the user's own articles,
 * depending on the fragment arguments. onSafeCreate reads the arguments and registers the
 * load-more delegate, and the swipe-refresh delegate in own-articles mode. onSafeViewCreated binds
 * the views, builds the recycler and requests page 1. Later pages arrive through loadMore, and
 * every result goes to showArticles, which replaces or appends the data and toggles the recycler,
 * the add button and the empty view. Returning from article creation reloads page 1 and opens a
 * result dialog.
 */
package com.kw13.app.view.fragment.poster

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.DoctorArticleAdapter
import com.kw13.app.decorators.doctor.DoctorPosterArticleEditDecorator
import com.kw13.app.decorators.web.ArticleShareDecorator
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.DoctorArticle
import com.kw13.app.model.bean.MyArticle
import com.kw13.app.model.response.DoctorPosterArticleResult
import com.kw13.app.model.response.PagerResponse
import com.kw13.app.view.dialog.ArticleResultDialog
import com.kw13.app.view.dialog.ArticleRewardDialog
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.delegate.SwipeToRefreshDelegate
import com.kw13.lib.view.iview.ILoadMoreView
import com.kw13.lib.view.iview.ISwipeToRefreshView

class CategoryArticleListFragment : ItemFragment() ,ISwipeToRefreshView, ILoadMoreView{


    companion object {
        /**
         * Stores the category under "id". onSafeCreate reads it back, and any value other than -1
         * selects the category endpoint.
         */
        fun getInstance(category: Int): CategoryArticleListFragment {
            val fragment = CategoryArticleListFragment()
            fragment.arguments = bundleOf("id" to category)
            return fragment
        }

        /**
         * Sets only the "is_myself_article" flag. No "id" is stored, so categoryId stays -1 and
         * requests go to the user's own list, while the flag turns on pull-to-refresh and the
         * create buttons.
         */
        fun getMyselfInstance(): CategoryArticleListFragment{
            val fragment = CategoryArticleListFragment()
            fragment.arguments = bundleOf("is_myself_article" to true)
            return fragment
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_article_list_with_bg
    }

    internal lateinit var recycler: RecyclerView
    internal lateinit var emptyView: View
    internal lateinit var addView: View
    internal lateinit var adapter: DoctorArticleAdapter


    internal lateinit var loadMoreDelegate: LoadMoreDelegate

    var isMyself: Boolean = false
    var swipeDelegate: SwipeToRefreshDelegate? = null

    /**
     * A value of -1 means no category was given. Both getRequestId and requestArticleList branch
     * on it.
     */
    var categoryId = -1
    /**
     * Sent with every request and also passed to loadMoreDelegate.setCritical, so both use the
     * same 20.
     */
    private val pageSize = 20

    /**
     * For example, categoryId 7 gives ".../article/7/list", and -1 gives the "my" list path.
     */
    override fun getRequestId(): String =
        when(categoryId) {
            -1 -> "/api/doctor/teaching/article/my/list"
            else -> "/api/doctor/teaching/article/${categoryId}/list"
        }


    /**
     * The load-more delegate calls this with the next page number, and any page above 1 appends to
     * the list.
     */
    override fun loadMore(page: Int) {
        requestArticleList(page)
    }

    override fun onSafeActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onSafeActivityResult(requestCode, resultCode, data)

        // Any non-OK result returns early. Only the codes 2000 and 3000 trigger a full reload
        // here.
        if (Activity.RESULT_OK != resultCode) {//如果不成功，
            if (2000 == resultCode || 3000 == resultCode) {//刷新
                reload()
            }
            return
        }

        when (requestCode) {//成功的分类处理
            KwLibConstants.RequestCode.REQUEST_ARTICLE_CREATE -> {//创建文章成功之后回来逻辑
                if (data != null) {
                    // The returned intent must carry a DoctorPosterArticleResult under "data", or
                    // this cast throws.
                    val result = data.getSerializableExtra("data") as DoctorPosterArticleResult
                    // The list is reloaded before the dialog opens, so it already includes the new
                    // article.
                    reload()
                    showArticleResultDialog(result)
                }
            }
        }
    }


    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        // Missing arguments fall back to -1 and false, which means the "my" endpoint without
        // pull-to-refresh.
        categoryId = arguments?.getInt("id",-1) ?:-1
        isMyself = arguments?.getBoolean("is_myself_article",false) ?:false

        loadMoreDelegate = LoadMoreDelegate(this)
        loadMoreDelegate.setCritical(pageSize)

        addViewDelegate(loadMoreDelegate)
        if (isMyself){
            addViewDelegate(SwipeToRefreshDelegate(this).also { swipeDelegate = it })
        }
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        recycler = view.findViewById(R.id.recycler)
        emptyView = view.findViewById(R.id.lly_empty)
        addView = view.findViewById(R.id.fly_myself_add)
        if (!isMyself){
            view.findViewById<SwipeRefreshLayout>(R.id.refresh).isEnabled = false
        }

        // This must run before requestArticleList, because the request callbacks use the lateinit
        // adapter and emptyView.
        initRecycler()

        requestArticleList()

        view.findViewById<TextView>(R.id.tv_create).onClick {
            DoctorPosterArticleEditDecorator.start(requireContext())
            BuriedManager.onClickEven("a2058")
        }
        addView.onClick {
            DoctorPosterArticleEditDecorator.start(requireContext())
            BuriedManager.onClickEven("a2058")
        }
    }

    /**
     * Resets the delegate's page counter, then fetches page 1, which replaces the current data.
     */
    override fun reload() {
        loadMoreDelegate.resetPage()
        requestArticleList(1)
    }

    private fun requestArticleList(page: Int = 1) {
        (if (page == 1) DoctorHttp.cacheApi() else DoctorHttp.api()).run {
            // Both branches map to a nullable List<DoctorArticle>, so one subscriber handles
            // either endpoint. Page 1 goes through cacheApi, and later pages go through api.
            val observable = when(categoryId){
                -1 -> myArticleIndex(page, pageSize).compose(netTransformer()).map { myArticleToList(it) }
                else -> articleCategory(categoryId, page, pageSize).compose(netTransformer()).map { pagerToList(it) }
            }
            // The loading indicator appears only for the first page. Load-more pages fetch without
            // it.
            if (page == 1)
                showLoading()
            observable.subscribe(simpleNetAction {
                onSuccess {
                    hideLoading()
                    // The result passes through SafeValueUtils.getList before display. page > 1
                    // makes showArticles append instead of replace.
                    showArticles(SafeValueUtils.getList(it), page > 1)
                }
                onError {
                    hideLoading()
                    // After a failed first page, the empty view appears only if nothing is shown
                    // yet. A failed later page leaves the list unchanged.
                    if (page == 1) {
                        if (adapter.itemCount <= 0) {
                            emptyView.show()
                        }
                    }
                }
            })
        }
    }

    private fun pagerToList(response: PagerResponse<DoctorArticle>): List<DoctorArticle>? {
        return response.data
    }

    private fun myArticleToList(article: MyArticle): List<DoctorArticle>? {
        return article.list
    }


    private fun initRecycler() {
        adapter = DoctorArticleAdapter()
        // Tapping any item opens the share screen for that article.
        adapter.onItemClick = {
            shareArticle(it)
        }
        // The RecyclerView holds the WrapAdapter, and the load-more delegate receives both the
        // wrapper and the inner article adapter.
        val wrapAdapter = WrapAdapter(adapter)
        recycler.adapter = wrapAdapter

        recycler.addItemDecoration(ItemDecoration())
        loadMoreDelegate.setupRecyclerView(recycler, wrapAdapter, this.adapter)

    }

    /**
     * With append true the new items are added to the existing data. With false they replace it.
     * Either way the whole list is redrawn.
     */
    fun showArticles(list: ArrayList<DoctorArticle>, append: Boolean = false) {
        if (append) {
            adapter.addData(list)
        } else {
            adapter.setData(list)
        }
        adapter.notifyDataSetChanged()

        // With data, the recycler shows, and the add button shows only in own-articles mode.
        // Without data, the empty view shows, and its create button shows only in own-articles
        // mode. For example, an empty category list hides the recycler and tv_create but shows the
        // empty view.
        recycler.setVisible(!adapter.getData().isNullOrEmpty())
        addView.setVisible(!adapter.getData().isNullOrEmpty() && isMyself)

        emptyView.setVisible(adapter.getData().isNullOrEmpty())
        emptyView.findViewById<TextView>(R.id.tv_create).setVisible(adapter.getData().isNullOrEmpty() && isMyself)

    }

    private fun shareArticle(article: DoctorArticle) {
        // The item's content is passed here, whereas the result dialogs pass result.summary.
        ArticleShareDecorator.start(requireActivity(), article.title.safeValue(), article.content.safeValue(), article.id.safeValue() , isMyself)
    }

    private fun showArticleResultDialog(result: DoctorPosterArticleResult) {
        // A reward_bean above 0 picks the reward dialog with both reward amounts. A value of 0 or
        // less picks the plain result dialog. Both dialogs wire share and write-again the same
        // way.
        val dialog: BaseDialogFragment = if (result.reward_bean > 0) {
            ArticleRewardDialog(result.reward_bean, result.share_reward_bean).apply {
                onShare = {
                    ArticleShareDecorator.start(requireContext(), result.title, result.summary, result.id, isMyself)
                }
                onAgain = {
                    DoctorPosterArticleEditDecorator.start(requireContext())
                }
            }
        } else {
            ArticleResultDialog().apply {
                onShare = {
                    ArticleShareDecorator.start(requireContext(), result.title, result.summary, result.id, isMyself)
                }
                onAgain = {
                    DoctorPosterArticleEditDecorator.start(requireContext())
                }
            }
        }
        // The dialog is shown on the parent fragment manager.
        dialog.show<BaseDialogFragment>(parentFragmentManager)
    }

    // Adds bottom space below the last item
    class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            // The position is compared against the RecyclerView's own adapter, the WrapAdapter,
            // and not the article adapter. With an itemCount of 5, only position 4 gets the 90dp
            // bottom offset.
            val itemPosition = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            if (adapter != null && itemPosition == adapter.itemCount - 1){
                outRect.bottom = DisplayUtils.dip2px(parent.context, 90)
            }
        }
    }
}
