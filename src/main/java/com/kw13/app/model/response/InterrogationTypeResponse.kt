/*
 * Carries a nullable list of InterrogationType entries under inquiry_tpl_type.
 */
package com.kw13.app.model.response

class InterrogationTypeResponse {
    /**
     * 问诊单类型
     */
    var inquiry_tpl_type: List<InterrogationType>? = null
}
