/*
 * Tag title and subtitle pair, both nullable and null by default.
 */
package com.kw13.app.model.response

class HeadlinesInfoTag {
    var tag_title: String? = null
    var tag_sub_title: String? = null
}
