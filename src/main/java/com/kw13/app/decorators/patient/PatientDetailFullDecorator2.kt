/*
 * Runs a patient-detail screen as a decorator. onPreCreate reads the patient id and two mode flags
 * from the bundle. onViewCreated sets up the toolbar, the blacklist dialog and the
 * PatientDetailFragment, then starts the first load. fetchPatientInfo is the only loading path: it
 * stores the response, marks the matching related patient as selected and then calls back, usually
 * into refreshViews, which pushes that state into the blacklist button, the fragment and the
 * horizontal patient list. RxBus events and activity results reload the current patient, list taps
 * switch patient, and in herb-selection mode runIfNotHerbMode blocks user actions.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.sex
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValueWhitNoEmpty
import com.zenlenix.utils.ViewUtils.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class PatientDetailFullDecorator2 : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor {
    /**
     * The patient now on screen. updatePatient changes it only after a successful fetch, and
     * reloads and blacklist calls always target it.
     */
    lateinit var patientId: String
    /**传进来的患者id*/
    lateinit var prePatientId: String

    /**从开处方选药品进入*/
    var fromHerbSelection: Boolean = false
    /**是否是从聊天界面进来*/
    var fromChat: Boolean = false
    /**
     * Created in onViewCreated. Confirming it is the only way a patient is added to the blacklist.
     */
    lateinit var dialog: BlackListPatientDialog

    /**
     * Set only by a successful fetchPatientInfo, so refreshViews and intoPrescription depend on at
     * least one load having finished.
     */
    lateinit var patientInfo: GetPatientInfo
    /**
     * Decides which branch screenPatient takes. refreshViews sets it from the fetched bean, and
     * updateBlacklist sets it after the server confirms.
     */
    var blacklisted: Boolean = false
    lateinit var patientBean: PatientBean
    /**
     * Built in initPatientList after the first successful load, so refreshViews must not run
     * before that.
     */
    lateinit var patientListAdapter: PatientListAdapter
    lateinit var patientFragment: PatientDetailFragment

    /**
     * Must run before any refreshViews, because refreshViews calls into patientFragment.
     * onViewCreated therefore calls it before starting the fetch.
     */
    private fun initFragment() {
        patientFragment = PatientDetailFragment.build(fromHerbSelection)

        decorated.supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentHolder, patientFragment)
                .commit()
    }

    /**
     * 初始化“正在关系的患者” Adapter
     */
    private fun initPatientList() {
        // When activity is null nothing is set up, and the adapter stays uninitialized.
        activity?.apply {
            patientListAdapter = PatientListAdapter(decorated)
            // Taps pass through runIfNotHerbMode, so switching patient during herb selection only
            // shows a toast.
            patientListAdapter.onItemClick = {
                runIfNotHerbMode {
                    updatePatient(it.id)
                }
            }
            findViewById<RecyclerView>(R.id.rvPatients).adapter = patientListAdapter
            // Adds a 10dp spacing, converted to pixels, around each item. This runs once, after
            // the first successful load.
            findViewById<RecyclerView>(R.id.rvPatients).addItemDecoration(RecyclerDivider.Build()
                    .setType(RecyclerDivider.TYPE_AROUND)
                    .setSize(DisplayUtils.dip2px(decorated, 10))
                    .build())
        }
    }

    /**
     * Refetches the current patientId without a failure callback, so on error the screen keeps its
     * old data.
     */
    private fun reloadPatient() {
        fetchPatientInfo(patientId, { this.refreshViews() })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshViews() {
        activity?.apply {
            // Any non-null blacklisted value, whatever its content, counts as blacklisted.
            this@PatientDetailFullDecorator2.blacklisted = this@PatientDetailFullDecorator2.patientBean.blacklisted != null
            if (this@PatientDetailFullDecorator2.blacklisted) {
                findViewById<TextView>(R.id.screen_patient).text = "解除屏蔽"
            } else {
                findViewById<TextView>(R.id.screen_patient).text = "屏蔽患者"
            }

            // The blacklist button is hidden for patients whose isAliHealthy is true.
            setVisible(findViewById<TextView>(R.id.screen_patient), patientBean.isAliHealthy.not())

            // Each refresh hands the fragment the full response and puts its tabs back to the
            // starting position.
            patientFragment.updateData(patientInfo)
            patientFragment.resetTabPosition()

            // Replaces the whole list with all_patients, using the selection flag set in
            // fetchPatientInfo.
            patientListAdapter.setData(patientInfo.all_patients)
            patientListAdapter.notifyDataSetChanged()
            // 滚动默认到指定 position
            if (this@PatientDetailFullDecorator2.patientListAdapter.isEmpty()) return
            // Looks for the entry flagged in fetchPatientInfo, which is the one whose id matched
            // the requested id.
            val position = this@PatientDetailFullDecorator2.patientListAdapter
                    .datas
                    .indexOfFirst { it.isSelect }
            this@apply.findViewById<RecyclerView>(R.id.rvPatients).scrollToPosition(position)
        }
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    companion object {
        const val TAG_CHECK_FREE_CHAT = "check_free_chat"

        /** 刷新页面*/
        const val TAG_REFRESH = "refresh_data"
        const val PATIENT_ID = "patient_id"
        const val FROM_HERB_SELECTION = "from_herb_selection"
        //是否是从聊天界面进来
        const val FROM_CHAT = "from_chat"

        /**
         * Builds the same bundle and route as the two-argument start.
         */
        fun actionStart(activity: Activity, patientId: String, fromHerbSelection: Boolean = false, fromChat: Boolean = false,) {
            val bundle = Bundle()
            bundle.putString(PATIENT_ID, patientId)
            bundle.putBoolean(FROM_HERB_SELECTION, fromHerbSelection)
            bundle.putBoolean(FROM_CHAT, fromChat)
            IntentUtils.gotoActivity(activity, "patient/patient_detail2", bundle)
        }

        fun start(activity: Activity, patientId: String, fromHerbSelection: Boolean = false, fromChat: Boolean = false) {
            val bundle = Bundle()
            bundle.putString(PATIENT_ID, patientId)
            bundle.putBoolean(FROM_HERB_SELECTION, fromHerbSelection)
            bundle.putBoolean(FROM_CHAT, fromChat)
            IntentUtils.gotoActivity(activity, "patient/patient_detail2", bundle)
        }

        fun start(activity: Activity, patientId: String, cls: Class<*>?, fromHerbSelection: Boolean = false, fromChat: Boolean = false) {
            val bundle = Bundle()
            bundle.putString(PATIENT_ID, patientId)
            bundle.putBoolean(FROM_HERB_SELECTION, fromHerbSelection)
            bundle.putBoolean(FROM_CHAT, fromChat)
            // A null cls opens the route-based intent. Otherwise the intent targets cls, with the
            // same route and bundle.
            activity.startActivity(if (cls == null) IntentUtils.getIntent(activity, "patient/patient_detail2", bundle) else IntentUtils.getIntent(activity, cls, "patient/patient_detail2", bundle))
        }

    }

    @OnClick(R.id.into_inquiry)
    fun intoInquiry() {
        // When the screen was opened from a chat and still shows that chat's patient, finishing
        // returns to the existing chat instead of stacking a new one. After a patient switch, a
        // new chat is opened.
        runIfNotHerbMode {
            if (fromChat) {//进来时是从聊天界面
                if (this@PatientDetailFullDecorator2.patientId==prePatientId) {
                    decorated.finish()
                    return@runIfNotHerbMode
                }
            }
            SingleChatWitchPatientDecorator.start(decorated,this@PatientDetailFullDecorator2.patientId,false,false,true)
            KwDataEvent.onEvent("home_chat_patient_information_enter_inquiry", null)
        }
    }


    @OnClick(R.id.into_prescription)
    fun intoPrescription() {
        runIfNotHerbMode {
            // A usable id gives its positive integer, for example "123" gives 123. "0", a
            // non-numeric value or a missing id all give -1.
            val lastId = if (CheckUtils.isAvailable(patientInfo.lastPrescriptionId)) {
                val v = SafeValueUtils.toInt(patientInfo.lastPrescriptionId, -1)
                if (v <= 0) -1 else v
            } else -1
            // Request code 8196 matches the onActivityResult branch that reloads whatever the
            // result code is.
            PrescriptionOpenHelper.startDefaultPrescriptionForConsult(activity, patientBean, lastId, false, 8196)
        }
    }

    /**
     * The payload is ignored. Any post on this tag reloads the current patient.
     */
    @Subscribe(tags = [Tag(TAG_REFRESH)])
    fun notifyRefreshData(ignore: String?) {
        reloadPatient()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 50078 and 1 reload only on RESULT_OK, and 8196 reloads always. Every other code is
        // forwarded to the fragment.
        if (requestCode == 50078 && resultCode == Activity.RESULT_OK) {
            reloadPatient()
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            reloadPatient()
        } else if (requestCode == 8196) {
            reloadPatient()
        } else {
            patientFragment.onSafeActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so refresh and label events reach the
        // screen only between these two calls.
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // A missing id becomes an empty string. A missing flag reads as false.
        patientId = bundleArgs?.getString(PATIENT_ID) ?: ""
        // Fixed at entry so that intoInquiry can tell whether the user has switched patient.
        prePatientId = patientId
        fromHerbSelection = bundleArgs?.getBoolean(FROM_HERB_SELECTION) ?: false
        fromChat = bundleArgs?.getBoolean(FROM_CHAT) ?: false
    }

    override fun getLayoutId(): Int = R.layout.activity_patient_detail_full

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.apply {
            findViewById<TextView>(R.id.toolbar_title).text = "患者资料"
            // The prescription entry is shown only when the logged-in account's isDoctor is true.
            setVisible(findViewById(R.id.into_prescription), DoctorApp.getDoctor().isDoctor)

            dialog = BlackListPatientDialog(this)
            // Adding to the blacklist goes through this dialog, but removing calls updateBlacklist
            // directly from screenPatient.
            dialog.setOnCommitListener { updateBlacklist(true) }

            // Herb-selection mode hides the inquiry area and shows a back button that just
            // finishes the activity.
            if (fromHerbSelection) {
                setVisible(findViewById(R.id.rly_inquiry_holder), false)
                setVisible(findViewById<View>(R.id.tv_back_herb), true)
                findViewById<TextView>(R.id.tv_back_herb).onClick {
                    finish()
                }
            }

            initFragment()

            // On the first load, initPatientList must come before refreshViews. A failure closes
            // the screen.
            fetchPatientInfo(patientId, {
                initPatientList()
                refreshViews()
            }) {
                decorated.finish()
            }
        }
    }

    /**
     * 重新加载患者详情
     */
    @Subscribe(tags = [Tag("patient_label")])
    fun resetPatientLabel(labelId: String) {
        // labelId is ignored, and the current patient is reloaded.
        reloadPatient()
    }

    @OnClick(R.id.screen_patient)
    fun screenPatient() {
        runIfNotHerbMode {
            if (blacklisted) {
                updateBlacklist(false)
            } else {
                dialog.show()
            }
        }
    }

    /**
     * 切换患者
     */
    private fun updatePatient(patientId: String) {
        // patientId is switched only on success, so a failed switch leaves the old patient, and
        // later reloads still target it.
        fetchPatientInfo(patientId, {
            this@PatientDetailFullDecorator2.patientId = patientId
            refreshViews()
        })
    }

    /**
     * Shows loading when the request subscribes and hides it on both success and error. onFailure
     * is optional, and reloads pass none.
     */
    private fun fetchPatientInfo(id: String, onLoaded: () -> Unit, onFailure: (() -> Unit)? = null) {
        DoctorHttp.api().getPatientInfo(id)
                .compose(this.netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        this@PatientDetailFullDecorator2.patientInfo = it
                        this@PatientDetailFullDecorator2.patientBean = it.patient
                        // Flags the first related patient whose id equals the requested id. When
                        // none matches, no item is flagged.
                        it.all_patients?.firstOrNull { p -> p.id == id }?.isSelect = true
                        onLoaded.invoke()
                    }
                    onError {
                        hideLoading()
                        onFailure?.invoke()
                    }
                })
    }

    /**
     * 黑名单接口
     * @param blacklist 是否要放黑名单
     */
    private fun updateBlacklist(blacklist: Boolean) {
        // The server gets "Y" to add the patient and "N" to remove them.
        DoctorHttp.api().patientBlacklist(patientId, if (blacklist) "Y" else "N")
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(object : SimpleNetAction<Any>() {
                    // On error only the loading indicator changes. The button text and blacklisted
                    // keep their previous values.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        hideLoading()
                    }

                    override fun onSuccess(data: Any) {
                        hideLoading()
                        // On success the button text is updated locally without a refetch, and
                        // blacklisted then follows the requested value.
                        if (blacklist) {
                            activity.findViewById<TextView>(R.id.screen_patient).text = "解除屏蔽"
                        } else {
                            activity.findViewById<TextView>(R.id.screen_patient).text = "屏蔽患者"
                            KwDataEvent.onEvent("patient_to_blacklist", null)
                            BuriedManager.onClickEven("a2012")
                        }
                        blacklisted = blacklist
                    }
                })
    }

    /**
     * 开方是无法操作的
     */
    private fun runIfNotHerbMode(action: () -> Unit) {
        // In herb-selection mode the action is dropped and only the toast is shown.
        if (fromHerbSelection) {
            ToastUtils.show("你正在开方，暂不能进行其他操作")
            return
        }
        action.invoke()
    }

    /**
     * Binds the related-patient rows shown above the detail fragment. The decorator sets the click
     * callback.
     */
    class PatientListAdapter(context: Context) : UniversalRVAdapter<GetPatientInfo.Patients>(context, R.layout.item_patient_relation_top) {
        var onItemClick: ((GetPatientInfo.Patients) -> Unit)? = null

        override fun onBindViewHolder(rvvh: UniversalRVVH?, model: GetPatientInfo.Patients, position: Int) {
            rvvh?.apply {
                // isSelect sets the selected state on both the row and the name, so their selector
                // resources can highlight the current patient.
                itemView.isSelected = model.isSelect
                getView<TextView>(R.id.tvPatientName).apply {
                    text = model.name
                    isSelected = model.isSelect
                }
                setText(R.id.tvPatientInfo, "${model.sex.sex} ${model.age.safeValueWhitNoEmpty("0")}岁")
                // The woman icon is used only for "女". Any other value, including an empty one,
                // gets the man icon.
                setImageResource(R.id.ivPatientGenderIcon, when (model.sex.sex) {
                    "女" -> R.drawable.ic_patient_relation_woman
                    else -> R.drawable.ic_patient_relation_man
                })

                setOnClickListener {
                    // Passes the bound model to onItemClick. When no callback is set, the tap does
                    // nothing.
                    onItemClick?.invoke(model)
                }
            }
        }
    }
}
