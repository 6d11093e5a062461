/*
 * Server result whose nested data carries update intervals, database expiry times and a statistic
 * threshold, all kept as strings.
 */
package com.torletec.callme.net.entity;

public class UpdateTimeInfo extends ResultInfo {
	public UpdateTimeInfoData data;

	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing UpdateTimeInfo.
	 */
	public  class UpdateTimeInfoData{
		public String updateInterval;
		public String orgUpdateInterval;
		public String cardUpdateInterval;
		public String jsUpdateInterval;
		public String orgDbExpireTime;
		public String cardDbRegularExpireTime;
		public String cardDbCacheExpireTime;
		public String statisticThreshold;
	}

}
