/*
 * Response whose ok field is typed Object, so any JSON value can land in it.
 */
package com.kw13.app.model.response;

public class DelOnlineChat {

    /**
     * ok : 操作成功
     */
    public Object ok;
}
