/*
 * Heading title, subtitle and plain-text title tags, all nullable.
 */
package com.kw13.app.model.response

class HeadlinesInfoHead {
    var title: String? = null
    var sub_title: String? = null
    var title_tags: List<String>? = null
}
