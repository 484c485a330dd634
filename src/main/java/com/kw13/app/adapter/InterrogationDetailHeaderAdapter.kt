/*
 * Renders inquiry sub-questions as a richer detail list with eight row kinds. getItemViewType
 * picks the kind from the question's key or type. onCreateViewHolder builds the matching holder
 * and gives option, text, image and grade rows a white, round-cropped background once, at
 * creation. onBindViewHolder only forwards to each holder's onBind. Title, divider and line rows
 * have no per-item binding; their look comes entirely from creation.
 */
package com.kw13.app.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.binding.ViewAttrAdapter
import com.kw13.app.databinding.ItemInterrogationImageBinding
import com.kw13.app.databinding.ItemInterrogationOptionBinding
import com.kw13.app.databinding.ItemInterrogationOptionGradeBinding
import com.kw13.app.databinding.ItemInterrogationOptionImageBinding
import com.kw13.app.databinding.ItemInterrogationOptionItemBinding
import com.kw13.app.databinding.ItemInterrogationTextBinding
import com.kw13.lib.model.inquiry.InquirySubQuestions

class InterrogationDetailHeaderAdapter : BaseAdapter<InterrogationDetailHeaderAdapter.InterrogationViewHolder, InquirySubQuestions>() {
    companion object {
        /**
         * These strings are compared with InquirySubQuestions.type to mark layout-only rows (group
         * title, divider, line) that sit among real questions.
         */
        const val DATA_TYPE_TITLE = "title"
        const val DATA_TYPE_DIVIDER = "divider"

        const val DATA_TYPE_LINE = "line"

        const val VIEW_TYPE_OPTION = 1
        const val VIEW_TYPE_TEXT = 2

        const val VIEW_TYPE_IMAGE = 4
        const val VIEW_TYPE_GROUP_TITLE = 5

        const val VIEW_TYPE_DIVIDER = 6
        const val VIEW_TYPE_LINE = 7
        const val VIEW_TYPE_GRADE = 8
    }

    /**
     * Branches are tested top to bottom, so the grade key wins over any type. For example, a radio
     * question with key KEY_GRADE becomes a grade row, not an option row. Anything unmatched,
     * including a null type, becomes a text row.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getItemData(position)

        return when {
            data.key == InquirySubQuestions.KEY_GRADE -> {
                VIEW_TYPE_GRADE
            }
            data.type == InquirySubQuestions.TYPE_IMAGE -> {
                VIEW_TYPE_IMAGE
            }
            data.type == InquirySubQuestions.TYPE_RADIO || data.type == InquirySubQuestions.TYPE_CHECKBOX -> {
                VIEW_TYPE_OPTION
            }
            data.type == DATA_TYPE_TITLE -> {
                VIEW_TYPE_GROUP_TITLE
            }
            data.type == DATA_TYPE_DIVIDER -> {
                VIEW_TYPE_DIVIDER
            }
            data.type == DATA_TYPE_LINE -> {
                VIEW_TYPE_LINE
            }
            else -> VIEW_TYPE_TEXT
        }
    }

    override fun onBindViewHolder(holder: InterrogationViewHolder, position: Int, data: InquirySubQuestions) {
        holder.onBind(position, data)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): InterrogationViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_OPTION -> OptionViewHolder(
                inflater.inflate(
                    R.layout.item_interrogation_option,
                    parent,
                    false), lifecycleOwner)
            VIEW_TYPE_IMAGE -> ImageViewHolder(
                inflater.inflate(
                    R.layout.item_interrogation_image,
                    parent,
                    false), lifecycleOwner)
            // A 1-pixel, full-width separator filled with quick_reply_line.
            VIEW_TYPE_LINE -> {
                val lineView = View(parent.context)
                lineView.layoutParams =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                lineView.setBackgroundResource(R.color.quick_reply_line)
                LineViewHolder(lineView)
            }
            VIEW_TYPE_DIVIDER -> {
                // A transparent spacer. Its height comes from the
                // headlines_body_item_drawable_padding dimension and it has no background, so
                // whatever lies behind it shows through.
                val dividerView = View(parent.context)
                val dividerHeight =
                    dividerView.resources.getDimensionPixelSize(R.dimen.headlines_body_item_drawable_padding)
                dividerView.layoutParams =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
                DividerViewHolder(dividerView)
            }
            // Inflated without a lifecycle owner or binding. Since its holder never overrides
            // onBind, every title row shows the layout as inflated and ignores the question data.
            VIEW_TYPE_GROUP_TITLE -> GroupTitleViewHolder(
                inflater.inflate(
                    R.layout.item_interrogation_group_title,
                    parent,
                    false))
            // Reuses the option layout and binding, but its holder fills the option area with
            // grade item views.
            VIEW_TYPE_GRADE -> GradeViewHolder(
                inflater.inflate(
                    R.layout.item_interrogation_option,
                    parent,
                    false), lifecycleOwner)
            else -> TextViewHolder(
                inflater.inflate(
                    R.layout.item_interrogation_text,
                    parent,
                    false), lifecycleOwner)
        }

        // The background depends only on view type, so it is applied once here rather than on each
        // bind. Recycled holders of these types already carry it.
        if (viewType == VIEW_TYPE_OPTION || viewType == VIEW_TYPE_TEXT || viewType == VIEW_TYPE_IMAGE || viewType == VIEW_TYPE_GRADE) {
            setRoundCornerBackground(holder.itemView)
        }
        return holder
    }

    private fun setRoundCornerBackground(view: View) {
        // Reads the radius_6 dimension in pixels, paints the view solid white, then crops it to a
        // rounded rectangle of that radius via ViewAttrAdapter.
        val radius = view.resources.getDimension(R.dimen.radius_6)

        view.setBackgroundColor(Color.WHITE)
        ViewAttrAdapter.setRoundRectCrop(view, radius)
    }

    open class InterrogationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun onBind(position: Int, data: InquirySubQuestions) {

        }
    }

    class OptionViewHolder(view: View, lifecycleOwner: LifecycleOwner?) : InterrogationViewHolder(view) {
        val binding: ItemInterrogationOptionBinding = ItemInterrogationOptionBinding.bind(view)

        init {
            binding.lifecycleOwner = lifecycleOwner
        }

        override fun onBind(position: Int, data: InquirySubQuestions) {
            // Binds the question and applies it at once before rebuilding the option children.
            // removeAllViews drops children left by a recycled holder, and null options leave the
            // area empty.
            binding.data = data
            binding.executePendingBindings()
            binding.optionLayout.removeAllViews()
            data.options?.forEach {
                val itemBinding = DataBindingUtil.inflate<ItemInterrogationOptionItemBinding>(
                    LayoutInflater.from(binding.root.context),
                    R.layout.item_interrogation_option_item,
                    binding.optionLayout,
                    false)
                itemBinding.text = it.text
                binding.optionLayout.addView(itemBinding.root)
            }
        }
    }

    class TextViewHolder(view: View, lifecycleOwner: LifecycleOwner?) : InterrogationViewHolder(view) {
        val binding: ItemInterrogationTextBinding = ItemInterrogationTextBinding.bind(view)

        init {
            binding.lifecycleOwner = lifecycleOwner
        }

        override fun onBind(position: Int, data: InquirySubQuestions) {
            binding.data = data
            binding.executePendingBindings()
        }
    }

    class ImageViewHolder(view: View, lifecycleOwner: LifecycleOwner?) : InterrogationViewHolder(view) {
        val binding: ItemInterrogationImageBinding = ItemInterrogationImageBinding.bind(view)

        init {
            binding.lifecycleOwner = lifecycleOwner
        }

        override fun onBind(position: Int, data: InquirySubQuestions) {
            binding.data = data
            binding.executePendingBindings()
            // The image row lists each URL from data.demo?.image as its own bound image item. If
            // demo or its image list is null, nothing is added after the clear.
            binding.optionLayout.removeAllViews()
            data.demo?.image?.forEach {
                val itemBinding = DataBindingUtil.inflate<ItemInterrogationOptionImageBinding>(
                    LayoutInflater.from(binding.root.context),
                    R.layout.item_interrogation_option_image,
                    binding.optionLayout,
                    false)
                itemBinding.url = it
                binding.optionLayout.addView(itemBinding.root)
            }
        }
    }

    class GradeViewHolder(view: View, lifecycleOwner: LifecycleOwner?) : InterrogationViewHolder(view) {
        val binding: ItemInterrogationOptionBinding = ItemInterrogationOptionBinding.bind(view)

        init {
            binding.lifecycleOwner = lifecycleOwner
        }

        override fun onBind(position: Int, data: InquirySubQuestions) {
            binding.data = data
            binding.executePendingBindings()
            // Unlike option rows, which pass only each option's text, grade items receive the
            // whole option object through the item variable, leaving the grade layout to choose
            // which fields to show.
            binding.optionLayout.removeAllViews()
            data.options?.forEach {
                val itemBinding = DataBindingUtil.inflate<ItemInterrogationOptionGradeBinding>(
                    LayoutInflater.from(binding.root.context),
                    R.layout.item_interrogation_option_grade,
                    binding.optionLayout,
                    false)
                itemBinding.item = it
                binding.optionLayout.addView(itemBinding.root)
            }
        }
    }

    /**
     * This holder and the two below add no behaviour. They only let the adapter return a distinct
     * holder type for each layout-only row.
     */
    class GroupTitleViewHolder(view: View) : InterrogationViewHolder(view) {

    }

    class DividerViewHolder(view: View) : InterrogationViewHolder(view) {

    }

    class LineViewHolder(view: View) : InterrogationViewHolder(view) {

    }
}
