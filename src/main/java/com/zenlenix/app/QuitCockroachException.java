/*
 * Signal thrown on the main thread to end Cockroach's re-entered loop.
 */
package com.zenlenix.app;

/**
 * 定义退出异常捕获的异常
 *
 */
public final class QuitCockroachException extends RuntimeException {
	public QuitCockroachException(String detailMessage) {
		super(detailMessage);
	}
}
