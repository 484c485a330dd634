package com.kw13.app.view.fragment.index.message

import com.kw13.app.view.fragment.certificate.CertStateFailFragment
import com.kw13.lib.base.ItemFragment

/*
 * 消息中心-认证状态消息-认证失败
 * */
class CertStateFailMessageFragment : BaseCertStateMessageFragment() {

    /**
     * Returns a new CertStateFailFragment, which the base class embeds into frame_cert with shared
     * arguments.
     */
    override fun getCertStateFragment(): ItemFragment = CertStateFailFragment()
}
