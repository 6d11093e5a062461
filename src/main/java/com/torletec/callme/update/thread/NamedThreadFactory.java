package com.torletec.callme.update.thread;

import java.util.concurrent.ThreadFactory;

/**
 * a named thread factory, which is used to create named threads
 */
public class NamedThreadFactory implements ThreadFactory {
	
	private String threadName;
	
	public NamedThreadFactory(String threadName) {
		this.threadName = threadName;
	}
	
	@Override
	public Thread newThread(Runnable run) {
		// Every thread from one factory gets the same name.
		Thread thread = new Thread(run, threadName);
		// Any exception that escapes a task on this thread goes to UncaughtHandler.
		thread.setUncaughtExceptionHandler(new UncaughtHandler());
		return thread;
	}

}
