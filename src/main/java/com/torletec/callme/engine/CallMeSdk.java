/*
 * Exposes the SDK's version as a dotted string built from four fixed integer parts, plus a fixed
 * release date string.
 */
package com.torletec.callme.engine;

public class CallMeSdk {
    /**
     * 大版本
     */
    private final static int BIG_VERSION = 2;

    /**
     * 小版本
     */
    private final static int SMALL_VERSION = 0;

    /**
     * 功能版本
     */
    private final static int FEATURE_VERSION = 1;

    /**
     * 编译版本
     */
    private final static int BUILD_VERSION = 0;

    /**
     * 发布日期，写法为 yyyy-MM-dd
     */
    private final static String RELEASE_DATE = "2019-04-29";

    public static String getVersion() {
        StringBuilder sb = new StringBuilder();
        sb.append(BIG_VERSION).append(".").append(SMALL_VERSION).append(".").append(FEATURE_VERSION).append(".").append(BUILD_VERSION);
        return sb.toString();
    }

    public static String getReleaseDate() {
        return RELEASE_DATE;
    }

}
