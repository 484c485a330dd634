/*
 * Shows two diagnosis records side by side. start opens the screen's route with a list of ids, and
 * onPreCreate reads that list back into compareIds. onViewCreated sets up the list and then calls
 * requestData. A response holding exactly two records goes to updateView, which fills the header
 * views. It then passes both diagnosis lists to formatAndSetData, which groups the entries by type
 * into at most three rows for ConsiliaItemAdapter. Image rows nest a ConsiliaItemImgAdapter for
 * each column.
 */
package com.kw13.app.decorators.doctor.consilia

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.loadRoundImg
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.ConsiliaCompareFormatItem
import com.kw13.app.model.request.ConsiliaCompareIds
import com.kw13.app.model.request.ConsiliaCompareRequest
import com.kw13.app.model.response.ConsiliaCompareItem
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.itemdecoration.RecyclerDivider

/**
 * 诊疗效果对比
 */
class ConsiliaCompareDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    companion object {
        /**
         * Key shared by start, which writes the ids, and onPreCreate, which reads them; both must
         * use the same constant.
         */
        const val IDS_KEY = "ids"

        /**
         * The ids are read back with getParcelableArrayList, so each element must be Parcelable
         * and stored under IDS_KEY.
         */
        fun start(context: Context, ids: ArrayList<ConsiliaCompareIds>) {
            IntentUtils.gotoActivity(context, "patient/consilia/compare_detail", bundleOf(IDS_KEY to ids))
        }
    }

    /**
     * Assigned in onViewCreated before requestData runs, because the success path reaches
     * formatAndSetData, which calls setData on it.
     */
    private lateinit var mAdapter: ConsiliaItemAdapter
    /**
     * Stays empty when there are no bundle args or no IDS_KEY entry; requestData then sends
     * nothing and the screen stays blank.
     */
    private var compareIds: List<ConsiliaCompareIds> = emptyList()

    override fun getLayoutId(): Int = R.layout.activity_consilia_compare

    override fun onPreCreate() {
        super.onPreCreate()
        // Runs before onViewCreated, so compareIds is ready by the time requestData checks it.
        compareIds = bundleArgs?.getParcelableArrayList(IDS_KEY) ?: emptyList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        decorators.setTitle("诊疗效果对比")

        mAdapter = ConsiliaItemAdapter()
        view.findViewById<RecyclerView>(R.id.rvDiagnosis).run {
            layoutManager = LinearLayoutManager(decorated)
            // Adds a 20dp gap below each comparison row.
            addItemDecoration(
                RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM)
                    .setSize(DisplayUtils.dip2px(decorated,20)).build()
            )
            adapter = mAdapter
        }

        // Called only after mAdapter is attached to the RecyclerView.
        requestData()

    }


    private fun requestData() {
        // With no ids there is no request and no loading indicator.
        if (compareIds.isNotNullOrEmpty()) {
            // The loading indicator appears on subscribe and is hidden on both success and error.
            DoctorHttp.api()
                .compareConsilia(ConsiliaCompareRequest(compareIds))
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        // Any size other than two, including zero or three, hides the loading
                        // indicator but leaves every view unfilled, because updateView indexes
                        // list[0] and list[1].
                        if (it.size == 2) {
                            updateView(it)
                        }
                    }
                    onError { hideLoading() }
                })
        }
    }


    private fun updateView(list: List<ConsiliaCompareItem>) {
        //初诊、复诊 基本信息数据更新显示
        val firstItem = list[0] //初诊
        val secondItem = list[1]//复诊
        activity.findViewById<TextView>(R.id.tvFirstTitle).text = firstItem.name.safeValue()
        activity.findViewById<TextView>(R.id.tvFirstTime).text = firstItem.diagnosis_time.safeValue()
        activity.findViewById<TextView>(R.id.tvFirstEffect).text = firstItem.curative_effect.safeValue()
        // Exactly one of the effect text and its empty placeholder is visible, chosen by whether
        // CheckUtils.isAvailable accepts curative_effect; the same toggle is repeated for the
        // second record below.
        val showFirstEffect = CheckUtils.isAvailable(firstItem.curative_effect)
        activity.findViewById<TextView>(R.id.tvFirstEffect).setVisible(showFirstEffect)
        activity.findViewById<TextView>(R.id.tvFirstEffectEmpty).setVisible(!showFirstEffect)

        activity.findViewById<TextView>(R.id.tvSecondTitle).text = secondItem.name.safeValue()
        activity.findViewById<TextView>(R.id.tvSecondTime).text = secondItem.diagnosis_time.safeValue()
        activity.findViewById<TextView>(R.id.tvSecondEffect).text = secondItem.curative_effect.safeValue()
        val showSecondEffect = CheckUtils.isAvailable(secondItem.curative_effect)
        activity.findViewById<TextView>(R.id.tvSecondEffect).setVisible(showSecondEffect)
        activity.findViewById<TextView>(R.id.tvSecondEffectEmpty).setVisible(!showSecondEffect)

        // The names become the column labels of the text row; each goes through safeValue with a
        // label argument. The prescription and image rows use fixed labels instead.
        formatAndSetData(
            firstItem.name.safeValue("初诊"),
            secondItem.name.safeValue("二诊"),
            firstItem.diagnosis,
            secondItem.diagnosis
        )
    }


    /**
     * Splits each side's entries by type: "text", "prescription" and "image". Entries of any other
     * type are dropped. A row is built when either side has entries of that type, and it always
     * carries two Items, first then second, because the bind methods read datas[0] and datas[1].
     * For example, if the first record has text entries "a" and "b" and the second has none, the
     * row holds "a;b" and an empty string.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun formatAndSetData(
        firstName: String,
        secondName: String,
        firstDiagnosis: List<ConsiliaCompareItem.Diagnosis>,
        secondDiagnosis: List<ConsiliaCompareItem.Diagnosis>
    ) {
        //过滤文本数据
        val splitTextFirstSource = firstDiagnosis
            .filter { "text" == it.type }
        val splitTextSecondSource = secondDiagnosis
            .filter { "text" == it.type }
        // Text values of one side are joined into a single string with ";".
        val textItem =
            if (splitTextFirstSource.isNotNullOrEmpty() || splitTextSecondSource.isNotNullOrEmpty()) {
                ConsiliaCompareFormatItem(
                    ConsiliaItemAdapter.TYPE_TEXT,
                    listOf(
                        ConsiliaCompareFormatItem.Item(
                            firstName,
                            splitTextFirstSource.joinToString(";") { it.value }),
                        ConsiliaCompareFormatItem.Item(
                            secondName, splitTextSecondSource
                                .joinToString(";") { it.value })
                    )
                )
            } else null

        //过滤处方数据,文本类型
        val splitPrescriptionsFirstSource = firstDiagnosis
            .filter { "prescription" == it.type }
        val splitPrescriptionsSecondSource = secondDiagnosis
            .filter { "prescription" == it.type }
        // Prescriptions are joined with newlines and use TYPE_TEXT, so bindTextItem renders them,
        // with 处方 as the label on both sides.
        val prescriptionsDataItem =
            if (splitPrescriptionsFirstSource.isNotNullOrEmpty() || splitPrescriptionsSecondSource.isNotNullOrEmpty()) {
                ConsiliaCompareFormatItem(
                    ConsiliaItemAdapter.TYPE_TEXT,
                    listOf(
                        ConsiliaCompareFormatItem.Item("处方", splitPrescriptionsFirstSource
                            .joinToString("\n") { it.value }),
                        ConsiliaCompareFormatItem.Item("处方", splitPrescriptionsSecondSource
                            .joinToString("\n") { it.value })
                    )
                )
            } else null

        //过滤图片数据
        val splitImgsFirstSource = firstDiagnosis
            .filter { "image" == it.type }
        val splitImgsSecondSource = secondDiagnosis
            .filter { "image" == it.type }

        // Image entries keep their value strings as a list in imgs rather than joining them;
        // ConsiliaItemImgAdapter later loads each one.
        val imgsItem =
            if (splitImgsFirstSource.isNotNullOrEmpty() || splitImgsSecondSource.isNotNullOrEmpty()) {
                ConsiliaCompareFormatItem(
                    ConsiliaItemAdapter.TYPE_IMAGE,
                    listOf(
                        ConsiliaCompareFormatItem.Item(
                            "图片", imgs = splitImgsFirstSource.map { it.value }), ConsiliaCompareFormatItem.Item(
                            "图片", imgs = splitImgsSecondSource.map { it.value })
                    )
                )
            } else null

        // The order of the adds sets the display order: text first, then images, then
        // prescriptions, even though the prescription row is built before the image row.
        val oLists = arrayListOf<ConsiliaCompareFormatItem>()
        textItem?.run { oLists.add(this) }
        run { imgsItem?.run { oLists.add(this) } }
        prescriptionsDataItem?.run { oLists.add(this) }
        // Replaces the whole list and redraws everything with notifyDataSetChanged, which is why
        // the lint check is suppressed.
        mAdapter.setData(oLists)
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Renders each ConsiliaCompareFormatItem as one two-column row. The item's itemType picks
     * either the text layout or the image layout.
     */
    class ConsiliaItemAdapter : BaseRecyclerAdapter<ConsiliaCompareFormatItem>() {

        companion object {
            /**
             * These values serve both as the itemType stored in a format item and as the
             * RecyclerView view type.
             */
            const val TYPE_TEXT = 1
            const val TYPE_IMAGE = 2
        }

        /**
         * For each column, either the value view or its empty view is shown, chosen by whether
         * CheckUtils.isAvailable accepts the value.
         */
        private fun bindTextItem(holder: ViewHolder, position: Int) {

            val formatItem = getItem(position)

            val firstItem = formatItem.datas[0]
            val secondItem = formatItem.datas[1]

            val isShowFirstItem = CheckUtils.isAvailable(firstItem.value)
            val isShowSecondItem = CheckUtils.isAvailable(secondItem.value)

            //注入数据
            holder.itemView.findViewById<TextView>(R.id.tvFirstName).text = firstItem.name
            holder.itemView.findViewById<TextView>(R.id.tvFirstValue).text = firstItem.value
            holder.itemView.findViewById<TextView>(R.id.tvFirstValue).setVisible(isShowFirstItem)
            holder.itemView.findViewById<TextView>(R.id.tvFirstEmpty).setVisible(!isShowFirstItem)

            holder.itemView.findViewById<TextView>(R.id.tvSecondName).text = secondItem.name
            holder.itemView.findViewById<TextView>(R.id.tvSecondValue).text = secondItem.value
            holder.itemView.findViewById<TextView>(R.id.tvSecondValue).setVisible(isShowSecondItem)
            holder.itemView.findViewById<TextView>(R.id.tvSecondEmpty).setVisible(!isShowSecondItem)
        }

        /**
         * Builds fresh inner adapters on every bind and reassigns layout managers, so a recycled
         * holder never keeps the previous row's images.
         */
        private fun bindImageItem(holder: ViewHolder, position: Int) {

            val formatItem = getItem(position)

            val firstItem = formatItem.datas[0]
            val secondItem = formatItem.datas[1]

            val isShowFirstItem = firstItem.imgs.isNotNullOrEmpty()
            val isShowSecondItem = secondItem.imgs.isNotNullOrEmpty()

            val firstSource = ConsiliaItemImgAdapter().apply { setData(firstItem.imgs.toMutableList()) }
            val secondSource = ConsiliaItemImgAdapter().apply { setData(secondItem.imgs.toMutableList()) }

            //注入数据
            holder.itemView.findViewById<RecyclerView>(R.id.rvFirst).run {
                layoutManager = LinearLayoutManager(context)
                adapter = firstSource
                // The decoration guard stops a recycled holder from stacking another 10dp divider
                // each time it is bound.
                if (itemDecorationCount <= 0) {
                    addItemDecoration(
                        RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM)
                            .setSize(DisplayUtils.dip2px(context, 10)).build()
                    )
                }
            }

            holder.itemView.findViewById<RecyclerView>(R.id.rvSecond).run {
                layoutManager = LinearLayoutManager(context)
                adapter = secondSource
                if (itemDecorationCount <= 0) {
                    addItemDecoration(
                        RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM)
                            .setSize(DisplayUtils.dip2px(context, 10)).build()
                    )
                }
            }
            // There are no separate value views to toggle here; an empty image list just shows the
            // placeholder next to an empty inner list.
            holder.itemView.findViewById<TextView>(R.id.tvFirstEmpty).setVisible(!isShowFirstItem)
            holder.itemView.findViewById<TextView>(R.id.tvSecondEmpty).setVisible(!isShowSecondItem)
        }

        /**
         * Returns the itemType set in formatAndSetData, so getView and onBindViewHolder choose the
         * same layout.
         */
        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            return item.itemType
        }

        override fun getView(parent: ViewGroup, viewType: Int): View {

            // Any view type other than TYPE_TEXT inflates the image layout.
            return if (viewType == TYPE_TEXT) LayoutInflater.from(parent.context)
                .inflate(R.layout.item_consilia_compare_text, parent, false)
            else
                LayoutInflater.from(parent.context).inflate(R.layout.item_consilia_compare_img, parent, false)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Dispatch mirrors getView: anything not TYPE_TEXT is bound as an image row, which
            // matches the inflated layout.
            if (getItemViewType(position) == TYPE_TEXT)
                bindTextItem(holder, position)
            else
                bindImageItem(holder, position)
        }
    }

    /**
     * Shows one rounded, square ImageView for each image string in a column's list.
     */
    class ConsiliaItemImgAdapter : BaseRecyclerAdapter<String>() {

        override fun getView(parent: ViewGroup, viewType: Int): View {
            val imgView = ImageView(parent.context)
            val horizontalPadding = DisplayUtils.dip2px(parent.context, 60)

            // two images per row
            val warpW = (DisplayUtils.getScreenWidth(parent.context) - horizontalPadding) / 2

            // The image is square with side warpW. For example, on a 1080px-wide screen at density
            // 3, 60dp is 180px, so the side is (1080 - 180) / 2 = 450px.
            imgView.layoutParams = ViewGroup.LayoutParams(warpW, warpW)
            return imgView
        }

        /**
         * Loads the string at this position into the ImageView with a corner radius of 6f; getView
         * always creates an ImageView, so the cast holds.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            (holder.itemView as ImageView).loadRoundImg(getItem(position), 6f)
        }
    }
}
