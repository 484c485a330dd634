/*
 * Runs a keyword search over articles, either the doctor's own ("My") or the shared set
 * ("Common"), chosen once from the start bundle. A keyword from onFilterText goes into filterText,
 * whose observer calls requestData. That asks DoctorHttp and fills the MultiTypeAdapter. On
 * success the keyword goes into history and the tag panel from SearchWithTagDelegate is hidden;
 * clearing the text empties the list and shows the panel again. onCreate must build searchDelegate
 * before onViewCreated, because onViewCreated calls setSearchHint on it.
 */
package com.kw13.app.decorators.doctor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.web.ArticleShareDecorator
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.DoctorArticle
import com.kw13.app.model.bean.TagData
import com.kw13.app.view.viewholder.ArticleViewBinder
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import me.drakeet.multitype.MultiTypeAdapter
import rx.Observable

class ArticleSearchDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId,
    Decorator.ISearchDecorator {
    companion object {
        /**
         * searchMySelf defaults to false, so callers that omit it get the shared "Common" search.
         */
        fun actionStart(context: Context, searchMySelf: Boolean = false) {
            IntentUtils.gotoActivity(
                context,
                "doctor/article/search",
                bundleOf("is_search_myself" to searchMySelf)
            )
        }
    }

    /**
     * This and the two views below are assigned in onViewCreated, so calling onClearTextFilter
     * before then would throw on the lateinit access.
     */
    lateinit var adapter: MultiTypeAdapter
    lateinit var recycler: RecyclerView
    lateinit var emptyShow: TextView
    lateinit var searchDelegate: SearchWithTagDelegate
    var searchMySelf = false

    /**
     * Holds the current keyword; onActivityResult also reads it to repeat the last search.
     */
    val filterText = ThrottleLiveData<String>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads results for the current keyword only in own-article mode, when the returned
        // result code is DELETE or UPDATE. An empty keyword is skipped.
        if (searchMySelf && (resultCode == KwLibConstants.ResultCode.DELETE || resultCode == KwLibConstants.ResultCode.UPDATE) && CheckUtils.isAvailable(filterText.value)) {
            requestData(filterText.value.safeValue())
        }
    }

    /**
     * Resets to the idle state: the keyword is cleared, the list and the empty message are hidden,
     * and the tag panel is shown again.
     */
    override fun onClearTextFilter() {
        filterText.value = ""
        adapter.items = ArrayList<Any>()
        adapter.notifyDataSetChanged()
        ViewUtils.setVisible(emptyShow, false)
        searchDelegate.setVisible(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle falls back to false, the shared search.
        searchMySelf = bundleArgs?.getBoolean("is_search_myself") ?: false
        searchDelegate = object : SearchWithTagDelegate(this, this, !searchMySelf) {
            // Hint tags come from the same "My" or "Common" scope as the search itself.
            override val dataObserver: Observable<TagData>
                get() = DoctorHttp.api().articleSearchHint(if (searchMySelf) "My" else "Common")
                    .compose(netTransformer())

            // Only the loading state and a toast follow; the tag panel is not refreshed here.
            override fun onDeleteHistory() {
                showLoading()
                DoctorHttp.api().deleteArticleSearchHint(if (searchMySelf) "My" else "Common")
                    .compose(netTransformer()).subscribe(simpleNetAction<Any> {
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
        // A null keyword goes through safe() before it is stored, and the filterText observer then
        // starts the request.
        this.filterText.setValueNow(safe(filterText))
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        recycler = contentView.findViewById(R.id.article_recycler)
        emptyShow = contentView.findViewById(R.id.empty_show)
        adapter = MultiTypeAdapter()
        // Tapping an article row opens its detail through showDetail.
        adapter.register(DoctorArticle::class.java, ArticleViewBinder {
            showDetail(it)
        })
        recycler.adapter = adapter

        filterText.observe(this) {
            requestData(it)
        }
        searchDelegate.setSearchHint("请输入文章关键字")
    }

    /**
     * Null title, summary or id go through safeValue() before they are passed, and searchMySelf
     * goes along with them.
     */
    private fun showDetail(article: DoctorArticle) {
        ArticleShareDecorator.start(
            activity,
            article.title.safeValue(),
            article.summary.safeValue(),
            article.id.safeValue(),
            searchMySelf
        )
    }

    /**
     * A blank keyword returns at once, so no request is made and no loading is shown.
     */
    private fun requestData(keyStr: String) {
        if (!CheckUtils.isAvailable(keyStr)) return

        showLoading()
        DoctorHttp.api().articleSearch(keyStr, if (searchMySelf) "My" else "Common")
            .compose(netTransformer()).subscribe(simpleNetAction<List<DoctorArticle>> {
                onSuccess { list ->
                    hideLoading()
                    adapter.items = list
                    adapter.notifyDataSetChanged()
                    // Despite its name, empty is true when the list has items. For example, 3
                    // results show the recycler and hide emptyShow, while 0 results show emptyShow
                    // and hide the recycler.
                    val empty = CheckUtils.isAvailable(adapter.items)
                    ViewUtils.setVisible(emptyShow, !empty)
                    ViewUtils.setVisible(recycler, empty)
                    // History is recorded only after a successful search, so failed keywords are
                    // not added.
                    searchDelegate.addHistory(keyStr)

                    searchDelegate.setVisible(false)
                }
                // On failure the previous results stay on screen.
                onError {
                    hideLoading()
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article_search
    }
}
