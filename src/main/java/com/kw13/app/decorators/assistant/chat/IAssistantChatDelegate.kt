/*
 * Marks assistant chat delegates as view delegates without adding any members of its own.
 */
package com.kw13.app.decorators.assistant.chat

import com.kw13.lib.base.IViewDelegate

interface IAssistantChatDelegate: IViewDelegate
