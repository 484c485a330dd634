/*
 * Empty subclass of the JPush JCommonService, adding no behavior of its own.
 */
package com.kw13.lib.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
