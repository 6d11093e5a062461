/*
 * Gets a position once per requestLocation call and hands it to the callback as two strings. The
 * Activity is used only to reach the location service. The callback runs at most once per request:
 * on the calling thread for a cached fix, or on the main thread for a live update.
 */
package com.torletec.callme.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

/**
 * The current position from the system's LocationManager: the newest last known fix of the
 * enabled providers, else the first update of one of them.
 */
@SuppressLint("MissingPermission")
public class LocationHelper {

    public interface LocationCallback {
        void onLocation(String latitude, String longitude);
    }

    private Activity activity;
    private LocationCallback callback;

    public LocationHelper(Activity activity, LocationCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestLocation() {
        final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        List<String> providers = locationManager.getProviders(true);
        Location best = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the largest getTime, so given fixes at 1000 and 5000 the second
            // wins whatever the provider order.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            deliver(best);
        } else if (!providers.isEmpty()) {
            locationManager.requestLocationUpdates(providers.get(0), 0L, 0f, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Removing the listener on its first update makes this a one-shot request. A
                    // minTime and minDistance of 0 ask for that first update as soon as the
                    // provider has one.
                    locationManager.removeUpdates(this);
                    deliver(location);
                }
            }, Looper.getMainLooper());
        }
    }

    private void deliver(Location location) {
        callback.onLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }
}
