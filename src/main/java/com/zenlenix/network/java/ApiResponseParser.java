/*
 * Rx mapping step that checks the ApiResponse envelope first and then its ApiModel, and returns
 * the model data only when both report success.
 */
package com.zenlenix.network.java;

import com.zenlenix.app.DLog;
import com.zenlenix.network.ResponseCodeException;

import rx.functions.Func1;

public class ApiResponseParser<T> implements Func1<ApiResponse<T>, T> {

    @Override
    public T call(ApiResponse<T> tApiResponse) {
        if (!tApiResponse.isSuccess()) {
            DLog.e("type", tApiResponse.getMsgCode() + tApiResponse.getMsgInfo());
            // An envelope failure yields code 0 and a message joined as msgCode:msgInfo, for
            // example E01:timeout.
            throw new ResponseCodeException(0, tApiResponse.getMsgCode() + ":" + tApiResponse.getMsgInfo());
        }

        ApiModel<T> model = tApiResponse.getModel();
        if (!model.isSuccess()) {
            StringBuilder message = new StringBuilder();
            message.append("接口访问->");
            if (model.getExtraMsg() != null) {
                for (ApiModel.ExtraMsg msg : model.getExtraMsg()) {
                    // Each extra message adds key:msg| to the log line, so a single entry with key
                    // E1 and text bad logs 接口访问->E1:bad|.
                    message = message.append(msg.key).append(":").append(msg.msg).append("|");
                }
            }
            DLog.e("type", message.toString());
            throw new ApiParseException(model.getExtraMsg());
        }

        return tApiResponse.getModel().getData();
    }
}
