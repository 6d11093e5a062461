package com.torletec.callme.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.torletec.callme.update.thread.NamedScheduler;
import com.torletec.callme.utils.DeviceUtil;
import com.torletec.callme.utils.LogHelper;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateManager {
	
	// define
	public static final String TAG = UpdateManager.class.getSimpleName();

	// enabled
	private static boolean enabled = true;

	// executor
	private static NamedScheduler executor;
	
	// bootstrap receiver
	private static UpdateReceiver receiver;
	
	// bootstrap filter
	private static IntentFilter intentFilter;

	// update type
	private static int updateType; // 0:stand for all the network; 1:wifi; 2:2g/3g/4g;

	// application
	private static Context appContext;

	// timestamp updater
	private static TimestampUpdater timeUpdater;
	
	// true when no update is scheduled or running
	private static AtomicBoolean running;

	// the last time of receiving broadcast
	private static long lastBroadcastTime;
	
	/**
	 * init, default type is '0'
	 * @param context: application or activity
	 */
	public static void init(Context context) {
		initWithType(context, 0);
	}

	/**
	 * init with update type
	 * @param context: application(better)
	 * @param type: update type, 0:stand for all; 1:wifi only; 2:2g/3g/4g only
	 */
	public static void initWithType(Context context, int type) {
		// Both fields are overwritten on every call, even with a null context. The application
		// context is kept, so an activity passed in is not held. The objects below are created only
		// on the first call that gets past this check.
		appContext = context == null ? null : context.getApplicationContext();
		updateType = type;
		
		if (appContext == null) {
			return;
		}
		
		LogHelper.internalD(TAG, "-----------UpdateManager start init-----------");
		
		// true means idle. scheduleUpdate sets it to false once a task is queued, and the task
		// sets it back to true after runUpdateByPolicy returns normally.
		if (running == null) {
			running = new AtomicBoolean(true);
		}
		
		if (executor == null) {
			// NamedScheduler shares one executor per name, so every update runs on the same single
			// thread.
			executor = new NamedScheduler("update_thread");
		}

		if (timeUpdater == null) {
			timeUpdater = new TimestampUpdater(context);
		}
	
		// register system broadcast receiver
		if (receiver == null) {
			// Registered once, with the context from the first successful init. Later calls keep
			// this receiver and filter.
			receiver = new UpdateReceiver();
			intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_ON); // power on
			intentFilter.addAction(Intent.ACTION_BATTERY_OKAY); // battery OK 
			intentFilter.addAction(Intent.ACTION_POWER_CONNECTED); // charging
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // network OK
			intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); // for network switching
			intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); // for Wifi ON/OFF
			appContext.registerReceiver(receiver, intentFilter);
		}
	}
	
	// system broadcast receiver
	private static class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || TextUtils.isEmpty(intent.getAction())) {
				return;
			}
			
			LogHelper.internalD(TAG, " updater manager receive broadcast, action : " + intent.getAction());
			
			// invalid broadcast, when within the time interval
			if (!isIntervalElapsed()) {
				LogHelper.internalD(TAG, "invalid broadcast，within the time interval");
				return;
			}
			
			// schedule update
			scheduleUpdate();
		}

		/**
		 * only allow the time interval which larger than 20 seconds
		 * @return true/false
		 */
		public boolean isIntervalElapsed() {
			// Every call stores its time, whether or not it is accepted. Example: broadcasts at 0
			// s, 15 s and 30 s; the 15 s one is rejected, and so is the 30 s one, because it comes
			// 15 s after the previous one. While lastBroadcastTime is still 0, the first broadcast
			// passes.
			boolean result = false;
			long now = System.currentTimeMillis();
			if (now - lastBroadcastTime < 20 * 1000) {
				lastBroadcastTime = now;
				return result;
			}
			result = true;
			lastBroadcastTime = now;
			return result;
		}
		
		
		/**
		 * schedule an update
		 */
		private void scheduleUpdate() {
			if (!enabled) {
				return;
			}
			// Checks run in order: enabled flag, due time, then the idle flag.
			if (!timeUpdater.isUpdateDue()) {
				return;
			}
			
			if (running != null && !running.get()) {
				LogHelper.internalD(TAG, "updateManager has thread is running");
				return;
			}
			
			try {
				Random random = new Random();
				// Random delay from 0 to 59,999 ms, so bursts of broadcasts do not start an update
				// at the same moment.
				int nextInt = random.nextInt(60 * 1000);
				LogHelper.internalD(TAG, "updaterManager will start after " + nextInt + " million seconds");
				
				// Marked busy before the task is queued, so a task that finishes at once leaves the
				// flag idle. If scheduling throws, the flag is set back and a later broadcast can
				// try again.
				running.set(false);
				executor.schedule(new Runnable() {
					
					@Override
					public void run() {
						try {
							runUpdateByPolicy();
							running.set(true);
							LogHelper.internalD(TAG, "-----------Update finish---------");
						} catch (Exception e) {
							LogHelper.e("CALLME_SDK", TAG + ",do update error", e);
						}
					}
					
				}, nextInt);
			} catch (Exception e) {
				running.set(true);
				LogHelper.e("CALLME_SDK", TAG + ",safe executor exception", e);
			}
		}

		/**
		 * Does nothing without a network. Per the case comments, networkType 1 stands for WiFi and
		 * 0 for mobile data.
		 */
		void runUpdateByPolicy() {
			// network type policy
			int networkType = DeviceUtil.getNetworkType(appContext);
			if (!DeviceUtil.isNetworkAvailable(appContext)) {
				return;
			}
			
			switch (updateType) {
			case 0: // stand for any network type
				UpdateRunner.runUpdate(timeUpdater);
				break;

			case 1: // only for WIFI
				if (networkType == 1) {
					UpdateRunner.runUpdate(timeUpdater);
				}
				break;

			case 2: // only for 3G/4G
				if (networkType == 0) {
					UpdateRunner.runUpdate(timeUpdater);
				}
				
			default:
				break;
			}
		}

	}

}
