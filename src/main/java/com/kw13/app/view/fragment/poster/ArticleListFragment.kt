/*
 * Loads an article index from the network and shows it as a vertical list of article groups, each
 * with its own nested vertical list of articles. Once the view exists, the recycler is set up and
 * the first request is sent. The response is turned into groups, with a synthetic recommended
 * group placed first, and handed to MyAdapter. Clicking an article opens ArticleShareDecorator,
 * and clicking a group's detail text opens ArticleCategoryDecorator. ItemDecoration adds bottom
 * space under the last group.
 */
package com.kw13.app.view.fragment.poster

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.ArticleCategoryDecorator
import com.kw13.app.decorators.doctor.DoctorArticleAdapter
import com.kw13.app.decorators.web.ArticleShareDecorator
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.DoctorArticle
import com.kw13.app.model.bean.DoctorArticleGroup
import com.kw13.app.model.bean.GetArticelDatail
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.ItemFragment

class ArticleListFragment : ItemFragment() {
    private lateinit var adapter: MyAdapter
    private lateinit var recycler: RecyclerView
    private lateinit var emptyView: View


    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
    }

    /**
     * The recycler and empty view must be looked up before initRecycler and requestArticleList,
     * because both use these lateinit fields.
     */
    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        recycler = view.findViewById<RecyclerView>(R.id.recycler)
        emptyView = view.findViewById<LinearLayout>(R.id.lly_empty)
        initRecycler()
        requestArticleList()
    }

    /**
     * Page 1 uses the cache-backed API and shows the loading indicator; any other page uses the
     * plain API and shows no indicator.
     */
    private fun requestArticleList(page: Int = 1) {
        val api = if (page == 1) DoctorHttp.cacheApi() else DoctorHttp.api()
        if (page == 1) {
            showLoading()
        }

        // Both onSuccess and onError hide the loading indicator, so it is also cleared on
        // non-first pages where it was never shown.
        api.articleIndex().compose(netTransformer()).map {
            buildArticleList(it)
        }.subscribe(simpleNetAction {
            onSuccess {
                hideLoading()
                updateUI(it)
            }
            onError { hideLoading() }
        })

    }

    /**
     * The recommended group uses id -1, an empty name and isRecommend true, so onBindViewHolder
     * shows the tip image instead of the title and detail.
     */
    fun buildArticleList(datail: GetArticelDatail): ArrayList<DoctorArticleGroup> {
        var list = ArrayList<DoctorArticleGroup>()
        // Leading "recommended" group, followed by the regular groups
        list.add(DoctorArticleGroup(-1, "", -1, datail.recommended, true))
        list.addAll(SafeValueUtils.getList(datail.list))
        return list
    }

    private fun initRecycler() {
        adapter = MyAdapter().apply {
            // The listeners must be set before the adapter creates item views, because getView
            // copies articleListener into each nested adapter when the view is created.
            articleListener = ::openArticle
            groupListener = ::openGroup
        }
        recycler.adapter = adapter
        recycler.addItemDecoration(ItemDecoration())
    }

    /**
     * The recycler and the empty view are toggled in opposite ways, based on the adapter's data
     * after setData.
     */
    private fun updateUI(list: ArrayList<DoctorArticleGroup>) {
        adapter.setData(list)
        adapter.notifyDataSetChanged()
        val data = adapter.getData()
        recycler.setVisible(data != null && !data.isEmpty())
        emptyView.setVisible(data == null || data.isEmpty())

    }

    private fun openArticle(article: DoctorArticle) {
        ArticleShareDecorator.start(requireActivity(), article.title.safeValue(), article.content.safeValue(), article.id.safeValue())
    }


    /**
     * A group with a null id opens nothing; otherwise the id is truncated to an Int for the
     * category screen.
     */
    private fun openGroup(group: DoctorArticleGroup) {
        group.id?.toInt()?.let {
            ArticleCategoryDecorator.actionStart(requireActivity(), it, safe(group.name))
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_article_list
    }

    class MyAdapter : BaseRecyclerAdapter<DoctorArticleGroup>() {
        var articleListener: ((DoctorArticle) -> Unit)? = null
        var groupListener: ((DoctorArticleGroup) -> Unit)? = null
        /**
         * Each group view gets its own nested recycler and DoctorArticleAdapter once.
         * onBindViewHolder later reuses that adapter and only swaps its data.
         */
        override fun getView(parent: ViewGroup, viewType: Int): View {
            val itemView = parent.inflate(R.layout.item_doctor_poster)

            val recycler = itemView.findViewById<RecyclerView>(R.id.recycler)
            recycler.layoutManager = LinearLayoutManager(parent.context, RecyclerView.VERTICAL, false)

            // Each group fills the width and sizes to its articles.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val articleRvAdapter = DoctorArticleAdapter()
            articleRvAdapter.onItemClick = articleListener
            itemView.findViewById<RecyclerView>(R.id.recycler).adapter = articleRvAdapter
            return itemView
        }


        override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
            val d = getItem(position)
            val it = holder.itemView
            // Recommended groups show only the tip image and their articles, with no title or
            // detail link.
            it.findViewById<ImageView>(R.id.iv_tj_tip).setVisible(d.isRecommend)
            it.findViewById<TextView>(R.id.title_tv).setVisible(!d.isRecommend)
            it.findViewById<TextView>(R.id.detail_tv).setVisible(!d.isRecommend)
            it.findViewById<TextView>(R.id.detail_tv).onClick {
                groupListener?.invoke(d)
            }
            it.findViewById<TextView>(R.id.title_tv).text = d.name

            // This cast relies on getView having installed a DoctorArticleAdapter on every item
            // view.
            val adapter = it.findViewById<RecyclerView>(R.id.recycler).adapter as DoctorArticleAdapter
            val list = SafeValueUtils.getList(d.article)
            adapter.setData(list)
        }

    }

    class ItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Only the last adapter position gets a 90dp bottom offset. For example, with 5 groups,
         * position 4 is padded. If the recycler has no adapter, no offsets are set.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: return
            if (position == itemCount - 1) {
                outRect.bottom = DisplayUtils.dip2px(parent.context, 90)
            }
        }
    }
}
