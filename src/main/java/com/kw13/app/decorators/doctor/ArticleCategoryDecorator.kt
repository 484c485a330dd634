/*
 * Opens the screen for one article category and shows that category's article list. actionStart
 * routes to "doctor/article/category" with the id and title in a bundle, and onViewInflated reads
 * them back to set the title. It then hosts a CategoryArticleListFragment for that id in
 * R.id.container.
 */
package com.kw13.app.decorators.doctor

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import com.zenlenix.R
import com.kw13.app.view.fragment.poster.CategoryArticleListFragment
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class ArticleCategoryDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    companion object {
        /**
         * The bundle keys "id" and "title" must match the ones onViewInflated reads, or the screen
         * gets no category or title.
         */
        fun actionStart(context: Context, categoryId: Int, name: String) {
            IntentUtils.gotoActivity(
                context,
                "doctor/article/category",
                bundleOf("id" to categoryId, "title" to name)
            )
        }
    }

    lateinit var fragment: CategoryArticleListFragment
    override fun onViewInflated(contentView: View) {
        super.onViewInflated(contentView)
        val categoryId = bundleArgs.getInt("id")
        val title = bundleArgs.getString("title")
        decorators.setTitle(title)

        // A recreated screen keeps the list the fragment manager restored.
        fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as? CategoryArticleListFragment
            ?: CategoryArticleListFragment.getInstance(categoryId).also {
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.container, it).commit()
            }
    }

    /**
     * This layout must provide the container the fragment is added into.
     */
    override fun getLayoutId(): Int {
        return com.kw13.app.R.layout.activity_article_category
    }
}
