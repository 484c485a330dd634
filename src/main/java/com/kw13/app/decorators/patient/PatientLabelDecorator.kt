/*
 * Lets the user select up to ten patient labels from a list passed in the launch bundle, and
 * returns the selected ones to the caller. actionStart copies the labels into a Parcelable list
 * under LABELS_KEY and opens the screen for a result with request code SELECT_LABEL. onViewCreated
 * reads that list and counts the entries already selected to seed the adapter's counter. The
 * adapter then flips isSelect directly on the same bean objects. The toolbar confirm button
 * collects the selected beans, stores them under LABEL, logs a click event, sets RESULT_OK and
 * finishes.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.extensions.visible
import com.kw13.app.model.bean.PatientGroupBean
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager

class PatientLabelDecorator : BaseDecorator(), Decorator.InstigateGetStatusBarColor, Decorator.InstigateGetLayoutId {

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_label
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.findViewById<TextView>(R.id.toolbar_title).text = "患者标签"
        activity.findViewById<TextView>(R.id.toolbar_right_text).visible()
        activity.findViewById<TextView>(R.id.toolbar_right_text).text = "确定"

        // The !! throws if the screen is opened without the list; actionStart always puts it in.
        val labels = bundleArgs.getParcelableArrayList<PatientGroupBean>(LABELS_KEY)!!

        // Seeds the limit check: if 3 of 5 labels arrive selected, the counter starts at 3 and 7
        // more can be added.
        val selectNum = run {
            var selectNum = 0
            for (data in labels) {
                if (data.isSelect) {
                    ++selectNum
                }
            }
            selectNum
        }

        val adapter = MyAdapter(selectNum)
        // The adapter holds these same bean objects, so its toggles are what the confirm handler
        // below reads from labels.
        adapter.list = labels
        activity.findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        activity.findViewById<RecyclerView>(R.id.recycler).layoutManager = activity.verticalLayoutManager()

        activity.findViewById<TextView>(R.id.toolbar_right_text).setOnClickListener {
            val intent = Intent()
            val result = ArrayList<PatientGroupBean>()

            for (data in labels) {
                if (data.isSelect) {
                    result.add(data)
                }
            }
            // The result is stored as a Parcelable array, so the receiver must read it as an array
            // and not as an ArrayList.
            intent.putExtra(LABEL, result.toTypedArray())
            BuriedManager.onClickEven("a2039")
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * selectNum must equal the number of items with isSelect set, or the ten-label limit drifts.
     */
    class MyAdapter(var selectNum: Int) : BaseRecyclerAdapter<PatientGroupBean>() {

        override fun getView(parent: ViewGroup, viewType: Int): View {
            return parent.inflate(R.layout.item_select_label)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = getItem(position)

            holder.itemView.apply {
                findViewById<TextView>(R.id.name_tv).text = data.group_name
                findViewById<ImageView>(R.id.select_iv).isSelected = data.isSelect
                // Selecting works only while fewer than ten are selected; at ten a toast is shown
                // and nothing changes. Deselecting is always allowed. Each change rebinds every
                // row.
                setOnClickListener {
                    if (!data.isSelect) {
                        if (selectNum < 10) {
                            selectNum++
                            data.isSelect = true
                            notifyDataSetChanged()
                        } else {
                            ToastUtils.show("最多可添加10个标签")
                        }
                    } else {
                        selectNum--
                        data.isSelect = false
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    companion object {
        const val LABEL = "label"
        /**
         * Request code the caller matches in its activity result to identify this screen's reply.
         */
        const val SELECT_LABEL = 0x0000

        // Keys
        const val LABELS_KEY = "labels"
        const val INDEX_KEY = "index"
        /**
         * The labels are copied into an ArrayList because putParcelableArrayList accepts only that
         * type.
         */
        fun actionStart(activity: Activity, labels: List<PatientGroupBean>) {

            val list = ArrayList<PatientGroupBean>()
            list.addAll(labels)
            val bundle = Bundle()
            bundle.putParcelableArrayList(LABELS_KEY, list)
            IntentUtils.gotoActivityForResult(activity, "patient/patient_label", SELECT_LABEL, bundle)
        }
    }
}
