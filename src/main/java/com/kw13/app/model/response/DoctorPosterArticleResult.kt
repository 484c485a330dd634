package com.kw13.app.model.response

import java.io.Serializable

/**
 * A saved poster article and the beans its publishing and sharing reward.
 */
class DoctorPosterArticleResult : Serializable {
    var id: Int = 0
    var title: String = ""
    var summary: String = ""
    var reward_bean: Int = 0
    var share_reward_bean: Int = 0
}
