/*
 * Callback that hands a loaded list of message templates to the decorator's refresh method and
 * drops any error.
 */
package com.kw13.app.decorators.message;

import com.kw13.app.model.bean.MessageTemplate;
import com.kw13.app.viewmodel.OperationCallback;

import java.util.List;

public class ForwardTemplatesToChat implements OperationCallback<List<MessageTemplate>> {
    public final SingleChatWitchPatientDecorator decorator;

    public ForwardTemplatesToChat(SingleChatWitchPatientDecorator singlechatwithpatientdecorator) {
        this.decorator = singlechatwithpatientdecorator;
    }

    @Override
    public void onSuccess(List<MessageTemplate> list) {
        SingleChatWitchPatientDecorator.invokeRefreshTemplates(this.decorator, list);
    }

    @Override
    public void onError(String str) {
    }
}
