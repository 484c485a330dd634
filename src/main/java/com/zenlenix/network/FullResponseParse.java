/*
 * Rx map step that passes successful responses through whole. Unsuccessful ones become a
 * ResponseCodeException, after the response type is saved in preferences under the static tag.
 */
package com.zenlenix.network;

import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.PreferencesUtils;
import com.zenlenix.utils.lang.CheckUtils;

import rx.functions.Func1;

/**
 * 显示完整response类，把data完整的返回
 *
 */
public class FullResponseParse<T> implements Func1<JsonDataResponse<T>, JsonDataResponse<T>> {
    //本地保存的类型
    public static String tag;
    public String type;

    @Override
    public JsonDataResponse<T> call(JsonDataResponse<T> response) {
        if (!response.isSuccess()) {
            type = response.getType();
            // The type is saved only when both it and tag pass CheckUtils.isAvailable. The throw
            // that follows ends the Rx stream with onError.
            if (CheckUtils.isAvailable(type) && CheckUtils.isAvailable(tag)) {
                PreferencesUtils.putString(BaseApp.getInstance(), tag, type);
            }
            throw new ResponseCodeException(response.statusCode, response.getErroMsg(), response.error);
        }

        return response;
    }
}
