/*
 * Drives a screen with three tabbed pages (poster list, article list, the doctor's own articles)
 * held in a ViewPager that is bound to a TabLayout. onViewInflated reads the requested start tab,
 * builds the pager, wires the search bar and back button, then selects that tab. Every page change
 * goes through onTabChange, which updates currentType and the search hint, and the search bar
 * opens poster or article search based on currentType. Each onResume posts a delayed guide-task
 * request whose result can show a closable tip banner and a reward dialog; onDestroy clears
 * pending posts and dismisses the dialog.
 */
package com.kw13.app.decorators.doctor

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.zenlenix.network.SimpleNetAction
import com.google.android.material.tabs.TabLayout
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.guide.GuideDialog
import com.kw13.app.decorators.guide.GuideTipHelper
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.Task
import com.kw13.app.view.fragment.poster.ArticleListFragment
import com.kw13.app.view.fragment.poster.CategoryArticleListFragment
import com.kw13.app.view.fragment.poster.PosterListFragment
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessFragment
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager

class DoctorPosterArticleDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.ITabChangeInstigator, Decorator.BackInstigator {
    @BindView(R.id.tv_search_hint)
    lateinit var searchHintView: TextView

    @BindView(R.id.lly_search_area)
    lateinit var searchView: LinearLayout
    /**
     * These are tab type keys: currentType holds one of them, and it decides which search screen
     * the search bar opens.
     */
    private val posterType = "poster"
    private val articleType = "article"
    private val myselfType = "myself"
    @BindView(R.id.task_tip_layout)
    lateinit var taskTip: View

    @BindView(R.id.back_view)
    lateinit var backView: View
    /**
     * Start tab read from the launch bundle; it is 0 when the bundle or the key is absent.
     */
    private var targetIndex: Int = 0
    private var guideDialog: GuideDialog? = null

    companion object {
        const val TARGET_TAG = "targetTag"
        /**
         * Launches this screen by route and stores targetTag under TARGET_TAG, which
         * onViewInflated reads back to choose the opening tab.
         */
        fun actionStart(context: Context, targetTag: Int = 0) {
            IntentUtils.gotoActivity(context, "doctor/poster_acticle/0", bundleOf(TARGET_TAG to targetTag))
        }
    }

    private var currentType = posterType

    private fun initViewPager() {
        val adapter = object : FragmentPagerAdapter(activity.supportFragmentManager) {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        activity.findViewById<ViewPager>(R.id.content_fragment).adapter = adapter
        // A limit of 4 is more than the number of other pages, so all three fragments stay alive
        // while switching tabs.
        activity.findViewById<ViewPager>(R.id.content_fragment).offscreenPageLimit = 4
        activity.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(activity.findViewById(R.id.content_fragment))
        activity.findViewById<ViewPager>(R.id.content_fragment).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Swipes and tab taps both arrive here, so currentType and the hint follow the
                // visible page.
                onTabChange(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    val titles = arrayOf("获客海报", "患教文章", "我的文章")
    /**
     * Order must match titles and the indices in onTabChange: 0 is posters, 1 is articles and 2 is
     * the doctor's own articles.
     */
    val fragments = arrayOf<BusinessFragment>(PosterListFragment(), ArticleListFragment(), CategoryArticleListFragment.getMyselfInstance())
    override fun getLayoutId(): Int {
        return R.layout.activity_poster_article
    }

    private fun markGuideTaskComplete() {
        // Reports the reward popup of the FirstForwardTeaching guide as finished; failures are
        // only logged.
        DoctorHttp.api().markGuideTask("FirstForwardTeaching", "FinishedClickRewardPopups", null).compose(netTransformer()).subscribe(object : SimpleNetAction<Any>() {
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onSuccess(data: Any?) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is forwarded to all three pages, whether or not they are visible.
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBack(): Boolean {
        // Records tracking event a2056, then returns false.
        BuriedManager.onClickEven("a2056")
        return false
    }

    override fun onDestroy() {
        // Drops any pending delayed guide request so it cannot update views or open a dialog after
        // destroy.
        handler.removeCallbacksAndMessages(null)
        guideDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs 250 ms after every resume, so the guide state is fetched again each time the screen
        // returns to the foreground.
        handler.postDelayed({ requestGuideTask() }, 250)
    }

    override fun onTabChange(checkedIndex: Int) {
        val currentTitle: String
        // Any index of 2 or above is treated as the own-articles tab.
        when (checkedIndex) {
            0 -> {
                currentType = posterType
                currentTitle = "海报"
            }

            1 -> {
                currentType = articleType
                currentTitle = "文章"
                BuriedManager.onClickEven("a2066")
            }
            else -> {
                currentType = myselfType
                currentTitle = "文章"
                BuriedManager.onClickEven("a2057")
            }
        }
        // The string resource is a format pattern that takes the tab's title word.
        val hint = String.format(decorated.getString(R.string.article_search_hint), currentTitle)
        searchHintView.text = hint
    }

    override fun onViewInflated(contentView: View) {
        super.onViewInflated(contentView)

        targetIndex = bundleArgs?.getInt(TARGET_TAG, 0) ?: 0
        initViewPager()
        searchView.onClick {
            if (currentType == posterType) {
                PosterSearchDecorator.actionStart(activity)
            } else {
                ArticleSearchDecorator.actionStart(activity, currentType == myselfType)
            }
        }
        backView.onClick {
            decorated.finish()
        }
        // Setting the page that is already shown fires no selection callback, so the direct
        // onTabChange call below sets currentType and the hint for every start tab, including tab
        // 0.
        activity.findViewById<ViewPager>(R.id.content_fragment).currentItem = targetIndex
        onTabChange(targetIndex)
    }


    //新手教程相关
    private val handler = Handler(Looper.getMainLooper())

    private fun requestGuideTask() {
        DoctorHttp.api().getGuideTask("FirstForwardTeaching").compose(netTransformer()).subscribe(object : SimpleNetAction<GuideTask>() {
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onSuccess(data: GuideTask) {
                // If the response has no FirstForwardTeaching task, nothing is shown.
                if (data.firstForwardTeaching != null) {
                    showGuideTask(data.firstForwardTeaching!!)
                }
            }
        })
    }

    private fun showGuideTask(firstForwardTeaching: Task) {
        val guideTipClose = GuideTipHelper.getGuideTipClose(activity, "FirstForwardTeaching")
        // The banner shows only when the server asks for it and the user has not closed it before.
        // Closing stores a flag through GuideTipHelper, so later resumes keep it hidden.
        if (firstForwardTeaching.is_need_popup && !guideTipClose) {
            taskTip.visibility = View.VISIBLE
            val title: TextView = taskTip.findViewById(R.id.tip_content)
            title.text = firstForwardTeaching.desc
            val close: ImageView = taskTip.findViewById(R.id.tip_close)
            close.setOnClickListener {
                taskTip.visibility = View.GONE
                GuideTipHelper.setGuideTipClose(activity, "FirstForwardTeaching", true)
            }
        } else {
            taskTip.visibility = View.GONE
        }
        if (firstForwardTeaching.is_need_reward_popup) {
            // Every resume can reach this point, so this guard stops a second reward dialog from
            // opening over one that is already visible.
            if (guideDialog?.isShowing == true) {
                return
            }
            // When the dialog's callback fires, it marks the guide task complete through
            // DoctorHttp.
            guideDialog = GuideDialog(activity, firstForwardTeaching) {
                markGuideTaskComplete()
            }
            guideDialog!!.show()
        }
    }
}
