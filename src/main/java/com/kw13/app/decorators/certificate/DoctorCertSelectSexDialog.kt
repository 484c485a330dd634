/*
 * Bottom-sheet-themed dialog that only inflates the sex-selection layout as its content, setting
 * no listeners or window size of its own.
 */
package com.kw13.app.decorators.certificate

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.kw13.app.R
import com.kw13.app.extensions.inflate

class DoctorCertSelectSexDialog(context: Context) : Dialog(context, R.style.Theme_Design_BottomSheetDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(context.inflate(R.layout.dialog_doctor_cert_select_sex))
    }
}
