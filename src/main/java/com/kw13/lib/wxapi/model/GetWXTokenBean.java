/*
 * Holds token data from a WeChat login: access and refresh tokens, expires_in, openid, scope and
 * unionid. toString prints every field, tokens included.
 */
package com.kw13.lib.wxapi.model;

public class GetWXTokenBean extends BaseBean {

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;

    @Override
    public String toString() {
        return "GetWXTokenBean{" +
                "access_token='" + access_token + '\'' +
                ", expires_in=" + expires_in +
                ", refresh_token='" + refresh_token + '\'' +
                ", openid='" + openid + '\'' +
                ", scope='" + scope + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
