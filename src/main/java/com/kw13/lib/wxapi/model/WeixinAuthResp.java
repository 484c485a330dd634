/*
 * Copies code, state, url, lang and country from a SendAuth.Resp into a plain object; toString
 * prints all five.
 */
package com.kw13.lib.wxapi.model;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeixinAuthResp {
    public String code; // 用户换取access_token的code
    public String state; // 第三方程序发送时用来标识其请求的唯一性的标志，由微信终端回传
    public String lang; //微信客户端当前语言
    public String country; //微信用户当前国家信息
    public String url;
    /**
     * resp must be non-null, since every field is read from it.
     */
    public WeixinAuthResp(SendAuth.Resp resp) {
        this.code = resp.code;
        this.state = resp.state;
        this.url = resp.url;
        this.lang = resp.lang;
        this.country = resp.country;
    }

    @Override
    public String toString() {
        return "WeixinAuthResp{" +
                "code='" + code + '\'' +
                ", state='" + state + '\'' +
                ", url='" + url + '\'' +
                ", lang='" + lang + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
