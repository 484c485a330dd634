/*
 * Holds one article's fields, all nullable and null by default; the is_ flags are strings, not
 * booleans.
 */
package com.kw13.app.model.bean

class DoctorArticle {
    var category_id: Int? = null
    var content: String? = null
    var title: String? = null
    var is_exclusive: String? = null
    var is_recommended: String? = null
    var is_hot: String? = null
    var id: Int? = null
    var author: String? = null
    var summary: String? = null
}
