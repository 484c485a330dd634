package com.kw13.app.decorators.message;

import com.zenlenix.network.SimpleNetAction;

/**
 * On success, closes the apply-list dialog before reloading the chat. Errors go to
 * SimpleNetAction's default handling.
 */
public class SingleChatWitchPatientDecorator$2 extends SimpleNetAction<Object> {
    public final SingleChatWitchPatientDecorator decorator;

    public SingleChatWitchPatientDecorator$2(SingleChatWitchPatientDecorator singlechatwithpatientdecorator) {
        super();
        this.decorator = singlechatwithpatientdecorator;
    }

    @Override
    public void onSuccess(Object obj) {
        SingleChatWitchPatientDecorator.getApplyListDialog(this.decorator).dismiss();
        SingleChatWitchPatientDecorator.invokeReloadChat(this.decorator);
    }
}
