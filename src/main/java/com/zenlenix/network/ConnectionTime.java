/*
 * Runtime method annotation giving a per-request timeout in seconds, which DynamicConnectTimeout
 * reads; non-positive values are ignored.
 */
package com.zenlenix.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定Http细粒度连接时间
 *
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ConnectionTime {
    int connectionTime();
}
