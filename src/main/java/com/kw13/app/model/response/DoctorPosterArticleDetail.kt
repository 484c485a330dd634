package com.kw13.app.model.response

/**
 * A poster article being edited: its title, its summary and its HTML content.
 */
class DoctorPosterArticleDetail {
    var title: String? = null
    var summary: String? = null
    var content: String? = null
}
