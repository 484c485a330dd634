package com.kw13.app.model.bean;

/**
 * Fields stay false or null until assigned. The doc comment shows all flags false and all strings
 * empty.
 */
public class WechatBindResult {

    /**
     * is_bind : false
     * is_verify : false
     * is_show : false
     * url :
     * qrcode :
     * msg :
     */

    public boolean is_bind;
    public boolean is_verify;
    public boolean is_show;
    public String url;
    public String qrcode;
    public String msg;
}
