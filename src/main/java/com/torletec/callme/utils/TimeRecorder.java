package com.torletec.callme.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeRecorder {
    private static Map<String, Long> startTimes = new ConcurrentHashMap<>();

    public static void recordStartTime(String key) {
        // The thread id is appended after a separator so threads using the same key keep separate
        // start times. A repeat on one thread only logs, then overwrites.
        key += "#" + Thread.currentThread().getId();
        if(startTimes.containsKey(key)) {
            LogHelper.internalE("CALLME_SDK", "Time is already recorded by the same key : " + key);
        }
        startTimes.put(key, System.currentTimeMillis());
    }
}
