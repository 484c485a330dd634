/*
 * Holds WeChat user profile fields such as openid, nickname, sex and location, plus a list of
 * privilege strings.
 */
package com.kw13.lib.wxapi.model;

import java.util.List;

public class GetWXUserInfo extends BaseBean {

    public String openid;
    public String nickname;
    public int sex;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    public String unionid;
    public List<String> privilege;
}
