/*
 * Hosts a question-library screen: a tab strip and pager of question lists, a search box, a
 * select-all toggle and a confirm button. It is driven by an activity-scoped view model that the
 * page fragments also use. The view model's LiveData feeds data, selection, loading and message
 * callbacks here. Input flows back as query text, select-all requests and confirm. Observers are
 * registered before init() so the first load reaches them, and the pager is rebuilt on each data
 * emission.
 */
package com.kw13.app.decorators.inquiry

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.toast
import com.kw13.app.model.response.QuestionBase
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.inquiry.InquirySubQuestions
import kotlinx.android.synthetic.main.activity_question_base.*
import kotlinx.android.synthetic.main.activity_question_base.view.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class InquiryQuestionBaseDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    lateinit var mViewModel: InquiryQuestionBaseViewModel

    companion object {
        fun start(context: Context, requestCode: Int) {
            IntentUtils.gotoActivityForResult(context, "inquiry/question/list", requestCode)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_base
    }

    fun onDataLoaded(data: QuestionBase) {
        renderView(data)
        // The pager adapter was just replaced and starts on page 0, so select-all is synced for
        // that page.
        updateSelectAllState(0)
    }

    fun onLoadingChanged(state: Boolean) {
        if (state) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    fun onMessage(msg: String) {
        toast(msg)
    }

    private fun onSelectAllClick(view: View) {
        // The toggle flips its own visual state first, then applies the new state to every
        // question on the page currently shown.
        val newState = !view.isSelected
        view.isSelected = newState
        val position = activity.viewpager.currentItem
        mViewModel.updateSelectedAll(position, newState)
    }

    private fun onSelectedIdsChanged(rootView: View, ids: List<InquirySubQuestions>) {
        showSelectedCount(ids.size)
        updateConfirmButton(ids.size)
        // Select-all reflects only the visible page, so it is re-evaluated for the current item
        // whenever the overall selection changes.
        updateSelectAllState(rootView.viewpager.currentItem)
    }

    private fun updateConfirmButton(selectedSize: Int) {
        if (selectedSize > 0) {
            activity.tv_confirm.alpha = 1.0f
        } else {
            activity.tv_confirm.alpha = 0.5f
        }
        // The button is dimmed to half alpha and disabled while nothing is selected, and fully
        // opaque and enabled otherwise.
        activity.tv_confirm.isEnabled = selectedSize > 0
    }

    private fun updateSelectAllState(page: Int) {
        activity.cb_select_all.isSelected = mViewModel.isPositionSelectionAll(page)
    }

    private fun showSelectedCount(selectedSize: Int) {
        val content = "已选" + selectedSize + "题，您导入至问诊单后可修改问题选项"
        val spannableString = SpannableString(content)
        // The span covers the count's digits, which follow the two-character prefix; for 12
        // selected it runs from index 2 to 4.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#E88C3F")),
            2,
            selectedSize.toString().length + 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        activity.tv_selected_count.text = spannableString
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Keep the keyboard hidden at start and pan the window when it shows
        decorated.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = ViewModelProvider(
            activity, InquiryQuestionBaseViewModelFactory(
                netLifecycleObserver
            )
        ).get(InquiryQuestionBaseViewModel::class.java)
        decorators.setTitle("问题库")
        // Observers use this decorator as lifecycle owner, so updates stop when it is destroyed.
        mViewModel.data.observe(this, { onDataLoaded(it) })
        mViewModel.selectedQuestionIds.observe(this, { onSelectedIdsChanged(view, it) })
        mViewModel.loadingState.observe(this, { onLoadingChanged(it) })
        mViewModel.msg.observe(this, { onMessage(it) })
        view.iv_search_clean.onClick {
            view.et_search_input.setText("")
        }
        view.et_search_input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = s.toString().safeValue()
                view.iv_search_clean.setVisible(CheckUtils.isAvailable(key))
                // postValue hands the key to the main thread; if several posts happen before
                // delivery, only the last one is delivered.
                mViewModel.queryKey.postValue(key)
            }
        })
        view.cb_select_all.setOnClickListener { onSelectAllClick(it) }
        view.tv_confirm.onClick {
            mViewModel.confirm(decorated)
        }
        view.viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateSelectAllState(position)
            }
        })
        // The count and a disabled confirm button are shown before init() so the screen is
        // consistent until the first selection emission.
        showSelectedCount(0)
        updateConfirmButton(0)
        mViewModel.init()
    }

    private fun renderView(data: QuestionBase) {
        val commonNavigator = CommonNavigator(decorated)
        val questionBaseNavigatorAdapter = InquiryQuestionBaseNavigatorAdapter(data)
        commonNavigator.adapter = questionBaseNavigatorAdapter
        // Tapping a tab switches the pager page; ViewPagerHelper.bind keeps the indicator
        // following pager scrolls and selections.
        questionBaseNavigatorAdapter.onTabClick = { activity.viewpager.currentItem = it }
        activity.mag_tab.navigator = commonNavigator
        val pagerAdapter = InquiryQuestionBasePageAdapter(decorated.supportFragmentManager, data)
        activity.viewpager.adapter = pagerAdapter
        ViewPagerHelper.bind(activity.mag_tab, activity.viewpager)
    }

    override fun onDestroy() {
        // The keyboard is hidden before the base teardown runs.
        SoftInputUtils.hideSoftInput()
        super.onDestroy()
    }
}
