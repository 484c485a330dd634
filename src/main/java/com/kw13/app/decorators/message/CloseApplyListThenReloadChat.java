/*
 * Network callback that, on success, dismisses the decorator's apply-list dialog and then reloads
 * its chat; failures go to the inherited error handling.
 */
package com.kw13.app.decorators.message;

import com.zenlenix.network.SimpleNetAction;

public class CloseApplyListThenReloadChat extends SimpleNetAction<Object> {
    public final SingleChatWitchPatientDecorator decorator;

    public CloseApplyListThenReloadChat(SingleChatWitchPatientDecorator singlechatwithpatientdecorator) {
        super();
        this.decorator = singlechatwithpatientdecorator;
    }

    @Override
    public void onSuccess(Object obj) {
        SingleChatWitchPatientDecorator.getApplyListDialog(this.decorator).dismiss();
        SingleChatWitchPatientDecorator.invokeReloadChat(this.decorator);
    }
}
