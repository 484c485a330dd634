package com.kw13.app.wxapi;

/**
 * 微信回调
 */

public class WXEntryActivity extends com.kw13.lib.wxapi.WXEntryActivity {
}
