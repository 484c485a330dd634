/*
 * Drives three switch rows on the prescription page (urgent handling, prescription secrecy, save
 * as template) and writes them into the form. The secrecy switch can come from a draft or from a
 * remote setting, and the last remote value is kept in SharedPreferences under targetSp. Call
 * initView before setRemoteData or updateByCache, because applyConfig reads targetSp. A remote
 * value is applied only after both the remote value and the draft have arrived, or when forced.
 * Row visibility depends on whether the herbs, medicine and cpm delegates are empty.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.content.Intent
import android.view.View
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator

class SwitchConfigDelegate(onlineDecorator: BaseDecorator, val mHerbsbDelegate: HerbsDelegateTag, val medicineDelegate: MedicineDelegateTag, val cpmDelegate: CpmDelegateTag) : BaseOnlineDelegate<ConfigParam>(onlineDecorator) {
    private val emptyFlag = true
    private var viewInitComplete = false
    private var stopRemoteUpdate = false
    private var remoteBoolean: String? = null
    private var cacheDataKeepSecrete: String? = null
    /**
     * 获取远程数据的标记
     */
    private var remote = false
    /**
     * 判断是否是从草稿箱获取
     */
    private var fromCache = false
    /**
     * 是否加急处理
     */
    private lateinit var emergencyConfig: SwitchCheckItem
    /**
     * 是否保密
     */
    private lateinit var secreteConfig: SwitchCheckItem
    /**
     * 保存模板处方
     */
    private lateinit var saveTemplateItem: SwitchInputItem
    private lateinit var container: View
    /**
     * 远程配置的写入SP
     */
    private lateinit var targetSp: String

    fun initView(view: View, sp: String) {
        // init runs before targetSp is set; init itself does not read targetSp.
        init(view)
        targetSp = sp
    }

    override fun init(view: View) {
        super.init(view)
        container = view.findViewById(R.id.layout_config)

        emergencyConfig = SwitchCheckItem("加急处理", "开启后平台客服将优先处理该处方", false)
        secreteConfig = SwitchCheckItem("处方保密", "开启后，将对处方的药材重量或者剂数隐藏", false)
        saveTemplateItem = SwitchInputItem("是否保存为模板处方", "处方名称", false)
        secreteConfig.init(container.findViewById(R.id.layout_secrete))
        emergencyConfig.init(container.findViewById(R.id.layout_emergency))
        saveTemplateItem.init(container.findViewById(R.id.layout_save_reuse))
        saveTemplateItem.hideLine()
        updateVisible()
        viewInitComplete = true

    }

    /**
     * 远程配置更新
     */
    fun setRemoteData(data: String, force: Boolean = false) {
        // While stopped, incoming remote data is dropped rather than kept for later.
        if (stopRemoteUpdate) return
        remoteBoolean = data
        remote = true
        applyConfig(force)
    }

    private fun applyConfig(force: Boolean) {
        // The current urgent and template states are captured so that the ConfigParam rebuilt
        // below changes only the secrecy switch.
        val emeCheck = emergencyConfig.isCheck
        val savePt = saveTemplateItem.isCheck
        val ptName = saveTemplateItem.inputContent

        /**
         * 只有解析到远程配置并且恢复过草稿箱配置，或者强制调用时才会执行数据更新
         */
        if (remote && fromCache || force) {
            val remoteSp = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance())
            // Example: stored remote "Y", new remote "Y", draft secrecy "N" gives secrecy from the
            // draft. A new remote "N" instead applies "N" and stores it.
            if (remoteSp.getString(targetSp).safeValue() == remoteBoolean && cacheDataKeepSecrete != null) {
                /**
                 * 远程配置为和本地配置一致的情况下，直接恢复草稿箱的配置，防止恢复重复的远程配置
                 */
                update(ConfigParam(cacheDataKeepSecrete.isY(), emeCheck, savePt, ptName), null)
            } else {
                /**
                 * 远程配置和本地不一样的情况下，刷新配置并且更新最近的一次远程数据
                 */
                update(ConfigParam(remoteBoolean.isY(), emeCheck, savePt, ptName), null)
                // The applied remote value is stored, so a later identical remote value lets the
                // draft setting win.
                remoteSp.putString(targetSp, remoteBoolean.safeValue())
            }
        }
    }

    /**
     * 是否停止远程配置更新
     */
    fun stopUpdateByRemote(stop: Boolean) {
        stopRemoteUpdate = stop
    }

    fun updateByCache(keepSecrete: String?, emergency: String?, savePT: String?, ptName: String?) {
        // The switches are set from the draft first. Then the draft secrecy value is recorded and
        // applyConfig runs, so a remote value that has already arrived can override secrecy.
        update(ConfigParam(keepSecrete.isY(), emergency.isY(), savePT.isY(), ptName.safeValue()), null)
        cacheDataKeepSecrete = keepSecrete
        fromCache = true
        applyConfig(false)
    }

    override fun update(data: ConfigParam?, extra: Any?) {
        // A null data turns every switch off and clears the template name.
        data?.let {
            secreteConfig.isCheck = it.keepSecrete
            emergencyConfig.isCheck = it.emergency
            saveTemplateItem.update(it.savePt, it.ptName)
        } ?: let {
            secreteConfig.isCheck = false
            emergencyConfig.isCheck = false
            saveTemplateItem.update(false, "")
        }
        updateVisible()
    }

    fun updateVisible() {
        // The urgent row is hidden while isSecrete() is true; saveData then also skips
        // is_expedite.
        emergencyConfig.visible = !isSecrete()
        secreteConfig.visible = !mHerbsbDelegate.isEmpty()
        saveTemplateItem.visible = !mHerbsbDelegate.isEmpty() || !medicineDelegate.isEmpty() || !cpmDelegate.isEmpty()
        // The whole block is hidden only when all three rows are hidden.
        ViewUtils.setVisible(container, emergencyConfig.visible || secreteConfig.visible || saveTemplateItem.visible)
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // When isSecrete() is true, is_expedite is left as the form already had it.
        if (!isSecrete())
            form.is_expedite = if (emergencyConfig.isCheck) "Y" else "N"

        form.keep_secret = if (secreteConfig.isCheck) "Y" else "N"
        form.is_save_tpl = if (saveTemplateItem.isCheck) "Y" else "N"
        // The template name is written even when the template switch is off.
        form.tpl_name = saveTemplateItem.inputContent

        return form
    }

    override fun check(): Boolean {
        // Fails only when saving as a template is on and the name is not available per CheckUtils;
        // checkWithAlert's result is returned.
        if (saveTemplateItem.isCheck && !CheckUtils.isAvailable(saveTemplateItem.inputContent)) {
            return saveTemplateItem.checkWithAlert("请为模板处方命名")
        }
        return true
    }

    /**
     * emptyFlag is a constant true, so this always returns true.
     */
    override fun isEmpty(): Boolean {
        return emptyFlag
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Visibility is recomputed because it depends on the other delegates' contents.
        updateVisible()
    }

    override fun isViewInitComplete(): Boolean {
        // Becomes true only at the end of init.
        return viewInitComplete
    }


}
