package com.kw13.app.view.fragment.index.message

import com.kw13.app.view.fragment.certificate.CertStateNotCertFragment
import com.kw13.lib.base.ItemFragment

/*
 * 消息中心-认证状态消息-尚未认证
 * */
class CertStateNotCertMessageFragment : BaseCertStateMessageFragment() {

    /**
     * Returns a new CertStateNotCertFragment; the base class adds it only when frame_cert holds no
     * fragment yet.
     */
    override fun getCertStateFragment(): ItemFragment = CertStateNotCertFragment()
}
