/*
 * Holds quick-reply message templates; the list stays null until assigned.
 */
package com.kw13.app.model.response

import com.kw13.app.model.bean.MessageTemplate

class QuickReplyList {
    var list: List<MessageTemplate>? = null
}
