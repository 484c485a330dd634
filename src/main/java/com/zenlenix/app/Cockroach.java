/*
 * Keeps the app running after uncaught exceptions. install posts a task that re-enters Looper.loop
 * endlessly, catches anything thrown on the main thread, and forwards it to the registered
 * handler. It also replaces the default uncaught handler, so failures on other threads are posted
 * to the main thread and forwarded the same way. uninstall restores the previous default handler
 * and posts a QuitCockroachException, which the loop recognises and returns on. Before reporting,
 * each stack trace is cut at its first frame from this class.
 */
package com.zenlenix.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Cockroach {

	public static boolean installed = false;
	public static ExceptionHandler exceptionHandler;
	public static Thread.UncaughtExceptionHandler defaultHandler;

	//需要扩展的异常接口方法
	public interface ExceptionHandler {
		void handlerException(Thread thread, Throwable ex);
	}

	//异常主动上报处理，业务层要主动上报异常，直接调用Cockroach.dispatchException(ex, thread)来处理
	public static void dispatchException(Throwable ex, Thread thread) {
		final Throwable tr = ex;
		final Thread th = thread;
		notifyHandler(tr, th);
	}
	
	//内部方法，处理异常信息并决策显示
	public static void notifyHandler(final Throwable ex, final Thread thread) {
		if (exceptionHandler != null) {
			try {
				trimStackTrace(ex);
				// The cause is trimmed too, and a null cause returns early. Anything the handler
				// throws is swallowed so the main loop keeps going.
				trimStackTrace(ex.getCause());
				exceptionHandler.handlerException(thread, ex);
			} catch (Exception e) {
			}
		}

	}

	public static synchronized void install(ExceptionHandler handler) {

		// A second install is ignored, so the first handler stays in place.
		if (Cockroach.installed) {
			return;
		} else {
			Cockroach.installed = true;
			Cockroach.exceptionHandler = handler;
		}

		//主线程异常捕获，rePost方式保证异常捕获之后不影响应用的运行
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						// Runs the main message queue from inside this posted task. When a message
						// throws, the loop is entered again instead of the main thread dying.
						Looper.loop();
					} catch (Throwable e) {
						if (e instanceof QuitCockroachException) {
							return;
						}
						Cockroach.dispatchException(e, Looper.getMainLooper().getThread());
					}
				}
			}
		});

		//子线程异常捕获，注意异常捕获要再UI线程中处理
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(final Thread thread, final Throwable ex) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						Cockroach.dispatchException(ex, thread);
					}
				});
			}
		});
	}

	//退出异常捕获
	public static synchronized void uninstall() {

		if (!Cockroach.installed) {
			return;
		} else {
			installed = false;
			exceptionHandler = null;
		}

		// Puts back the handler that was saved during install.
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Thrown while the re-entered loop is running, so its catch returns and the outer
				// loop that dispatched the task carries on normally.
				throw new QuitCockroachException("Quit Cockroach.....");
			}
		});
	}

	//去掉框架部分ex的StackTrace，避免用户看到太多框架代码，удаление части кадра  StackTrace ex
	public static void trimStackTrace(Throwable ex) {
		if (ex == null) return;
		StackTraceElement[] stackTrace = ex.getStackTrace();
		List<StackTraceElement> newStack = new ArrayList<>();
		if (stackTrace == null) return;

		// Keeps frames up to, but not including, the first whose class name contains this class's
		// name, which also matches its inner classes. For example, [A, B, Cockroach$1, Looper]
		// becomes [A, B].
		for (StackTraceElement stackTraceElement : stackTrace) {
			if (stackTraceElement.getClassName().contains(Cockroach.class.getName())) {
				break;
			}
			newStack.add(stackTraceElement);
		}
		ex.setStackTrace(newStack.toArray(new StackTraceElement[newStack.size()]));
	}
}
