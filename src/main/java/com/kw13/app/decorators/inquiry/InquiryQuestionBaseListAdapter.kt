/*
 * Binds question rows: each row's selected icon comes from the item's isCheck flag, with title and
 * tips as text. A row click reports the toggled state through onCheckChanged.
 */
package com.kw13.app.decorators.inquiry

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.response.QuestionBase
import com.kw13.lib.model.inquiry.InquirySubQuestions

class InquiryQuestionBaseListAdapter(context: Context) :
    UniversalRVAdapter<QuestionBase.Department.Question>(context, R.layout.item_question_base) {
    var onCheckChanged: ((question: InquirySubQuestions, isCheck: Boolean) -> Unit)? = null

    private fun onItemCheckClick(item: QuestionBase.Department.Question, view: ImageView, v: View) {
        val newCheck = !item.isCheck
        // The item's isCheck is not changed here; only the icon flips right away, and the flag is
        // rewritten when the owner re-marks questions from the shared selection. With no callback
        // set, the click only flips the icon.
        onCheckChanged?.invoke(item.question, newCheck)
        view.isSelected = newCheck
    }

    override fun onBindViewHolder(holder: UniversalRVVH, item: QuestionBase.Department.Question, position: Int) {
        val selectView = holder.getView(R.id.iv_select) as ImageView
        selectView.isSelected = item.isCheck
        holder.setText(com.zenlenix.R.id.tv_title, item.title.safeValue())
        holder.setText(R.id.tv_desc, item.tips.safeValue())
        holder.setOnClickListener { onItemCheckClick(item, selectView, it) }
    }
}
