/*
 * Shows a three-column grid of posters for one type loaded from the server, and opens either a
 * share web page or a poster viewer when an item is tapped. onViewCreated reads the "title" and
 * "type_id" arguments, sets the toolbar title, configures the grid and its click handler, and then
 * calls loadData. loadData maps each response item to an ImageBean and stores the result both in
 * posterImageList and in the adapter, which is why tap positions can index into posterImageList.
 */
package com.kw13.app.decorators.doctor

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.DoctorPosterBean
import com.kw13.app.model.response.LoadDoctorPoster
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class PosterListDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    private var typeId = 0
    private val imageAdapter = DoctorPosterImageAdapter()
    /**
     * Kept alongside the adapter so the click handler can look up the tapped item by its position.
     */
    private val posterImageList = ArrayList<DoctorPosterBean.ImageBean>()

    private fun loadData() {
        showLoading()
        DoctorHttp.api()
            .getPosterListByPage(typeId)
            .compose(netTransformer())
            .subscribe(simpleNetAction<ArrayList<LoadDoctorPoster.TypeListBean.ImagesBean>> {
                // Copies the response items field by field into the bean type that the adapter and
                // the detail screen use; the response's image field becomes url.
                onSuccess {
                    try {
                        it.map { i ->
                            DoctorPosterBean.ImageBean().apply {
                                id = i.id
                                url = i.image
                                thumbnail = i.thumbnail
                                style = i.style
                                h5_url = i.h5_url
                            }
                        }.toMutableList().run {
                            posterImageList.addAll(this)
                            imageAdapter.setData(this)
                        }
                    } catch (e: Exception) {
                    }
                }
                // Hides the loading view after either success or failure.
                onFinish { hideLoading() }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val posterType = bundleArgs.getString("title")
        // Must be set before loadData runs, because the request sends typeId.
        typeId = bundleArgs.getInt("type_id", 0)
        activity.findViewById<TextView>(R.id.toolbar_title).text = posterType
        activity.findViewById<RecyclerView>(R.id.recycler).apply {
            adapter = imageAdapter
            layoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
            addItemDecoration(
                    RecyclerDivider
                            .Build()
                            .setType(RecyclerDivider.TYPE_AROUND)
                            .setSize(DisplayUtils.dip2px(activity, 8))
                            .build()
            )
        }
        imageAdapter.onItemClickListener = { position, _ ->
            val model = posterImageList[position]
            if (model.style == "Template") {
                // 如果是模板，直接跳转到分享网页
                activity.gotoActivity("doctor/poster/share_web", bundleOf("URL" to model.h5_url))
            } else {
                // 不是模板，跳转到海报查看
                val list =
                        posterImageList.filter { it.style != "Template" } // 这里排除模板信息，从海报的真实数据中取
                // The index is taken within the filtered list; for example, items [A, Template, B]
                // with a tap on B give the list [A, B] and a selectIndex of 1.
                val selectIndex = list.indexOf(model)
                DoctorPosterDetailDecorator.actionStart(activity, posterType ?: "", list, selectIndex)
            }
        }
        loadData()
    }

    override fun getLayoutId(): Int = R.layout.activity_poster_list
}
