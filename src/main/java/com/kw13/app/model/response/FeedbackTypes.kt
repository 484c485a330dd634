package com.kw13.app.model.response

/**
 * The kinds of feedback a doctor can choose from.
 */
class FeedbackTypes {
    var categories: ArrayList<String?> = ArrayList()
}
