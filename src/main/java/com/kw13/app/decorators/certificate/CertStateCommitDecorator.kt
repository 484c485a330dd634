/*
 * Hosts a CertStateCommitFragment inside the layout's container under the doctor-auth title. It
 * also sets the activity result to RESULT_OK for the caller.
 */
package com.kw13.app.decorators.certificate

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.setResult
import com.kw13.app.view.fragment.certificate.CertStateCommitFragment

class CertStateCommitDecorator:TitleDecorator() {
    override fun getTitle(): String {
        return activity.getString(R.string.doctor_auth_title)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cert_state_commit
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            val certStateCommitFragment = CertStateCommitFragment()
            val fm = activity.supportFragmentManager
            val transaction = fm.beginTransaction()
            // fragment container of the layout
            transaction.add(2131362780, certStateCommitFragment)
            transaction.commit()
        }
        // This runs on every onViewCreated, including recreation, so the caller receives RESULT_OK
        // whenever this screen has been shown.
        setResult(Activity.RESULT_OK)
    }
}
