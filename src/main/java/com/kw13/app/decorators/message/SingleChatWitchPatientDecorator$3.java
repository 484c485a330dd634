package com.kw13.app.decorators.message;

import com.kw13.app.model.bean.MessageTemplate;
import com.kw13.app.viewmodel.OperationCallback;

import java.util.List;

/**
 * Forwards the loaded templates to the decorator. The error string is ignored, so nothing is
 * refreshed on failure.
 */
public class SingleChatWitchPatientDecorator$3 implements OperationCallback<List<MessageTemplate>> {
    public final SingleChatWitchPatientDecorator decorator;

    public SingleChatWitchPatientDecorator$3(SingleChatWitchPatientDecorator singlechatwithpatientdecorator) {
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
