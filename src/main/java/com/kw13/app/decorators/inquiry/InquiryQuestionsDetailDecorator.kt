/*
 * Shows a read-only list of inquiry sub-questions with their answers, taken from the launch
 * bundle. The companion start() puts the list in the bundle under KEY_DATA and opens the route.
 * onViewCreated reads the list back from bundleArgs, binds it to a recycler adapter and hides the
 * divider under the final row.
 */
package com.kw13.app.decorators.inquiry

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.inquiry.InquirySubQuestions

class InquiryQuestionsDetailDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    @BindView(R.id.recycler_view)
    lateinit var list:RecyclerView
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("问题详情")
        val rva = object : UniversalRVAdapter<InquirySubQuestions>(view.context, R.layout.item_interrogation_patient_questions_item){
            override fun onBindViewHolder(holder: UniversalRVVH?, item: InquirySubQuestions?, position: Int) {
                holder?.setText(R.id.tvQuestionTitle, item?.title.safeValue())
                holder?.setText(R.id.tvQuestionValue, item?.answer.safeValue())
                // Only the final row matches, e.g. with 3 items only position 2 gives true.
                // INVISIBLE hides that row's divider but keeps the row's height the same as the
                // others.
                val showLast=itemCount-1==position
                holder?.getView<View>(R.id.vLine)?.visibility=if(showLast) View.INVISIBLE else View.VISIBLE
            }
        }
        list.adapter=rva
        // The adapter is attached before it has data, so the list is filled here and then a full
        // refresh is requested.
        rva.setData(bundleArgs.getParcelableArrayList<InquirySubQuestions>(KEY_DATA))
        rva.notifyDataSetChanged()

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_interrogation_patient_detail
    }

    companion object {
        const val KEY_DATA="data"
        fun start(context: Context, list: ArrayList<InquirySubQuestions>) {
            // The list is stored under KEY_DATA, the same key onViewCreated reads with
            // getParcelableArrayList, so both must keep using the same constant.
            IntentUtils.gotoActivity(context, "inquiry/questions/detail", bundleOf(KEY_DATA to list))
        }
    }
}
