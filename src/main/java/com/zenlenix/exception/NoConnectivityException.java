/*
 * Unchecked exception whose only constructor sets a fixed user-facing message, so callers cannot
 * supply their own text.
 */
package com.zenlenix.exception;

/**
 * 无网络异常定义
 */
public class NoConnectivityException extends RuntimeException {

    public NoConnectivityException() {
        super("网络未连接，请检查网络设置！");
    }
}
