/*
 * Runs the patient list screen. It sets the title and bar colors, hosts the contacts list fragment
 * in flyHolder, and reacts to bus events for the total count, refreshing and leaving the screen. A
 * flag read from the intent chooses between the full list and the new-patient list, and the same
 * flag is passed to the fragment and to search. Each resume schedules a guide-task request, and a
 * tip is shown from the result unless the user closed it earlier. The bus is registered in
 * onCreate and unregistered in onDestroy, where pending delayed work is also cleared.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import butterknife.BindView
import butterknife.OnClick

import com.zenlenix.network.SimpleNetAction
import com.zenlenix.window.UserWindowCompat
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.DoctorAddPatientDecorator
import com.kw13.app.decorators.guide.GuideTipHelper
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.show
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.Task
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class MailListDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor {
    private var isNewPatientMode: Boolean = false
    private lateinit var mFragment: ContactsFragmentTag
    private val handler = Handler(Looper.getMainLooper())

    @BindView(R.id.task_tip_layout)
    lateinit var taskTip: View

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
        UserWindowCompat(activity).apply {
            setNavigationBarColor( ContextCompat.getColor(activity,R.color.theme))
            setLightNavigationBars(false)
        }
    }

    override fun onDestroy() {
        // Drops any pending delayed fetch so it cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mail_list
    }

    @Subscribe(tags = [Tag("notify_all_patient_count")])
    fun onGetAllPatientCount(count: String) {
        // safeValue is given "0" as the fallback for the shown count.
        decorated.findViewById<TextView>(R.id.tv_all_mail_count).text = "共${count.safeValue("0")}位患者"
    }

    @Subscribe(tags = [Tag("into_message")])
    fun onIntoMessage(ignore: String) {
        activity.finish()
    }

    @Subscribe(tags = [Tag("refresh_patient_list")])
    fun onRefresh(ignore: String) {
        // Relies on mFragment having been set in onViewCreated. An event that arrives earlier
        // would reach an uninitialized lateinit.
        mFragment.notifyRefresh()
    }

    override fun onResume() {
        super.onResume()
        // The fetch is posted to the main looper with a 250 ms delay, so every return to this
        // screen sends a new request.
        handler.postDelayed({ fetchGuideTask() }, 250)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to false when there is no intent or no extra, which gives the full patient
        // list.
        isNewPatientMode = decorated.intent?.getBooleanExtra("arguments", false) ?: false
        if (isNewPatientMode)
            decorators.setTitle("新增患者列表")
        else
            decorators.setTitle("患者列表")
        view.findViewById<TextView>(R.id.toolbar_right_text).show()
        view.findViewById<TextView>(R.id.toolbar_right_text).text = "添加患者"
        view.findViewById<TextView>(R.id.toolbar_right_text).onClick {
            DoctorAddPatientDecorator.homeActionStart(decorated)
        }
        // A recreated screen keeps the list the fragment manager restored.
        val restored = decorated.supportFragmentManager.findFragmentById(R.id.flyHolder) as? ContactsFragmentTag
        if (restored != null) {
            mFragment = restored
            return
        }
        mFragment = ContactsFragmentTag()
        // Hands the mode to the new fragment under the key "arguments".
        mFragment.arguments = bundleOf("arguments" to isNewPatientMode)
        val beginTransaction = decorated.supportFragmentManager.beginTransaction();
        beginTransaction.add(R.id.flyHolder, mFragment)
        beginTransaction.commit()
    }

    @OnClick(R.id.ll_search_layout)
    fun toSearch() {
        PatientSearchDecorator.actionStart(activity, isNewPatientMode)
    }

    private fun fetchGuideTask() {
        DoctorHttp.api().getGuideTask("FirstCompleteConsult")
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<GuideTask>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onSuccess(data: GuideTask) {
                        // When the task is absent, nothing changes on screen, so a tip from an
                        // earlier fetch stays as it was.
                        if (data.firstCompleteConsult != null) {
                            showTaskTip(data.firstCompleteConsult!!)
                        }
                    }
                })
    }

    private fun showTaskTip(task: Task) {
        val isClosed = GuideTipHelper.getGuideTipClose(activity, "FirstCompleteConsult")
        // The tip appears only if the task asks for a popup and the user has not closed it before.
        // Otherwise it is hidden.
        if (task.is_need_popup && !isClosed) {
            taskTip.visibility = View.VISIBLE
            taskTip.findViewById<TextView>(R.id.tip_content).text = task.desc
            taskTip.findViewById<ImageView>(R.id.tip_close).setOnClickListener(this::onTaskTipClose)
        } else {
            taskTip.visibility = View.GONE
        }
    }

    private fun onTaskTipClose(view: View) {
        taskTip.visibility = View.GONE
        // Storing the closed flag makes later fetches hide the tip, even while is_need_popup is
        // still true.
        GuideTipHelper.setGuideTipClose(activity, "FirstCompleteConsult", true)
    }

    companion object {
        fun actionStart(activity: Activity) {
            activity.gotoActivity("patient/mail_list")
        }

        /**
         * Passes isParterNew through IntentUtils.SimpleSetArgs. The one-argument overload above
         * sets no flag.
         */
        fun actionStart(activity: Activity, isParterNew: Boolean) {
            IntentUtils.gotoActivity(activity, "patient/mail_list", IntentUtils.SimpleSetArgs(isParterNew))
        }
    }


}
