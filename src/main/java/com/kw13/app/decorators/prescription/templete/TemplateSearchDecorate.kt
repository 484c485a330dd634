/*
 * Shows a searchable, paged list of prescription templates in one of two modes chosen by the
 * launch argument. In the normal mode, tapping a template opens its detail screen, and the list
 * reloads when that screen reports a delete, add or update. In chooser mode, a "导入" menu item
 * sends the checked template ids to the server. It then returns the loaded templates to the caller
 * as an OK result, after the usage dialog has been confirmed.
 */
package com.kw13.app.decorators.prescription.templete

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.delegate.DoctorUsageDelegate
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.PTemplateBean
import com.kw13.app.model.request.LoadTmplateBody
import com.kw13.app.model.response.GetPtList
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.decorators.SimpleSearchDecorator
import rx.Observable

class TemplateSearchDecorate : SimpleSearchDecorator<GetPtList, PTemplateBean>(), Decorator.IMenuDecorator {

    /**
     * Set from stringArgs in onPreCreate; it must be set before onCreate, because the adapter
     * reads isChooser when it is built.
     */
    private var action: String? = null
    /**
     * Kept as the concrete TemplateAdapter so that loadCheckedTemplate can read checkList; it is
     * the same object handed to super.adapter.
     */
    private lateinit var _adapter: TemplateAdapter

    /**
     * True only when the launch argument equals Intent.ACTION_CHOOSER; a null or any other
     * argument gives the normal browse mode.
     */
    private val isChooser: Boolean
        get() = Intent.ACTION_CHOOSER == action

    override fun onPreCreate() {
        super.onPreCreate()
        action = stringArgs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter gets the mode and this click handler, so it needs action to be already
        // resolved.
        _adapter = TemplateAdapter(activity, isChooser, this::onItemClick)
        super.adapter = _adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("模板处方")
    }

    /**
     * Redraws the whole list from the adapter's current data whenever the base class reports new
     * results.
     */
    override fun updateUI() {
        adapter.notifyDataSetChanged()
    }

    /**
     * In chooser mode a tap does nothing here; only browse mode opens the detail screen.
     */
    private fun onItemClick(item: PTemplateBean) {
        if (!isChooser) {
            // Request code EDIT_TEMPLATE is matched in onActivityResult to decide whether to
            // reload.
            IntentUtils.gotoActivityForResult(activity, "prescribe/template/detail", DoctorConstants.RequestCode.EDIT_TEMPLATE, item)
        }
    }

    /**
     * A null response or a null template list gives an empty list, so the base class never
     * receives null.
     */
    override fun getListFrom(data: GetPtList?): List<PTemplateBean> =
            data?.prescriptionTemplates ?: ArrayList()

    /**
     * Asks for pages of 10 templates for the given query and page number.
     */
    override fun getRequestObservable(query: String?, page: Int): Observable<JsonDataResponse<GetPtList>> {
        return DoctorHttp.api().searchPtList(query, page, 10)
    }

    /**
     * The menu exists only in chooser mode, so the "导入" click path below cannot be reached in
     * browse mode.
     */
    override fun inflateMenu(toolbar: Toolbar) {
        if (isChooser) {
            toolbar.inflateMenu(R.menu.menu_single)
            toolbar.menu.findItem(R.id.menu_item_text).title = "导入"
        }
    }

    /**
     * Matches the item by its title text rather than its id, so the title here must stay identical
     * to the one set in inflateMenu. Every click is reported as handled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.title == "导入") {
            loadCheckedTemplate()
        }
        return true
    }

    /**
     * If nothing is checked, it shows a toast and returns before any loading indicator or request.
     * Otherwise it posts all checked ids in one request.
     */
    private fun loadCheckedTemplate() {
        val ptTemplateIds = _adapter.checkList.map { it.id }
        if (ptTemplateIds.isEmpty()) {
            ToastUtils.show("请选择要导入的模板")
            return
        }
        showLoading()
        DoctorHttp.api().loadPtsV2(LoadTmplateBody(ptTemplateIds.toIntArray()))
                .compose<LoadPTemplates>(netTransformer())
                .subscribe(object : SimpleNetAction<LoadPTemplates>() {
                    override fun onError(obj: Throwable) {
                        // The loading indicator is hidden on both the error and success paths, so
                        // it never stays on screen after the request ends.
                        hideLoading()
                        super.onError(obj)
                    }

                    override fun onSuccess(data: LoadPTemplates) {
                        hideLoading()
                        val intent = Intent()
                        intent.putExtra("result_type", DoctorConstants.ResultCode.LOAD_TEMPLATE)
                        intent.putExtra("loadTemplateResult", data)
                        // If the activity is already gone, nothing is shown or returned. Otherwise
                        // the result is set and the screen finished only from the dialog's
                        // callback, so the caller gets the templates after the dialog completes.
                        activity?.apply {
                            DoctorUsageDelegate.showDialog(this, data, intent) {
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            DoctorConstants.RequestCode.EDIT_TEMPLATE -> when (resultCode) {
                // Only results DELETE, ADD and UPDATE from the detail screen reload the list; any
                // other code leaves it unchanged.
                DoctorConstants.ResultCode.DELETE, DoctorConstants.ResultCode.ADD, DoctorConstants.ResultCode.UPDATE -> reload()
            }
        }
    }

    /**
     * The request id this search is registered under with the base decorator.
     */
    override fun getRequestId(): String = "/api/doctor/v2/pt/index"
}
