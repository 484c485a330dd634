/*
 * Builds the tab strip for a question base: one tab per department, each titled with the
 * department value and its question count, over a bitmap indicator. Tab taps are not handled here;
 * each one is forwarded with its index to onTabClick, so the host decides how to switch pages.
 */
package com.kw13.app.decorators.inquiry

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.model.response.QuestionBase
import com.kw13.app.widget.ImagePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class InquiryQuestionBaseNavigatorAdapter(val data: QuestionBase) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return data.department.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = ImagePagerIndicator(context).apply {
            val decodeResource = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_question_base_indicator
            )
            setBitmap(decodeResource)
        }
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return ColorTransitionPagerTitleView(context).apply {
            normalColor = Color.parseColor("#666666")
            selectedColor = Color.parseColor("#333333")
            data.department[index].let {
                // A department with value "Cardio" and count 3 shows as "Cardio(3)". The count is
                // the stored field, which search in the view model resets to the number of
                // matching questions.
                text = "${it.value}(${it.count})"
            }
            onClick {
                onTabClick?.invoke(index)
            }
        }
    }

    /**
     * Stays null until the host assigns it; while null, the safe call makes tab taps do nothing.
     */
    var onTabClick: ((index: Int) -> Unit)? = null
}
