/*
 * Gets the device id and network state. The id prefers the telephony device id and falls back to
 * the Android id from DeviceInfoHelper, and both network checks read DeviceInfoHelper's network
 * type.
 */
package com.torletec.callme.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torletec.callme.business.DeviceInfoHelper;

@SuppressLint("MissingPermission")
public class DeviceUtil {
    private static final String TAG = DeviceUtil.class.getSimpleName();

    /**
     * The phone's device id where the system gives it to this app, else the Android id.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // getDeviceId throws SecurityException without phone-state permission. Catching it here
        // sends that case to the Android id fallback instead of failing.
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            LogHelper.internalE(TAG, e.getMessage());
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfoHelper.getInstance().getAndroidId(context);
        }
        return deviceId;
    }

    /**
     * The active network's type: 1 Wi-Fi, 0 mobile, -1 none.
     */
    public static int getNetworkType(Context context) {
        return DeviceInfoHelper.getInstance().getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Wi-Fi (1) and mobile (0) both count as available; only -1 does not.
        return getNetworkType(context) >= 0;
    }
}
