/*
 * Wraps a single-thread scheduled executor that is shared by name, so every instance built with
 * the same name queues onto one thread and its tasks run one at a time in delay order.
 */
package com.torletec.callme.update.thread;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NamedScheduler {

    // log
    private static final String TAG = NamedScheduler.class.getSimpleName();

    // executor map
    private static HashMap<String, ScheduledExecutorService> executors = new HashMap<>();

    // current executor
    private ScheduledExecutorService executor;

    // constructor
    public NamedScheduler(String name) {
        if (executors.containsKey(name)) {
            executor = executors.get(name);
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(name + "Thread"));
        executors.put(name, executor);
    }

    /**
     * A task that throws has its exception kept in the returned future, not passed to the thread's
     * handler.
     */
    public void schedule(Runnable run, long mSecond) {
        executor.schedule(run, mSecond, TimeUnit.MILLISECONDS);
    }
}
