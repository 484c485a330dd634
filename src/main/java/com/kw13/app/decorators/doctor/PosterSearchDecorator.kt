/*
 * Runs a poster image search screen whose results show in a three-column grid. A search-with-tag
 * delegate, created in onCreate, supplies hint tags, search history and history deletion; the
 * filter text it reports is written into the keyword live data. Once the view exists, each value
 * of that keyword starts a network search. A successful search fills the adapter, records the key
 * in history and hides the delegate's panel. Clearing the text empties the grid and shows the
 * panel again.
 */
package com.kw13.app.decorators.doctor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.TagData
import com.kw13.app.model.response.DoctorPosterBean
import com.kw13.app.model.response.LoadDoctorPoster
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import rx.Observable

/**
 *<pre>
 *  搜索海报
 *</pre>
 */
class PosterSearchDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.ISearchDecorator {

    /**
     * Created in onCreate and registered as a view delegate, so it exists before onViewCreated
     * calls setSearchHint on it.
     */
    private lateinit var searchDelegate: SearchWithTagDelegate

    private lateinit var adapter: DoctorPosterImageAdapter
    private lateinit var recycler: RecyclerView
    private lateinit var emptyShow: TextView

    /**
     * Holds the current search key; requestData observes it, and it is passed on to the detail
     * screen.
     */
    private val keyword: ThrottleLiveData<String> = ThrottleLiveData<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate loads its hint tags from dataObserver and calls onDeleteHistory when the
        // user clears history.
        searchDelegate = object : SearchWithTagDelegate(this, this) {
            override val dataObserver: Observable<TagData>
                get() = DoctorHttp.api().posterSearchHint().compose(netTransformer())

            override fun onDeleteHistory() {
                showLoading()
                DoctorHttp.api().delPosterSearchHistory()
                        .compose(netTransformer())
                        .subscribe(simpleNetAction {
                            onSuccess {
                                hideLoading()
                                ToastUtils.show("删除成功")
                            }
                            onError {
                                hideLoading()
                            }
                        })
            }
        }
        addViewDelegate(searchDelegate)
    }

    override fun onFilterText(filterText: String?) {
        // The key is set from the text callback, but the search itself runs from the observer
        // registered in onViewCreated.
        keyword.setValueNow(safe(filterText))
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        recycler = contentView.findViewById(R.id.article_recycler)
        recycler.layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        emptyShow = contentView.findViewById(R.id.empty_show)
        emptyShow.text = "暂无相关海报"
        adapter = DoctorPosterImageAdapter()
        adapter.onItemClickListener = onItemClickListener@{ pos, bean: DoctorPosterBean.ImageBean ->
            val list = adapter.list

            // Template posters open the share web page instead of the image detail
            if (bean.style == "Template") {
                activity.gotoActivity("doctor/poster/share_web", bundleOf("URL" to bean.h5_url))
                return@onItemClickListener
            }
            // The detail screen receives only non-template posters, so the index is looked up in
            // the filtered list. Example: for [A, T, B] with T a template, clicking B passes [A,
            // B] and index 1.
            @Suppress("UNCHECKED_CAST")
            val toList = (list.filter {
                return@filter it.style != "Template"
            }) as MutableList<DoctorPosterBean.ImageBean>
            val indexOf = toList.indexOf(bean)
            DoctorPosterDetailDecorator.actionStart(decorated, safe(keyword.value), toList, indexOf)
        }
        activity.findViewById<RecyclerView>(R.id.article_recycler).addItemDecoration(
                RecyclerDivider.Build()
                        .setType(RecyclerDivider.TYPE_TOP_INNER)
                        .setSize(DisplayUtils.dip2px(activity, 8))
                        .build()
        )
        recycler.adapter = adapter

        // Registered with this decorator as lifecycle owner, so keyword changes trigger searches
        // only while it is active.
        keyword.observe(this, {
            requestData(it)
        })

        searchDelegate.setSearchHint("请输入图片关键字")
    }

    private fun requestData(key: String) {
        // Keys that CheckUtils does not accept return before any loading or request starts.
        if (!CheckUtils.isAvailable(key)) return
        showLoading()
        DoctorHttp.api().getPosterSearch(key)
                .compose(netTransformer())
                .subscribe(simpleNetAction<List<LoadDoctorPoster.TypeListBean.ImagesBean>> {
                    onSuccess {
                        hideLoading()
                        // Each result image is copied into the adapter's bean type, and its image
                        // field becomes the bean's url.
                        val list: MutableList<DoctorPosterBean.ImageBean> = it.map { image ->
                            val bean = DoctorPosterBean.ImageBean().apply {
                                id = image.id
                                thumbnail = image.thumbnail
                                url = image.image
                                h5_url = image.h5_url
                                style = image.style
                            }
                            bean
                        }.toMutableList()
                        updateSearchResult(list)
                        // History and panel visibility change only after a successful response, so
                        // a failed search is not added to history.
                        searchDelegate.addHistory(key)
                        searchDelegate.setVisible(false)
                    }
                    onError {
                        hideLoading()
                    }
                })
    }

    private fun updateSearchResult(list: MutableList<DoctorPosterBean.ImageBean>) {
        adapter.setData(list)
        adapter.notifyDataSetChanged()
        // Exactly one of the empty-state text and the grid is visible, depending on whether the
        // adapter list has items.
        val hasValues = CheckUtils.isAvailable(adapter.list)
        ViewUtils.setVisible(emptyShow, !hasValues)
        ViewUtils.setVisible(recycler, hasValues)
    }

    companion object {
        fun actionStart(context: Context) {
            IntentUtils.gotoActivity(context, "doctor/poster/search")
        }
    }

    override fun onClearTextFilter() {
        keyword.value = ""
        // Clears the adapter's own list in place and then notifies, so the grid empties without
        // building a new list.
        val list: MutableList<DoctorPosterBean.ImageBean> = adapter.list
        list.clear()
        adapter.notifyDataSetChanged()
        // The empty-state text is hidden here, unlike after a search with no results, because the
        // search panel takes its place.
        ViewUtils.setVisible(emptyShow, false)
        searchDelegate.setVisible(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article_search
    }
}
