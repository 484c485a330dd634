package com.kw13.app.model.bean

import com.kw13.lib.model.inquiry.InquirySubQuestions

import java.io.Serializable

/**
 * 创建问诊json开单流程，需要配置的字段
 */
data class InquiryJsonBean(
        var default: List<InquirySubQuestions>,
        var questions: List<InquirySubQuestions>
) : Serializable
