/*
 * Holds preference key names and default durations for the update, JS rule, org and card
 * intervals, plus a statistics threshold, as mutable public statics that other code reads
 * directly, as UpdateRunner does with updateIntervalMillis and jsUpdateIntervalMillis.
 */
package com.torletec.callme.update.config;

public class IntervalConfig {
	
	// interval keys
	public static String updateIntervalKey = "ct_update_interval"; // update time interval
	public static String orgUpdateIntervalKey = "ct_org_update_interval"; 
	public static String cardUpdateIntervalKey = "ct_card_update_interval";
	public static String jsUpdateIntervalKey = "ct_js_update_interval"; // js update time interval
	public static String orgDbExpireKey = "ct_org_db_expire"; // expire time
	public static String cardDbCacheExpireKey = "ct_card_db_cache_expier"; // cache expire time
	public static String cardDbRegularExpireKey = "ct_card_db_regular_expier"; // regular expire time
	public static String statisticThresholdKey = "ct_statistic_threshold"; 
	
	// default intervals in milliseconds
	public static long updateIntervalMillis = 3600000L;
	/**
	 * 28800000 ms is eight hours, while the update interval above, 3600000 ms, is one hour.
	 */
	public static long orgUpdateIntervalMillis = 28800000L;
	public static long cardUpdateIntervalMillis = 28800000L;
	public static long jsUpdateIntervalMillis = 28800000L;
	public static long orgDbExpireMillis = 28800000L;
	public static long cardDbCacheExpireMillis = 28800000L;
	public static long cardDbRegularExpireMillis = 28800000L;
	public static int statisticThreshold = 30;
	
	/**
	 * description of all the intervals settings
	 */
	public static String describeIntervals() {
		// Lists five of the keys as key:millis, joined by a comma and newline; with the defaults
		// the output begins "ct_update_interval:3600000,". The org and card update intervals and
		// the threshold are left out.
		StringBuilder sb = new StringBuilder();
		sb.append(updateIntervalKey + ":").append(updateIntervalMillis + ",\n");
		sb.append(jsUpdateIntervalKey + ":").append(jsUpdateIntervalMillis + ",\n");
		sb.append(orgDbExpireKey + ":").append(orgDbExpireMillis + ",\n");
		sb.append(cardDbCacheExpireKey + ":").append(cardDbCacheExpireMillis + ",\n");
		sb.append(cardDbRegularExpireKey + ":").append(cardDbRegularExpireMillis);
		return sb.toString();
	}
}
