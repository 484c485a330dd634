/*
 * Supplies a new CertStateCommitFragment, which the base class adds to frame_cert with its shared
 * arguments.
 */
package com.kw13.app.view.fragment.index.message

import com.kw13.app.view.fragment.certificate.CertStateCommitFragment
import com.kw13.lib.base.ItemFragment

/*
 * 消息中心-认证状态消息-已提交
 * */
class CertStateCommitMessageFragment : BaseCertStateMessageFragment() {

    override fun getCertStateFragment(): ItemFragment = CertStateCommitFragment()
}
