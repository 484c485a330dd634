/*
 * Base for the two video interrogation lists. It shows patient items in a RecyclerView and
 * switches to an inflated empty layout when the adapter has no items. onSafeViewCreated builds the
 * empty view, the adapter and the list in that order, fills the adapter from the subclass's
 * initDataList, and then calls checkAndShowEmpty. Rows are bound according to listType: outside
 * LIST_TYPE_LOSE, a click on the action area goes through onInterrogation to startInterrogation,
 * which asks for camera permission before it opens the video screen. updateDataList later replaces
 * the whole list and checks the empty state again.
 */
package com.kw13.app.view.fragment.trtc

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.trtc.InterrogationDataUtil
import com.kw13.app.decorators.trtc.VideoDecorator
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.loadCircleImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.model.response.InterrogationData
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.utils.PermissionUtils
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.wang.avi.AVLoadingIndicatorView

abstract class InterrogationListFragment : ItemFragment() {

    /**
     * These are the listType values: LIST_TYPE_LOSE hides the start area on each row, and
     * LIST_TYPE_WAITING is the only type that shortens names.
     */
    companion object {
        const val LIST_TYPE_WAITING = "type_waiting"
        const val LIST_TYPE_LOSE = "type_lose"
    }


    /**
     * These are set in onSafeViewCreated; checkAndShowEmpty tests isInitialized on each one so it
     * can run before then.
     */
    lateinit var emptyView: View
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: InterrogationListAdapter

    /**
     * This is read only once, when the view is created, to fill the adapter; later changes come
     * through updateDataList.
     */
    abstract val initDataList: List<InterrogationData.InterrogationItem>

    open val listType: String
        get() = LIST_TYPE_WAITING

    abstract val emptyLayout: Int

    override fun getContentLayoutId() = R.layout.layout_video_interrogation_list


    /**
     * It returns silently when DoctorApp has no doctor or the item is null; the video screen opens
     * only after camera permission is granted.
     */
    private fun startInterrogation(itemData: InterrogationData.InterrogationItem?) {
        DoctorApp.getDoctor() ?: return
        itemData ?: return
        PermissionUtils.request(activity, PermissionUtils.PERMISSION_TYPE_CAMERA, object : PermissionUtils.OnPermissionResult {
            override fun onPermissionDenied() {
                ToastUtils.show("保存失败")
            }

            override fun onPermissionGranted() {
                // The notification is hidden and removed before VideoDecorator starts the call
                // with the item converted to a patient.
                InterrogationDataUtil.getInstance().hideAndRemoveNotification()
                VideoDecorator.start(itemData.toPatient(), "interrogation")
            }
        })
    }

    inner class InterrogationListAdapter(context: Context) : UniversalRVAdapter<InterrogationData.InterrogationItem>(context, R.layout.item_video_interrogation) {

        /**
         * onSafeViewCreated sets this to forward clicks to startInterrogation; only rows that are
         * not LIST_TYPE_LOSE attach the click.
         */
        var onInterrogation: ((InterrogationData.InterrogationItem) -> Unit)? = null

        override fun onBindViewHolder(vh: UniversalRVVH?, entity: InterrogationData.InterrogationItem?, position: Int) {
            entity ?: return
            vh ?: return
            // Lose rows hide both the re-interrogation tip and the clickable area, so they cannot
            // start a call.
            if (listType == LIST_TYPE_LOSE) {
                vh.setVisible(R.id.rly_re_tip,false)
                vh.setVisible(R.id.lly_interrogation_area,false)
            }else {
                vh.setVisible(R.id.lly_interrogation_area,true)
                vh.setVisible(R.id.rly_re_tip, entity.isReInterrogation)
                val iv_video_type_fz = vh.getView<View>(R.id.iv_video_type_fz)
                val iv_video_type_new = vh.getView<AVLoadingIndicatorView>(R.id.iv_video_type_new)
                // Re-interrogation rows show the static icon and other rows show the loading
                // indicator; hide() and show() are called as well as setting visibility.
                if (entity.isReInterrogation) {
                    iv_video_type_fz.visibility = View.VISIBLE
                    iv_video_type_new.visibility = View.GONE
                    iv_video_type_new.hide()
                } else {
                    iv_video_type_fz.visibility = View.GONE
                    iv_video_type_new.visibility = View.VISIBLE
                    iv_video_type_new.show()
                }
                vh.getView<LinearLayout>(R.id.lly_interrogation_area).onClick {
                    onInterrogation?.invoke(entity)
                }
            }
            vh.getView<ImageView>(R.id.iv_patient_avatar).loadCircleImg(entity.imageUrl, R.drawable.ic_patient_rect_default)
            // 获取年龄
            val age = entity.age.safeValue()
            val year = StringConverter.formatToAge(age, true).safeToInt()
            val month = StringConverter.formatToAge(age, false).safeToInt()
            // Over 6 years shows years only, so year 8 gives "8岁"; 0 to 6 years with months shows
            // both, so 2 and 3 gives "2岁3个月"; a negative year with positive months shows months
            // alone, and any other case gives an empty string.
            val formatAge = if (year > 6) "$year" + "岁"
            else if (year in 0..6 && month > 0) "$year" + "岁" + "$month" + "个月"
            else if (month > 0) "$month" + "个月"
            else ""
            var sex = StringConverter.getSexZH(entity.gender, "")
            var sexAndAge = sex + " " + formatAge

            var name = entity.realName.safeValue()
            // Waiting rows keep at most 3 characters plus an ellipsis, so "ABCDE" shows as "ABC…".
            if (listType == LIST_TYPE_WAITING && name.length > 3){
                name = name.subSequence(0,3).toString() + "…"
            }

            // The sex and age suffix is added only when CheckUtils.isAvailable accepts either
            // part; otherwise only the name is shown.
            vh.setText(R.id.tv_patient_name,
                    if (CheckUtils.isAvailable(formatAge) || CheckUtils.isAvailable(sex)) {
                        "$name | $sexAndAge"
                    } else {
                        name
                    }
            )
            vh.setText(R.id.tv_desc,entity.dept.safeValue())

        }
    }

    /**
     * The empty view is shown and the list hidden only when the adapter exists and is empty; an
     * uninitialised adapter falls to the else branch. Neither view is toggled unless both are
     * initialised.
     */
    fun checkAndShowEmpty() {
        if (::adapter.isInitialized && adapter.isEmpty) {
            if (::emptyView.isInitialized && ::recyclerView.isInitialized) {
                emptyView.show()
                recyclerView.hide()
            }
        } else {
            if (::emptyView.isInitialized && ::recyclerView.isInitialized) {
                emptyView.hide()
                recyclerView.show()
            }
        }
    }

    public override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        view?.run {

            // The root view is cast to ViewGroup and the empty layout is added to it as a hidden
            // child; the adapter and recyclerView must exist before checkAndShowEmpty runs at the
            // end.
            emptyView = emptyLayout.inflate(context, this as ViewGroup, false)
            this.addView(emptyView)
            emptyView.setVisible(false)

            adapter = InterrogationListAdapter(context)
            adapter.onInterrogation = {
                startInterrogation(it)
            }
            adapter.setData(initDataList)
            recyclerView = findViewById(R.id.recycler)
            recyclerView.layoutManager = LinearLayoutManager(context)
            // Adds a bottom divider of 10dp, converted with dip2px.
            recyclerView.addItemDecoration(RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM).setSize(dip2px(10)).build())
            recyclerView.adapter = adapter

            checkAndShowEmpty()
        }

    }

    /**
     * Replaces all the data with a full refresh; before the view is created the data is dropped,
     * but the empty check still runs.
     */
    fun updateDataList(newData: List<InterrogationData.InterrogationItem>) {
        if (::adapter.isInitialized) {
            adapter.setData(newData)
            adapter.notifyDataSetChanged()
        }

        checkAndShowEmpty()
    }


}
