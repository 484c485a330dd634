package com.kw13.app.model.response

/**
 * 消息过滤条件，如全部，待回复等
 */
class FilterTag {

    /**
     * 过滤类型
     */
    var key: String? = null

    /**
     * 小红点提示值
     */
    var new_count = 0
}
