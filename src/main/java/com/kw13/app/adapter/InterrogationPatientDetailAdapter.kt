/*
 * Shows an inquiry's patient details as a RecyclerView list whose rows are Questions items, each
 * carrying a type code that picks its layout and view holder. getItemViewType reads that code,
 * onCreateViewHolder builds the matching holder and hands it the adapter's lifecycle owner and
 * listeners, and onBindViewHolder forwards the item to the holder's onBind. Most holders attach a
 * long-click handler that builds a plain-text summary of the row and passes it to
 * longClickListener, whose Boolean result tells Android whether the press was consumed. Listeners
 * are read when holders are created, so they must be set before rows are first laid out.
 */
package com.kw13.app.adapter

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.databinding.ItemInterrogationPatientDescBinding
import com.kw13.app.databinding.ItemInterrogationPatientImageBinding
import com.kw13.app.databinding.ItemInterrogationPatientImageItemBinding
import com.kw13.app.databinding.ItemInterrogationPatientInfoBinding
import com.kw13.app.databinding.ItemInterrogationPatientQuestionsBinding
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.model.inquiry.InquiryDetailsBean
import com.kw13.lib.model.inquiry.InquirySubQuestions
import com.kw13.lib.utils.StringConverter

class InterrogationPatientDetailAdapter :
    BaseAdapter<InterrogationPatientDetailAdapter.InterrogationViewHolder,
        InterrogationPatientDetailAdapter.Questions>() {

    /**
     * Row type codes stored in Questions.type. Any value not matched in onCreateViewHolder,
     * TYPE_DIVIDER included, gets a plain spacer row.
     */
    companion object {
        const val TYPE_INFO = 1
        const val TYPE_DESC = 2
        const val TYPE_IMAGE = 3
        const val TYPE_CONTENT = 4
        const val TYPE_QUESTIONS = 5
        const val TYPE_DIVIDER = 6
    }

    /**
     * Receives the text a row builds on long press, and returning true marks the press consumed.
     * While it is null every handler returns false. Each holder copies this value when it is
     * created, so reassigning it later does not reach holders already built.
     */
    var longClickListener: ((String) -> Boolean)? = null

    /**
     * Called when the detail area of a questions row is clicked. Like longClickListener, it is
     * captured when the holder is created.
     */
    var listener: OnClickListener? = null

    /**
     * The item's own type is the view type, so one list can mix row kinds and RecyclerView
     * recycles a holder only among rows of the same kind.
     */
    override fun getItemViewType(position: Int): Int {
        return getItemData(position).type
    }

    override fun onBindViewHolder(
        holder: InterrogationViewHolder,
        position: Int,
        data: Questions
    ) {
        holder.onBind(position, data)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): InterrogationViewHolder {
        return when (viewType) {
            TYPE_INFO -> InfoViewHolder(
                inflater.inflate(R.layout.item_interrogation_patient_info, parent, false),
                lifecycleOwner, longClickListener
            )
            TYPE_DESC -> DescViewHolder(
                inflater.inflate(R.layout.item_interrogation_patient_desc, parent, false),
                lifecycleOwner, longClickListener
            )
            TYPE_IMAGE -> ImageViewHolder(
                inflater.inflate(R.layout.item_interrogation_patient_image, parent, false),
                lifecycleOwner
            )
            TYPE_CONTENT -> ContentViewHolder(
                inflater.inflate(R.layout.item_interrogation_patient_content, parent, false),
                longClickListener
            )
            TYPE_QUESTIONS -> QuestionViewHolder(
                inflater.inflate(R.layout.item_interrogation_patient_questions, parent, false),
                lifecycleOwner, listener, longClickListener
            )
            else -> {
                // Reached for TYPE_DIVIDER and for any unknown type: a bare View with no layout
                // file, sized in code.
                DividerViewHolder(
                    View(parent.context).apply {
                        val height = this.resources.getDimensionPixelSize(R.dimen.headlines_body_item_drawable_padding)
                        // The spacer spans the full width.
                        this.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    }
                )
            }
        }
    }

    /**
     * Base holder whose onBind does nothing, which is all the divider row needs. Subclasses
     * override it to fill their views.
     */
    open class InterrogationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun onBind(position: Int, data: Questions) {
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class InfoViewHolder(view: View, owner: LifecycleOwner?, val longClickListener: ((String) -> Boolean)? = null) : InterrogationViewHolder(view) {

        val binding: ItemInterrogationPatientInfoBinding = ItemInterrogationPatientInfoBinding.bind(view)

        init {
            binding.lifecycleOwner = owner
        }

        override fun onBind(position: Int, data: Questions) {
            binding.info = data.info
            binding.executePendingBindings()
            // Set again on every bind, so the handler reads this row's current data rather than
            // the item a recycled holder showed before.
            binding.clyPatientInfoHolder.setOnLongClickListener {
                val info = data.info
                // Builds one comma-separated line of name, sex, age and, only when
                // CheckUtils.isAvailable accepts them, height and weight. The formatted update
                // time follows, then history and extra lines only when present, each segment
                // ending in a semicolon.
                val copyText = buildString {
                    append("患者姓名:")
                    append(safeValue(info?.name))
                    append(",性别:")
                    append(StringConverter.getSexZH(safeValue(info?.sex)))
                    append(",年龄:")
                    append(safeValue(info?.ageShow))
                    if (CheckUtils.isAvailable(safeValue(info?.height))) {
                        append(",身高:")
                        append(
                            String.format(
                                DoctorApp.getInstance().getString(R.string.interrogation_patient_info_height),
                                safeValue(info?.height)
                            )
                        )
                    }
                    if (CheckUtils.isAvailable(safeValue(info?.weight))) {
                        append(",体重:")
                        append(
                            String.format(
                                DoctorApp.getInstance().getString(R.string.interrogation_patient_info_weight),
                                safeValue(info?.weight)
                            )
                        )
                    }
                    append(";\n")
                    append(
                        String.format(
                            DoctorApp.getInstance().getString(R.string.interrogation_patient_time_format),
                            safeValue(info?.updated_at)
                        )
                    )
                    append(";\n")
                    if (CheckUtils.isAvailable(safeValue(info?.history))) {
                        append("既往病史:")
                        append(safeValue(info?.history))
                        append(";\n")
                    }
                    if (CheckUtils.isAvailable(safeValue(info?.extra))) {
                        append("过敏史:")
                        append(safeValue(info?.extra))
                        append(';')
                    }
                }
                // Falls back to false when no listener is set, so the long press is left
                // unconsumed.
                longClickListener?.invoke(copyText) ?: false
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class DescViewHolder(view: View, owner: LifecycleOwner?, val longClickListener: ((String) -> Boolean)? = null) :
        InterrogationViewHolder(view) {
        val binding: ItemInterrogationPatientDescBinding = ItemInterrogationPatientDescBinding.bind(view)

        init {
            binding.lifecycleOwner = owner
        }

        override fun onBind(position: Int, data: Questions) {
            super.onBind(position, data)
            binding.data = data.questions
            binding.executePendingBindings()
            // The copied text is the description label followed by the question's answer only.
            binding.clyPatientIllnessDescHolder.setOnLongClickListener {
                val copyText = buildString {
                    append("病情描述:")
                    append(safeValue(data.questions?.answer))
                }
                longClickListener?.invoke(copyText) ?: false
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class ImageViewHolder(view: View, owner: LifecycleOwner?) : InterrogationViewHolder(view) {
        val binding: ItemInterrogationPatientImageBinding = ItemInterrogationPatientImageBinding.bind(view)
        val inflater: LayoutInflater = LayoutInflater.from(view.context)
        /**
         * Sized so four images fit per row: screen width less 75 dp, split four ways with integer
         * division. On a 1080 px screen where dip2px gives 225 px, that is (1080 - 225) / 4 = 213
         * px square.
         */
        val imageWidth: Int = (DisplayUtils.getScreenWidth(view.context) - DisplayUtils.dip2px(view.context, 75)) / 4

        init {
            binding.lifecycleOwner = owner
        }

        override fun onBind(position: Int, data: Questions) {
            binding.title.text = data.questions?.title
            // Clears the previous bind's thumbnails. Without this, a recycled holder would keep
            // them and append the new ones after them.
            binding.imageList.removeAllViews()
            data.questions?.image?.forEach { image ->
                val itemBinding: ItemInterrogationPatientImageItemBinding =
                    DataBindingUtil.inflate(inflater, R.layout.item_interrogation_patient_image_item, binding.imageList, false)
                binding.imageList.addView(itemBinding.root, ViewGroup.LayoutParams(imageWidth, imageWidth))
                itemBinding.image = image
                // Tapping a thumbnail previews just that one image's URI.
                itemBinding.listener = View.OnClickListener {
                    ImageHelper.previewImages(Uri.parse(image))
                }
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class ContentViewHolder(val view: View, val longClickListener: ((String) -> Boolean)? = null) : InterrogationViewHolder(view) {
        override fun onBind(position: Int, data: Questions) {
            super.onBind(position, data)
            // Joins every sub-question as title:answer, with a semicolon and newline between
            // entries. A long press on any entry copies the whole list, not only the pressed
            // entry.
            val contentTextFunc = {
                val str = data.contents?.map { "${safeValue(it.title)}:${safeValue(it.answer)}" }?.joinToString(";\n")
                longClickListener?.invoke(safeValue(str)) ?: false
            }
            // A fresh adapter is built on every bind and closes over this bind's data, so its
            // long-click text always matches the row being shown.
            val adapter = object : UniversalRVAdapter<InquirySubQuestions>(view.context, R.layout.item_interrogation_patient_content_item) {
                override fun onBindViewHolder(holder: UniversalRVVH?, item: InquirySubQuestions?, position: Int) {
                    holder?.setText(R.id.title, safeValue(item?.title))
                    holder?.setText(R.id.tvValue, safeValue(item?.answer))
                    holder?.setOnLongClickListener { contentTextFunc() }
                }
            }
            adapter.setData(data.contents)
            // The inflated content layout's root must be a RecyclerView, and any other root makes
            // this cast throw.
            val recycler = view as RecyclerView
            recycler.layoutManager = LinearLayoutManager(recycler.context)
            recycler.adapter = adapter
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class QuestionViewHolder(val view: View, lifecycleOwner: LifecycleOwner?,
                             val listener: OnClickListener?,
                             val longClickListener: ((String) -> Boolean)? = null) :
        InterrogationViewHolder(view) {
        val binding: ItemInterrogationPatientQuestionsBinding = ItemInterrogationPatientQuestionsBinding.bind(view)

        init {
            binding.lifecycleOwner = lifecycleOwner
        }

        override fun onBind(position: Int, data: Questions) {
            super.onBind(position, data)
            // Uses the same title:answer join as ContentViewHolder, prefixed with a heading line.
            val questionTextFunc = {
                val str = data.contents?.map { "${safeValue(it.title)}:${safeValue(it.answer)}" }?.joinToString(";\n")
                longClickListener?.invoke("问诊问题\n${safeValue(str)}") ?: false
            }
            val adapter = object : UniversalRVAdapter<InquirySubQuestions>(view.context, R.layout.item_interrogation_patient_questions_item) {
                override fun onBindViewHolder(holder: UniversalRVVH?, item: InquirySubQuestions?, position: Int) {
                    holder?.setText(R.id.tvQuestionTitle, safeValue(item?.title))
                    holder?.setText(R.id.tvQuestionValue, safeValue(item?.answer))
                    // Hides the separator under the last entry only when the detail area is
                    // hidden. With three entries and showDetail false, position 2 gets INVISIBLE,
                    // which keeps its space. With showDetail true every separator shows.
                    val invisible = position == itemCount - 1 && !data.showDetail
                    holder?.getView<View>(R.id.vLine)?.visibility = if (invisible) View.INVISIBLE else View.VISIBLE
                    holder?.setOnLongClickListener { questionTextFunc() }
                }
            }
            adapter.setData(data.contents)
            binding.tvTitle.text = safeValue(data.title)
            val recycler = binding.recycler
            recycler.layoutManager = LinearLayoutManager(view.context)
            recycler.adapter = adapter
            // The detail area shows only when the item was built with showDetail true.
            binding.llyDetailArea.visibility = if (data.showDetail) View.VISIBLE else View.GONE
            binding.llyDetailArea.onClick { listener?.onDetail() }
            // A long press on the whole block copies the same text as pressing any single entry.
            binding.llyQuestionHolder.setOnLongClickListener { questionTextFunc() }
        }
    }

    /**
     * Needs no binding, since the spacer view and the base onBind are enough.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    class DividerViewHolder(view: View) :
        InterrogationViewHolder(view)

    /**
     * One list row, where the fields that matter depend on type. TYPE_INFO uses info, TYPE_DESC
     * and TYPE_IMAGE use questions, TYPE_CONTENT uses contents, and TYPE_QUESTIONS uses contents,
     * showDetail and title.
     */
    class Questions() : Parcelable {
        /**
         * Defaults to the divider, so an item built with the no-argument constructor renders as a
         * spacer row.
         */
        var type = TYPE_DIVIDER
        var info: InquiryDetailsBean.PatientInfo? = null
        var questions: InquirySubQuestions? = null
        var contents: List<InquirySubQuestions>? = null
        var showDetail: Boolean = false
        var title: String? = null

        //header
        constructor(info: InquiryDetailsBean.PatientInfo?) : this() {
            this.info = info
            type = TYPE_INFO
        }

        //图片和描述
        constructor(questions: InquirySubQuestions?, type: Int) : this() {
            this.questions = questions
            this.type = type
        }

        constructor(type: Int) : this() {
            this.type = type
        }

        //问诊问题和内容列表
        constructor(questions: List<InquirySubQuestions>, type: Int, showDetail: Boolean) : this() {
            contents = questions
            this.type = type
            this.showDetail = showDetail
            if (type == TYPE_QUESTIONS)
                this.title = "问诊问题"
        }

        /**
         * Reads fields in the order writeToParcel writes them, type then questions. The two
         * methods must change together, or values land in the wrong fields.
         */
        constructor(parcel: Parcel) : this() {
            type = parcel.readInt()
            questions = parcel.readParcelable(InquirySubQuestions::class.java.classLoader)
        }

        /**
         * Only type and questions are written, while info, contents, showDetail and title are not
         * part of the parcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            parcel.writeParcelable(questions, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Questions> {
            override fun createFromParcel(parcel: Parcel): Questions {
                return Questions(parcel)
            }

            override fun newArray(size: Int): Array<Questions?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda. onDetail carries no row data.
     */
    fun interface OnClickListener {
        fun onDetail()
    }
}
