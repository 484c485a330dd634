/*
 * Runs the video interrogation screen: a tab layout whose waiting and missed lists, tab labels and
 * loading state are driven by LiveData in InterrogationDataUtil, plus RxBus events for call errors
 * and completed calls. onViewCreated registers the bus and observers and loads today's count; a
 * successful load also creates the TRTC call holder that stopping later needs. Lifecycle callbacks
 * turn TRTCRestartVideoUtil checks on and off and re-add or remove the state observer. Once the
 * state has been something other than "none" or "init", a later "none" sends the user to the guide
 * screen and closes this one.
 */
package com.kw13.app.decorators.trtc

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zenlenix.app.BaseActivity
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.window.UserWindowCompat
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.InterrogationTagActivity
import com.kw13.app.R
import com.kw13.app.decorators.patient.TreatmentHistoryDecorator
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.netJavaTransformer
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.progressSimpleNetAction
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.response.InterrogateCountToday
import com.kw13.app.model.response.InterrogationData
import com.kw13.app.util.AppNotificationUtil
import com.kw13.app.view.dialog.InterrogationErrorDialog
import com.kw13.app.view.fragment.trtc.InterrogationLoseListFragment
import com.kw13.app.view.fragment.trtc.InterrogationWaitingListFragment
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class VideoInterrogationDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId,
    Decorator.ITabsInstigator {
    override fun getLayoutId(): Int {
        return R.layout.activity_video_interrogation;
    }

    override fun getTabGroupId(): Int {
        return R.id.rg_tabs
    }

    /**
     * Assigned in onViewCreated and read by the bus handlers and update methods.
     */
    private lateinit var countTextView : TextView
    private lateinit var waitRadioButton : RadioButton
    private lateinit var loseRadioButton : RadioButton

    /**
     * Stays null until the today-count request succeeds; stopInterrogation uses null to skip the
     * server call.
     */
    private var trtcCallHolder : BaseTRTCCallHolder? = null;
    /**
     * Only ever set to true by refreshNeedsGuide and cleared by openGuideIfNeeded after it
     * redirects.
     */
    private var needsGuide = false;
    /**
     * Set by the error bus event and consumed by the next onResume, so the dialog appears once
     * when the screen is visible.
     */
    private var errorPending = false;

    companion object {
        fun start(context : Context){
            context.startActivity(IntentUtils.getIntent(context, InterrogationTagActivity::class.java, "video/video_interrogation"));
        }

        const val notifyTimeKey = "sp_check_notify_time";
    }
    /**
     * Added in onViewCreated and onStart, removed in onStop and before the screen finishes. If the
     * state goes "connect" and later "none", the first change sets needsGuide and the second opens
     * the guide.
     */
    private val stateObserver = Observer<String> {
        refreshNeedsGuide()
        if (needsGuide){
            openGuideIfNeeded()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserWindowCompat(activity).apply {
            statusBarTransparent()
            setLightStatusBars(true);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // While paused the restart helper is limited and its check stopped; onResume reverses both
        // and checks again.
        TRTCRestartVideoUtil.getInstance().updateLimit(true);
        TRTCRestartVideoUtil.getInstance().stopCheck()
    }

    override fun onResume() {
        super.onResume()
        TRTCRestartVideoUtil.getInstance().updateLimit(false);
        TRTCRestartVideoUtil.getInstance().checkAndRestart();
        InterrogationDataUtil.instance.notificationEnable = true;
        showErrorDialogIfNeeded()

        //检查通知
        AppNotificationUtil.check(decorated!! as BaseActivity, AppNotificationUtil.NotificationCheckType.Interrogation);
    }

    override fun onStart() {
        super.onStart()
        if (needsGuide){
            openGuideIfNeeded()
        }
        // Re-added here because onStop removes it.
        InterrogationDataUtil.instance.state.observe(this, stateObserver)
        refreshLists()
    }

    override fun onStop() {
        super.onStop()
        InterrogationDataUtil.instance.state.removeObserver(stateObserver)
    }

    @Subscribe(tags = [Tag("video_interrogation_error")])
    fun onVideoInterrogationError(ignore: String) {
        errorPending = true;
    }

    @Subscribe(tags = [Tag("video_interrogation_complete")])
    fun onVideoInterrogationFinish(ignore: String) {
        // Adds one to the number already shown; text that does not parse counts as 0, so "5"
        // becomes 6 and an empty label becomes 1.
        updateCount(SafeValueUtils.toInt(countTextView.text.toString(), 0) + 1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.get().register(this);
        countTextView = view.findViewById(R.id.tv_count);
        waitRadioButton = view.findViewById(R.id.radio_waiting);
        loseRadioButton = view.findViewById(R.id.radio_lose);
        view.findViewById<ImageButton>(R.id.iv_back).onClick {
            decorated.finish()
        }
        view.findViewById<TextView>(R.id.tv_menu).onClick {
            openTreatmentHistory()
        }
        view.findViewById<TextView>(R.id.tv_stop).onClick {
            stopInterrogation()
        }
        // Only "init" shows loading and only "connect" hides it; other states leave it as it is.
        InterrogationDataUtil.instance.state.observe(activity, Observer<String> {
            if ("init" == it) {
                showLoading();
            } else if ("connect" == it) {
                hideLoading();
            }
        });

        // Appointment waiting data is passed with isReInterrogation true and receiving data with
        // false; null or empty values become an empty list.
        InterrogationDataUtil.instance.waitingAppointInterrogationData.observe(activity, Observer<List<InterrogationData.InterrogationItem>> {
            if (isNotNullOrEmpty(it)) {
                updateWaitingList(it,true);
            } else {
                updateWaitingList(arrayListOf(),true);
            }
        });

        InterrogationDataUtil.instance.waitingReceivingInterrogationData.observe(activity, Observer<List<InterrogationData.InterrogationItem>> {
            if (isNotNullOrEmpty(it)) {
                updateWaitingList(it,false);
            } else {
                updateWaitingList(arrayListOf(),false);
            }
        });

        InterrogationDataUtil.instance.loseInterrogationData.observe(activity, Observer<List<InterrogationData.InterrogationItem>> {
            if (isNotNullOrEmpty(it)) {
                updateLoseList(it);
            } else {
                updateLoseList(arrayListOf());
            }
        });
        refreshNeedsGuide();
        InterrogationDataUtil.instance.state.observe(this, stateObserver)
        initData();
    }

    /**
     * Latches: a null or "none"/"init" state leaves it false, and "connect" sets it true until a
     * redirect clears it.
     */
    private fun refreshNeedsGuide() {
        if (!needsGuide) {
            needsGuide = InterrogationDataUtil.instance.state.value?.let {
                "none" != it && "init" != it
            } ?: false
        }
    }

    private fun initData() {
        // Selects the first tab before filling the lists.
        decorators.switchTab(0);
        refreshLists();
        loadInterrogateCount();
    }

    private fun loadInterrogateCount(){
        // Without a logged-in doctor nothing loads and trtcCallHolder stays null, so stopping only
        // closes the screen locally.
        val doctor = DoctorApp.getDoctor() ?: return
        DoctorHttp.jApi().getInterrogateCountToday(doctor.id)
            .compose(netLifecycleObserver.netJavaTransformer())
            .doOnSubscribe { showLoading() }
            .doOnTerminate { hideLoading() }
            .subscribe(object : SimpleNetAction<InterrogateCountToday>() {
                override fun onSuccess(data: InterrogateCountToday?) {
                    if (data != null){
                        updateCount(data!!.count);
                        // The response doctorId initialises the call holder and is also stored as
                        // DoctorBean.privateDoctorId.
                        trtcCallHolder  = InterrogationTRTCCallHolder.getInstance();
                        trtcCallHolder?.init(DoctorApp.getInstance(),data.doctorId)
                        DoctorBean.privateDoctorId = data.doctorId
                    }
                }
            })
    }

    /**
     * Fills both tabs from the combined waiting data and the missed data, using the one-argument
     * waiting update.
     */
    private fun refreshLists(){
        val waitingList = SafeValueUtils.getList(InterrogationDataUtil.instance.waitingInterrogationData);
        val loseList = SafeValueUtils.getList(InterrogationDataUtil.instance.loseInterrogationData)

        updateWaitingList(waitingList);
        updateLoseList(loseList);
    }

    private fun updateCount(count : Int){
        countTextView.text = count.toString();
    }

    //跳转打开引导  none
    private fun openGuideIfNeeded(){
        // Redirects only when the state is exactly "none"; the observer is removed first so later
        // state changes no longer reach this closing screen.
        if("none" == InterrogationDataUtil.instance.state.value){
            InterrogationDataUtil.instance.state.removeObserver(stateObserver)
            VideoInterrogationGuideDecorator.openActivity(activity)
            activity.finish()
            needsGuide = false;
        }
    }

    private fun showErrorDialogIfNeeded(){
        if (errorPending){
            // Cleared before showing so one error gives one dialog; with no activity nothing is
            // shown and the flag is still cleared.
            errorPending = false
            activity?.let {
                InterrogationErrorDialog().show<InterrogationErrorDialog>(it.supportFragmentManager)
            }
        }
    }

    /**
     * 停止接诊
     */
    private fun stopInterrogation(){
        // With no call holder, local data is destroyed and the screen closes without any server
        // request.
        if (trtcCallHolder == null){
            InterrogationDataUtil.instance.state.removeObserver(stateObserver)
            InterrogationDataUtil.instance.destory();
            activity.finish();
            return;
        }
        // Calls startInterrogate with 1 for the holder's doctor; only on success are the observer,
        // data and holder released and the screen closed, while on error a toast appears and the
        // screen stays open.
        DoctorHttp.jApi().startInterrogate(trtcCallHolder!!.currentDoctorId, 1)
            .compose(netLifecycleObserver.netJavaTransformer())
            .subscribe(progressSimpleNetAction {
                onSuccess {
                    InterrogationDataUtil.instance.state.removeObserver(stateObserver)
                    InterrogationDataUtil.instance.destory()
                    trtcCallHolder?.destory()
                    activity.finish();
                }
                onError {
                    ToastUtils.show(it?.message.safeValue())
                }
            })
    }

    private fun updateWaitingCount(count : Int){
        waitRadioButton.text = "待接诊患者：${count}"
    }

    /**
     * Every waiting fragment receives the list with its flag, but the label counts the combined
     * waiting data: a 2-item appointment list with 5 combined items shows 5.
     */
    private fun updateWaitingList(list : List<InterrogationData.InterrogationItem>,isReInterrogation : Boolean){
        DoctorApp.getInstance().catchLog(Log.INFO,"updateWaitingDataStart---isReInterrogation:$isReInterrogation");
        activity.supportFragmentManager.fragments.forEach {
            if (it is InterrogationWaitingListFragment){
                it.updateDataList(list,isReInterrogation);
            }
        }
        updateWaitingCount(SafeValueUtils.getList(InterrogationDataUtil.instance.waitingInterrogationData).size);
    }

    /**
     * Here the label count is the size of the list passed in.
     */
    private fun updateWaitingList(list : List<InterrogationData.InterrogationItem>){
        activity.supportFragmentManager.fragments.forEach {
            if (it is InterrogationWaitingListFragment){
                it.updateDataList(list);
            }
        }
        updateWaitingCount(list.size);
    }

    /**
     * Sends the missed list to every missed-list fragment and sets the tab label to its size.
     */
    private fun updateLoseList(list : List<InterrogationData.InterrogationItem>){
        DoctorApp.getInstance().catchLog(Log.INFO,"updateLoseDataStart");
        activity.supportFragmentManager.fragments.forEach {
            if (it is InterrogationLoseListFragment){
                it.updateDataList(list);
            }
        }
        updateLoseCount(list.size)
    }

    private fun openTreatmentHistory(){
        TreatmentHistoryDecorator.openActivity(activity)
    }

    private fun updateLoseCount(count : Int){
        loseRadioButton.text = "漏接诊患者：${count}"
    }
}
