/*
 * Lists inquiry sub-questions in a RecyclerView and picks one of three layouts by question type.
 * Each row gets a 1-based "第N题" label, a title with type and required markers, and a body: an
 * input hint, a nested list of choice labels, or demo images. Non-basic questions show a control
 * bar. Its move buttons reorder `datas` in place through `moveItem`, which never moves an item
 * above `basicLimitPosition`. Edit and delete are only reported through the two callbacks; the
 * adapter does not remove items itself.
 */
package com.kw13.app.decorators.inquiry

import android.graphics.Color
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.google.android.flexbox.FlexboxLayout
import com.kw13.app.R
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.safeValue
import com.kw13.lib.model.inquiry.InquirySubQuestions
import com.kw13.lib.view.itemdecoration.RecyclerDivider

import java.util.ArrayList
import java.util.Collections

class InquiryQuestionAdapter : AbsBaseRVAdapter<InquirySubQuestions, UniversalRVVH>() {
    var onQuestionEditClick: ((position: Int, data: InquirySubQuestions) -> Unit)? = null
    var onDeleteClick: ((data: InquirySubQuestions, position: Int) -> Unit)? = null

    /**
     * Lowest index reachable by "move to top". The row at this index hides its up buttons.
     */
    var basicLimitPosition = 0

    /**
     * Maps each view type to its row layout; `onCreateViewHolder` looks the layout up here.
     */
    val layoutIds: SparseIntArray = SparseIntArray()

    init {
        layoutIds.put(VIEW_TYPE_INPUT, R.layout.item_interrogation_question_input)
        layoutIds.put(VIEW_TYPE_CHOICE, R.layout.item_interrogation_question_choice)
        layoutIds.put(VIEW_TYPE_IMAGE, R.layout.item_interrogation_question_img)
    }

    override fun getItemViewType(position: Int): Int {
        val data = datas[position]
        val viewType = when (data.type) {
            InquirySubQuestions.TYPE_TEXT -> VIEW_TYPE_INPUT
            // Checkbox and radio questions share the choice layout.
            InquirySubQuestions.TYPE_CHECKBOX, InquirySubQuestions.TYPE_RADIO -> VIEW_TYPE_CHOICE
            InquirySubQuestions.TYPE_IMAGE -> VIEW_TYPE_IMAGE
            else -> super.getItemViewType(position)
        }
        return viewType
    }

    override fun onBindViewHolder(holder: UniversalRVVH, position: Int) {
        val context = holder.itemView.context
        // Screen width minus 30dp, split into five. For example, a 1080px screen at density 3
        // gives (1080-90)/5 = 198px for each control child.
        val itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPxInt(context, 30)) / 5
        val layoutControl = holder.getView<RelativeLayout>(R.id.rly_control_holder)
        for (index in 0 until layoutControl.childCount) {
            layoutControl.getChildAt(index).apply {
                layoutParams.width = itemWidth
                requestLayout()
            }
        }

        val data = getItem(position)

        // These listeners capture `position` at bind time. `moveItem` rebinds every row in the
        // moved range, so the captured positions stay current.
        holder.setOnClickListener(R.id.iv_remove) { view -> onDeleteClick?.invoke(data, position) }
        holder.setOnClickListener(R.id.fly_move_down) { moveItem(position, position + 1) }
        holder.setOnClickListener(R.id.fly_move_bottom) { moveItem(position, itemCount - 1) }
        holder.setOnClickListener(R.id.fly_move_up) { moveItem(position, position - 1) }
        // Targets `basicLimitPosition` rather than 0, so rows above it keep their place.
        holder.setOnClickListener(R.id.fly_move_top) { moveItem(position, basicLimitPosition) }
        holder.setOnClickListener(R.id.fly_edit) { view -> onQuestionEditClick?.invoke(position, data) }

        holder.setText(R.id.tv_question_position, "第" + (position + 1) + "题")
        val stringBuilder = StringBuilder(data.title)
        data.type.let {
            when (it) {
                InquirySubQuestions.TYPE_CHECKBOX -> {
                    stringBuilder.append("（多选题）")
                }

                InquirySubQuestions.TYPE_RADIO -> {
                    stringBuilder.append("（单选题）")
                }

                else -> {
                }
            }
        }
        data.isRequire.let {
            if (it) {
                // The `contains` checks stop a marker from being added twice when the title
                // already holds it.
                if (!stringBuilder.contains("必填"))
                    stringBuilder.append("（必填）")
            } else {
                if (!stringBuilder.contains("选填"))
                    stringBuilder.append("（选填）")
            }
        }
        holder.setText(R.id.tv_title, stringBuilder.toString())
        // Basic questions hide the whole control bar.
        holder.setVisible(R.id.layout_control, !data.isBasic)
        if (!data.isBasic) {
            // All four move buttons are shown again first because holders are recycled; the edge
            // checks below then hide some of them.
            holder.setVisible(R.id.fly_move_top, true)
            holder.setVisible(R.id.fly_move_up, true)
            holder.setVisible(R.id.fly_move_bottom, true)
            holder.setVisible(R.id.fly_move_down, true)

            if (basicLimitPosition == position) {
                //作为BasicQuesPosition， 第一个不能上移
                holder.setVisible(R.id.fly_move_top, false)
                holder.setVisible(R.id.fly_move_up, false)
            }

            // The last row cannot move down.
            if (itemCount - 1 == position) {
                //作为BasicQuesPosition， 最后一个同样不能下移
                holder.setVisible(R.id.fly_move_bottom, false)
                holder.setVisible(R.id.fly_move_down, false)
            }
        }

        when (data.type) {
            InquirySubQuestions.TYPE_TEXT -> {
                bindInputHint(holder, data.tip)
            }
            InquirySubQuestions.TYPE_CHECKBOX, InquirySubQuestions.TYPE_RADIO -> {
                val labels = ArrayList<String>()
                data.options.forEach {
                    labels.add(it.label)
                }
                bindChoices(holder, labels)
            }
            InquirySubQuestions.TYPE_IMAGE -> {
                bindImages(holder, data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniversalRVVH {
        val layoutId = layoutIds.get(viewType)
        val rvvh = UniversalRVVH.getHolder(parent.context, parent, layoutId)
        return rvvh
    }

    /**
     * 文字输入提示的问题
     */
    private fun bindInputHint(rvvh: UniversalRVVH, hint: String) {
        // Falls back to a default prompt when the tip is empty.
        rvvh.setText(R.id.tv_question_input_hint, if (CheckUtils.isAvailable(hint)) hint else "请输入问题答案")
    }

    /**
     * 装配选择提供
     */
    private fun bindChoices(rvvh: UniversalRVVH, list: List<String>) {
        val context = rvvh.itemView.context
        // A new `ChoiceAdapter` is built on every bind.
        val adapter = ChoiceAdapter(context).apply {
            setData(list)
        }

        val rvChoices = rvvh.getView<RecyclerView>(R.id.rv_question_custom)
        rvChoices.layoutManager = LinearLayoutManager(context)
        // A recycled nested list keeps its decorations, so the 15dp white divider is added only
        // once. Without this check, every rebind would stack another divider.
        if (rvChoices.itemDecorationCount <=0) {
            val divider = RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM).setColor(Color.WHITE).setSize(dip2px(15)).build()
            rvChoices.addItemDecoration(divider)
        }
        rvChoices.adapter = adapter
    }

    /**
     * 装配图片展示
     */
    private fun bindImages(rvvh: UniversalRVVH, data: InquirySubQuestions) {
        // The upload hint is shown only when the tip is available.
        rvvh.setVisible(R.id.tv_img_upload_hint, CheckUtils.isAvailable(data.tip))
        rvvh.setText(R.id.tv_img_upload_hint, data.tip.safeValue())
        val imgDemo = data.demo
        // Without a demo, both the demo hint and the image area are hidden.
        if (imgDemo != null) {
            if (CheckUtils.isAvailable(imgDemo.tip)) {
                rvvh.setVisible(R.id.tv_img_hint, true)
                rvvh.setText(R.id.tv_img_hint, imgDemo.tip)
            } else {
                rvvh.setVisible(R.id.tv_img_hint, false)
            }

            if (imgDemo.image.isNotNullOrEmpty()) {
                rvvh.setVisible(R.id.img_layout, true)
                val context = rvvh.itemView.context
                val layoutImg = rvvh.getView<FlexboxLayout>(R.id.img_layout)
                // The recycled FlexboxLayout still holds the previous row's images, so it is
                // cleared before new ones are added.
                layoutImg.removeAllViews()
                imgDemo.image.forEach { url ->
                    val imgView = LayoutInflater.from(context).inflate(R.layout.item_question_img, layoutImg, false) as ImageView
                    imgView.loadImg(url.safeValue())
                    layoutImg.addView(imgView)
                }
            } else {
                rvvh.setVisible(R.id.img_layout, false)
            }
        } else {
            rvvh.setVisible(R.id.tv_img_hint, false)
            rvvh.setVisible(R.id.img_layout, false)
        }
    }

    /**
     * Moves one item through adjacent swaps, so the items in between shift by one. Moving from 1
     * to 4 swaps (1,2), (2,3) and (3,4): the item ends at 4 and items 2–4 move to 1–3.
     */
    private fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (index in fromPosition until toPosition) {
                Collections.swap(datas, index, index + 1)
            }
        } else if (fromPosition > toPosition) {
            // Moving upward walks down from `fromPosition`, swapping each item with the one above
            // it.
            for (index in fromPosition downTo toPosition + 1) {
                Collections.swap(datas, index, index - 1)
            }
        }
        // `notifyItemMoved` animates the move. The range refresh that follows rebinds every
        // shifted row so its label and captured positions update. Moving from 1 to 4 refreshes 4
        // rows starting at 1.
        notifyItemMoved(fromPosition, toPosition)
        //更新待move的指定区间item数据
        notifyItemRangeChanged(fromPosition.coerceAtMost(toPosition), Math.abs(fromPosition - toPosition) + 1)
    }

    companion object {
        /**
         * View types returned by `getItemViewType` and used as keys in `layoutIds`.
         */
        const val VIEW_TYPE_INPUT = 1
        const val VIEW_TYPE_CHOICE = 2
        const val VIEW_TYPE_IMAGE = 3

    }
}
