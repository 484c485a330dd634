/*
 * Supplies one list page per department of the same QuestionBase the navigator counts, so tab and
 * page indices line up. Returning POSITION_NONE makes the pager rebuild pages on every data
 * change. instantiateItem pushes the department's questions and key into the fragment each time
 * one is attached, whether it is new or reused.
 */
package com.kw13.app.decorators.inquiry

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.response.QuestionBase

class InquiryQuestionBasePageAdapter(fm: FragmentManager, val data: QuestionBase) :
    FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return data.department.size
    }

    override fun getItem(position: Int): Fragment {
        return InquiryQuestionBaseListFragment.getInstance()
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The cast holds because getItem only ever creates InquiryQuestionBaseListFragment.
        val fragment = super.instantiateItem(container, position) as InquiryQuestionBaseListFragment
        fragment.setData(data.department[position].question_list)
        fragment.setDepartment(data.department[position].key.safeValue())
        return fragment
    }
}
