/*
 * Hosts the medicine search screen and picks a search model from the "type" argument: "slicesVOs"
 * builds MedicineSearchDel (given requestUsage), "cpms" builds CpmSearchDel, and any other value
 * throws IllegalArgumentException. Filter text from AddMedicineSearchViewDelegate is passed to
 * that model. When the model reports a selection, it is returned as a Parcelable "search_medicine"
 * extra with RESULT_OK and the activity finishes.
 */
package com.kw13.app.decorators.prescription.choose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import butterknife.OnClick
import com.kw13.app.R
import com.kw13.app.decorators.prescription.choose.search.CpmSearchDel
import com.kw13.app.decorators.prescription.choose.search.MedicineSearchDel
import com.kw13.app.decorators.prescription.choose.search.SearchMedicineDel
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.util.ToastCancelUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class SearchMedicineDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator {

    private lateinit var searchType: String
    private lateinit var mSearchModel: SearchMedicineDel

    companion object {
        /**
         * Shared across instances through the companion object; onDestroy resets it to null.
         */
        var herbsList: List<HerbsBean>? = null
        const val REQUEST_USAGE_KEY = "requestUsage"

        fun start(context: Context, type: String, isRequestUsage: Boolean, requestCode: Int) {
            // The route and bundle keys here must match what onCreate reads back.
            IntentUtils.gotoActivityForResult(context, "prescribe/online/edit/search", requestCode, bundleOf("type" to type, REQUEST_USAGE_KEY to isRequestUsage))
        }
    }

    private lateinit var mSearchDelegate: AddMedicineSearchViewDelegate

    private var requestUsage = false

    /**
     * Runs in onCreate and again in onViewCreated, so the model bound to the view is the second
     * instance.
     */
    private fun crateSearchModel() {
        mSearchModel =
                when (searchType) {
                    "slicesVOs" -> MedicineSearchDel(this, requestUsage) {
                        val intent = Intent()
                        // The selected item must be Parcelable, or this cast throws.
                        intent.putExtra("search_medicine", it as android.os.Parcelable)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                    "cpms" -> CpmSearchDel(this) {
                        val intent = Intent()
                        intent.putExtra("search_medicine", it as android.os.Parcelable)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                    else -> throw IllegalArgumentException("参数不正确")
                }
    }

    override fun onBack(): Boolean {
        // Cancels toasts registered for this screen before the back action proceeds.
        ToastCancelUtil.cancelAll(this)
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchType = bundleArgs?.getString("type") ?: "herbs"
        // requestUsage only affects the "slicesVOs" model.
        requestUsage = bundleArgs?.getBoolean(REQUEST_USAGE_KEY) ?: false
        crateSearchModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        herbsList = null
        ToastCancelUtil.unregister(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        crateSearchModel()
        mSearchModel.onViewCreated(view, savedInstanceState)

        mSearchDelegate = AddMedicineSearchViewDelegate(decorated, true)
        // Clearing and filtering events are forwarded unchanged to whichever model was built.
        mSearchDelegate.init(view, object : Decorator.ISearchDecorator {
            override fun onClearTextFilter() {
                mSearchModel.onClearTextFilter()
            }

            override fun onFilterText(filterText: String?) {
                mSearchModel.onFilterText(filterText)
            }

        })
    }

    @OnClick(R.id.tvClose)
    fun toBack() {
        activity.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_medicine_search
    }
}
