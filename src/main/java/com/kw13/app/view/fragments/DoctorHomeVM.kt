package com.kw13.app.view.fragments

import android.graphics.drawable.Drawable
import androidx.databinding.BaseObservable
import androidx.core.content.ContextCompat
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenlenix.app.BaseApp
import com.zenlenix.network.KwLifecycleObserver
import com.kw13.app.BR
import com.kw13.app.DoctorHttp
import com.kw13.app.bean.HomeTab
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.Task
import com.kw13.app.model.response.GetHomeConfig
import com.kw13.app.model.response.NoticeBean
import com.kw13.app.util.HomeTabUtil

/**
 * The doctor home tab: the header counts and names, the banner, the notices, the two menu grids
 * (common tools and assistant tools, as the doctor arranged them on home/tab_change) and the
 * novice guide tasks. Requests run through the lifecycle the fragment hands in with setLifecycle.
 */
class DoctorHomeVM : ViewModel() {

    /**
     * One cell of a home menu grid. type is the key the fragment's click handlers switch on, e.g.
     * "online_prescribe"; typeName and resId are what the cell shows.
     */
    class FunctionItem(
        val type: String,
        val typeName: String,
        val resId: Drawable?
    ) : BaseObservable() {
        var url: String = ""

        /** The red reward mark under the cell. */
        @get:Bindable
        var descShow: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.descShow)
            }

        @get:Bindable
        var descText: String? = null
            set(value) {
                field = value
                notifyPropertyChanged(BR.descText)
            }

        @get:Bindable
        var newShow: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.newShow)
            }

        @get:Bindable
        var animIcon: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.animIcon)
            }

        @get:Bindable
        var animTexts: List<String>? = null
            set(value) {
                field = value
                notifyPropertyChanged(BR.animTexts)
            }

        /** The pending count badge; messageShow is its text, "99+" above 99. */
        @get:Bindable
        var messageCount: Int = 0
            set(value) {
                field = value
                notifyPropertyChanged(BR.messageCount)
                notifyPropertyChanged(BR.messageShow)
            }

        @get:Bindable
        val messageShow: String
            get() = if (messageCount > 99) "99+" else messageCount.toString()
    }

    val doctorName = MutableLiveData<String>()
    val doctorLevel = MutableLiveData<String>()
    val prescribeNumber = MutableLiveData<String>()
    val followUpNumber = MutableLiveData<String>()
    val patientNumber = MutableLiveData<String>()
    val patientRewardShow = MutableLiveData<Boolean>()

    val bannerImage = MutableLiveData<List<GetHomeConfig.BannerItem>>()
    val noticeList = MutableLiveData<List<NoticeBean>>()
    val normalUtilItemList = MutableLiveData<List<FunctionItem>>()
    val assistantUtilItemList = MutableLiveData<List<FunctionItem>>()
    val guideTask = MutableLiveData<GuideTask>()
    val loading = MutableLiveData<Boolean>()

    private var lifecycle: KwLifecycleObserver? = null

    fun setLifecycle(lifecycle: KwLifecycleObserver?) {
        this.lifecycle = lifecycle
        // The grids come from the doctor's saved home menu (cached after the first fetch).
        setHomeTab()
    }

    /**
     * Rebuilds both grids from the home menu; afterLoad runs once they are set (the fragment puts
     * the guide marks back on the new cells).
     */
    fun setHomeTab(afterLoad: () -> Unit = {}) {
        HomeTabUtil.getHomeTab(false) { homeTab ->
            normalUtilItemList.value = toItems(homeTab.common.show)
            assistantUtilItemList.value = toItems(homeTab.auxiliary.show)
            afterLoad()
        }
    }

    private fun toItems(tabs: List<HomeTab.TabData>): List<FunctionItem> {
        val context = BaseApp.getInstance<BaseApp>()
        return tabs.map { FunctionItem(it.type, it.name, ContextCompat.getDrawable(context, it.icon)) }
    }

    fun getBanner() {
        val observer = lifecycle ?: return
        DoctorHttp.api().getHomeBanner(GetHomeConfig.TYPE_HOME)
            .compose(observer.netTransformer())
            .subscribe(simpleNetAction {
                onSuccess { bannerImage.value = it.list ?: emptyList() }
            })
    }

    /** The first page of the announcements, shown in the notice bar. */
    fun requestFirstPageNotice() {
        val observer = lifecycle ?: return
        DoctorHttp.api().getNoticeList(1)
            .compose(observer.netTransformer())
            .subscribe(simpleNetAction {
                onSuccess { noticeList.value = it }
            })
    }

    fun getGuideTask() {
        val observer = lifecycle ?: return
        DoctorHttp.api().getGuideTask(null)
            .compose(observer.netTransformer())
            .subscribe(simpleNetAction {
                onSuccess { guideTask.value = it }
            })
    }

    /** The novice guide popup has been queued once: the server stops asking for it. */
    fun markPopupComplete() {
        markGuideTaskComplete(Task.TYPE_POPUP, null)
    }

    /** The home tips (add patient, share prescription) have been shown. */
    fun markHomeGuideComplete() {
        markGuideTaskComplete("oper_guide_visit", null)
    }

    fun markGuideTaskComplete(actionName: String, taskValue: String?) {
        val observer = lifecycle ?: return
        loading.value = true
        DoctorHttp.api().markGuideTask(actionName, "Finished", taskValue)
            .compose(observer.netTransformer())
            .subscribe(simpleNetAction<Any> {
                onFinish { loading.value = false }
            })
    }
}
