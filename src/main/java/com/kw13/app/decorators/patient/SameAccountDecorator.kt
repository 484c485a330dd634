/*
 * Shows one patient's header details and a list of the other members who share that patient's
 * account. initData reads the PatientBean from the launch bundle, fills the header and then hands
 * patient.members to the list adapter. Tapping a child view in a row opens a single chat with the
 * member at that position.
 */
package com.kw13.app.decorators.patient

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.kw13.app.R
import com.kw13.app.adapter.SameAccountAdapter
import com.kw13.app.base.BaseBindingDecorator
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.databinding.ActivitySameAccountBinding
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.decorator.utils.IntentUtils

class SameAccountDecorator : BaseBindingDecorator<ActivitySameAccountBinding>() {

    lateinit var patient: PatientBean
    /**
     * lazy makes bindMembers and initListener share one adapter instance, whichever of them
     * touches it first.
     */
    val adapterLazy = lazy { SameAccountAdapter() }
    private val sameAccountAdapter: SameAccountAdapter
        get() = adapterLazy.value;

    private fun bindMembers() {
        binding.rvAccount.adapter = sameAccountAdapter
        sameAccountAdapter.setList(patient.members)
    }

    private fun bindPatientInfo() {
        ImageViewAttrAdapter.loadCircleImage(
            binding.iconIv,
            patient.avatar,
            ContextCompat.getDrawable(decorated, R.drawable.ic_patient_default)
        )
        // A non-null comment_name wins over name, even when it is empty.
        binding.nameTv.text =
            if (patient.comment_name != null) patient.comment_name else patient.name
        binding.sexTv.text = getSex(patient.sex)
        // Age gets a suffix, so 30 is shown as "30岁".
        binding.ageTv.text = "${patient.age}岁"
        binding.timeTv.text = safeValue(patient.follow_time)
    }

    override fun initData(savedInstanceState: Bundle?) {

        // A missing bundle entry falls back to a blank PatientBean instead of crashing.
        patient = bundleArgs.getParcelable(DATA_KEY) ?: PatientBean()
        bindPatientInfo()
        bindMembers()
    }

    override fun initListener() {
        // position indexes patient.members, the same list handed to the adapter, and the member id
        // is passed as a string.
        sameAccountAdapter.setOnItemChildClickListener { adapter, view, position ->
            SingleChatWitchPatientDecorator.start(decorated, patient.members.get(position).id.toString())
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        decorators.setTitle("同账号家属")
    }

    companion object {
        const val DATA_KEY = "data"
        fun start(context: Context, data: PatientBean) {
            IntentUtils.gotoActivity(
                context, "patient/patient_same", bundleOf(
                    DATA_KEY to data
                )
            )
        }
    }


}
