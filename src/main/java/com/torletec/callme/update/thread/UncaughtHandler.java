/*
 * Set on every NamedThreadFactory thread; passes the throwable that ends the thread to
 * CrashReporter.
 */
package com.torletec.callme.update.thread;

public class UncaughtHandler implements Thread.UncaughtExceptionHandler {

	// log
	private static final String TAG = UncaughtHandler.class.getSimpleName();
	
	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		CrashReporter.logThrowable(e);
	}
}
