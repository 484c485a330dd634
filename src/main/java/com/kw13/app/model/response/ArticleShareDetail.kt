package com.kw13.app.model.response

/**
 * What an article is shared to WeChat with: its page, title and description.
 */
class ArticleShareDetail {
    var share_url: String? = null
    var title: String? = null
    var desc: String? = null
}
