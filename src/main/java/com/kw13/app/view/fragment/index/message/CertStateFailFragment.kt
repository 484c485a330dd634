/*
 * Wraps the certificate package's fail-state screen and passes the given title, blank by default,
 * on to it.
 */
package com.kw13.app.view.fragment.index.message

import com.kw13.lib.base.ItemFragment

class CertStateFailFragment(override val title: String = "") :
    BaseCertStateFragment() {
    override fun getCertStateFragment(): ItemFragment {
        return com.kw13.app.view.fragment.certificate.CertStateFailFragment()
    }
}
