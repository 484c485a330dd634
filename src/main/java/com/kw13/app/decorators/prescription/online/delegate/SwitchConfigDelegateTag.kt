/*
 * Drives the settings section of an online prescription form through three switch rows: urgent
 * handling, confidentiality, and saving as a template. init binds the rows, update fills them from
 * a ConfigParam, saveData writes their states into the form as Y/N flags, and check blocks
 * submission when the template switch is on but has no name. Which rows are shown depends on
 * whether the herbs, medicine and cpm delegates are empty. For that reason visibility is
 * recomputed after init, after update and after each activity result.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.content.Intent
import android.view.View
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator

class SwitchConfigDelegateTag(onlineDecorator: BaseDecorator, mHerbsbDelegate: HerbsDelegateTag, medicineDelegate: MedicineDelegateTag, cpmDelegate: CpmDelegateTag) : BaseOnlineDelegate<ConfigParam>(onlineDecorator) {

    private lateinit var container: View

    val mHerbsbDelegate: HerbsDelegateTag = mHerbsbDelegate

    val medicineDelegate: MedicineDelegateTag = medicineDelegate

    val cpmDelegate: CpmDelegateTag = cpmDelegate

    private lateinit var emergencyConfig: SwitchCheckItemTag

    private lateinit var secreteConfig: SwitchCheckItemTag

    private lateinit var saveForTemplate: SwitchInputItemTag

    /**
     * Reported by isViewInitComplete and becomes true only after all three rows are bound.
     */
    private var initialized = false

    private val defaultEmpty = true

    /**
     * Always reports empty, whatever the switches hold.
     */
    override fun isEmpty() = defaultEmpty

    override fun init(view: View) {
        super.init(view)
        container = view.findViewById(R.id.layout_config)
        emergencyConfig = SwitchCheckItemTag("加急处理", "开启后平台客服将优先处理该处方", false)
        PreferencesUtils2.getDefaultSp(activity).getBoolean("secret_state")
        secreteConfig = SwitchCheckItemTag("处方保密", "开启后，将对处方的药材重量或者剂数隐藏", false)
        saveForTemplate = SwitchInputItemTag("是否保存为模板处方", "处方名称", false)
        secreteConfig.init(container.findViewById(R.id.layout_secrete))
        emergencyConfig.init(container.findViewById(R.id.layout_emergency))
        saveForTemplate.init(container.findViewById(R.id.layout_save_reuse))
        saveForTemplate.hideLine()
        // This must follow the three init calls, because updateVisible reads every row's
        // container.
        updateVisible()
        initialized = true
    }

    override fun isViewInitComplete(): Boolean = initialized

    override fun update(data: ConfigParam?, extra: Any?) {
        // A null param resets all switches to off and clears the template name.
        if (data != null) {
            secreteConfig.isCheck = data.keepSecrete
            emergencyConfig.isCheck = data.emergency
            saveForTemplate.update(data.savePt, data.ptName)
        } else {
            secreteConfig.isCheck = false
            emergencyConfig.isCheck = false
            saveForTemplate.update(false, "")
        }
        updateVisible()
    }

    fun updateVisible() {
        emergencyConfig.visible = !isSecrete()
        // The confidentiality row is shown only when herbs are present, and the template row when
        // any of the three lists has items.
        secreteConfig.visible = !mHerbsbDelegate.isEmpty()
        saveForTemplate.visible = !mHerbsbDelegate.isEmpty() || !medicineDelegate.isEmpty() || !cpmDelegate.isEmpty()
        // The whole section is hidden when none of the rows is visible.
        ViewUtils.setVisible(container, emergencyConfig.visible || secreteConfig.visible || saveForTemplate.visible)
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // is_expedite is left untouched while isSecrete() is true, which matches the emergency row
        // being hidden in that case.
        if (!isSecrete()) form.is_expedite = if (emergencyConfig.isCheck) "Y" else "N"
        form.keep_secret = if (secreteConfig.isCheck) "Y" else "N"
        form.is_save_tpl = if (saveForTemplate.isCheck) "Y" else "N"
        // This is an empty string whenever the template switch is off, because of how inputContent
        // reads.
        form.tpl_name = saveForTemplate.inputContent
        return form
    }

    override fun check(): Boolean {
        if (saveForTemplate.isCheck) {
            if (!CheckUtils.isAvailable(saveForTemplate.inputContent)) {
                // checkWithAlert reads the field again and returns false here, showing an alert
                // that leads the user to the name field.
                return saveForTemplate.checkWithAlert("请为模板处方命名")
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Another screen may have changed the herbs, medicine or cpm lists, so visibility is
        // refreshed.
        updateVisible()
    }
}
