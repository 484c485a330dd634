/*
 * Network callback for opening free chat with a patient: on success it logs an
 * open_patient_free_chat event with no extra data and shows a toast, without reading the response
 * body; failures use the inherited handling.
 */
package com.kw13.app.decorators.message;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ToastUtils;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.bean.CanChatBean;

public class FreeChatOpenedToast extends SimpleNetAction<CanChatBean> {
    public final SingleChatWitchPatientDecorator decorator;

    public FreeChatOpenedToast(SingleChatWitchPatientDecorator singlechatwithpatientdecorator) {
        super();
        this.decorator = singlechatwithpatientdecorator;
    }

    @Override
    public void onSuccess(CanChatBean canChatBean) {
        KwDataEvent.onEvent("open_patient_free_chat", null);
        ToastUtils.show("开启成功");
    }
}
