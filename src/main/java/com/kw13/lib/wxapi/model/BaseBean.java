package com.kw13.lib.wxapi.model;

import java.io.Serializable;

/**
 * Base of the WeChat response beans.
 */
public class BaseBean implements Serializable {
}
