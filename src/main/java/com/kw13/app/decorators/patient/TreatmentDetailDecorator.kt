/*
 * Loads one treatment record by its integer id from the launch bundle and shows it through data
 * binding. onViewCreated sets the title and binds the view before it starts the request. The
 * loading indicator is shown and hidden through the network lifecycle callbacks. Success puts the
 * result on the binding, and any error closes the activity.
 */
package com.kw13.app.decorators.patient

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.kw13.app.R
import com.kw13.app.databinding.ActivityTreatmentDetailBinding
import com.kw13.app.model.TreatmentModel
import com.kw13.app.model.response.TreatmentDetail
import com.kw13.app.viewmodel.NetworkLifecycle
import com.kw13.app.viewmodel.OperationCallback
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class TreatmentDetailDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    val treatmentModel = TreatmentModel()
    lateinit var binding: ActivityTreatmentDetailBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        decorators.setTitle(activity.getString(R.string.treatment_suggest))
        // A missing id defaults to 0, which is still sent to the request.
        val treatmentId = bundleArgs.getInt(ID_KEY, 0)

        // The binding must exist before the request starts, because onSuccess writes to it.
        binding = ActivityTreatmentDetailBinding.bind(view)
        // With this lifecycle owner, LiveData-bound expressions update only while the decorator's
        // lifecycle is active.
        binding.lifecycleOwner = this

        treatmentModel.getTreatmentDetail(
            treatmentId, netLifecycleObserver,
            object : NetworkLifecycle {
                override fun onComplete() {
                    hideLoading()
                }

                override fun onStart() {
                    showLoading()
                }
            }, object : OperationCallback<TreatmentDetail> {
                // Every error, including a null message, closes the screen, and no message is
                // shown here.
                override fun onError(error: String?) {
                    activity.finish()
                }

                // data may be null, which leaves the bound detail empty.
                override fun onSuccess(data: TreatmentDetail?) {
                    binding.detail = data
                }
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_treatment_detail
    }

    companion object {
        const val ID_KEY = "id"
        /**
         * The id is stored under ID_KEY, which onViewCreated reads back.
         */
        fun openActivity(context: Context, id: Int) {
            IntentUtils.gotoActivity(
                context, "treatment/detail", bundleOf(
                    ID_KEY to id
                )
            )
        }
    }
}
