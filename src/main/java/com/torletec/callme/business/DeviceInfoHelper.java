/*
 * Reads device facts from Build, Settings.Secure and the connectivity service, and maps a file
 * name to a MIME type, all through one shared instance. Each getter wraps its read in a try block;
 * on failure it logs and returns null or -1 instead of throwing. Network queries run through
 * queryNetworkType, which getNetworkType wraps and getNetworkTypeName turns into text that isWifi
 * compares.
 */
package com.torletec.callme.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import com.torletec.callme.utils.LogHelper;
import com.torletec.callme.utils.OsUtil;

@SuppressLint("MissingPermission")
public class DeviceInfoHelper {

    private static final String tag = DeviceInfoHelper.class.getSimpleName();

    /**
     * volatile lets the double-checked getInstance publish a fully built instance. The second null
     * check inside the lock stops two threads that both saw null from creating two instances.
     */
    private static volatile DeviceInfoHelper instance = null;

    public static DeviceInfoHelper getInstance() {
        if (null == instance)
            synchronized (DeviceInfoHelper.class) {
                if (null == instance)
                    instance = new DeviceInfoHelper();
            }
        return instance;
    }

    /**
     * The Build getters below share one pattern: read a static Build field, and log and return
     * null if that read throws.
     */
    public String getReleaseVersion() {
        String result;
        try {
            result = Build.VERSION.RELEASE;
        } catch (Exception e) {
            result = null;
            LogHelper.internalE(tag, e.getMessage());
        }
        return result;
    }

    public String getSdkVersion() {
        try {
            return String.valueOf(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            LogHelper.internalE(tag, e.getMessage());
            return null;
        }
    }

    public String getManufacturer() {
        String result;
        try {
            result = Build.MANUFACTURER;
        } catch (Exception e) {
            result = null;
            LogHelper.internalE(tag, e.getMessage());
        }
        return result;
    }

    public String getModel() {
        String result;
        try {
            result = Build.MODEL;
        } catch (Exception e) {
            result = null;
            LogHelper.internalE(tag, e.getMessage());
        }
        return result;
    }

    public String getDisplayVersion() {
        String result;
        try {
            result = Build.DISPLAY;
        } catch (Exception e) {
            result = null;
            LogHelper.internalE(tag, e.getMessage());
        }
        return result;
    }

    public boolean isWifi(Context context) {
        return "wifi".equals(this.getNetworkTypeName(context));
    }


    /**
     * Returns a ConnectivityManager type constant, or -1 when there is no usable network or any
     * exception occurs.
     */
    public int getNetworkType(Context context) {
        try {
            if (OsUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                return queryNetworkType(context);
            }
            return queryNetworkType(context);
        } catch (Exception e) {
            LogHelper.internalE(tag, e.getMessage());
        }

        return -1;
    }

    /**
     * Takes the text after the last dot as the extension, so "a/b/report.pdf" gives "pdf". With no
     * dot the result is application/octet-stream, and an extension MimeTypeMap does not know
     * yields null. A null url throws inside the try and returns the octet-stream value already
     * set.
     */
    public String getMimeType(String url) {
        String result = null;
        try {
            result = "application/octet-stream";
            int pos = url.lastIndexOf(".");
            if (pos != -1) {
                String extension = url.substring(pos + 1);
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                result = mimeTypeMap.getMimeTypeFromExtension(extension);
            }
        } catch (Exception e) {
            LogHelper.internalE(tag, e.getMessage());
        }
        return result;
    }

    /**
     * The values are ConnectivityManager's network types: 1 is Wi-Fi, 0 mobile data and 2 to 4 its
     * special mobile connections. -1 and any other value fall to the no-network text, so isWifi is
     * true only for 1.
     */
    public String getNetworkTypeName(Context context) {
        String result;
        // getNetworkType already folds permission and connectivity failures into -1, which lands
        // in the default branch.
        switch (getNetworkType(context)) {
            case ConnectivityManager.TYPE_WIFI:
                result = "wifi";
                break;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
                result = "mobile";
                break;
            default:
                result = "无网络";
                break;
        }
        return result;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Read through the application context; the result is null when the lookup throws.
            androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogHelper.internalE(tag, e.getMessage());
        }
        return androidId;
    }

    /**
     * Each step that can fail returns -1: no connectivity service, no ACCESS_NETWORK_STATE
     * permission, no active network, or an active network that is not available. Only an available
     * active network reports its type.
     */
    private int queryNetworkType(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return -1;
            }
            if (!OsUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE))
                return -1;
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                return -1;
            }
            if (activeNetInfo.isAvailable()) {
                return activeNetInfo.getType();
            }
        } catch (Exception e) {
            LogHelper.internalE(tag, e.getMessage());
        }
        return -1;
    }

    /**
     * Returns null only if reading Build.ID throws.
     */
    public String getBuildId() {
        try {
            return Build.ID;
        } catch (Exception e) {
            LogHelper.internalE(tag, e.getMessage());
            return null;
        }
    }
}
