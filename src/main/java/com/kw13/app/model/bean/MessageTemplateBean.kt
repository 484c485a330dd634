package com.kw13.app.model.bean

/**
 * A common phrase of the chat: a MessageTemplate made from its id and text.
 */
class MessageTemplateBean(id: Int, content: String?) : MessageTemplate() {
    init {
        this.id = id
        this.content = content
    }
}
