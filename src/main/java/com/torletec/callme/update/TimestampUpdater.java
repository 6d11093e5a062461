/*
 * Decides whether a periodic update is due by comparing the clock with the last update time stored
 * in preferences under "ct_last_update_time", and stores that time after a run.
 */
package com.torletec.callme.update;

import android.content.Context;

import com.torletec.callme.update.config.IntervalConfig;
import com.torletec.callme.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimestampUpdater extends BaseUpdater {
	// log
	private static final String TAG = TimestampUpdater.class.getSimpleName();
	
	private List<Object> items = Collections.synchronizedList(new ArrayList<Object>());
	
	/**
	 * constructor
	 * @param context: used to access the preferences storing the update time
	 */
	public TimestampUpdater(Context context) {
		super(context);
	}
	
	
	/**
	 * judges whether the update is due
	 */
	public boolean isUpdateDue() {
		// A missing value reads as 0, so the first check is always due under the one-hour default
		// interval.
		long last = PreferenceHelper.getLong(appContext, "ct_last_update_time", 0L);
		long now = System.currentTimeMillis();
		long difference = now - last;
		// A stored time in the future is reset to now, but this call still returns false because
		// the negative difference is below the interval.
		if (difference < 0) {
			PreferenceHelper.putLong(appContext, "ct_last_update_time", now);
		}
		return (now - last) >= IntervalConfig.updateIntervalMillis;
	}
	
	@Override
	public boolean saveUpdateTime(long ms) {
		PreferenceHelper.putLong(appContext, "ct_last_update_time", ms);
		return true;
	}
}
