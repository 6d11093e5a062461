package com.torletec.callme.update;

import com.torletec.callme.engine.DotPointEngine;
import com.torletec.callme.net.ServerApi;
import com.torletec.callme.statistics.StatisticUploader;
import com.torletec.callme.update.config.IntervalConfig;
import com.torletec.callme.utils.LogHelper;
import com.torletec.callme.utils.PreferenceHelper;

public class UpdateRunner {
	// log
	private static final String TAG = UpdateRunner.class.getSimpleName();
	
	// the updater to be executed
	private BaseUpdater updater;
	
	// set when this run fetched the update time from the server
	private boolean timeFetched;

	/**
	 * A null updater is ignored. Exceptions are logged and not rethrown. The update time is saved
	 * only when the run fetched it, so a failed fetch is tried again at the next run.
	 */
	public static void runUpdate(BaseUpdater updater) {
		try {
			if (updater == null) {
				return;
			}
			updater.prepareDirs();
			UpdateRunner worker = new UpdateRunner(updater);
			worker.doUpdate();
			
			// save the current update time
			long nowMillis = System.currentTimeMillis();
			// Overwrites the time performUpdate stored under the same key.
			if (worker.timeFetched) {
				updater.saveUpdateTime(nowMillis);
			}
		} catch (Exception e) {
			LogHelper.e("CALLME_SDK", TAG + ",update exception: ", e);
		}
	}
	
	// constructor
	public UpdateRunner(BaseUpdater updater) {
		this.updater = updater;
	}
	
	
	/**
	 * do update
	 */
	private void doUpdate() {
		LogHelper.internalD(TAG, "-----------Update doRun---------");
		onPreUpdate();
		performUpdate();
	}
	
	/**
	 * hook, for the operation that should be performed before the update
	 */
	void onPreUpdate() {

	}
	

	/**
	 * main update
	 */
	void performUpdate() {
		LogHelper.internalD(TAG, "update run");
		
		// fetch the update time once the update interval has elapsed
		long msNow = System.currentTimeMillis();
		// Same key that TimestampUpdater reads. This check needs a strictly greater difference:
		// with the one-hour default, exactly 3,600,000 ms is not enough.
		long lastUpdateTime = PreferenceHelper.getLong(updater.appContext, "ct_last_update_time", 0L);
		if (msNow - lastUpdateTime > IntervalConfig.updateIntervalMillis) {
			boolean ok = ServerApi.fetchUpdateTime(updater.appContext);
			if (ok) { // only when fetching task success, then set the last update time
				PreferenceHelper.putLong(updater.appContext, "ct_last_update_time", msNow);
				timeFetched = true;
			}
		}
		
		// update js rules
		long lastJsUpdateDate = PreferenceHelper.getLong(updater.appContext, "ct_js_update_date", 0L);
		// Js rules are fetched at most once per jsUpdateIntervalMillis (default 8 hours), measured
		// from ct_js_update_date.
		if (msNow - lastJsUpdateDate > IntervalConfig.jsUpdateIntervalMillis) {
			// get 'last js update time'
			long lastJsUpdateTime = PreferenceHelper.getLong(updater.appContext, "ct_last_js_update_time", 0L);
			ServerApi.fetchJsRules(updater.appContext, lastJsUpdateTime);
		}
		
		// upload statistics
		DotPointEngine.getInstance().startStatistic(updater.appContext);
		StatisticUploader.scheduleUpload(updater.appContext);
	}
	
}
