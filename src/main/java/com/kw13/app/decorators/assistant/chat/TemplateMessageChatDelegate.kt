/*
 * Owns the template message dialog and forwards the content of a chosen template to the listener
 * as plain text. The dialog is created in onViewCreated, so onQuickReplyChange and
 * showTemplateDialog work only after that call.
 */
package com.kw13.app.decorators.assistant.chat

import android.os.Bundle
import android.view.View
import com.kw13.app.decorators.message.TemplateMessageDialog
import com.kw13.app.model.bean.MessageTemplate
import com.kw13.lib.base.BaseDecorator

class TemplateMessageChatDelegate(val decorator: BaseDecorator, val resultListener: IFunctionResultListener.ITemplateMessageInputListener) : BaseAssistantChatDelegate() {

    lateinit var templateDialog: TemplateMessageDialog

    /**
     * Tells the dialog that its data has changed.
     */
    fun onQuickReplyChange() {
        templateDialog.onDataChange()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        templateDialog = TemplateMessageDialog(decorator)
        templateDialog.onSelectListener = object : TemplateMessageDialog.OnSelectListener {
            override fun onSelect(data: MessageTemplate) {
                resultListener.onTemplateItemClick(data.content!!)
            }
        }
    }

    fun showTemplateDialog() {
        templateDialog.show()
    }
}
