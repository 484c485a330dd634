/*
 * Hosts a CertStateFailFragment inside the layout's container under the doctor-auth title.
 */
package com.kw13.app.decorators.certificate

import android.os.Bundle
import android.view.View
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.view.fragment.certificate.CertStateFailFragment

class CertStateFailDecorator:TitleDecorator() {
    override fun getTitle(): String {
        return activity.getString(R.string.doctor_auth_title)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cert_state_fail
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the fragment manager has already restored the fragment, so returning
        // here avoids adding a duplicate.
        if (savedInstanceState != null) return
        val certStateFailFragment = CertStateFailFragment()
        val fm = activity.supportFragmentManager
        val transaction = fm.beginTransaction()
        // fragment container of the layout
        transaction.add(2131362780, certStateFailFragment)
        transaction.commit()
    }
}
