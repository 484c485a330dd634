/*
 * Wraps doctor beans in a nullable list that starts as null.
 */
package com.kw13.app.model.response

import com.kw13.app.model.bean.DoctorBean

/**
 * 推荐医生列表
 */
class RecommendDoctorList {
    var list: List<DoctorBean>? = null
}
