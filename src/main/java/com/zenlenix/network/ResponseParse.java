/*
 * Rx mapping step that returns data from a successful JsonDataResponse and otherwise throws
 * ResponseCodeException with the response's status code and error text.
 */
package com.zenlenix.network;

import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.PreferencesUtils;
import com.zenlenix.utils.lang.CheckUtils;

import rx.functions.Func1;

public class ResponseParse<T> implements Func1<JsonDataResponse<T>, T> {

    /**
     * Static, so one preference key is shared by every instance. The failure type is stored only
     * when both the key and the type pass CheckUtils.isAvailable.
     */
    public static String tag;
    public String type;

    @Override
    public T call(JsonDataResponse<T> tCommonResponse) {
        if (!tCommonResponse.isSuccess()) {
            //记录返回的错误信息
            type = tCommonResponse.getType();
            if(CheckUtils.isAvailable(type)  && CheckUtils.isAvailable(tag)){
                PreferencesUtils.putString(BaseApp.getInstance(), tag, type);
            }
            throw new ResponseCodeException(tCommonResponse.statusCode, tCommonResponse.getErroMsg(), tCommonResponse.error);
        }
        return tCommonResponse.data;
    }
}
