/*
 * UncaughtHandler passes each throwable that ends an update thread to this class.
 */
package com.torletec.callme.update.thread;

public class CrashReporter {

	public static void logThrowable(Throwable e) {
	}
}
