/*
 * Shows one department's questions as a list page inside the pager. The question list can arrive
 * through setData before or after the view exists. Check toggles go to the activity-scoped view
 * model. Every selection emission rewrites each question's isCheck and refreshes the list, so all
 * pages agree on the shared selection.
 */
package com.kw13.app.decorators.inquiry

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.R
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.response.QuestionBase
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.model.inquiry.InquirySubQuestions
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import kotlinx.android.synthetic.main.layout_recyclerview.view.*

class InquiryQuestionBaseListFragment : ItemFragment() {
    lateinit var mAdapter: InquiryQuestionBaseListAdapter
    lateinit var mMainViewModel: InquiryQuestionBaseViewModel
    var questions: List<QuestionBase.Department.Question>? = null
    private var department: String? = null
    override fun getContentLayoutId(): Int {
        return R.layout.layout_recyclerview
    }

    // All flags are cleared, then set again for questions whose id appears in the selection. For
    // example, questions 1, 2, 3 with selected ids [2, 9] leave only question 2 checked.
    private fun markCheckedQuestions(ids: List<InquirySubQuestions>) {
        questions?.forEach { question ->
            question.isCheck = false
            ids.find { it.id == question.id }?.let {
                question.isCheck = true
            }
        }
        // The guard lets this run before the adapter exists, in which case only the flags are
        // updated.
        if (this::mAdapter.isInitialized) {
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Asking the activity's store returns the same instance the decorator created, so
        // selections are shared across the decorator and all pages.
        mMainViewModel = ViewModelProvider(baseActivity).get(InquiryQuestionBaseViewModel::class.java)
        mMainViewModel.selectedQuestionIds.observe(this, { markCheckedQuestions(it) })
        mAdapter = InquiryQuestionBaseListAdapter(requireContext())
        mAdapter.onCheckChanged = { question, isCheck ->
            mMainViewModel.updateSelectedState(question, isCheck)
        }
        // Questions supplied through setData before the view was created are applied here.
        if (questions.isNotNullOrEmpty()) {
            mAdapter.setData(questions!!)
        }
        val mAdapter3 = WrapAdapter(mAdapter)
        view.recyclerview.adapter = mAdapter3
        view.recyclerview.layoutManager = LinearLayoutManager(requireContext())
        view.recyclerview.addItemDecoration(
            RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM)
                .setColor(Color.parseColor("#F8F8F8"))
                .setSize(dip2px(1))
                .build()
        )
    }

    // Before the view exists this only stores the list, which onSafeViewCreated then binds;
    // afterwards it also pushes the list to the adapter.
    fun setData(data: List<QuestionBase.Department.Question>) {
        this.questions = data
        if (this::mAdapter.isInitialized) {
            mAdapter.setData(questions!!)
            mAdapter.notifyDataSetChanged()
        }
    }

    fun setDepartment(department: String) {
        this.department = department
    }

    override fun destroyHideKeyBoard(): Boolean {
        return false
    }

    companion object {
        /**
         * The instance is created without arguments; its questions and department are supplied
         * afterwards through setData and setDepartment.
         */
        fun getInstance(): Fragment {
            return InquiryQuestionBaseListFragment()
        }
    }
}
