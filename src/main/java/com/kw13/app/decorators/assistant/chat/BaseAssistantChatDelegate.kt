package com.kw13.app.decorators.assistant.chat

import com.kw13.lib.view.delegate.SimpleViewDelegate

/**
 * Base of the assistant chat's delegates: the host decorator registers them as view delegates;
 * each overrides only the lifecycle calls it needs.
 */
abstract class BaseAssistantChatDelegate : SimpleViewDelegate(), IAssistantChatDelegate
