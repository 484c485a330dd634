package com.kw13.app.decorators.doctor.consilia

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gotoActivityForResult
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.HistoryImgBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

/**
 * Picks up to maxCount of a patient's chat history images; the picked ones go back to the
 * caller as the ArrayList<HistoryImgBean.Image> extra "history_img".
 */
class PatientHistoryImgSelectorDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, ILoadMoreView {

    companion object {
        const val PATIENT_ID_KEY = "patientId"
        const val MAX_COUNT_KEY = "maxCount"
        const val RESULT_KEY = "history_img"
        private const val PAGE_SIZE = 30

        fun start(activity: Activity, patientId: String, requestCode: Int) {
            start(activity, patientId, 9, requestCode)
        }

        fun start(activity: Activity, patientId: String, maxCount: Int, requestCode: Int) {
            activity.gotoActivityForResult("patient/img/history/select", requestCode,
                    bundleOf(PATIENT_ID_KEY to patientId, MAX_COUNT_KEY to maxCount))
        }
    }

    private var patientId = ""
    private var maxCount = 9
    private val selected = ArrayList<HistoryImgBean.Image>()
    lateinit var mLoadMoreDelegate: LoadMoreDelegate
    lateinit var mAdapter: PatientHistoryImgAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_history_img_selector
    }

    override fun getRequestId(): String {
        return "/api/doctor/message/$patientId/image/histories"
    }

    override fun onPreCreate() {
        super.onPreCreate()
        patientId = bundleArgs?.getString(PATIENT_ID_KEY) ?: ""
        maxCount = bundleArgs?.getInt(MAX_COUNT_KEY, 9) ?: 9
        mLoadMoreDelegate = addViewDelegate(LoadMoreDelegate(this)) as LoadMoreDelegate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("历史图片")
        mAdapter = PatientHistoryImgAdapter(decorated).also {
            it.canSelected = true
            it.onItemSelect = { image -> toggle(image) }
        }
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = GridLayoutManager(decorated, 3)
        val wrapperAdapter = WrapAdapter(mAdapter)
        mLoadMoreDelegate.setupRecyclerView(recycler, wrapperAdapter, mAdapter)
        recycler.adapter = wrapperAdapter
        view.findViewById<TextView>(R.id.tv_confirm).onClick { confirm() }
        updateConfirm()
        loadMore(1)
    }

    /** A picked image is dropped and the later ones move up a number; a new one gets the next number. */
    private fun toggle(image: HistoryImgBean.Image) {
        if (image.selectedIndex > 0) {
            selected.remove(image)
            image.selectedIndex = 0
            selected.forEachIndexed { index, img -> img.selectedIndex = index + 1 }
        } else {
            if (selected.size >= maxCount) {
                ToastUtils.show("最多选择${maxCount}张图片")
                return
            }
            selected.add(image)
            image.selectedIndex = selected.size
        }
        mAdapter.notifyDataSetChanged()
        updateConfirm()
    }

    private fun updateConfirm() {
        activity.findViewById<TextView>(R.id.tv_confirm).text = "确定(${selected.size}/$maxCount)"
    }

    private fun confirm() {
        if (selected.isEmpty()) {
            ToastUtils.show("请选择图片")
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_KEY, ArrayList(selected)))
        decorated.finish()
    }

    override fun loadMore(page: Int) {
        if (page == 1) {
            showLoading()
        }
        DoctorHttp.api().getPatientHistoryImg(SafeValueUtils.toInt(patientId), page, PAGE_SIZE)
            .compose(netTransformer())
            .subscribe(simpleNetAction<HistoryImgBean> {
                onSuccess {
                    hideLoading()
                    if (page == 1) {
                        mAdapter.setData(it.list)
                    } else {
                        mAdapter.addData(it.list)
                    }
                    mAdapter.notifyDataSetChanged()
                    mLoadMoreDelegate.canLoadMore(it.list.size >= PAGE_SIZE)
                }
                onError {
                    hideLoading()
                }
            })
    }
}
