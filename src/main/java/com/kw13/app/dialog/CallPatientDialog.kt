/*
 * Bottom popup where the user edits the phone number used to call a patient. onCreate binds the
 * layout and then runs initViews, which fills phone from MMKV under PATIENT_CALL_PHONE, falling
 * back to the doctor's phone. From then on, text edits keep phone current. Confirm sends patientId
 * and phone to getPatientCall, and the activity's loading indicator stays up while the request is
 * subscribed. On success the phone is stored and the returned number goes to the callback.
 */
package com.kw13.app.dialog

import android.annotation.SuppressLint
import androidx.databinding.DataBindingUtil
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.databinding.DialogCallPatientBinding
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.lib.base.BusinessActivity
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.mmkv.MMKV

@SuppressLint("ViewConstructor")
class CallPatientDialog(
    private val activity: BusinessActivity,
    private val patientId: String,
    private val callback: (String) -> Unit,
) : BottomPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_call_patient

    private var binding: DialogCallPatientBinding? = null

    override fun onCreate() {
        super.onCreate()
        // The binding is looked up from scl_root inside bottomPopupContainer. It stays null if
        // initViews finds nothing to bind.
        binding = DataBindingUtil.bind(bottomPopupContainer.findViewById(R.id.scl_root))
        initViews()
    }

    /**
     * Assigned in initViews and read by getPatientCall, so a request relies on initViews having
     * run first.
     */
    private lateinit var phone: String
    private fun initViews() {
        binding?.let { binding ->
            phone = MMKV.defaultMMKV().decodeString("PATIENT_CALL_PHONE", DoctorApp.getDoctor().phone) ?: ""
            binding.etPhone.setText(phone)
            binding.etPhone.textWatch {
                onAfterTextChanged {
                    phone = binding.etPhone.text?.toString() ?: ""
                    // The error shows only past 11 characters: a 12-digit entry shows it and 11
                    // digits hide it. It does not stop confirm.
                    binding.tvError.setVisible(phone.length > 11)
                }
            }
            binding.tvCancel.setOnClickListener { dismiss() }
            binding.tvConfirm.setOnClickListener { getPatientCall() }
        }
    }

    private fun getPatientCall() {
        DoctorHttp.api().getPatientCall(patientId, phone)
            .compose(activity.netTransformer())
            .doOnSubscribe { activity.showLoading() }
            .doOnUnsubscribe { activity.hideLoading() }
            .subscribe(simpleNetAction() {
                onSuccess {
                    // The number is stored only on success, so a failed request leaves the saved
                    // phone unchanged for the next opening.
                    MMKV.defaultMMKV().encode("PATIENT_CALL_PHONE", phone)
                    callback.invoke(it.number)
                    dismiss()
                }
            })
    }
}
