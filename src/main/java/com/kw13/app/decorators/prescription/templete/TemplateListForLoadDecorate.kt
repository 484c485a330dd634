/*
 * A screen that lists prescription templates in tabs so the user can pick some and import them.
 * Tab categories come from the remote config, and each one becomes a TemplateListFragment subclass
 * in a ViewPager. The fragments report check changes through checkChangeListener, which enables or
 * disables the load button. Pressing load takes the checked ids from the visible tab only, may ask
 * whether to replace the prescription, and fetches the templates. It then returns them to the
 * caller through the activity result, sometimes after a usage dialog. The launch flags are read
 * from the bundle in onViewCreated before the pager is built, and initPagerAdapter wires the
 * button and tracking only after the config arrives.
 */
package com.kw13.app.decorators.prescription.templete

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.google.android.material.tabs.TabLayout
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.delegate.DoctorUsageDelegate
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.onClick
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.request.LoadTmplateBody
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

class TemplateListForLoadDecorate : BaseDecorator(), Decorator.InstigateGetLayoutId {
    /**
     * One fragment per config category, in config order, so an index here is also the pager
     * position and the tab index. Filled only by initPagerAdapter.
     */
    private var fragments : List<TemplateListFragment> = emptyList()
    private var isEmptyMedicine : Boolean = false
    private var showOnly : String? = null
    private var importUsage = true
    private var from : String? = null

    /**
     * Filtered again on every read, so fragments whose isAlive is false are skipped by the button
     * check and by the refresh after an edit.
     */
    private val aliveFragments get() = fragments.filter { it.isAlive }

    /**
     * Called by the fragments when their checks change, and after each page switch. It looks at
     * every alive tab, not just the visible one, and a null check array counts as nothing checked.
     */
    private val checkChangeListener: () -> Unit = {
        val checked = aliveFragments.any {it.getCheckAry()?.isNotEmpty() ?: false }
        activity.findViewById<TextView>(R.id.btnLoad).isEnabled = checked
    }

    /**
     * Logs that a template tab was viewed. The KwDataEvent call happens only when from is
     * available, while the BuriedManager event is always sent.
     */
    private fun trackImportTemplate(position : Int){
        val type = fragments[position].type
        if (CheckUtils.isAvailable(from)){
            KwDataEvent.onEvent("home_prescription_import_template_prescription", mapOf(
                    "prescriptionType" to from,
                    "templateType" to type
            ))
        }
        BuriedManager.onClickEven("a2086", mapOf("templateType" to type))
    }

    /**
     * Same pattern as trackImportTemplate, but with the event names for the load action.
     */
    private fun trackShareImportTemplate(position : Int){
        val type = fragments[position].type
        if (CheckUtils.isAvailable(from)){
            KwDataEvent.onEvent("home_share_prescription_import_template_prescription", mapOf(
                "prescriptionType" to from,
                "templateType" to type))
        }
        BuriedManager.onClickEven("a2087", mapOf("templateType" to type))
    }

    /**
     * When the template edit screen reports ADD, every alive fragment is told so it can refresh
     * its list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DoctorConstants.RequestCode.EDIT_TEMPLATE
                && resultCode == DoctorConstants.ResultCode.ADD) {
            aliveFragments.forEach { fragment ->
                fragment.onAddTemplateSuccess()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val line = activity.findViewById<View>(R.id.toolbar_divider)
        line.gone()
        // These keys must match the ones written by startForResult. A missing importUsage defaults
        // to true, and a missing showOnly becomes null.
        isEmptyMedicine = bundleArgs?.getBoolean("empty_medicine") ?: false
        showOnly = bundleArgs?.getString(SHOW_ONLY_KEY)
        importUsage = bundleArgs?.getBoolean("importUsage") ?: true
        from = bundleArgs?.getString("from")
        // Tabs exist only once the config callback runs. If ptCatogory is null, no pager is built
        // and btnLoad never gets a click handler.
        ConfigUtils.safeGetConfig(netLifecycleObserver, decorated) { config ->
            val types = config.ptCatogory?.map {
                TemplateType().apply {
                    this.name = it.name
                    this.type = it.key
                }
            }
            when(types){
                null -> {

                }
                else -> initPagerAdapter(types)
            }
        }
    }

    private fun loadSelectedTemplates() {
        // Reads only the visible tab. If ids are checked on tab 1 while tab 0 is shown, the button
        // is enabled but pressing it just shows the toast.
        val currentPosition = activity.findViewById<ViewPager>(R.id.viewPager).currentItem
        val checked = fragments[currentPosition].getCheckAry()
        if (checked.isEmpty()) {
            ToastUtils.show("请选择要导入的模板")
        } else {
            trackShareImportTemplate(currentPosition)
            if (!isEmptyMedicine){
                // "是" calls onOk and loads with replace = true. "否" calls onCancel and still
                // loads, with replace = false.
                DialogFactory.confirm(activity.supportFragmentManager, "是否替换处方？", "否", "是", object : OnOkCancelClick{
                    override fun onCancel() {
                        loadTemplateForReplace(checked.toIntArray(), false)
                    }

                    override fun onOk() {
                        loadTemplateForReplace(checked.toIntArray(), true)
                    }
                })
            }else {
                // With the empty_medicine flag set, no dialog is shown and the load always uses
                // replace = true.
                loadTemplateForReplace(checked.toIntArray(), true)
            }
        }
    }

    private fun loadTemplateForReplace(checked : IntArray, replace: Boolean){
        // Paired with hideLoadingNetAction below, which hides the loading view around the response
        // handler.
        showLoading()
        DoctorHttp.api().loadPtsV2(LoadTmplateBody(checked))
                .compose(netTransformer())
                .subscribe(hideLoadingNetAction(this) {
                    val intent = Intent().apply {
                        // LOAD_TEMPLATE_REPLACE marks a replacing import and
                        // LOAD_TEMPLATE_UNREPLACE a non-replacing one. The caller reads
                        // "loadTemplateType" to tell them apart.
                        putExtra("result_type", DoctorConstants.ResultCode.LOAD_TEMPLATE)
                        // The loaded templates are passed back unchanged, along with the id of the
                        // action that produced them.
                        putExtra("loadTemplateResult", it)
                        if (replace) {
                            putExtra("loadTemplateType", DoctorConstants.ResultCode.LOAD_TEMPLATE_REPLACE)
                        } else {
                            putExtra("loadTemplateType", DoctorConstants.ResultCode.LOAD_TEMPLATE_UNREPLACE)
                        }
                    }
                    // The activity may be gone by the time the response arrives; in that case no
                    // result is set.
                    activity?.let { activity ->
                        if (importUsage) {
                            // The result is set and the screen finished only from inside the
                            // dialog's callback, so the caller gets nothing until that callback
                            // runs.
                            DoctorUsageDelegate.showDialog(activity, it, intent) {
                                activity.setResult(Activity.RESULT_OK, intent)
                                activity.finish()
                            }
                        } else {
                            activity.setResult(Activity.RESULT_OK, intent)
                            activity.finish()
                        }
                    }
                })
    }

    private fun initPagerAdapter(list: List<TemplateType>) {
        fragments = list.map {
            // Maps config keys to fragment classes. "Ordinary" and any unknown key both get a
            // plain TemplateListFragment.
            val fragment = when (it.type) {
                "Classic" -> TemplateClassicFragment()
                "EpidemicPrevention" -> TemplateCOVID19Fragment()
                "ProfessionalDisease" -> TemplateSpecialDiseaseFragment()
                "Ordinary" -> TemplateListFragment()
                else -> TemplateListFragment()
            }
            fragment.apply {
                // The filter and listener are set before the adapter attaches the fragments, so
                // every page uses them from the start.
                setArgShowOnly(this@TemplateListForLoadDecorate.showOnly)
                setCheckChangeListener(this@TemplateListForLoadDecorate.checkChangeListener)
            }
        }
        val fm = activity.supportFragmentManager
        val adapter = object : FragmentPagerAdapter(fm) {
            override fun getCount(): Int {
                return list.size
            }
            override fun getItem(position: Int): TemplateListFragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return list[position].name
            }

            // Left empty so pages are never torn down, which keeps each tab's checks when the user
            // swipes away and back.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // pages are never destroyed
            }
        }
        activity.findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        activity.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(activity.findViewById<ViewPager>(R.id.viewPager))
        activity.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each fragment learns whether it is now the visible one. The button state is then
            // recomputed, because the listener is not fired by a page switch alone.
            override fun onPageSelected(position: Int) {
                fragments.forEachIndexed { index, fragment ->
                    fragment.onShowChange(index == position)
                }
                trackImportTemplate(position)
                checkChangeListener()
            }
        })
        activity.findViewById<TextView>(R.id.btnLoad).onClick {
            loadSelectedTemplates()
        }
        // The first page is not reported through onPageSelected, so its view is tracked here.
        trackImportTemplate(0)
    }

    override fun getLayoutId() = R.layout.activity_template_for_load

    companion object {
        const val SHOW_ONLY_KEY = "showOnly"       //展示指定的模块
        const val PARAMS_ONLY_MEDICINE = "medicine" // 西药
        const val PARAMS_ONLY_DRUG = "herb"         //中药
        const val PARAMS_ONLY_PRODUCT = "product"   //产品

        /**
         * Opens the template-load route for a result and packs the arguments that onViewCreated
         * reads back. showOnly is stored only when CheckUtils.isAvailable accepts it, so otherwise
         * the screen reads null and applies no filter value.
         */
        fun startForResult(context: Context, isEmptyMedicine: Boolean, requestCode: Int, showOnly: String? = null, importUsage: Boolean = true, from : String = ""){
            val bundle = Bundle().apply{
                putBoolean("empty_medicine", isEmptyMedicine)
                this.putBoolean("importUsage", importUsage)
                if (CheckUtils.isAvailable(showOnly)) {
                    putString(SHOW_ONLY_KEY, showOnly)
                }
                putString("from", from)
            }
            IntentUtils.gotoActivityForResult(context, "prescribe/template/load/index", requestCode, bundle)
        }
    }
}
